/*
 * Holds a list-type response body whose items each carry a timestamp, a name and an int type.
 * getType reports BODY_TYPE_LIST, which ResponseConverter checks before it casts to this class.
 */
package app.richmedia.response;

import java.util.ArrayList;
import java.util.List;

public class ListResponse extends ResponseBase2 {
    public static class Item {
        public long timestamp;

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public int getType() {
            return type;
        }

        public void setType(int t) {
            this.type = t;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String name;
        public int type;

    }

    public ArrayList<Item> items;

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show here.
     */
    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    @Override
    public int getType() {
        return BODY_TYPE_LIST;
    }

    /**
     * An item as the object recognition getter builds it.
     */
    public static class Item2 extends Item {
    }

    /**
     * Copies into a new ArrayList so that lists of a subclass, such as ArrayList<Item2>, can be
     * stored; an ArrayList<Item> argument picks the overload above instead.
     */
    public void setItems(List<? extends Item> items) {
        this.items = new ArrayList<Item>(items);
    }
}
