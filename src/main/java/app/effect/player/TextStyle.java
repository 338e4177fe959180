/*
 * Plain holder for a text item's content, font, color, size and spacing, with three alignment
 * constants 0, 1 and 2. It has no behavior.
 */
package app.effect.player;

public class TextStyle {

    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;

    public String tag;
    public String label;
    public String hint;
    public String text;
    public String fontName;
    public String fontPath;
    public int width;
    public int height;
    public int gravity;
    public int color;
    public String prefix;
    public String suffix;
    public boolean bold;
    public float lineSpacing;
    public int fontSize;
}
