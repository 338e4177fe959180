/*
 * Empty class with no fields or methods; only its type is available.
 */
package app.rx.event;

public class EmptyEvent {
}
