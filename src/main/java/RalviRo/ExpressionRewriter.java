package RalviRo;

/**
 * Rewrites the expression of one clause of a query; subclasses override the parts they change.
 */
public abstract class ExpressionRewriter
{
    // clauseType - The clause being rewritten.
    protected ClauseType clauseType;

    /**
     * Rewrites the expression of the given clause; returns null when all of it is left out.
     */
    public Expression rewrite(ClauseType clause, Expression expr) throws Exception
    {
        clauseType = clause;
        return rewriteExpression(expr);
    }

    protected Expression rewriteExpression(Expression expr) throws Exception
    {
        return (expr instanceof Condition) ? rewriteCondition((Condition) expr) : expr;
    }

    protected Condition rewriteCondition(Condition expr) throws Exception
    {
        return expr;
    }
}
