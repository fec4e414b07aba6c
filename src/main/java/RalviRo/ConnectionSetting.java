package RalviRo;

public enum ConnectionSetting
{
    // Logs each DDL statement that is prepared.
    LogStatements,
    // Drops the catalog's cached schema list after DDL.
    ResetSchemaCacheOnDDL
}
