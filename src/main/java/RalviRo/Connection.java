package RalviRo;

import java.util.Map;

/**
 * A connection: its catalog, its settings and its log.
 */
public class Connection
{
    private final Catalog catalog;
    private final Map<ConnectionSetting, Boolean> settings;
    private final StatusListener listener;

    public Connection(Catalog catalog, Map<ConnectionSetting, Boolean> settings, StatusListener listener)
    {
        this.catalog = catalog;
        this.settings = settings;
        this.listener = listener;
    }

    public Catalog getCatalog()
    {
        return catalog;
    }

    public boolean getBoolean(ConnectionSetting setting, boolean defaultValue)
    {
        Boolean value = settings.get(setting);
        return (value == null) ? defaultValue : value;
    }

    /**
     * Hands the message and its level to the status listener.
     */
    public void log(int level, LogCategory category, String message)
    {
        listener.logMessage(level, message);
    }
}
