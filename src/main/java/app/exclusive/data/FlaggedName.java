/*
 * Pairs a name with a boolean flag; the constructor's value replaces the field's default of true.
 */
package app.exclusive.data;

public class FlaggedName {
    public boolean flag = true;
    public String name;

    public FlaggedName(String name, boolean flag) {
        this.name = name;
        this.flag = flag;
    }
}
