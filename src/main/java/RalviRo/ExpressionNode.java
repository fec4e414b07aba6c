package RalviRo;

/**
 * A node of an expression tree.
 */
public interface ExpressionNode
{
}
