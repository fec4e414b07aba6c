package RalviRo;

/**
 * An expression that is true or false.
 */
public interface Condition extends Expression
{
}
