package com.tencent.news.kkvideo.detail.data;

import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.kk.KkVideosEntity;

import java.util.List;

/**
 * One video of a video detail list as the server sends it: the video's own entry and the news
 * item that shows it.
 */
public class VideoDetailListItemDataWrapper {

    /** The video entry (vid, title, counts). */
    public KkVideosEntity item;

    /** The news item of the video, shown in the list. */
    public Item newsItem;

    /** The users who liked the video; the page reads it from the first entry of the list. */
    public List<GuestInfo> likeUser;
}
