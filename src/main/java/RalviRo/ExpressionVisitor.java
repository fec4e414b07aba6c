package RalviRo;

/**
 * Visits the nodes of an expression tree; implemented by the caller.
 */
public interface ExpressionVisitor
{
    public void visit(NamedSelection node) throws Exception;
}
