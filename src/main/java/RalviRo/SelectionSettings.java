/*
 * Settings whose clone makes a shallow field-by-field copy through Object.clone.
 */
package RalviRo;

/**
 * The settings of a named selection.
 */
public class SelectionSettings implements Cloneable
{
    @Override
    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            // Cannot be reached while the class implements Cloneable.
            throw new AssertionError(ex);
        }
    }
}
