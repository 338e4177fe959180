/*
 * Event carrying one boolean flag, set at construction and read by isFlag.
 */
package app.rx.event;

public class FlagEvent {
    public boolean flag = false;

    public FlagEvent(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }
}
