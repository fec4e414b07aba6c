package RalviRo;

/**
 * The clauses of a query that hold expressions.
 */
public enum ClauseType
{
    // The column list.
    COLUMNS,
    // The criteria (WHERE clause).
    CRITERIA
}
