/*
 * Mutable record for one template entry: a path, ordering and grouping ints, material and
 * attribute references, tags and a weight, plus a string value that can also be read as an int.
 */
package app.effect.player;

import com.tencent.ttpic.openapi.PTFaceAttr;

import app.sticker.model.MaterialItem;

import java.util.ArrayList;

public class TemplateItem {

    public String path;
    public int level;
    /**
     * Starts at zero for every new item.
     */
    public int count = 0;
    public MaterialInfo material;
    public int order;
    public int rank;
    public boolean enabled;
    public int kind;
    public String label;
    public int group;
    public String value;
    public ArrayList<String> tags;
    public double weight;
    public MaterialItem.Attribute attr;

    public String getValue() {
        return value;
    }

    public void setValue(String v) {
        value = v;
    }

    /**
     * Parses value as a decimal int; null, empty or non-numeric text (for example "3.5" or " 7")
     * yields the FACE_DETECT expression value instead.
     */
    public int getIntValue() {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // falls back to the default expression below
        }
        return PTFaceAttr.PTExpression.FACE_DETECT.value;
    }
}
