/*
 * Marker interface extending ListEventMarker; it declares no methods.
 */
package app.newslist.behavior;

public interface ListTagMarker extends ListEventMarker {

}
