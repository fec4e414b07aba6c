/*
 * Keeps schemas in an insertion-ordered map from schema name to its properties, and serves the
 * names from a cached list. createSchema does not touch the cache, so a list read earlier stays
 * stale until resetSchemaCache clears it.
 */
package RalviRo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A catalog that keeps its schemas, with their properties, in memory.
 */
public class Catalog
{
    private final String name;
    private final Map<String, Map<String, String>> schemas = new LinkedHashMap<String, Map<String, String>>();

    // schemaCache - The schema names, built when read and kept until reset.
    private List<String> schemaCache = null;

    public Catalog(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public CommandResult createSchema(QualifiedName schema, Object session, Map<String, String> properties) throws Exception
    {
        // Only the schema part keys the map, so the same schema name under another catalog part
        // still clashes; session is not used.
        if (schemas.containsKey(schema.getSchema()))
        {
            throw new Exception("Schema " + schema.getCatalog() + "." + schema.getSchema() + " already exists.");
        }
        schemas.put(schema.getSchema(), properties);
        return new CommandResult(1);
    }

    public List<String> getSchemaNames()
    {
        if (schemaCache == null)
        {
            // The keys are copied in insertion order, and that same list object is returned until
            // the next reset.
            schemaCache = new ArrayList<String>(schemas.keySet());
        }
        return schemaCache;
    }

    public void resetSchemaCache()
    {
        schemaCache = null;
    }
}
