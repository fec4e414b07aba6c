/*
 * An expression node that carries only the name of a column.
 */
package RalviRo;

public class ColumnReference implements Expression
{
    private final String name;

    public ColumnReference(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
