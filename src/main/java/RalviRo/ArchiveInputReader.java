package RalviRo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
  * <p>
  * Reads a compressed (.bz2) archive from a stream or a file and extracts its content.
  * <p>
  */

public class ArchiveInputReader extends ArchiveComponent implements ArchiveSource
{
    // archiveCount - Outputflag indicating the number of files that have been extracted.
	private int archiveCount = 0;

	
	// blockSize - Block size setting exposed as the BlockSize property.
	private int blockSize = 9;
    
    /**
     * opened - Set once the archive has been opened.
     */
    private boolean opened = false;

	// mergeExtractedData - The merge extracted data.
	private boolean mergeExtractedData = false;

	// prefix - Ouput prefix for extracted files.
	private String prefix = "";

	// folder - Output folder for extracted files.
	private String folder = "";


    // Actual input stream
    private InputStream stream = null;

    // Decompresser, stream based
    private BlockDecompressor decompressor = null;

    //Buffer for a block of extracted data 
    private byte buffer[] = EMPTY_BUFFER;


    /**
     *
     * @param owner - The component listener, if the object is one.
     * @param sender - Passed on to the base component.
     *
     */

    public ArchiveInputReader(Object owner, Object sender)
    {
        // The sender goes to the base component; the owner is kept only as a possible listener.
        super(sender);

        // An owner that does not implement ComponentListener is ignored and leaves the current
        // listener unchanged.
        if (owner instanceof ComponentListener)
        {
            listener = (ComponentListener) owner;
        }
      
    }


    /**
     * For each known property, a query returns the current value as text and a set returns "".
     * Unknown names go to the base class.
     */
    @Override
    protected String getOrSetProperty(ComponentProperty property)
            throws ComponentException
    {
        // writetoprogressevent: to report to the progressEvents the result from the current instance.
        if (property.is("writetoprogressevent"))
        {
            if (property.isQuery())
               return getWriteToProgressEvent() + "";
            else
               setWriteToProgressEvent(property.getBooleanValue());
           
            return "";
        }
        else if (property.is("BlockSize"))
        {
            if (property.isQuery())
               return blockSize + "";
            else
               blockSize = property.getIntValue();
           
            return "";
        }
        else if (property.is("MergeExtractedData"))
        {
            if (property.isQuery())
               return mergeExtractedData + "";
            else
               mergeExtractedData = property.getBooleanValue();
           
            return "";
        }
        else
        {
            return super.getOrSetProperty(property);
        }
    }


        /**
     * PROPERTY-PREFIX - The prefix for extracted files, combined with the folder
     * and archives filename.
     *
     */

    public void setPrefix(String value) throws ComponentException
    {
        // The prefix cannot change while state is 2.
        if (state == 2)
        {
            raiseError(125, "Component is busy.");
        }

        prefix = normalizePath(value);
    }

    /**
    * PROPERTY-FILENAME - The archive filename.
    * Specifies the name of the archive file to work on.
    *
    */
    @Override
    public void setArchiveFile(String value) throws ComponentException
    {
    	super.setArchiveFile(value);
        // Drops any decompressor bound to the previous source, so the next openStream builds one
        // for the new file.
        reset();
    }

    /**
     * PROPERTY-STREAM - The input stream holding the archive.
     *
     */

    @Override
    public void setInputStream(InputStream inStream)
    {
           this.inputStream = inStream;
           // Same as setArchiveFile: the old decompressor is closed so the new stream is picked
           // up.
           reset();
    }

    /**
     * PROPERTY-FOLDER - The ouput folder for extracted files. A path separator
     * is appended if missing.
     *
     */

    public void setFolder(String value) throws ComponentException
    {
        folder = normalizePath(value);
        // The separator test looks at the value as passed in. An empty value leaves folder empty,
        // and buildOutputName then treats it as no folder. For example, "out" becomes "out" plus
        // pathSeparator.
        if (!value.equals("") && !endsWithSeparator(value))
        {
            folder = folder + pathSeparator;
        }

    }



    /**
     *
     * METHOD-EXECUTE
     *
     */

    public void execute() throws ComponentException
    {
         // Initial state
        if (isBusy())
        {
            raiseError(125, "Component is busy.");
        }

        // Cleared on every run so a cancel from an earlier run does not stop this one.
        canceled = false;

        // Open and Process archive contents
        open();
        processArchive();

        // Finish. 
        if (isOpen())
        {
            // The final state depends on whether a decompressor is still open. Otherwise any
            // remaining one is closed here.
            state = 0;
        }
        else
        {
            state = 1;
            if(decompressor != null)
                decompressor.close();
        }    
    }


    /**
     * Closes and drops the current decompressor.
     */
    @Override
    protected void reset()
    {
         if (decompressor != null)
        {
            // The reference is dropped in finally, so even a failed close never leaves a stale
            // decompressor. The failure still surfaces as a ComponentException.
            try
            {
                // Close the decompressor
                decompressor.close();
            }
            catch (Exception ex)
            {
                throw new ComponentException(ex);
            }
            finally
            {
                decompressor = null;
            }
       }
    }
  

     /**
     * METHOD - Returns true if the stream is open. Otherwise, returns false.
     *
     */

    public boolean isOpen()
    {
        // This check has a side effect: it creates the decompressor lazily. Open failures are
        // swallowed so this reports false instead of throwing.
        try
        {
            openStream();
        }
        catch (ComponentException e)
        {

        }

        // False when neither a stream nor a file name produced a decompressor.
        return (decompressor != null) ? decompressor.isOpen() : false;
    }

    /**
     * METHOD - Opens the archive stream.
     *
     * Arguments: None
     */

    public void open() throws ComponentException
    {
        // Initial state
        if (isBusy())
        {
            raiseError(125, "Component is busy.");
        }

        if (inputStream == null && archiveFile.equals(""))
        {
            raiseError(119, "A valid archive filename must be specified.");
        }

        // The opened flag keeps a second open() from initializing the decompressor again.
        if (!opened)
        {
            try
            {
                // Open the stream
                openStream();

                // Initialize the decompresser
                if (isOpen())
                {
                    decompressor.initialize();
                }
                opened = true;
            }
            catch (ComponentException ex)
            {
                // Clean the decompressor 
                if (decompressor != null)
                {
                    // Close the  stream
                    if (inputStream == null)
                    {
                        decompressor.close();
                    }
                    decompressor = null;
                }
                throw ex;
            }
        }

    }



    /**
     *
     * EVENT - Fired for each data block of data extracted
     */
    @Override
    public void onDataBlock(byte[] buffer, int offset, int length)
    {
        // Each block is reported under the archive file name with the running bytesExtracted
        // count.
        fireData(buffer, length, archiveFile, bytesExtracted);
    }

    
    /**
     * METHOD - read the compressed data.
     *
     */
    private void processArchive()
    {
        //validating that either stream and filename is provided 

        if (inputStream == null && archiveFile.equals(""))
        {
            raiseError(119, "A valid archive stream or filename must be specified.");
        }


        // Store the initial prefix
        String currentPrefix = prefix;

        // Build output prefix using set properties
        String filename = buildOutputName();
        // The prefix temporarily holds the built output name so fireBeginEntry handlers can see
        // and replace it. The finally block restores the caller's value.
        prefix = filename;

        try
        {
            // The byte count restarts for every archive.
            bytesExtracted = 0;

            // Open the file stream
            openStream();

            // Get the Size of the input stream
            totalSize = decompressor.getSize();

            // Open the input stream
            if (isOpen())
            {
                decompressor.begin(false);
            }
            // State 3 marks extraction in progress. The finally block always sets it back to 1.
            state = 3;

            // Store the initial prefix
            String initPrefix = prefix;

            //Variables for decompression.
            long modifiedTime = 0;

            // A one-element array serves as an out-parameter, so begin-entry handlers can ask to
            // skip this entry.
            boolean skip[] = new boolean[1];

            // Fire the initialize event
            skip[0] = false;

            fireBeginEntry(archiveCount, skip);

            // Check if filename for extracted archive has changed or not.
            if (!prefix.equalsIgnoreCase(initPrefix))
            {
                // A handler changed the prefix, so the output name is rebuilt from the new one.
                filename = buildOutputName();
            }

            // Start decompression if not canceled.
            if (skip[0])
            {
                // Ignore if user skipped the module extracting. Drain the stream
                drainStream();
            }
            else
            {
                // Timestamp for the extracted entry.
                modifiedTime = new Date().getTime();

                // Check if canceled or not.
                if (!extractEntry(filename, filename, decompressor, modifiedTime,
                    0, archiveCount == 0 ? false : mergeExtractedData, null))
                {
                    // Drain the input stream
                    drainStream();
                }
            }

            // No extracted/end events fire for a canceled or skipped entry. Extraction above never
            // merges for the first archive (archiveCount 0).
            if (!canceled && !skip[0])
            {
                // Raise the events for the extracted module
                fireEntryExtracted(archiveCount);
                fireEndEntry(archiveCount);
            }

            // Increment the input count
            archiveCount++;
        }
        catch (Exception ex)
        {
            // Clean the decompressor 
            try
            {
                // Cleanup errors are ignored so fireError reports the original exception.
                if (decompressor != null)
                {
                    decompressor.close();
                }
                decompressor = null;
            }
            catch (Exception ec)
            {

            }

            // Fire the error event
            fireError(ex);
        }
        finally
        {
            // Restore component status
            prefix = currentPrefix;

            state = 1;
            // Cleared so the next execute opens and initializes again.
            opened = false;
        }
    }

     /**
     * Returns true, if the string ends with a path separator character (\ or /). Otherwise, returns false.
     *
     * @param pathString
     */

    private boolean endsWithSeparator(String pathString)
    {
        // Empty strings don't have separator
        if (pathString.length() == 0)
        {
            return false;
        }

        // Check for trailing slashes or stash
        char separator = pathString.charAt(pathString.length() - 1);

        // Both '/' and '\\' count as separators on any platform.
        return (separator == '/' || separator == '\\');
    }

     /**
     * Reads the remaining decompressed data up to the end of the stream.
     */


    private void drainStream()
    {
        // Reads to end of stream, used when an entry is skipped or extraction stops early.
        if (decompressor != null)
        {
            // Seek the last position to signal this extraction finished   
            while (decompressor.read() != -1)
            {

            }
        }
    }
      /**
     * Opens the archive stream, unless it is already open.
     */
    private void openStream()
    {
        // Already created: a different source takes effect only after reset().
        if (decompressor != null)
        {
            return;
        }

        try
        {
            // A supplied stream takes precedence over the file name when both are set.
            if (inputStream != null)
            {
                // create a  decompresser  using the reader 
                decompressor = new BlockDecompressor(inputStream);
                decompressor.setBlockSize(bufferSize);
            }
            else if (archiveFile.length() > 0)
            {
                // Only the file variant passes a known size, taken from the file length.
                File f = new File(archiveFile);
                // create a  decompresser  using the file 
                decompressor = new BlockDecompressor(new FileInputStream(archiveFile), f.length());
            }

        }
        catch (IOException ex)
        {

            // Make sure the input stream is closed anyway.

            try
            {
                // Close errors are ignored so the original IOException is what gets thrown.
                if (decompressor != null)
                {
                    decompressor.close();
                }
            }
            catch (Exception ec)
            {
            }


            throw new ComponentException(ex);
        }


        // Set the archive count to "0", the initial value
        archiveCount = 0;

        // Runs only after a new decompressor was attempted. The archive count restarts and opened
        // is cleared so open() initializes it.
        opened = false;
    }




     /**
     * Returns the output name for the extracted data, built from the folder, the prefix and the archive filename.
     *
     *
     */

    private String buildOutputName()
    {
        String outputName = "";

        // If neither prefix nor folder is specified
        if (folder.length() == 0 && prefix.length() == 0)
        {
            // Returns the empty string
            return "";
        }

        // ensureFolderExists runs while the name is being built, so building a name can have a
        // side effect on the folder.
        if (folder.length() > 0)
        {
            ensureFolderExists(folder);
            // Add output folder
            outputName = folder;
        }

        String fileName = getFileName(prefix);

        // With a prefix and no folder, the prefix is the output name verbatim. Otherwise a base
        // name comes from the prefix when getFileName finds no file part in it, else from the
        // archive file.
        if (folder.length() == 0 && prefix.length() > 0)
        {
            // No folder: the prefix is used as the output name
            outputName = outputName + prefix;
        }
        else
        {
            // Use input name if no file is specified by the prefix.
            boolean useInputName = (fileName.length() == 0) && (prefix.length() > 0);
            String baseName = getBaseName((useInputName)? prefix: archiveFile);

            // Remove .bz2 extension
            if (baseName.toLowerCase().endsWith(".bz2"))
            {
                // Strips the 4 characters of a case-insensitive ".bz2". For example, "data.BZ2"
                // becomes "data".
                baseName = baseName.substring(0, baseName.length() - 4);
            }
            // Later archives get a count prefix so they don't overwrite earlier output, unless
            // merging or naming from the prefix. For example, folder "out/", archiveCount 2 and
            // base "data" give "out/2_data".
            if(archiveCount > 0 && !useInputName && !mergeExtractedData)
            {
                // Append count to the output name
                outputName += archiveCount + "_";
            }
            // Append the archive name
            outputName = outputName + baseName;
        }

        // Guards against returning an empty name.
        if (outputName.length() == 0)
        {
            // Fall back value
            outputName = "noname";
        }
        return outputName;
    }

}
