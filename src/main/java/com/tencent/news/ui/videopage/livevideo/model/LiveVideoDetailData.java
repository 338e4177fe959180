/*
 * Serializable model of a live video detail response, combining the live status info, the
 * publisher card, the up_info block, the forecast, live and playback videos, and related news
 * items. Its lookups getPid2, getProgid2 and getExtBroadcasts walk from videos to live to
 * broadcast. When any link is missing they fall back to an empty string or an empty list.
 * getServerTime, getPid, getProgid, getLiveVideos and their setters only delegate to the plain
 * accessors or lookups.
 */
package com.tencent.news.ui.videopage.livevideo.model;

import android.text.TextUtils;

import com.tencent.news.model.pojo.BroadCast;
import com.tencent.news.model.pojo.ICalLineItemsProvider;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.video.LiveInfo;
import com.tencent.news.ui.cp.model.CpInfo;

import app.util.CollectionUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveVideoDetailData implements Serializable, ICalLineItemsProvider {

    public static final long serialVersionUID = -4813715121927690626L;
    public int ret;
    public String id;
    public long timestamp;
    public LiveInfo live_info;
    public String desc;
    public CpInfo card;
    public LiveUpData up_info;
    public LiveVideos videos;
    public Item[] relate_news;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public LiveInfo getLiveInfo() {
        return live_info;
    }

    public void setLiveInfo(LiveInfo live_info) {
        this.live_info = live_info;
    }

    public String getDesc() {
        // Normalizes on read as well, because the field is public and can hold null when assigned
        // directly. After this call the field itself holds "".
        if (TextUtils.isEmpty(desc)) {
            desc = "";
        }
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = TextUtils.isEmpty(desc) ? "" : desc;
    }

    public CpInfo getCard() {
        return card;
    }

    public void setCard(CpInfo card) {
        this.card = card;
    }

    public LiveUpData getUpInfo() {
        // Created lazily and stored, so repeated calls return the same instance and callers never
        // see null.
        if (up_info == null) {
            up_info = new LiveUpData();
        }
        return up_info;
    }

    public void setUpInfo(LiveUpData up_info) {
        this.up_info = up_info;
    }

    public LiveVideos getVideos() {
        return videos;
    }

    public void setVideos(LiveVideos videos) {
        this.videos = videos;
    }

    public Item[] getRelateNews() {
        return relate_news;
    }

    @Override
    public List<Item> getCalItems() {
        // Fulfils ICalLineItemsProvider by appending relate_news into a new list on each call, so
        // callers can add to or remove from the list without changing the array.
        List<Item> cat = new ArrayList<Item>();

        CollectionUtils2.appendArray(cat, relate_news);

        return cat;
    }

    public void setRelateNews(Item[] relate_news) {
        this.relate_news = relate_news;
    }

    /**
     * Returns "" rather than null when videos, live or the pid is missing or empty.
     */
    public String getPid2() {
        if (videos != null && videos.getLive() != null) {
            if (!TextUtils.isEmpty(videos.getLive().getPid())) {
                return videos.getLive().getPid();
            }
        }
        return "";
    }

    public String getProgid2() {
        if (videos != null && videos.getLive() != null && videos.getLive().getBroadCast() != null) {
            if (!TextUtils.isEmpty(videos.getLive().getBroadCast().getProgid())) {
                return videos.getLive().getBroadCast().getProgid();
            }

        }
        return "";
    }

    public List<BroadCast> getExtBroadcasts(){
        List<BroadCast> result = new ArrayList<>();
        // When the live has a non-empty ext broadcast list, that same list is returned, not a
        // copy; otherwise a new empty list is returned.
        if (this.videos != null && this.videos.getLive() != null
                && !CollectionUtils2.isEmpty(this.videos.getLive().getExt_broadcast())) {
            result = this.videos.getLive().getExt_broadcast();
        }
        return result;
    }

    public long getServerTime() {
        return getTimestamp();
    }

    public LiveVideos getLiveVideos() {
        return getVideos();
    }

    public String getProgid() {
        return getProgid2();
    }

    public String getPid() {
        return getPid2();
    }

    public void setLiveVideos(LiveVideos videos) {
        setVideos(videos);
    }

    public void setServerTime(long serverTime) {
        setTimestamp(serverTime);
    }
}
