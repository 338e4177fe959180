/*
 * Turns JSON responses for the video detail page and the like-more list into model objects with
 * Gson. For a detail response with a non-empty news list, every entry is tagged with origin page
 * type "detail". Entries also get context type "relate_news" unless isRelate is true.
 */
package app.welmemex;

import com.google.gson.Gson;
import com.tencent.news.model.pojo.kk.WelmeMexDetailItemModel;
import com.tencent.news.model.pojo.kk.WelmeMexLikeMore;

import app.list.item.ModuleNestHelper;
import app.util.CollectionHelper;

import java.util.Collection;

public class WelmeMexParser {

    public static WelmeMexDetailItemModel parseVideoDetail(String json, boolean isRelate) {
        WelmeMexDetailItemModel ret = new Gson().fromJson(json, WelmeMexDetailItemModel.class);
        // An empty news list returns the model without tags.
        if (CollectionHelper.isEmpty((Collection) ret.getNewslist())) {
            return ret;
        }

        if (!isRelate) {
            ModuleNestHelper.setContextTypeForList("relate_news", ret.getNewslist());
        }

        ModuleNestHelper.setOriginPageTypeForList("detail", ret.getNewslist());
        return ret;
    }

    public static WelmeMexLikeMore parseVideoLikeMore(String json) {
        return new Gson().fromJson(json, WelmeMexLikeMore.class);
    }
}
