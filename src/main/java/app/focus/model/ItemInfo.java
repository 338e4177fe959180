/*
 * Holds one tag's id, name, type, color and icon, plus two extra strings, in public mutable
 * fields.
 */
package app.focus.model;

public class ItemInfo {
    public String extraOne;
    public String extraTwo;
    public String tagColor;
    public String tagIcon;
    public String tagId;
    public String tagName;
    public String tagType;

    /**
     * This shorter form sets both extra fields to empty strings, not null.
     */
    public ItemInfo(String id, String name, String type, String color, String icon) {
        this(id, name, type, color, icon, "", "");
    }

    public ItemInfo(String id, String name, String type, String color, String icon, String one, String two) {
        this.tagId = id;
        this.tagName = name;
        this.tagType = type;
        this.tagColor = color;
        this.tagIcon = icon;
        this.extraOne = one;
        this.extraTwo = two;
    }
}
