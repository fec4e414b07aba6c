package RalviRo;

/**
 * A callback for log messages and progress counts. Both methods return nothing, so a listener
 * cannot steer the work.
 */
public interface StatusListener
{
    /**
     * Reports a message at the given level.
     *
     * @param level - The level of the message.
     * @param message - The message to log.
     */
    public abstract void logMessage(int level, String message);


    /**
     * Reports progress information.
     *
     * @param dataCountInSource - The amount of data in the source.
     * @param rowsProcessed - The number of rows processed up to now.
     */
    public abstract void reportProgress(long dataCountInSource, int rowsProcessed);
}
