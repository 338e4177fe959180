/*
 * Same album row as UserTabAlbumHolder on another layout; init looks up the same view ids through
 * getLayoutId, so this layout must contain them.
 */
package app.list.item;

import android.content.Context;

import com.tencent.news.R;

public class RecommendMasterHolder extends UserTabAlbumHolder {

    public RecommendMasterHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_recommend_master_2;
    }
}
