/*
 * Host-side contract for a draggable channel grid. The grid asks the host for view positions
 * inside its scroll container, a switch rectangle per channel id, the context and whether the
 * selection limit is reached. It reports back clicks, selection, drag start, end and denial, and
 * the end of each swap, select and unselect animation.
 */
package channel.edit;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.tencent.news.channel.model.ChannelInfo;

public interface ChannelDragView {

    Point getGlobalXYInScroll(View view);

    Rect getSwitchRect(String channelId);

    void onChannelButtonClicked(ChannelInfo channelInfo);

    void onChannelSelected(ChannelInfo channelInfo);

    void onDragDenied();

    void onDragViewEnd(ChannelInfo channelInfo, int position, boolean changed);

    void onExchangeAnimationEnd(ChannelInfo fromChannel, int fromPosition, ChannelInfo toChannel, int toPosition);

    void onNewSelectedAnimationEnd(ChannelInfo channelInfo, int position);

    void onSelectChangedAnimationEnd(ChannelInfo channelInfo, int position);

    void onStartDragView(int x, int y);

    void onUnSelectAnimationEnd(ChannelInfo channelInfo);

    void disableSlide(boolean disable);

    Context getContext();

    boolean checkHasMaxNumsSelected();
}
