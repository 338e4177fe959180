/*
 * String values "1" and "0" used as on and off flags.
 */
package app.focus.cache2;

public class FocusFlags {
    public static final String ON     = "1";
    public static final String OFF    = "0";
}
