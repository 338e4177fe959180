/*
 * A time range and an index; attachFaceInfo filters clips by resource.
 */
package rhythm.template;

import app.media.core.TimeRange;

public class Track {
    public TimeRange resource;
    public int index;
}
