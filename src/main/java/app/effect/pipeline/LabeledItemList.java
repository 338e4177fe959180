/*
 * Mutable pair of a label and a list of FilterParams; the list passed in is stored as is, so later
 * changes to it show through getItems.
 */
package app.effect.pipeline;

import java.util.List;

public class LabeledItemList {
    public List<FilterParams> items;
    public String label;

    public LabeledItemList(List<FilterParams> list, String str) {
        this.items = list;
        this.label = str;
    }

    public void setItems(List<FilterParams> list) {
        this.items = list;
    }

    public List<FilterParams> getItems() {
        return this.items;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String str) {
        this.label = str;
    }
}
