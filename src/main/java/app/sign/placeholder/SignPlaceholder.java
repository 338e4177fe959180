/*
 * Empty class with no fields or methods.
 */
package app.sign.placeholder;

public class SignPlaceholder {
}
