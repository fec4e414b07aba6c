/*
 * Tests three small parts: a fixed-capacity output buffer, cloning and visiting of a named
 * selection, and JSON string escaping.
 */
package RalviRo;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SmallPartsTest
{
    @Test
    public void outputBufferWritesAtPositionWithinCapacity() throws Exception
    {
        OutputBuffer buffer = new OutputBuffer(4, null);
        buffer.write(new byte[] { 9, 1, 2 }, 1, 2);
        buffer.write(new byte[] { 3 }, 0, 1);
        // Each write copies length bytes from the offset to the current position; the unwritten
        // last byte stays 0.
        assertArrayEquals(new byte[] { 1, 2, 3, 0 }, buffer.getBuffer());
        // Three bytes are already used, so two more would pass the capacity of 4.
        assertThrows(Exception.class, () -> buffer.write(new byte[2], 0, 2));
    }

    @Test
    public void namedSelectionClonesAndAcceptsVisitor() throws Exception
    {
        NamedSelection selection = new NamedSelection("s", new ArrayList<String>(List.of("x", "y")), new SelectionSettings(), true);
        NamedSelection copy = (NamedSelection) selection.clone();
        assertNotSame(selection.getValues(), copy.getValues());
        assertEquals(selection.getValues(), copy.getValues());
        assertNotSame(selection.getSettings(), copy.getSettings());
        assertEquals(SelectionSettings.class, copy.getSettings().getClass());

        List<NamedSelection> visited = new ArrayList<NamedSelection>();
        // ExpressionVisitor has one method, so a method reference can serve as the visitor.
        selection.accept(visited::add);
        assertEquals(List.of(selection), visited);
    }

    @Test
    public void jsonEscaperEscapesNamedCharacters()
    {
        assertEquals("\\\"\\\\\\/\\n\\r\\t\\b\\fa", JsonEscaper.escape("\"\\/\n\r\t\b\fa"));
        // Null passes through as null.
        assertNull(JsonEscaper.escape(null));
    }
}
