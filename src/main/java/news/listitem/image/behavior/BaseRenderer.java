/*
 * Common parent of the renderer interfaces; adds no members to ListEventMarker.
 */
package news.listitem.image.behavior;

import app.newslist.behavior.ListEventMarker;

public interface BaseRenderer extends ListEventMarker {
}
