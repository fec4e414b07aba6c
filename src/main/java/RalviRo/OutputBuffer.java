/*
 * Appends bytes into a fixed-size array and tracks in position how many have been written;
 * getBuffer exposes that array, whose first position bytes are valid.
 */
package RalviRo;

public class OutputBuffer
{
    private byte[] buffer = null;
    private int position = 0;
    private BufferOwner owner = null;

    public OutputBuffer(int bufferSize, BufferOwner owner)
    {
        this.buffer = new byte[bufferSize];
        this.position = 0;
        this.owner = owner;
    }

    public byte[] getBuffer()
    {
        return buffer;
    }

    public int getPosition()
    {
        return position;
    }

    public int getCapacity()
    {
        return this.buffer.length;
    }

    public void write(byte[] array, int offset, int length) throws Exception
    {
        // An overflowing write fails before copying: capacity 10, position 8 and length 3 throws
        // and leaves the buffer unchanged.
        if (getPosition() + length > getCapacity())
        {
            throw new Exception("Buffer size is not enough.");
        }

        System.arraycopy(array,offset,buffer, position,length);

        this.position += length;
    }
}
