/*
 * Declares what a channel bar must offer. That covers theming, lifecycle hooks (init, show, hide,
 * destroy, reset), the channel list with its selected index, and layout settings such as padding,
 * text size, title and scroll offset. It also takes click and selection listeners of
 * ChannelBarBase types.
 */
package app.news.channel.page;

import android.content.Context;
import android.view.View;

import com.tencent.news.model.pojo.channel.Channel;
import com.tencent.news.ui.view.ChannelBarBase;

import java.util.List;

public interface ChannelBarView {
    void applyTheme();

    void attachContext(Context context);

    int getCurrentIndex();

    List<Channel> getChannels();

    View getView();

    void init();

    void onDestroy();

    void onHide();

    void onShow();

    void setChannels(List<Channel> channels);

    void setCurrentIndex(int currentIndex);

    void setItemPadding(int padding);

    void setOnChannelClickListener(ChannelBarBase.OnChannelClickListener listener);

    void setOnChannelSelectListener(ChannelBarBase.OnChannelRefreshListener listener);

    void setScrollOffset(int direction, float fraction);

    void setTextSize(int textSize);

    void setTitle(String title);

    void reset();
}
