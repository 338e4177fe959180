/*
 * Base for channel page fragments. readIntentExtras copies the Channel passed in the Intent into
 * the inherited page fields. getChannelModel exposes the channel to the rest of the page,
 * preferring the Channel object and falling back to those fields, and the static getters let
 * outside code read the same fields.
 */
package app.home.channel.base;

import android.content.Intent;

import com.tencent.news.model.pojo.channel.Channel;

import app.cache.item.ChannelSnapshot;
import app.channel.content.AbsChannelContentView;
import app.channel3.ChannelModel;

import java.util.List;

public class BaseChannelFragment extends AbsChannelContentView {

    /**
     * Set from the Intent's KEY_DATA extra; it stays null until readIntentExtras finds one.
     */
    public Channel channel;

    public static String getContextOfPage(BaseChannelFragment baseChannelFragment) {
        return baseChannelFragment.channelId;
    }

    public static String getContextOfLoader(BaseChannelFragment baseChannelFragment) {
        return baseChannelFragment.channelName;
    }

    public static int getContextOfReceiver(BaseChannelFragment baseChannelFragment) {
        return baseChannelFragment.refreshType;
    }

    public static int getContextOfSubscriber(BaseChannelFragment baseChannelFragment) {
        return baseChannelFragment.recycleTimes;
    }

    @Override
    public ChannelModel getChannelModel() {
        // The model is created once and cached. Each getter reads channel at call time, so a
        // channel set later is still seen.
        if (mChannelModel == null) {
            mChannelModel = new ChannelModel() {
                @Override
                public String getChannel() {
                    return channel != null ? channel.getChlid() : getContextOfPage(BaseChannelFragment.this);
                }

                @Override
                public String getChannelName() {
                    return channel != null ? channel.getChlname() : getContextOfLoader(BaseChannelFragment.this);
                }

                @Override
                public int getChannelShowType() {
                    return channel != null ? channel.getChannelShowType() : BaseChannelFragment.this.getChannelShowType();
                }

                @Override
                public int getRecycleTimes() {
                    return channel != null ? channel.getRecycleTimes() : getContextOfSubscriber(BaseChannelFragment.this);
                }

                @Override
                public int getRefreshType() {
                    return channel != null ? channel.getRefresh() : getContextOfReceiver(BaseChannelFragment.this);
                }

                @Override
                public String getUrl() {
                    // Unlike the other getters there is no field fallback, so without a channel
                    // the URL is empty.
                    return channel != null ? channel.getUrl() : "";
                }
            };
        }
        return mChannelModel;
    }

    @Override
    public void readIntentExtras(Intent intent) {
        if (intent != null) {
            channel = (Channel) intent.getSerializableExtra("KEY_DATA");
            isFromViewPager = intent.getBooleanExtra("is_from_viewpager", false);
            // Without a Channel, only isFromViewPager is updated and the other fields keep their
            // previous values.
            if (channel == null) {
                return;
            }
            channelId = channel.getChlid();
            channelName = channel.getChlname();
            // pageChannel and the page id both take the channel id, so they stay equal to
            // channelId.
            pageChannel = channelId;
            recycleTimes = channel.getRecycleTimes();
            refreshType = channel.getRefresh();
            setPageId(channelId);
            setPageName(channelName);
            setChannelShowType(channel.getChannelShowType());
        }
    }

    @Override
    public void onQueryResult(int code, List xItems, int totalCount, List blockItems, ChannelSnapshot snapshot, int scroll, String localSubChannels) {

    }

    @Override
    public String getTitle() {
        return null;
    }
}
