/*
 * An immutable four-part name whose parts are stored as given and never checked, so any mix of
 * null parts is accepted.
 */
package RalviRo;

/**
 * A name of the form catalog.schema.table.column; missing parts are null.
 */
public class QualifiedName
{
    private final String catalog;
    private final String schema;
    private final String table;
    private final String column;

    /**
     * Arguments come in catalog, schema, table, column order; resolveName copies the last three
     * and fills only a null catalog.
     */
    public QualifiedName(String catalog, String schema, String table, String column)
    {
        this.catalog = catalog;
        this.schema = schema;
        this.table = table;
        this.column = column;
    }

    public String getCatalog()
    {
        return catalog;
    }

    public String getSchema()
    {
        return schema;
    }

    public String getTable()
    {
        return table;
    }

    public String getColumn()
    {
        return column;
    }
}
