/*
 * Mutable event carrying a name, an integer code and visible and silent flags, with getters and
 * setters for each.
 */
package app.rx.event;

public class ActionEvent {
    public String name;
    public int code;
    public boolean visible;
    public boolean silent;

    /**
     * Delegates with silent set to false, so an event is not silent unless a caller says so here
     * or later calls setSilent.
     */
    public ActionEvent(String name, int code, boolean visible) {
        this(name, code, visible, false);
    }

    public ActionEvent(String name, int code, boolean visible, boolean silent) {
        this.name = name;
        this.code = code;
        this.visible = visible;
        this.silent = silent;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public String getName() {
        return name;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isSilent() {
        return silent;
    }
}
