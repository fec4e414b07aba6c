package RalviRo;

/**
 * A node that can be copied.
 */
public interface CloneableNode
{
    public Object clone();
}
