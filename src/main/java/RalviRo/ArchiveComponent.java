package RalviRo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <p>
 * Base of the archive components: state, archive file or stream, settings, path helpers and events.
 * <p>
 */

public abstract class ArchiveComponent
{
    protected static final byte[] EMPTY_BUFFER = new byte[0];

    // listener - Receives the events, if set.
    protected ComponentListener listener = null;

    // state - 0 ready, 1 idle, 2 busy extracting, 3 processing an entry.
    protected int state = 0;

    protected boolean canceled = false;

    protected InputStream inputStream = null;

    protected String archiveFile = "";

    // bufferSize - Size of the blocks of extracted data.
    protected int bufferSize = 16384;

    protected long bytesExtracted = 0;

    // totalSize - Compressed size of the archive, -1 when unknown.
    protected long totalSize = 0;

    protected String pathSeparator = File.separator;

    // sender - Passed on with every event.
    private final Object sender;

    private boolean writeToProgressEvent = false;

    public ArchiveComponent(Object sender)
    {
        this.sender = sender;
    }

    /**
     * Queries ("Name") or sets ("Name=Value") a property; returns the queried value.
     */
    public String config(String setting) throws ComponentException
    {
        return getOrSetProperty(new ComponentProperty(setting));
    }

    protected String getOrSetProperty(ComponentProperty property) throws ComponentException
    {
        raiseError(124, "Unknown property.");
        return "";
    }

    public void setArchiveFile(String value) throws ComponentException
    {
        archiveFile = value;
    }

    public void setInputStream(InputStream value)
    {
        inputStream = value;
    }

    protected abstract void reset();

    public abstract void onDataBlock(byte[] buffer, int offset, int length);

    public boolean getWriteToProgressEvent()
    {
        return writeToProgressEvent;
    }

    public void setWriteToProgressEvent(boolean value)
    {
        writeToProgressEvent = value;
    }

    protected void raiseError(int code, String message) throws ComponentException
    {
        throw new ComponentException(code, message);
    }

    /**
     * Returns the path with each \ or / replaced by the path separator.
     */
    protected String normalizePath(String path)
    {
        return path.replace("\\", pathSeparator).replace("/", pathSeparator);
    }

    public boolean isBusy()
    {
        return state >= 2;
    }

    protected void fireData(byte[] data, int length, String file, long extracted)
    {
        if (listener != null)
        {
            listener.data(sender, writeToProgressEvent ? data : EMPTY_BUFFER, length, file, extracted, totalSize);
        }
    }

    protected void fireBeginEntry(int index, boolean[] skip)
    {
        if (listener != null)
        {
            listener.beginEntry(sender, index, skip);
        }
    }

    protected void fireEntryExtracted(int index)
    {
        if (listener != null)
        {
            listener.entryExtracted(sender, index);
        }
    }

    protected void fireEndEntry(int index)
    {
        if (listener != null)
        {
            listener.endEntry(sender, index);
        }
    }

    /**
     * Hands the error to the listener; without one, throws it to the caller.
     */
    protected void fireError(Exception error) throws ComponentException
    {
        if (listener == null)
        {
            throw (error instanceof ComponentException) ? (ComponentException) error : new ComponentException(error);
        }
        listener.error(sender, error);
    }

    /**
     * Decodes the current member into the output file, block by block, and hands each block to onDataBlock.
     *
     * @param entryName - The entry name; no file is written when it is "".
     * @param outputPath - The output file.
     * @param modified - The time given to the output file.
     * @param attributes - The entry's attributes; bzip2 keeps none.
     * @param append - Appends to the output file when true.
     * @param reserved - Not used by the bzip2 components; null.
     * @return false if canceled.
     */
    protected boolean extractEntry(String entryName, String outputPath, BlockDecompressor decompressor,
        long modified, int attributes, boolean append, Object reserved) throws IOException
    {
        state = 2;
        OutputStream out = (entryName.length() == 0) ? null : new FileOutputStream(outputPath, append);
        try
        {
            byte[] block = new byte[bufferSize];
            int length;
            while (!canceled && (length = decompressor.read(block)) != -1)
            {
                if (out != null)
                {
                    out.write(block, 0, length);
                }
                bytesExtracted += length;
                onDataBlock(block, 0, length);
            }
        }
        finally
        {
            if (out != null)
            {
                out.close();
                new File(outputPath).setLastModified(modified);
            }
        }
        return !canceled;
    }

    protected void ensureFolderExists(String folder)
    {
        new File(folder).mkdirs();
    }

    /**
     * Returns the part of the path after its last separator.
     */
    protected String getFileName(String path)
    {
        return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
    }

    /**
     * Returns the last name of the path, trailing separators left out.
     */
    protected String getBaseName(String path)
    {
        return getFileName(path.replaceAll("[\\\\/]+$", ""));
    }
}
