/*
 * Ten named int constants holding 0 through 9 in order; the class has no behavior, only these
 * shared values.
 */
package app.databinding;

public class ViewTypes {

    public static final int typeZero = 0;
    public static final int typeOne = 1;
    public static final int typeTwo = 2;
    public static final int typeThree = 3;
    public static final int typeFour = 4;
    public static final int typeFive = 5;
    public static final int typeSix = 6;
    public static final int typeSeven = 7;
    public static final int typeEight = 8;
    public static final int typeNine = 9;
}
