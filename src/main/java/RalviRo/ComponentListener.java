package RalviRo;

/**
 * The events of an archive component.
 */
public interface ComponentListener
{
    /**
     * Fired before an entry is extracted; set skip[0] to skip it.
     */
    public void beginEntry(Object sender, int index, boolean[] skip);

    /**
     * Fired for each block of extracted data. The bytes are carried only while
     * WriteToProgressEvent is true.
     */
    public void data(Object sender, byte[] data, int length, String archiveFile, long bytesExtracted, long totalSize);

    public void entryExtracted(Object sender, int index);

    public void endEntry(Object sender, int index);

    public void error(Object sender, Exception error);
}
