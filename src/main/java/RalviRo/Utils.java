/*
 * String helpers for empty checks, splitting, suffix tests, boolean parsing and error text, all
 * static and keeping no state.
 */
package RalviRo;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

final class Utils
{
    static boolean isNullOrEmpty(String s)
    {
        return s == null || s.isEmpty();
    }

    static String urlEncode(String s)
    {
        // Form encoding in UTF-8, so a space becomes +.
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    static String[] split(String s, String separator)
    {
        return splitValues(s, false, separator);
    }

    static String[] splitValues(String s, boolean trim, String separator)
    {
        // The separator is quoted, so it matches literally; split drops trailing empty values, so
        // "a,b,," gives two values.
        String[] values = s.split(Pattern.quote(separator));
        for (int i = 0; trim && i < values.length; i++)
        {
            values[i] = values[i].trim();
        }
        return values;
    }

    static boolean endsWith(String s, String suffix, boolean ignoreCase)
    {
        // A suffix longer than s gives a negative offset, and regionMatches then returns false.
        return s.regionMatches(ignoreCase, s.length() - suffix.length(), suffix, 0, suffix.length());
    }

    static String defaultIfEmpty(String s, String defaultValue)
    {
        return isNullOrEmpty(s) ? defaultValue : s;
    }

    static String booleanToString(boolean value)
    {
        return String.valueOf(value);
    }

    static boolean parseBoolean(String s, boolean defaultValue)
    {
        // Only "true" in any case after trimming gives true; other non-empty text gives false, not
        // the default.
        return isNullOrEmpty(s) ? defaultValue : Boolean.parseBoolean(s.trim());
    }

    static boolean equalsIgnoreCase(String a, String b)
    {
        // Two nulls count as equal.
        return (a == null) ? b == null : a.equalsIgnoreCase(b);
    }

    static String getErrorMessage(Exception e)
    {
        return (e.getMessage() != null) ? e.getMessage() : e.toString();
    }
}
