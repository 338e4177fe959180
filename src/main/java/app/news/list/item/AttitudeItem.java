/*
 * Shows the like control for the extra item wrapped in a news detail item, and tells the hosting
 * activity when the reader's like changes. bindItem hands the extra item to the attitude view and
 * installs a callback. That callback goes through onAttitudeChanged to postAttitudeEvent, which
 * posts a LabelInfo carrying the article id on the activity's sticky event bus. Each constructor
 * looks up the attitude view only after the base constructor has set rootLayout.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;

import app.rx.StickyEventBus;
import app.list.item.ItemActionCallback;
import app.topic.refresh.LabelInfo;
import com.tencent.news.R;
import com.tencent.news.welmemex.darkmode.view.UpAndDownView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsDetailItem;
import com.tencent.news.system.Application;
import com.tencent.news.ui.AbsNewsActivity;

public class AttitudeItem extends BaseListItemView {

    public UpAndDownView attitudeView;

    public AttitudeItem(Context context, View rootLayout) {
        super(context, rootLayout);

        bindViews();
    }

    private void bindViews() {
        attitudeView = (UpAndDownView) rootLayout.findViewById(R.id.detail_attitude);
    }

    /**
     * Keeps the first three and last two characters around an ellipsis once the text is longer
     * than six; "abcdefgh" (8 characters) becomes "abc…gh", while a six-character string comes
     * back unchanged.
     */
    private String shortenText(String attitude) {
        if (attitude.length() > 6) {
            return attitude.substring(0, 3) + "…" + attitude.substring(attitude.length() - 2);
        }
        return attitude;
    }

    public static void onAttitudeChanged(AttitudeItem view) {
        view.postAttitudeEvent();
    }

    private void postAttitudeEvent() {
        // Posts nothing unless the view lives in an AbsNewsActivity, which supplies the bus, and
        // the bound item is a detail item; the event carries only the extra item's real article
        // id, with both numeric fields set to 0.
        if (context instanceof AbsNewsActivity && currentItem instanceof NewsDetailItem) {
            StickyEventBus rxBus = ((AbsNewsActivity)context).getRxBus();
            Item item = ((NewsDetailItem) currentItem).mNewsExtraItem;
            rxBus.post(new LabelInfo(item.realArticleId, 0, 0));
        }
    }

    @Override
    public boolean isSelectable(boolean toggle) {
        return super.isSelectable(toggle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_extra_attitude;
    }

    @Override
    public void applyTheme() {

    }

    @Override
    public void bindItem(Item item, String channelId, int position) {
        super.bindItem(item, channelId, position);
        if (currentItem == null) return;

        if (currentItem instanceof NewsDetailItem) {
            Item extraItem = ((NewsDetailItem) currentItem).mNewsExtraItem;

            // Only detail items get the control wired; for any other item type the attitude view
            // is not touched by this bind.
            attitudeView.setItem(extraItem, channelId, "1");
            attitudeView.setOnLikeOrDislikeCallback(new UpAndDownView.LikeCallback() {
                @Override
                public void onLikeAction(final String dislikeStr, boolean isAntiMsg) {
                    // A new like is reported after 700 ms on the UI thread, while removing a like
                    // is reported at once; any other action string posts nothing.
                    if ("like".equals(dislikeStr)) {
                        Application.getInstance().runOnUIThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                onAttitudeChanged(AttitudeItem.this);
                            }
                        }, 700);
                    } else if ("like_unselect".equals(dislikeStr)) {
                        onAttitudeChanged(AttitudeItem.this);
                    }
                }
            });
        }
    }

    public AttitudeItem(Context context) {
        super(context);
        bindViews();
    }

    public AttitudeItem(Context context, ItemActionCallback cb) {
        super(context, cb);
        bindViews();
    }
}
