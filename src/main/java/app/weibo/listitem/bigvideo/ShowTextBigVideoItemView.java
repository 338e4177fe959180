/*
 * A big video cell that reuses the plain big video layout and, after each bind, fills and shows a
 * notice TextView looked up in that layout. WeiboItemHelper.isBigVideoType uses its static
 * isPicShowType35 to recognise such items.
 */
package app.weibo.listitem.bigvideo;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.list.item.ItemActionCallback;
import app.list.item.ItemClickListener;
import app.list.item.SearchCardListener;

public class ShowTextBigVideoItemView extends BigVideoItemView {

    public TextView noticeView;

    public ShowTextBigVideoItemView(Context context) {
        super(context);
    }

    public ShowTextBigVideoItemView(Context context, View view) {
        super(context, view);
    }

    public ShowTextBigVideoItemView(Context context, ItemActionCallback fragment, SearchCardListener callbackProvider, ItemClickListener itemListener, WeiboLookup listener) {
        super(context, fragment, callbackProvider, itemListener, listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_weibo_big_video;
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        noticeView = (TextView) rootLayout.findViewById(R.id.recommend_show_comment);
    }


    @Override
    public void bindItem(final Item item, String articleType, int position) {
        // The base bind runs first, so the counts, image and send-fail state are set before the
        // notice text.
        super.bindItem(item, articleType, position);
        showNoticeText(item);
    }


    /**
     * The text is a fixed literal that does not depend on the item, and the view is made visible
     * on every bind.
     */
    private void showNoticeText(final Item item) {

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("阿明：现在这个局面，谁会来?本届出线已经无望谁能当6年等下一届?谁愿意? 现在这个局面，谁会来?本届出线已经无望谁能当6年等下一届?谁愿意?");

        noticeView.setText(stringBuffer);
        noticeView.setVisibility(View.VISIBLE);

    }


    /**
     * Matches picShowType 47. As a static method, it hides the base class method that checks 35
     * rather than overriding it.
     */
    public static boolean isPicShowType35(Item item) {
        return null != item && item.picShowType == 47;
    }
}
