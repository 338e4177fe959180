/*
 * Mutable event with title, subtitle and label strings plus an enabled flag; the constructor sets
 * the three strings.
 */
package app.rx.event;

public class PanelEvent {
    public String title;
    public String subtitle;
    public String label;
    /**
     * Starts true, so a new event is enabled until setEnabled(false); label has no setter and
     * keeps its constructed value.
     */
    public boolean enabled = true;

    public PanelEvent(String title, String subtitle, String label) {
        this.title = title;
        this.subtitle = subtitle;
        this.label = label;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
