/*
 * A condition node for a membership test: the tested expression, the IN or NOT IN keyword kept as
 * a string, and the domain expression, all fixed when it is built.
 */
package RalviRo;

/**
 * expression kind domain, where kind is IN or NOT IN.
 */
public class InCondition implements Condition
{
    private final Expression expression;
    private final String kind;
    private final Expression domain;

    public InCondition(Expression expression, String kind, Expression domain)
    {
        this.expression = expression;
        this.kind = kind;
        this.domain = domain;
    }

    public Expression getExpression()
    {
        return expression;
    }

    public String getKind()
    {
        return kind;
    }

    public Expression getDomain()
    {
        return domain;
    }
}
