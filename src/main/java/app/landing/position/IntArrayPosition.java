/*
 * Pairs a public int array of positions with a count that is stored as given, not taken from the
 * array length.
 */
package app.landing.position;

/**
 * 位置信息容器bean
 */

public class IntArrayPosition {
    public int values[];
    public int count;

    public IntArrayPosition() {
    }

    public int getCount() {
        return count;
    }

    public int[] getValues() {
        return values;
    }

    public IntArrayPosition(int p[], int c){
        this.values = p;
        this.count = c;
    }
}
