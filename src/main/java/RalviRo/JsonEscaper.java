/*
 * Escapes text for use inside a JSON string literal. The one-argument form returns a new escaped
 * string and leaves null as null; the two-argument form appends to a caller's buffer and does
 * nothing when either argument is null.
 */
package RalviRo;

class JsonEscaper
{

    public static String escape(String str)
    {
        if (str == null)
        {
            return str;
        }
        StringBuffer b = new StringBuffer(str.length());
        escape(str, b);
        return b.toString();
    }

    public static void escape(String str, StringBuffer b)
    {
        if ((null == str) || (null == b))
        {
            return;
        }

        int strLength = str.length();
        // Each character is handled on its own: quote, backslash and slash get a leading
        // backslash, the listed control characters become their short escapes, and everything else
        // is copied, so a"b/c becomes a\"b\/c.
        for (int i = 0; i < strLength; i++)
        {
            char ch = str.charAt(i);
            switch (ch)
            {
                case '"':
                    b.append("\\\"");
                    break;
                case '\n':
                    b.append("\\n");
                    break;
                case '\r':
                    b.append("\\r");
                    break;
                case '\t':
                    b.append("\\t");
                    break;
                case '\b':
                    b.append("\\b");
                    break;
                case '\f':
                    b.append("\\f");
                    break;
                case '/':
                    b.append("\\/");
                    break;
                case '\\':
                    b.append("\\\\");
                    break;
                default:
                    b.append(ch);
                    break;
            }
        }
    }
}
