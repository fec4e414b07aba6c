package RalviRo;

/**
 * The current application, with the standard options that apply to each of its steps.
 */
public class Application
{
    private final PropertySet options = new PropertySet();

    public PropertySet getOptions()
    {
        return options;
    }
}
