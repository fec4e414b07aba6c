package RalviRo;

/**
 * The result of a command: the number of objects it affected.
 */
public class CommandResult
{
    private final int count;

    public CommandResult(int count)
    {
        this.count = count;
    }

    public int getCount()
    {
        return count;
    }
}
