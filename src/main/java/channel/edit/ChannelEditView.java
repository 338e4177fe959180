/*
 * Adds entering edit mode at a channel id and an edit-mode query.
 */
package channel.edit;

public interface ChannelEditView extends ChannelDragView {
	void enterEditMode(String channelId);

	boolean isUnderEditMode();
}
