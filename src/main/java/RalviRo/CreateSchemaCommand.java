/*
 * Runs a CREATE SCHEMA statement. execute resolves the catalog and schema names into a qualified
 * name, asks the catalog to create the schema, and can then clear the schema cache. prepare adds
 * statement logging after the base preparation.
 */
package RalviRo;

class CreateSchemaCommand extends DdlCommand {
   
   /**
    * execute CREATE SCHEMA statement.
    */
   @Override
   public CommandResult execute() throws Exception {

       resolvedName = resolveName(getCatalog(), new QualifiedName(catalogName, schemaName, null, null));

       CommandResult result = getCatalog().createSchema(resolvedName, session, properties);

        // also try to reset cache when schema structure changed in CREATE SCHEMA statement.
        if (connection.getBoolean(ConnectionSetting.ResetSchemaCacheOnDDL, false))
        {
            // A failed cache reset is only logged at level 3, so the result of creating the schema
            // is still returned.
            try
            {
                resetSchemaCache();
            }
            catch (Exception ec)
            {
                connection.log(3, LogCategory.DDL, "Resetting cache in CREATE SCHEMA statement is failed. Error: " + Utils.getErrorMessage(ec));
            }
        }

       return result;
   }


    @Override
    public void prepare() throws Exception
    {
        super.prepare();

        if (logStatements)
        {
            logStatement(1, "CREATE SCHEMA");
        }
    }
}
