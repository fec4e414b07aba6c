package RalviRo;

public class ExcludeCriteriaFilter extends ExpressionRewriter
{
    private String[] excludedValues;

    public ExcludeCriteriaFilter(String[] excludedValues)
    {
        this.excludedValues = excludedValues;
    }

    @Override
    protected Expression rewriteExpression(Expression expr) throws Exception
    {
        if (ClauseType.CRITERIA == clauseType)
        {
           if(expr instanceof ColumnReference)
           {
                String ucName = ((ColumnReference)expr).getName();
                for(String excludedValue: excludedValues)
                {
                    if(Utils.equalsIgnoreCase(excludedValue, ucName))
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
            ComparisonCondition oe = (ComparisonCondition) expr;

            Expression left = rewriteExpression(oe.getLeft());

            Expression right = rewriteExpression(oe.getRight());

            if (left == oe.getLeft() && right == oe.getRight())
            {
                return oe;
            }
            else if (null == left || null == right)
            {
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
            return new ComparisonCondition(left, oe.getOperator(), right);
        }
        else if (expr instanceof InCondition)
        {
            InCondition inExpr = (InCondition) expr;
            Expression modifyingExpression = rewriteExpression(inExpr.getExpression());
            Expression newDomain = rewriteExpression(inExpr.getDomain());

            if (modifyingExpression == inExpr.getExpression() && newDomain == inExpr.getDomain())
            {
                return inExpr;
            }
            else if (null == modifyingExpression || null == newDomain)
            {
                return null;
            }
            else
            {
                return new InCondition(modifyingExpression, inExpr.getKind(), newDomain);
            }
        }
        return super.rewriteCondition(expr);
    }
}
