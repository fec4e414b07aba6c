/*
 * Tests create schemas through the DDL command against one in-memory catalog, with this class as
 * the connection's status listener collecting log lines. Every command built here shares the same
 * settings map, so a setting put partway through a test applies to the commands created after it.
 */
package RalviRo;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class CreateSchemaCommandTest implements StatusListener
{
    private final Catalog catalog = new Catalog("main");
    private final Map<ConnectionSetting, Boolean> settings = new EnumMap<ConnectionSetting, Boolean>(ConnectionSetting.class);
    private final List<String> log = new ArrayList<String>();

    public void logMessage(int level, String message)
    {
        log.add(level + " " + message);
    }

    public void reportProgress(long dataCountInSource, int rowsProcessed)
    {
    }

    private CommandResult createSchema(String name) throws Exception
    {
        CreateSchemaCommand command = new CreateSchemaCommand();
        command.connection = new Connection(catalog, settings, this);
        command.schemaName = name;
        // prepare reads the LogStatements setting, so it must run before execute.
        command.prepare();
        return command.execute();
    }

    @Test
    public void createsSchemaInConnectionCatalog() throws Exception
    {
        assertEquals(1, createSchema("sales").getCount());
        assertTrue(catalog.getSchemaNames().contains("sales"));
        // A second schema with the same name is expected to fail.
        assertThrows(Exception.class, () -> createSchema("sales"));
    }

    @Test
    public void resetsSchemaCacheOnlyWhenSet() throws Exception
    {
        // Reading the names first fills the catalog's cached list, so without the reset setting
        // the new schema stays out of that list.
        catalog.getSchemaNames();
        createSchema("sales");
        assertFalse(catalog.getSchemaNames().contains("sales"));
        settings.put(ConnectionSetting.ResetSchemaCacheOnDDL, true);
        createSchema("hr");
        assertTrue(catalog.getSchemaNames().contains("hr"));
    }

    @Test
    public void logsStatementOnlyWhenSet() throws Exception
    {
        createSchema("sales");
        assertTrue(log.isEmpty());
        settings.put(ConnectionSetting.LogStatements, true);
        createSchema("hr");
        // Each entry joins the level, 1 here, and the statement text.
        assertEquals(List.of("1 CREATE SCHEMA"), log);
    }
}
