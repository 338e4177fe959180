package app.news.request;

import app.newslist.behavior.ListEventMarker;

/**
 * Has no members of its own; it only adds ListEventMarker as a supertype.
 */
public interface HomeChannelTabSource extends ListEventMarker {

}
