/*
 * Declares the reporter contract that PositionExposureReportUtil calls. Its getters read the first
 * and last positions from a ListView or a RecyclerViewEx. Its report methods take those positions
 * along with a page type, topic, channel, item, channel switch or Integer state.
 */
package app.report.boss.position;

import android.widget.ListView;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;

public interface PositionReporter {

    public int getListFirstPosition(ListView listView);

    public int getListLastPosition(ListView listView);

    public int getRecyclerFirstPosition(RecyclerViewEx listView);

    public int getRecyclerLastPosition(RecyclerViewEx listView);

    public void reportPosition(int first, int last, int type);

    public void reportPositionWithTopic(int first, int last, String topic);

    public void reportPositionRange(int startPos, int endPos, int pageInfo);

    public void reportRecyclerPosition(int first, int last, boolean isDirty, int type, String channel);

    public void reportItemChannel(Item item, String channelId);

    public void reportPageInfo(final int pageInfo);

    public void reportChannelSwitch(String from, String to);

    public void reportState(Integer state);

    public void reportStateChange(Integer state);

    /**
     * Ends the exposure of the position, as reportState.
     */
    default void reportBoxedStay(Integer stayPos) {
        // The Integer is forwarded as it is, null included.
        reportState(stayPos);
    }

    /**
     * Starts the exposure of the position, as reportStateChange.
     */
    default void reportBoxedPage(Integer startPos) {
        reportStateChange(startPos);
    }

    /**
     * These two defaults forward unchanged to reportRecyclerPosition and reportPosition, so an
     * implementer needs to override only the singular forms.
     */
    default void reportRecyclerPositions(int first, int last, boolean isDirty, int type, String channel) {
        reportRecyclerPosition(first, last, isDirty, type, channel);
    }

    default void reportPositions(int first, int last, int type) {
        reportPosition(first, last, type);
    }
}
