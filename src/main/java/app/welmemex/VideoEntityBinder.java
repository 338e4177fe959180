package app.welmemex;

import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.kk.KkVideosEntity;

import java.util.List;

/**
 * 描述了 item 与 视频实体关系的一个工具类
 */
public class VideoEntityBinder {

    /**
     * 将一批视频实体与相应的 item 绑定, 按 item 的 vid 与实体 id 匹配
     *
     * @param items         视频或视频文章的 Item 列表
     * @param welmemexList   item 对应的视频信息列表
     */
    public static void bindEntitiesToItems(List<Item> items, List<KkVideosEntity> welmemexList) {
        // Matching is by item vid equal to entity id. Each item takes the first match, and an item
        // with no match keeps its previous entity.
        if (items == null || welmemexList == null) {
            return;
        }

        for (Item item : items) {
            for (int i = 0; i < welmemexList.size(); i++) {
                KkVideosEntity kkVideosEntity = welmemexList.get(i);
                // Every item must have a non-null video channel, video and vid, and the entity
                // list must not contain nulls. This loop does not check either.
                if (item.getVideoChannel().getVideo().getVid().equals(kkVideosEntity.getId())) {
                    item.setKkVideosEntity(kkVideosEntity);
                    break;
                }
            }
        }
    }

    /**
     * 将一批视频实体与一个 item 绑定
     *
     * @param item          video item
     * @param videoInfoList 视频信息列表
     */
    public static void bindEntityToItem(Item item, List<KkVideosEntity> videoInfoList) {
        if (videoInfoList == null || item == null) {
            return;
        }
        // Unlike bindEntitiesToItems, this skips null entities and uses a null-tolerant
        // comparison.
        for (KkVideosEntity kkvideosEntity : videoInfoList) {
            if (kkvideosEntity != null && TextUtils.equals(kkvideosEntity.getId(), item.video_channel.getVideo().getVid())) {
                item.setKkVideosEntity(kkvideosEntity);
                break;
            }
        }
    }

}
