/*
 * Event carrying one message string, set at construction and read by getMessage.
 */
package app.rx.event;

public class TextEvent {
    public String message;

    public TextEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
