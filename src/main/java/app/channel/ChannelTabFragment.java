/*
 * Attention-style home content view for the circle channel that tracks topic focus changes and
 * reloads when it is shown after such a change. initView creates and subscribes a FocusWriteBack,
 * and onDestroy unsubscribes it. Each time the content view is shown, the sub-channel controller
 * built in initContentView checks that write-back, clearing the recorded ids and refreshing when
 * any exist. refreshList empties the list through the ChannelListController that
 * createChannelListController installs.
 */
package app.channel;

import app.channel.recommend.AttentionCacheController;
import app.channel.writeback.FocusWriteBack;
import news.home.attention.HomeAttentionContentView;

public class ChannelTabFragment extends HomeAttentionContentView {

    public static final String TAG2 = "ChannelTabContentView";
    public FocusWriteBack writeBack;

    /**
     * page must be non-null; the result stays null until initView has run.
     */
    public static FocusWriteBack getContextOfPage (ChannelTabFragment page) {
        return page.writeBack;
    }

    @Override
    public void initView() {
        super.initView();
        // An existing write-back is reused so repeated initView calls keep the recorded ids, and
        // subscribe ignores a second call while subscribed.
        if (writeBack == null) {
            writeBack = new FocusWriteBack();
        }
        writeBack.subscribe();
    }

    @Override
    public void onDestroy() {
        // The guard covers destruction before initView ever ran.
        if (writeBack != null) {
            writeBack.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void refreshList() {
        if (mainChannelListController != null) {
            ((ChannelListController)mainChannelListController).resetData();
        }
    }

    @Override
    public void initContentView() {
        subChannelController = new AttentionCacheController(this) {
            @Override
            public boolean checkResetWhenContentViewShow(boolean isShow) {
                // When focus changes were recorded, they are cleared first so the next show does
                // not trigger again. The hobby list and list refresh are then forced, and true is
                // returned without consulting the parent check.
                if (getContextOfPage(ChannelTabFragment.this) != null && getContextOfPage(ChannelTabFragment.this).hasFocusedMedia()) {
                    getContextOfPage(ChannelTabFragment.this).clearFocus();
                    refreshHobbyList();
                    super.onListViewRefresh(9, true);
                    return true;
                }
                return super.checkResetWhenContentViewShow(isShow);
            }
        };
    }

    @Override
    public void createChannelListController() {
        mainChannelListController = new ChannelListController(this);
    }

    @Override
    public String getChannelType() {
        return "圈子";
    }
}
