package RalviRo;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in of the host program that runs connection steps (it cannot be had here): it keeps named
 * property sets as its "language.service" and runs the operations handed to it.
 */
public class StubHost implements ServiceContext, LanguageService
{
    private final Map<String, PropertySet> propertySets = new HashMap<String, PropertySet>();

    @Override
    public Object getService(String name)
    {
        return "language.service".equals(name) ? this : null;
    }

    @Override
    public PropertySet[] executeOperation(Operation operation, PropertySet inputs) throws ServiceException
    {
        return operation.execute(inputs);
    }

    @Override
    public PropertySet getPropertySet(String name)
    {
        return propertySets.computeIfAbsent(name, key -> new PropertySet());
    }
}
