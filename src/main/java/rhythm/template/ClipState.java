/*
 * Mutable record of one clip's name, title, description, start and end, trim-in and trim-out
 * values, and an enabled flag. Each field is public and also has a plain getter and setter.
 * RhythmTemplate reads the start and trim-in of the current clip's state and the end and trim-in
 * of the previous clip's state when fitting resources around transitions.
 */
package rhythm.template;

import app.media.core.LayoutFlags;

public class ClipState {
    public String name = "";
    public String title = "";
    public String description = "";
    /**
     * Every LayoutFlags field starts as the shared LayoutFlags.ZERO reference, so a fresh instance
     * never holds null here.
     */
    public LayoutFlags start = LayoutFlags.ZERO;
    public LayoutFlags end = LayoutFlags.ZERO;
    public boolean enabled;
    public LayoutFlags trimIn = LayoutFlags.ZERO;
    public LayoutFlags trimOut = LayoutFlags.ZERO;

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public LayoutFlags getTrimOut() {
        return trimOut;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStart(LayoutFlags start) {
        this.start = start;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public LayoutFlags getStart() {
        return start;
    }

    public void setTrimIn(LayoutFlags trimIn) {
        this.trimIn = trimIn;
    }

    public LayoutFlags getTrimIn() {
        return trimIn;
    }

    public void setEnd(LayoutFlags end) {
        this.end = end;
    }

    public LayoutFlags getEnd() {
        return end;
    }

    public String getDescription() {
        return description;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public ClipState clone() {
        ClipState dst = new ClipState();
        dst.setName(name);
        dst.setTitle(title);
        dst.setDescription(description);
        dst.setStart(start);
        dst.setEnd(end);
        dst.setTrimIn(trimIn);
        dst.setEnabled(enabled);
        dst.setTrimOut(trimOut);
        return dst;
    }

    public void setTrimOut(LayoutFlags trimOut) {
        this.trimOut = trimOut;
    }
}
