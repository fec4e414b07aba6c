package RalviRo;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

/**
 * Decodes the bzip2 members of a stream one at a time, in blocks.
 */
public class BlockDecompressor
{
    private final InputStream input;
    private final long size;
    private int blockSize = 16384;
    private InputStream member = null;
    private boolean closed = false;

    public BlockDecompressor(InputStream input)
    {
        this(input, -1);
    }

    /**
     * @param size - The compressed size, -1 when unknown.
     */
    public BlockDecompressor(InputStream input, long size)
    {
        this.input = new BufferedInputStream(input);
        this.size = size;
    }

    public void setBlockSize(int blockSize)
    {
        this.blockSize = blockSize;
    }

    public long getSize()
    {
        return size;
    }

    /**
     * Checks that a bzip2 member starts at the current position.
     */
    public void initialize()
    {
        try
        {
            byte[] signature = new byte[3];
            input.mark(signature.length);
            int length = input.readNBytes(signature, 0, signature.length);
            input.reset();
            if (!BZip2CompressorInputStream.matches(signature, length))
            {
                throw new IOException("The input is not a bzip2 archive.");
            }
        }
        catch (IOException ex)
        {
            throw new ComponentException(ex);
        }
    }

    /**
     * Starts decoding the next member, or all remaining members when concatenated is true.
     */
    public void begin(boolean concatenated)
    {
        try
        {
            member = new BZip2CompressorInputStream(input, concatenated);
        }
        catch (IOException ex)
        {
            throw new ComponentException(ex);
        }
    }

    /**
     * Reads one decoded byte, -1 at the end of the member.
     */
    public int read()
    {
        try
        {
            return member.read();
        }
        catch (IOException ex)
        {
            throw new ComponentException(ex);
        }
    }

    /**
     * Reads a block of at most the block size into block; returns its length, -1 at the end of the member.
     */
    public int read(byte[] block)
    {
        try
        {
            return member.read(block, 0, Math.min(block.length, blockSize));
        }
        catch (IOException ex)
        {
            throw new ComponentException(ex);
        }
    }

    /**
     * Returns true while the decompressor is not closed and input remains.
     */
    public boolean isOpen()
    {
        if (closed)
        {
            return false;
        }
        try
        {
            input.mark(1);
            int next = input.read();
            input.reset();
            return next != -1;
        }
        catch (IOException ex)
        {
            return false;
        }
    }

    public void close()
    {
        closed = true;
        try
        {
            input.close();
        }
        catch (IOException ex)
        {
            throw new ComponentException(ex);
        }
    }
}
