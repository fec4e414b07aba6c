/*
 * Runs an ArchiveInputReader with an instance of this class as its listener, and each listener
 * method prints one line per event it receives.
 */
package RalviRo;

/**
 * Example: extracts the .bz2 file named by the first argument into the folder named by the second,
 * printing each event as it comes.
 */
public class ExtractExample implements ComponentListener
{
    public static void main(String[] args)
    {
        ArchiveInputReader reader = new ArchiveInputReader(new ExtractExample(), "example");
        try
        {
            // Both arguments must be given; with fewer, ArrayIndexOutOfBoundsException is thrown,
            // and the catch below does not handle it.
            reader.setArchiveFile(args[0]);
            reader.setFolder(args[1]);
            reader.execute();
        }
        catch (ComponentException ex)
        {
            // Only ComponentException is caught here, and just its message is printed.
            System.out.println("error: " + ex.getMessage());
        }
    }

    /**
     * Leaves skip[0] as it is, so this listener never asks to skip an entry.
     */
    public void beginEntry(Object sender, int index, boolean[] skip)
    {
        System.out.println("begin entry " + index);
    }

    public void data(Object sender, byte[] data, int length, String archiveFile, long bytesExtracted, long totalSize)
    {
        // Prints only the length and counts, never the bytes, so it works whether or not data
        // carries them.
        System.out.println("data: " + length + " bytes, " + bytesExtracted + " extracted from " + archiveFile);
    }

    public void entryExtracted(Object sender, int index)
    {
        System.out.println("entry extracted " + index);
    }

    public void endEntry(Object sender, int index)
    {
        System.out.println("end entry " + index);
    }

    public void error(Object sender, Exception error)
    {
        System.out.println("error: " + error.getMessage());
    }
}
