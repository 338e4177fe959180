/*
 * Binds a title bar view to an activity and to the topic of a news item. The constructor takes the
 * activity's share dialog, pads the view for immersive display and wires the back and share
 * clicks. setTopicInfo must then be called, and may be called again, to push the icon and name of
 * the item's first tag into the view, load the item and its share images into the dialog, and bind
 * the focus button. Every field is public and marked nullable.
 */
package topic.toppop.presenter;

import android.view.View;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.topic.toppop.TopPopActivity;
import com.tencent.news.topic.toppop.view.TopPopTitleView;
import com.tencent.news.ui.slidingout.SlidingBaseActivity;

import app.dislike.ShareDialog;
import app.share.ShareImages;
import app.topic.focus.TopicFocusBtnPresenter;
import app.topic.focus.TopicFocusPresenter;
import app.util.CollectionUtils2;
import g.p.e0.o2.immersive.ImmersiveHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TopPopTitlePresenter {
    @Nullable
    public TopicItem topicItem;
    @Nullable
    public TopPopActivity topPopActivity;
    @Nullable
    public ShareDialog shareDialog;
    @Nullable
    public TopicFocusBtnPresenter focusBtnHandler;
    @Nullable
    public TopPopTitleView topPopTitleView;

    public TopPopTitlePresenter(@NotNull TopPopActivity topPopActivity, @NotNull TopPopTitleView topPopTitleView) {
        this.topPopActivity = topPopActivity;
        this.topPopTitleView = topPopTitleView;
        // The dialog may be null; each use below checks for that before calling it.
        this.shareDialog = topPopActivity.getShareDialog();
        ImmersiveHelper.addImmersivePadding(topPopTitleView, topPopActivity, 3);
        initListener();
    }

    private void initListener() {
        topPopTitleView.setBackImgCliclListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SlidingBaseActivity topPopActivity2 = topPopActivity;
                if (topPopActivity2 != null) {
                    topPopActivity2.quitActivity();
                }
            }
        });
        topPopTitleView.setShareImgClickListener(new View.OnClickListener() {
            public void onClick(@Nullable View view) {
                if (shareDialog != null) {
                    shareDialog.showShareList(topPopActivity, 102, topPopTitleView.getShareTitle());
                }
            }
        });
    }

    public final void setTopicInfo(@Nullable Item item) {
        // The topic is the item's tag at index 0. With a null item, null is passed to the lookup,
        // and a null topic sends a null icon and title to the view.
        topicItem = CollectionUtils2.get(item != null ? item.getTags() : null, 0);
        topPopTitleView.setTopicIconUrl(topicItem != null ? topicItem.getTopicHeadIcon() : null);
        topPopTitleView.setTopicTitle(topicItem != null ? topicItem.getTpname() : null);
        updateShareDialog(item);
        setFocusBtnHandler();
    }

    private void updateShareDialog(Item item) {
        if (shareDialog != null) {
            shareDialog.setNewsItem(item, "");
        }
        // One image array serves both groups of share channels.
        String[] imageUrls = ShareImages.buildShareImages(item, null);
        if (shareDialog != null) {
            shareDialog.setImageWeiXinQQUrls(imageUrls);
        }
        if (shareDialog != null) {
            shareDialog.setImageWeiBoQZoneUrls(imageUrls);
        }
    }

    private void setFocusBtnHandler() {
        // Created once, on the first call, with the topic at that time; later calls only rebind it
        // to the new topic through bindItem.
        if (focusBtnHandler == null) {
            focusBtnHandler = new TopicFocusBtnPresenter(topPopActivity, topicItem, topPopTitleView.getFocusBtn());
        }
        TopicFocusPresenter topicFocusPresenter = focusBtnHandler;
        if (topicFocusPresenter != null) {
            topicFocusPresenter.bindItem(topicItem);
        }
        topPopTitleView.getFocusBtn().setOnClickListener(focusBtnHandler);
    }

}
