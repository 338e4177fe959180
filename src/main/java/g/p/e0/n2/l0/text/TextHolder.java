/*
 * Holds one mutable text value that defaults to an empty string.
 */
package g.p.e0.n2.l0.text;

/**
 * 传递文案的数据对象
 */
public class TextHolder {

    public String value = "";

    public String getValue() {
        return value;
    }

    public TextHolder() {
    }

    public TextHolder(String val) {
        value = val;
    }

}
