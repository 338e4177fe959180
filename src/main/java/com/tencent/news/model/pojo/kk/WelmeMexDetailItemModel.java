/*
 * Models the response for a video detail page: a feed of news items, a list of video albums,
 * detail info, change info, a page scheme and several counts. In debug mode, getAlbum_show_num and
 * getDetail_scheme let values stored in local preferences replace the server values.
 * getKkItemWithKkEntity finds the feed item that plays a given video. Only ret, kankaninfo,
 * newslist and changeInfo pass through the Parcel, so the other fields come back with default
 * values after parcelling. Java serialization keeps all of them.
 */
package com.tencent.news.model.pojo.kk;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.ICalLineItemsProvider;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.VideoAlbumItem;

import app.prefs.AppPreferences;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情页
 */
public class WelmeMexDetailItemModel implements Serializable, Parcelable, ICalLineItemsProvider {

    public String detail_scheme;
    public List<GuestInfo> likeUser;
    public int openVideoLikeMore;

    public int ret;
    public int album_show_num;//专辑推荐feed流默认下发个数，客户端debug模式时优先读本地设置
    public int video_insert_num;//视频feed流插入专辑数量
    public ArrayList<VideoAlbumItem> videolist;//视频专辑列表
    public ArrayList<Item> newslist;//feed流
    public WelmeMexDetailInfo kankaninfo;
    public ChangeInfo changeInfo;

    public int getAlbum_show_num() {
        // In debug mode, a stored "album_shownum" of 0 or more wins over the server value. The
        // default of -1 means nothing is stored, so 0 is still a valid override.
        if (DeviceConfig.isDebugMode()) {
            int localNum = AppPreferences.getIntPreference("album_shownum", -1);
            if (localNum >= 0) {
                return localNum;
            }
        }
        return album_show_num;
    }

    /**
     * 描述:用专辑列表构造详情信息
     */
    public void setWelmeMexDetailData(ArrayList<VideoAlbumItem> videolist) {
        // Replaces kankaninfo with detail info built from the given albums; the videolist field
        // itself is left unchanged.
        kankaninfo = new WelmeMexDetailInfo(videolist);
    }

    public String getDetail_scheme() {
        // In debug mode, a non-empty "video_quitscheme" preference takes the place of the server's
        // detail_scheme.
        if (DeviceConfig.isDebugMode()) {
            String localScheme = AppPreferences.getRawString("video_quitscheme");
            if (!TextUtils.isEmpty(localScheme)) {
                return localScheme;
            }
        }
        return detail_scheme;
    }

    /**
     * 描述:根据视频id从feed流中查找对应的Item
     *
     */
    public Item getKkItemWithKkEntity(KkVideosEntity entity) {
        // Compares the entity's id with each feed item's video_channel.video.vid and returns the
        // first item that matches. Items missing any link in that chain are skipped. The result is
        // null when the entity is null, its id is empty, newslist is null or no item matches.
        Item video = null;
        if (entity != null) {
            String videoId = entity.getId();
            if (!TextUtils.isEmpty(videoId) && newslist != null) {
                int newslistLen = newslist.size();
                String aid = videoId;
                for (int i = 0; i < newslistLen; i++) {
                    video = newslist.get(i);
                    if(video != null && video.video_channel != null && video.video_channel.video != null){
                        if (aid.equals(video.video_channel.video.vid)) {
                            return video;
                        }
                        video = null;
                    }
                }
            }
        }
        return null;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public ArrayList<VideoAlbumItem> getVideolist() {
        return videolist;
    }

    public void setVideolist(ArrayList<VideoAlbumItem> videolist) {
        this.videolist = videolist;
    }

    public WelmeMexDetailInfo getWelmeMexDetailInfo() {
        return kankaninfo;
    }

    public void setWelmeMexDetailInfo(WelmeMexDetailInfo kankaninfo) {
        this.kankaninfo = kankaninfo;
    }

    public int getVideoInsertNum() {
        return video_insert_num;
    }

    public ChangeInfo getChangeInfo() {
        return changeInfo;
    }

    public ArrayList<Item> getNewslist() {
        return newslist;
    }

    public void setNewslist(ArrayList<Item> newslist) {
        this.newslist = newslist;
    }

    public int getOpenVideoLikeMore() {
        return openVideoLikeMore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes ret, kankaninfo, newslist and changeInfo in this order, which the Parcel
        // constructor reads back identically.
        dest.writeInt(ret);
        dest.writeParcelable(kankaninfo, flags);
        dest.writeTypedList(newslist);
        dest.writeParcelable(changeInfo, flags);
    }

    public WelmeMexDetailItemModel() {

    }

    /**
     * Fields not read here, such as videolist, detail_scheme and the counts, keep their Java
     * defaults in a parcelled copy.
     */
    public WelmeMexDetailItemModel(Parcel in) {
        ret = in.readInt();
        kankaninfo = in.readParcelable(WelmeMexDetailInfo.class.getClassLoader());
        newslist = in.createTypedArrayList(Item.CREATOR);
        changeInfo = in.readParcelable(ChangeInfo.class.getClassLoader());
    }


    public static final Parcelable.Creator<WelmeMexDetailItemModel> CREATOR = new Parcelable.Creator<WelmeMexDetailItemModel>() {
        @Override
        public WelmeMexDetailItemModel createFromParcel(Parcel in) {
            return new WelmeMexDetailItemModel(in);
        }

        @Override
        public WelmeMexDetailItemModel[] newArray(int size) {
            return new WelmeMexDetailItemModel[size];
        }
    };

    @Override
    public List<Item> getCalItems() {
        // Builds a new list and passes it with newslist to CollectionUtils2.appendAll, so adding
        // to or removing from the returned list leaves newslist itself untouched.
        List<Item> list = new ArrayList<Item>();
        CollectionUtils2.appendAll(list, newslist);
        return list;
    }

}
