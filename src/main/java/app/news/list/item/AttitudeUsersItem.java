/*
 * Shows the avatars of users who liked an article on its detail page, and opens a fans screen when
 * the row is tapped. Every constructor calls initViews after super, so the avatar view is looked
 * up once rootLayout exists. Binding only acts when currentItem is a NewsDetailItem. The extra
 * item and channel id are captured at bind time and passed to ZanFansActivity as intent extras.
 */
package app.news.list.item;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsDetailItem;
import com.tencent.news.ui.my.focusfans.fans.ZanFansActivity;
import com.tencent.news.ui.topic.view.TLTopicUserGroupView;

import app.list.item.ItemActionCallback;
import report.api.click.ClickReporter;

/**
 * 详情页 稿件被用户点过赞的头像列表
 */
public class AttitudeUsersItem extends BaseListItemView {

    public TLTopicUserGroupView userGroupView;

    public AttitudeUsersItem(Context context) {
        super(context);
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.detail_attitude_users;
    }

    public AttitudeUsersItem(Context context, ItemActionCallback listener) {
        super(context, listener);
        initViews();
    }

    public AttitudeUsersItem(Context context, View viewTemplate) {
        super(context, viewTemplate);
        initViews();
    }

    private void initViews() {
        // This runs in each constructor, so the field is set before bindItem can use it.
        userGroupView = (TLTopicUserGroupView) rootLayout.findViewById(R.id.detail_attitude_users);
    }

    @Override
    public void bindItem(Item item, String channelKey, int position) {
        super.bindItem(item, channelKey, position);
        if (currentItem == null || !(currentItem instanceof NewsDetailItem)) {
            // Other item types return here and keep the avatars and click listener from an earlier
            // bind.
            return;
        }

        userGroupView.updateHeads(((NewsDetailItem) currentItem).mLikeUsers);

        // These are captured as finals at bind time, so a click sends the values from the latest
        // bind, not values read later.
        final Item extraItem = ((NewsDetailItem) currentItem).mNewsExtraItem;
        final String extraChlid = ((NewsDetailItem) currentItem).mNewsExtraChlid;

        // The listener is replaced on each bind, so only the newest item's data is sent.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ZanFansActivity.class);
                Bundle bundle = new Bundle();
                // The detail item and its channel id go into the bundle under these two keys.
                bundle.putParcelable("com.tencent.news.detail", extraItem);
                bundle.putString("com.tencent_news_detail_chlid", extraChlid);
                intent.putExtras(bundle);
                context.startActivity(intent);

                ClickReporter.getInstance().report(v);
            }
        });
    }


    @Override
    public boolean isSelectable(boolean checkMoveEvent) {
        return super.isSelectable(checkMoveEvent);
    }

}
