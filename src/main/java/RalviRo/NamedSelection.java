/*
 * Holds a named selection node: a name, a list of string values, settings and an enabled flag, all
 * fixed at construction. accept hands the node to a visitor, and clone builds an independent copy
 * through the private copy constructor.
 */
package RalviRo;

import java.util.ArrayList;

public class NamedSelection implements ExpressionNode, CloneableNode
{
    private final String name;
    private final ArrayList<String> values;
    private final SelectionSettings settings;
    private final boolean enabled;

    public NamedSelection(String name, ArrayList<String> values, SelectionSettings settings, boolean enabled)
    {
        this.name = name;
        // The caller's list is stored itself, not copied, so later changes to it show through
        // getValues.
        this.values = values;
        this.settings = settings;
        this.enabled = enabled;
    }

    private NamedSelection(NamedSelection source)
    {
        this.name = source.getName();
        this.enabled = source.isEnabled();
        // The copy gets its own value list and cloned settings; the source's list and settings
        // must not be null.
        this.values = (ArrayList<String>) source.getValues().clone();
        this.settings = (SelectionSettings) source.getSettings().clone();
    }

    public SelectionSettings getSettings()
    {
        return settings;
    }

    public String getName()
    {
        return name;
    }

    public ArrayList<String> getValues()
    {
        return values;
    }

    public void accept(ExpressionVisitor visitor) throws Exception
    {
        visitor.visit(this);
    }

    @Override
    public Object clone()
    {
        return new NamedSelection(this);
    }

    public boolean isEnabled()
    {
        return enabled;
    }
}
