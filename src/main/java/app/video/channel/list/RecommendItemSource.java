/*
 * Marks an ItemLayoutInfo used as a recommendation source, adding no members.
 */
package app.video.channel.list;

public interface RecommendItemSource extends ItemLayoutInfo {
}
