package RalviRo;

/**
 * An error raised by a component, with its error code.
 */
public class ComponentException extends RuntimeException
{
    private final int code;

    public ComponentException(int code, String message)
    {
        super(message);
        this.code = code;
    }

    public ComponentException(Exception cause)
    {
        super(cause.getMessage(), cause);
        this.code = (cause instanceof ComponentException) ? ((ComponentException) cause).getCode() : 0;
    }

    public int getCode()
    {
        return code;
    }
}
