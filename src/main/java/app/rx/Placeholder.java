/*
 * Empty final class with no fields or methods.
 */
package app.rx;

public final class Placeholder {
}
