package RalviRo;

import java.util.Map;

/**
 * Base of the DDL commands. The package code that runs a command sets its fields, then calls
 * prepare() and execute().
 */
abstract class DdlCommand
{
    Connection connection;
    Object session;
    String catalogName;
    String schemaName;
    Map<String, String> properties;
    QualifiedName resolvedName;
    boolean logStatements = false;

    public abstract CommandResult execute() throws Exception;

    public void prepare() throws Exception
    {
        logStatements = connection.getBoolean(ConnectionSetting.LogStatements, false);
    }

    /**
     * Returns the name with a missing catalog name filled with the catalog's own.
     */
    protected QualifiedName resolveName(Catalog catalog, QualifiedName name)
    {
        if (name.getCatalog() != null)
        {
            return name;
        }
        return new QualifiedName(catalog.getName(), name.getSchema(), name.getTable(), name.getColumn());
    }

    protected Catalog getCatalog()
    {
        return connection.getCatalog();
    }

    protected void resetSchemaCache() throws Exception
    {
        getCatalog().resetSchemaCache();
    }

    protected void logStatement(int level, String statement)
    {
        connection.log(level, LogCategory.DDL, statement);
    }
}
