/*
 * Returns the exception's message, falling back to its toString.
 */
package RalviRo;

final class ErrorMessages
{
    static String describe(Exception e)
    {
        return Utils.getErrorMessage(e);
    }
}
