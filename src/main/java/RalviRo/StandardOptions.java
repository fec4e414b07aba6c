package RalviRo;

final class StandardOptions
{
    /**
     * Copies the application's standard options into the inputs.
     */
    static void apply(PropertySet inputs, Application app)
    {
        inputs.values.putAll(app.getOptions().values);
    }
}
