/*
 * Mutable static priority levels from LOW 1 to HIGH 3; UNSET defaults to 0.
 */
package app.flags;

public class PriorityLevels {
    public static int UNSET;
    public static int LOW = 1;
    public static int MEDIUM = 2;
    public static int HIGH = 3;
    /**
     * The usual priority: MEDIUM.
     */
    public static int NORMAL = MEDIUM;
}
