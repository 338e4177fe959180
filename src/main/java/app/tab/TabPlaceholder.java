/*
 * Empty class with no fields or methods.
 */
package app.tab;

public class TabPlaceholder {
}
