/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package app.exclusive.data;

public class EmptyHolder {
}
