/*
 * Adds inline video playback to the list presenter for gallery cards. initListener gives a
 * VideoChannelListAdapter a play listener and a RecommendHost: a play tap records the tapped
 * holder and index and starts it through playVideo, and the host's share action configures and
 * shows the share dialog, resuming autoplay when it closes. setPlayer attaches the VideoPageLogic
 * and registers this presenter as its data helper. release, a PlayerLifecycle callback, moves
 * playIndex forward to autoplay the next adapter item or releases the player. playIndex and
 * currentHolder are the state these paths share.
 */
package video.tag.presenter;

import android.content.DialogInterface;
import android.view.View;

import com.tencent.news.welmemex.tag.GeneralContentView;
import com.tencent.news.welmemex.videotab.GalleryVideoHolderView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.ui.view.LoadAndRetryBar;

import app.report2.BossEventReporter;
import app.dislike.ShareDialog;
import app.share.dialog.WelmeMexShareDialog;
import app.netutil.StringUtils;
import app.video.channel.list.DetailPageView;
import app.video.channel.list.RecommendHost;
import app.video.channel.list.VideoChannelListAdapter;
import app.player.detail.anim.VideoPageLogic;
import app.player.detail.anim.PlayerLifecycle;
import app.player.detail.anim.PlayerViewProxy;
import app.player.detail.anim.VideoAutoPlayHelper;
import app.player.detail.anim.VideoItemState;
import app.video.playlogic.VideoPlayLogic;
import app.video.report2.VideoClickReporter;
import app.video.report2.VideoEventReporter;
import video.store.SmallWindowClickStore;
import report.api.click.ClickReporter;

/**
 * Tag 的 rv 处理
 */
public class TagGalleryPresenter extends TagListPresenter implements PlayerLifecycle, WelmeMexShareDialog.FavorListener, View.OnClickListener {
    /**
     * Holder of the item now playing; its play button is re-enabled before a new item is set on
     * the player.
     */
    public DetailPageView currentHolder;
    public VideoPageLogic player;
    public LoadAndRetryBar footBar;
    /**
     * Adapter position of the playing item, -1 until something plays. release increments it first,
     * so from -1 the first autoplay target is position 0.
     */
    public int playIndex = -1;

    public TagGalleryPresenter(GeneralContentView.ContentListener contentListener) {
        super(contentListener);
    }

    @Override
    public void initView() {
        super.initView();
        // The footer comes from the recycler fetched by super.initView, so that call must run
        // first.
        footBar = recyclerView.getFootView();
        if (footBar != null) {
            footBar.setIsCardList(true);
            footBar.setType(1);
        }
        recyclerView.setHasHeader(false);
    }

    @Override
    public void initListener() {
        super.initListener();

        GalleryVideoHolderView.PlayListener playListener = new GalleryVideoHolderView.PlayListener() {
            @Override
            public void onPlay(DetailPageView holderView, Item item, int index, boolean fullScreen, KkVideosEntity entity, boolean isSmall, boolean clickFrom) {
                // onPlayItem is an empty hook here; a user tap passes fromState 0, while release
                // passes 1 for autoplay.
                onPlayItem(0, item);
                // Playback starts only when a player is set and the tapped item is not the one
                // already playing; tapping the current item while it plays does nothing more.
                if (player != null && (player.getCurrentItem() != item || !player.isPlaying())) {
                    if (player.getListPage() instanceof VideoPlayLogic) {
                        ((VideoPlayLogic) player.getListPage()).setLastItem(item);
                    }
                    playVideo(holderView, item, index, isSmall, clickFrom);
                    // The click-play report is sent only for small-window plays that carry a video
                    // entity.
                    if (isSmall && entity != null) {
                        VideoClickReporter.reportClickPlay(contentView.getContext(), item, entity);
                    }
                }
            }
        };

        RecommendHost dataProvider = new RecommendHost() {

            @Override
            public void handleAction(WelmeMexShareDialog shareDialog, View shareBtn, String[] shareImgs, Item item, String tag) {
                // The dialog passed in replaces the shared shareDialog field; a null dialog ends
                // the action before anything is configured.
                TagGalleryPresenter.this.shareDialog = shareDialog;
                if (TagGalleryPresenter.this.shareDialog == null) {
                    return;
                }
                // The vid is passed only when every step of the photo gallery chain is present and
                // the vid is non-empty; otherwise an empty vid is used.
                if (item != null
                    && item.getPhotoGalleryInfo() != null
                    && item.getPhotoGalleryInfo().getVideo() != null
                    && !StringUtils.isEmpty(item.getPhotoGalleryInfo().getVideo().getVid())) {
                    TagGalleryPresenter.this.shareDialog.setParams(item.getPhotoGalleryInfo().getVideo().getVid(), null, item, "", getChannel(), null);
                } else {
                    TagGalleryPresenter.this.shareDialog.setParams("", null, item, "", getChannel(), null);
                }
                TagGalleryPresenter.this.shareDialog.setImageWeiBoQZoneUrls(shareImgs);
                TagGalleryPresenter.this.shareDialog.setImageWeiXinQQUrls(shareImgs);
                // Closing the dialog resumes playback when the player's play logic is a
                // VideoAutoPlayHelper.
                TagGalleryPresenter.this.shareDialog.setShareDismissListener(new ShareDialog.DismissListener() {
                    @Override
                    public void OnDlgdismiss(DialogInterface dialog) {
                        if (player != null) {
                            PlayerViewProxy listPage = player.getPlayLogic();
                            if (listPage != null && listPage instanceof VideoAutoPlayHelper) {
                                ((VideoAutoPlayHelper) listPage).resumePlay();
                            }
                        }
                    }
                });
                TagGalleryPresenter.this.shareDialog.setFavorListener(TagGalleryPresenter.this);
                if (player != null) {
                    TagGalleryPresenter.this.shareDialog.showShareList(contentView.getContext(), 0, shareBtn, player);
                } else {
                    TagGalleryPresenter.this.shareDialog.showShareList(contentView.getContext(), 0, shareBtn);
                }

                // 更多tab事件
                VideoEventReporter.reportEventWithPage("videoBigCard", "moreBtn");
                VideoEventReporter.reportModuleDisplay("moreToolsLayer");
            }

            @Override
            public String getChannel() {
                return "";
            }

            @Override
            public void addItem(Item item, int index) {}
        };

        // Both callbacks reach the adapter only if it is a VideoChannelListAdapter; the adapter is
        // set by TagListPresenter.initView, which bind runs before initListener.
        if (adapter != null && adapter instanceof VideoChannelListAdapter) {
            ((VideoChannelListAdapter) adapter).setController(playListener);
            ((VideoChannelListAdapter) adapter).setItemListener(dataProvider);
            ((VideoChannelListAdapter) adapter).setReportEnabled(true);
        }
    }

    @Override
    public void update(Object result) {
        super.update(result);
    }

    /**
     * Forwards progress to the player; ignored while no player is set.
     */
    public void setPlayerProgress(boolean supportCycle, int progress, int secondaryProgress) {
        if (player != null) {
            player.setProgress(supportCycle, progress, secondaryProgress);
        }
    }

    public void setPlayIndex(int idx) {
        playIndex = idx;
    }

    @Override
    public void release() {
        // canPlayNext returns true in this class; when an override returns false, or the adapter
        // is null, the player is released instead of advancing.
        if (canPlayNext() && adapter != null) {
            playIndex++;
            int count = adapter.getDataCount();
            // Example: with 5 items and playIndex 3 the next item is 4; from playIndex 4 it
            // becomes 5, out of range, so nothing is played and the player is not touched.
            if (playIndex >= 0 && playIndex < count) {
                if (player != null) {
                    if (currentHolder != null) {
                        currentHolder.setEnablePlayBtn(true);
                    }
                    Item item = adapter.getItemAt(playIndex);
                    // Built as in playVideo, reusing the previous holder, but with both booleans
                    // true; without a content listener the channel is an empty string.
                    VideoItemState videoItemState = new VideoItemState(currentHolder, item, playIndex, contentListener != null ? contentListener.getChannel() : "", true, true, 4096, null);
                    player.setLogicData(videoItemState);
                    // onPlayItem gets fromState 1 for an autoplay advance before resetLogic is
                    // called on the player.
                    onPlayItem(1, item);
                    player.resetLogic();
                }
            }
        } else {
            if (player != null) {
                player.release3();
            }
        }
    }

    @Override
    public void reset() {

    }

    public void onPlayItem(int fromState, Item item) {

    }

    public int getPlayIndex() {
        return playIndex;
    }

    public void playVideo(DetailPageView holderView, Item item, int index, boolean isSmall, boolean clickFrom) {
        // Index and holder are recorded first so a later release advances from this position.
        playIndex = index;
        currentHolder = holderView;

        if (currentHolder != null) {
            currentHolder.setEnablePlayBtn(true);
        }
        // Assumes a player is set; the play listener only calls here after a null check. A playing
        // video has its cover hidden and is released before the new state is set.
        if (player.isPlaying()) {
            player.hideCover();
            player.release3();
        }

        VideoItemState videoItemState = new VideoItemState(currentHolder, item, index, contentListener != null ? contentListener.getChannel() : "", false, isSmall, 4096, null);
        player.setLogicData(videoItemState);
        player.prepareAndRefresh();
        // When clickFrom is false playback also starts from the beginning; when true only
        // prepareAndRefresh runs.
        if (!clickFrom) {
            player.startPlayFromBeginning();
        }
    }

    public boolean canPlayNext() {
        return true;
    }

    @Override
    public void setPlayer(VideoPageLogic player) {
        // A null player is ignored and the current one kept.
        if (player != null) {
            this.player = player;
            this.player.setDataHelper(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Needs a player and a VideoChannelListAdapter; the player's current item is opened and
        // its vid marked in SmallWindowClickStore.
        Item item = player.getCurrentItem();
        if (item != null) {
            ((VideoChannelListAdapter) adapter).openItem(item);
            SmallWindowClickStore.markSmallWindowClicked(item.getVideoChannel().getVideo().getVid());
        }
        ClickReporter.getInstance().reportClick(v);
    }

    /**
     * 是否收藏回调
     */
    @Override
    public void onFavorChanged(boolean isFav, Item item) {
        // Uses the content view's context, where TagListPresenter's version uses the stored
        // context field.
        BossEventReporter.reportCollectClick(contentView.getContext(), isFav, item, null);
    }

    @Override
    public void onItemsInserted(int i) {}

}
