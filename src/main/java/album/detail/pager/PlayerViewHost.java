/*
 * Gives the player animation layer a fixed view of one channel list: the RecyclerView to bind to,
 * the channel name and index passed at construction, a header height from PlayerLayoutHelper, and
 * the activity's root view. The bind, unbind, in-screen and header-refresh callbacks do nothing,
 * and the top margin is always zero.
 */
package album.detail.pager;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.player.detail.anim.ChannelIndexProvider;
import app.player.detail.anim.PlayerLayoutHelper;

public class PlayerViewHost implements ChannelIndexProvider {
    public Context context;
    public String channel;
    public int currentIndex = 0;// 当前频道的位置
    public RecyclerView recyclerView;

    public PlayerViewHost(Context context, String channel, int currentIndex, RecyclerView rcv) {
        this.context = context;
        this.channel = channel;
        this.currentIndex = currentIndex;
        this.recyclerView = rcv;
    }

    @Override
    public ViewGroup getBindListView() {
        return recyclerView;
    }

    @Override
    public void bindPlayer() {

    }

    @Override
    public void unBindPlayer() {

    }

    @Override
    public int getAbsoluteTopMarin() {
        return 0;
    }

    @Override
    public void videoInnerScreen() {

    }

    @Override
    public int getTopHeaderHeight() {
        return PlayerLayoutHelper.getAlbumOffset(context);
    }

    @Override
    public void refreshTopHeaderHeight() {

    }

    @Override
    public String getChannel() {
        return channel;
    }

    @Override
    public int getCurrentChannelIndex() {
        return currentIndex;
    }

    @Override
    public ViewGroup getRoot() {
        // The cast requires the context to be an Activity.
        return PlayerLayoutHelper.getRootView((Activity) context);
    }
}
