/*
 * Reads a video entity's tags for display and opens the tag page for a chosen tag. getVideoTags,
 * also reachable as getTags, drops a leading tag whose type is "7". startVideoTagActivity, also
 * reachable as openTag, opens nothing when the given tag type is "7" or the tag is null.
 */
package app.welmemex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.news.welmemex.tag.VideoTagActivity;
import com.tencent.news.model.pojo.kk.KkTag;
import com.tencent.news.model.pojo.kk.KkVideosEntity;

import app.util.CollectionHelper;

import java.util.List;

/**
 * 视频标签
 */

public class VideoTagHelper {

    /**
     * 获取视频实体的标签, 首个标签类型为 "7" 时去掉它
     * @param kkVideosEntity 要获取的标签列表所对应的视频实体
     * @return 标签列表
     */
    public static List<KkTag> getVideoTags(KkVideosEntity kkVideosEntity) {
        if (kkVideosEntity == null) {
            return null;
        }
        List<KkTag> videoTags = kkVideosEntity.getTags();
        // A null entity, a null tag list and an empty tag list all give null, not an empty list.
        if (videoTags == null || videoTags.size() == 0) {
            return null;
        }

        List<KkTag> kkTags = CollectionHelper.copyList(videoTags);
        if (TextUtils.equals(kkTags.get(0).getType(),"7")) {
            // subList returns a view from index 1. For example, types "7", "1", "2" give the tags
            // of types "1" and "2", and a lone "7" gives an empty list.
            return kkTags.subList(1, kkTags.size());
        }
        else {
            return kkTags;
        }
    }

    public static void startVideoTagActivity(Context context, KkTag kkTag, String videoTagType){
        if (null !=kkTag && !TextUtils.equals("7", videoTagType)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The tag goes into a Bundle under "video_tag" as a Parcelable, and the given context
            // starts the activity.
            bundle.putParcelable("video_tag", kkTag);
            intent.putExtras(bundle);
            intent.setClass(context, VideoTagActivity.class);
            context.startActivity(intent);
        }
    }

    public static void openTag(Context context, KkTag kkTag, String videoTagType) {
        startVideoTagActivity(context, kkTag, videoTagType);
    }

    public static List<KkTag> getTags(KkVideosEntity kkVideosEntity) {
        return getVideoTags(kkVideosEntity);
    }
}
