package RalviRo;

import java.util.HashMap;
import java.util.Map;

/**
 * Named values. A value of a list is kept under its own index, as name#index.
 */
public class PropertySet
{
    final Map<String, String> values = new HashMap<String, String>();

    public String get(String name)
    {
        return values.get(name);
    }

    public void set(String name, String value)
    {
        values.put(name, value);
    }

    public void setIndexed(String name, String value, int index)
    {
        values.put(name + "#" + index, value);
    }
}
