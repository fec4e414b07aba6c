/*
 * Builds ServiceException values; create and wrap fill MessageFormat patterns with args, while
 * fromMessage takes the text as it is.
 */
package RalviRo;

import java.text.MessageFormat;

final class ServiceErrors
{
    static ServiceException create(int code, String format, Object[] args)
    {
        return new ServiceException(code, MessageFormat.format(format, args), null);
    }

    static ServiceException wrap(Exception cause, String format, Object[] args)
    {
        // A wrapped error gets code 0 and keeps its cause.
        return new ServiceException(0, MessageFormat.format(format, args), cause);
    }

    static ServiceException fromMessage(String message)
    {
        return new ServiceException(0, message, null);
    }
}
