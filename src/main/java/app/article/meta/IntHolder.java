/*
 * Mutable holder for one int, letting callers share and update it in place.
 */
package app.article.meta;

public class IntHolder {
    public int value;
}
