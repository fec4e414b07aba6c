/*
 * Tests drive an archive reader over bzip2 data built in memory, and this class is the reader's
 * listener, recording what it receives. Each test writes the data to a temporary file or hands it
 * over as a stream, runs execute, then checks the files written, the order of the events and the
 * text carried by data events. The events list and the data text keep growing through a test, so
 * later checks index into them.
 */
package RalviRo;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ArchiveInputReaderTest implements ComponentListener
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<String> events = new ArrayList<String>();
    private final StringBuilder data = new StringBuilder();
    /**
     * Copied into skipEntry[0] on every beginEntry, so a test that sets it asks the reader to skip
     * each entry.
     */
    private boolean skip = false;

    public void beginEntry(Object sender, int index, boolean[] skipEntry)
    {
        events.add("begin " + index);
        skipEntry[0] = skip;
    }

    public void data(Object sender, byte[] block, int length, String archiveFile, long bytesExtracted, long totalSize)
    {
        events.add("data");
        // When no bytes are carried the block is empty while length still counts the extracted
        // bytes, so the min keeps the slice inside the array and appends nothing.
        data.append(new String(block, 0, Math.min(length, block.length), StandardCharsets.UTF_8));
    }

    public void entryExtracted(Object sender, int index)
    {
        events.add("extracted " + index);
    }

    public void endEntry(Object sender, int index)
    {
        events.add("end " + index);
    }

    public void error(Object sender, Exception error)
    {
        events.add("error");
    }

    private static byte[] bz2(String... members) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (String member : members)
        {
            // Closing each stream finishes one complete bzip2 member, and closing a
            // ByteArrayOutputStream has no effect, so the next member is appended to the same
            // bytes; bz2("one", "two") gives two concatenated members.
            try (BZip2CompressorOutputStream out = new BZip2CompressorOutputStream(bytes))
            {
                out.write(member.getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    private String archive(byte[] content) throws Exception
    {
        // Every call writes the same name, so a second call in one test replaces the earlier
        // archive; the tests expect the output to be named notes.txt, without the .bz2 ending.
        File file = new File(tmp.getRoot(), "notes.txt.bz2");
        Files.write(file.toPath(), content);
        return file.getPath();
    }

    private static String read(File dir, String name) throws Exception
    {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void extractsFileIntoFolder() throws Exception
    {
        // The folder is not created here, so the test expects the reader to create it.
        File dir = new File(tmp.getRoot(), "out");
        ArchiveInputReader reader = new ArchiveInputReader(this, null);
        reader.setArchiveFile(archive(bz2("some notes")));
        reader.setFolder(dir.getPath());
        reader.execute();
        assertEquals("some notes", read(dir, "notes.txt"));
        assertEquals(Arrays.asList("begin 0", "data", "extracted 0", "end 0"), events);
    }

    @Test
    public void extractsStreamToPrefixOrOnlyToEvents() throws Exception
    {
        File target = new File(tmp.getRoot(), "copy.txt");
        ArchiveInputReader reader = new ArchiveInputReader(this, null);
        reader.setInputStream(new ByteArrayInputStream(bz2("streamed")));
        reader.setPrefix(target.getPath());
        reader.execute();
        assertEquals("streamed", read(tmp.getRoot(), "copy.txt"));
        // Without the progress setting no bytes reach the data events.
        assertEquals("", data.toString());

        reader = new ArchiveInputReader(this, null);
        reader.config("writetoprogressevent=true");
        reader.setInputStream(new ByteArrayInputStream(bz2("only events")));
        reader.execute();
        assertEquals("only events", data.toString());
        // No folder or prefix is set, so the test expects the text only in events and no file
        // other than copy.txt.
        assertArrayEquals(new String[] { "copy.txt" }, tmp.getRoot().list());
    }

    @Test
    public void extractsConcatenatedMembersOneAtATime() throws Exception
    {
        File dir = tmp.newFolder("out");
        String file = archive(bz2("one", "two"));
        ArchiveInputReader reader = new ArchiveInputReader(this, null);
        reader.setArchiveFile(file);
        reader.setFolder(dir.getPath());
        reader.execute();
        assertEquals("one", read(dir, "notes.txt"));
        reader.execute();
        assertEquals("two", read(dir, "1_notes.txt"));
        // The first member's four events fill indexes 0 to 3, so the second execute's events start
        // at 4 and carry entry index 1.
        assertEquals(Arrays.asList("begin 1", "data", "extracted 1", "end 1"), events.subList(4, 8));

        reader = new ArchiveInputReader(this, null);
        reader.config("MergeExtractedData=true");
        reader.setArchiveFile(file);
        reader.setFolder(dir.getPath());
        reader.execute();
        reader.execute();
        // notes.txt still held "one" from the first reader, so "onetwo" shows the merged run
        // overwrote it and then appended the second member.
        assertEquals("onetwo", read(dir, "notes.txt"));
    }

    @Test
    public void configQueriesAndSetsProperties()
    {
        ArchiveInputReader reader = new ArchiveInputReader(this, null);
        assertEquals("9", reader.config("BlockSize"));
        reader.config("BlockSize=5");
        assertEquals("5", reader.config("BlockSize"));
        assertThrows(ComponentException.class, () -> reader.config("NoSuchProperty"));
    }

    @Test
    public void reportsErrors() throws Exception
    {
        ArchiveInputReader reader = new ArchiveInputReader(this, null);
        // With neither an archive file nor a stream set, execute fails with code 119.
        assertEquals(119, assertThrows(ComponentException.class, reader::execute).getCode());

        reader.setArchiveFile(archive("plain text".getBytes(StandardCharsets.UTF_8)));
        // Data without a bzip2 signature is thrown to the caller even though a listener is set.
        assertThrows(ComponentException.class, reader::execute);

        byte[] whole = bz2("a longer text to cut short");
        reader.setArchiveFile(archive(Arrays.copyOf(whole, whole.length - 8)));
        // Cutting eight bytes off the end breaks decoding partway, and that failure reaches the
        // listener as an error event instead of being thrown.
        reader.execute();
        assertEquals("error", events.get(events.size() - 1));
    }

    @Test
    public void skippedEntryWritesNothing() throws Exception
    {
        File dir = new File(tmp.getRoot(), "out");
        skip = true;
        ArchiveInputReader reader = new ArchiveInputReader(this, null);
        reader.setArchiveFile(archive(bz2("skipped")));
        reader.setFolder(dir.getPath());
        reader.execute();
        assertFalse(new File(dir, "notes.txt").exists());
        // A skipped entry fires only its begin event.
        assertEquals(Arrays.asList("begin 0"), events);
    }
}
