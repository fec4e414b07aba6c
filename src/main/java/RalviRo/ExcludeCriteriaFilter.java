/*
 * Removes conditions that refer to any of the given column names from criteria clauses.
 * rewriteExpression turns a matching column reference into null, but only while the base rewriter
 * is in the CRITERIA clause. rewriteCondition reacts to those nulls by dropping or collapsing
 * comparison and IN conditions. Every other node goes to the base rewriter.
 */
package RalviRo;

public class ExcludeCriteriaFilter extends ExpressionRewriter
{
    private String[] excludedColumns;

    public ExcludeCriteriaFilter(String[] excludedColumns)
    {
        this.excludedColumns = excludedColumns;
    }

    @Override
    protected Expression rewriteExpression(Expression expr) throws Exception
    {
        if (ClauseType.CRITERIA == clauseType)
        {
           if(expr instanceof ColumnReference)
           {
                String columnName = ((ColumnReference)expr).getName();
                // Names are compared case-insensitively, so an excluded "price" also matches a
                // column named "Price".
                for(String excludedColumn: excludedColumns)
                {
                    if(Utils.equalsIgnoreCase(excludedColumn, columnName))
                    {
                        return null;
                    }
                }
            }
        }
        return super.rewriteExpression(expr);
    }

    @Override
    protected Condition rewriteCondition(Condition expr) throws Exception
    {
        if (expr instanceof ComparisonCondition)
        {
            ComparisonCondition comparison = (ComparisonCondition) expr;

            Expression left = rewriteExpression(comparison.getLeft());

            Expression right = rewriteExpression(comparison.getRight());

            // When both sides come back as the same objects, the original comparison is reused
            // rather than rebuilt.
            if (left == comparison.getLeft() && right == comparison.getRight())
            {
                return comparison;
            }
            else if (null == left || null == right)
            {
                // With one side removed, a remaining side that is itself a Condition is kept on
                // its own; otherwise the whole comparison is dropped, e.g. "Price > 5" with Price
                // excluded yields null.
                if (left instanceof Condition)
                {
                    return (Condition) left;
                }
                else if (right instanceof Condition)
                {
                    return (Condition) right;
                }
                else
                {
                    return null;
                }
            }
            return new ComparisonCondition(left, comparison.getOperator(), right);
        }
        else if (expr instanceof InCondition)
        {
            InCondition inExpr = (InCondition) expr;
            Expression newExpression = rewriteExpression(inExpr.getExpression());
            Expression newDomain = rewriteExpression(inExpr.getDomain());

            if (newExpression == inExpr.getExpression() && newDomain == inExpr.getDomain())
            {
                return inExpr;
            }
            else if (null == newExpression || null == newDomain)
            {
                // If either the tested expression or its domain was removed, the whole IN
                // condition is dropped.
                return null;
            }
            else
            {
                return new InCondition(newExpression, inExpr.getKind(), newDomain);
            }
        }
        return super.rewriteCondition(expr);
    }
}
