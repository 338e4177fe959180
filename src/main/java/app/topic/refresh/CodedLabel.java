/*
 * Immutable pair of a text and an integer code; the constructor takes the text first and the code
 * second.
 */
package app.topic.refresh;

/**
 * 一些带编号的标签
 * */
public class CodedLabel {
    public final int code;
    public final String text;

    public CodedLabel(String text, int code) {
        this.code = code;
        this.text = text;
    }

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
