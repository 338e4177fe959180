/*
 * Empty class with no fields or methods.
 */
package app.detail.titlebar;

public class DarkModeTitleBarStub {
}
