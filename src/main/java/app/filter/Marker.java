package app.filter;

/**
 * Tags the model types that one mixed search result list holds (media, tags, weibo, section
 * headers and footers), so the list can keep them side by side and tell them apart by type.
 */
public interface Marker {
}
