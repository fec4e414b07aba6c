/*
 * Splits a setting at its first equals sign into a trimmed name and value, or a name alone when
 * there is none.
 */
package RalviRo;

/**
 * A property query ("Name") or setting ("Name=Value") handed to a component.
 */
public class ComponentProperty
{
    private final String name;
    private final String value;

    public ComponentProperty(String setting)
    {
        int equals = setting.indexOf('=');
        this.name = (equals < 0) ? setting.trim() : setting.substring(0, equals).trim();
        // A null value marks a query; "A=" gives an empty value, so it counts as a setting.
        this.value = (equals < 0) ? null : setting.substring(equals + 1).trim();
    }

    public boolean is(String propertyName)
    {
        return name.equalsIgnoreCase(propertyName);
    }

    public boolean isQuery()
    {
        return value == null;
    }

    public boolean getBooleanValue()
    {
        return Boolean.parseBoolean(value);
    }

    /**
     * Throws NumberFormatException on a non-numeric or null value.
     */
    public int getIntValue()
    {
        return Integer.parseInt(value);
    }
}
