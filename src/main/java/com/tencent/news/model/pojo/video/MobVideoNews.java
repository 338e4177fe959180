/*
 * A video news record with ids, titles, channel fields, image URLs and a list of VideoInfo
 * entries. toString prints only the scalar identity fields and shows nulls as empty text.
 * getFakeCopy builds a partial duplicate.
 */
package com.tencent.news.model.pojo.video;

import com.tencent.news.model.pojo.VideoInfo;

import java.io.Serializable;
import java.util.List;

public class MobVideoNews implements Serializable {

    public static final long serialVersionUID = -6702013555449115259L;
    
    public String id;    //视频新闻视频id
    public String atype;
    public String title;
    public String cid;
    public String chlid;
    public int video_num;
    public List<VideoInfo> videolist;
    public String src;
    public String imageurl; //视频封面图
    public String imageurl_small;
    public String longtitle;

	@Override
	public String toString() {
		return "MobVideoNews{" + "id='" + (id == null ? "" : id) + '\'' + ", atype='" + (atype == null ? "" : atype)
				+ '\'' + ", title='" + (title == null ? "" : title) + '\'' + ", cid='" + (cid == null ? "" : cid)
				+ '\'' + ", chlid='" + (chlid == null ? "" : chlid) + '\'' + ", video_num=" + video_num + '}';
	}

	/**
	 * Copies only id, cid, imageurl, atype and imageurl_small, and appends "__" to the title, so a
	 * null title becomes "null__". In the copy, video_num, videolist, chlid, src and longtitle
	 * stay at their defaults.
	 */
	public MobVideoNews getFakeCopy() {
        MobVideoNews copy = new MobVideoNews();
        copy.id = this.id;
        copy.title = this.title + "__";
        copy.cid = this.cid;
        copy.imageurl = this.imageurl;
        copy.atype = this.atype;
        copy.imageurl_small = this.imageurl_small;
        return copy;
    }
}
