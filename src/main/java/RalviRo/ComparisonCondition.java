package RalviRo;

/**
 * left operator right; AND and OR are comparisons whose operands are conditions.
 */
public class ComparisonCondition implements Condition
{
    private final Expression left;
    private final String operator;
    private final Expression right;

    public ComparisonCondition(Expression left, String operator, Expression right)
    {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    public Expression getLeft()
    {
        return left;
    }

    public String getOperator()
    {
        return operator;
    }

    public Expression getRight()
    {
        return right;
    }
}
