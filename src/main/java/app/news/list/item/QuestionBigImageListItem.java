/*
 * Shows a question item in big-image mode, reusing the big-image entry with its own layout.
 * isBigImageQuestion accepts only a non-null item that is both a question and in big-image mode.
 * bindItem just delegates to the parent, and updateTitleColor is overridden so that no per-item
 * title coloring is applied.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;

import app.setting.cache.SettingManager;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

public class QuestionBigImageListItem extends BigImageItem {
    public QuestionBigImageListItem(Context context) {
        super(context);
    }

    public static boolean isBigImageQuestion(Item item) {
        // Null-safe: a null item yields false before any flag is read.
        return (item == null || !item.isQuestion() || !item.isShowBigImageMode()) ? false : true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.qna_cheannel_news_list_item_question_bigimage;
    }

    @Override
    public void bindItem(Item item, String channelId, int position) {
        super.bindItem(item, channelId, position);
    }

    @Override
    public void updateTitleColor(Item item) {
    }

    private void updateExpertText() {
        String expertString = "";
        if (!(currentItem == null || currentItem.expertInfo == null || CollectionUtils2.isEmpty(currentItem.expertInfo.expertList))) {
            String expertName = currentItem.expertInfo.expertList.get(0).nick;
            if (StringUtils.isEmpty(currentItem.expertInfo.wording) || StringUtils.isEmpty(expertName)) {
                expertString = expertName + "等参与  •  ";
            } else {
                expertString = expertName + currentItem.expertInfo.wording + "  •  ";
            }
        }
        if (StringUtils.isEmpty(expertString)) {
            if (SettingManager.isSettingEnabled()) {
                ViewUtils.setVisibility(expertInfoBar, View.GONE);
            } else {
                ViewUtils.setVisibility(expertIntro, View.GONE);
            }
        } else {
            expertIntro.setText(expertString);
            ViewUtils.setVisibility(expertIntro, View.VISIBLE);
        }
    }
}
