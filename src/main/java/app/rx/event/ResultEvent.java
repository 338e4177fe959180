/*
 * Event pairing a success flag with a message, both set at construction.
 */
package app.rx.event;

public class ResultEvent {
    public boolean success;
    public String message;

    public ResultEvent(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
