/*
 * Single-method check that accepts or rejects a given string.
 */
package player.sdk;

public interface StringPredicate {
    boolean test(String string);
}
