/*
 * Groups ten public integer fields, each starting at zero, in a class marked Cloneable.
 */
package app.face;

public class FeatureIndices implements Cloneable {

    public int index0;
    public int index1;
    public int index2;
    public int index3;
    public int index4;
    public int index5;
    public int index6;
    public int index7;
    public int index8;
    public int index9;
}
