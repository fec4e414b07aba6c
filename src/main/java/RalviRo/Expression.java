package RalviRo;

/**
 * An expression of a query.
 */
public interface Expression
{
}
