/*
 * Pairs an index with a text. The no-argument constructor leaves index at -1 and text empty.
 */
package app.exclusive.data;

public class IndexedText {
    public int index = -1;
    public String text = "";

    public IndexedText() {
    }

    public IndexedText(int index, String text) {
        this.index = index;
        this.text = text;
    }
}
