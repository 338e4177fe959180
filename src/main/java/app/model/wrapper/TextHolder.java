/*
 * Mutable holder for one public String field, set by its constructor.
 */
package app.model.wrapper;

public class TextHolder {
    public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
