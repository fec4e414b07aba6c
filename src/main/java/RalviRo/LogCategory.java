/*
 * Categories passed with a log message; DDL is the only one.
 */
package RalviRo;

public enum LogCategory
{
    DDL
}
