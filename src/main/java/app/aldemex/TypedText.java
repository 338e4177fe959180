/*
 * Pairs a text string with an int type tag; three TYPE_ constants are declared for it.
 */
package app.aldemex;

public class TypedText {
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;

    public int type;
    public String text;

    public TypedText(int type, String text) {
        this.type = type;
        this.text = text;
    }
}
