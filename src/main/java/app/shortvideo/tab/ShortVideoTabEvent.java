/*
 * Event type whose only state is the action string it passes unchanged to ItemAdapter's
 * constructor.
 */
package app.shortvideo.tab;

import app.feed.holder.ItemAdapter;

public class ShortVideoTabEvent extends ItemAdapter {

    public ShortVideoTabEvent(String action) {
        super(action);
    }

}
