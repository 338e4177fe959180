/*
 * Mutable pair of a value and an integer index, where NO_INDEX (-1) marks a holder that has not
 * yet been given an index.
 */
package app.tab;

/**
 * holder add index
 */
public class IndexedHolder<T> {
    public int index = NO_INDEX;
    public T value;
    public static final int NO_INDEX = -1;

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value){
        this.value = value;
    }

}
