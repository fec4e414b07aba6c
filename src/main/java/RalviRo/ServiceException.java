package RalviRo;

/**
 * An error of a service step, with its error code.
 */
public class ServiceException extends Exception
{
    private final int code;

    public ServiceException(int code, String message, Throwable cause)
    {
        super(message, cause);
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }
}
