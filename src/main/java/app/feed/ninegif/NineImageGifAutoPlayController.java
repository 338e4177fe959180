/*
 * Plays the GIF images of a nine-image grid one after another, each for a single loop, for the
 * Item the grid shows. start() marks the controller started and enters playNextGif, which picks
 * the image after item.lastPlayGifPos. Non-GIF images are skipped by advancing the position. A
 * view whose controller or animatable is not ready is retried every 200 ms, and the next GIF is
 * scheduled 50 ms after the current animation stops. The current position lives on the Item
 * itself, so it moves on whenever playNext runs. stop() clears both flags, cancels the pending
 * runnables and stops the animation of every item view.
 */
package app.feed.ninegif;

import android.view.View;

import com.tencent.fresco.imagepipeline.animated.base.AnimatedDrawable;
import com.tencent.news.model.pojo.Image;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.questions.view.NineGridItemView;
import com.tencent.news.questions.view.NineGridLayout;
import com.tencent.news.system.Application;

import app.util.CollectionUtils2;
import news.listitem.image.behavior.WeiboNineImageGifBehavior;

import java.util.HashMap;
import java.util.List;

public class NineImageGifAutoPlayController
{

    public static final String TAG = "NineImageGifAutoPlayController";
    /**
     * True while a chain of play and schedule steps is active; schedulePlayNext does nothing once
     * it is false, which ends the chain.
     */
    public boolean playing = false;
    /**
     * Set by start() and cleared by stop(); playNextGif checks it, so a runnable that was already
     * queued does nothing after stop().
     */
    public boolean started = false;
    public static final int DELAY_SHORT_MS = 50;
    public static final int DELAY_LONG_MS = 200;
    public NineGridLayout gridLayout;
    public int gifIndex = 0;

    public HashMap<Integer, AnimatedDrawable> drawableCache = new HashMap<Integer, AnimatedDrawable>();
    public Item item;

    public NineImageGifAutoPlayController(NineGridLayout gridLayout)
    {
        this.gridLayout = gridLayout;
    }

    public Runnable stopRunnable;

    public NineGridItemView lastView;

    public int retryCount = 0;

    public static final int MAX_RETRY_COUNT = 50;

    public Runnable retryRunnable;

    public Runnable playNextRunnable;

    public NineGridItemView currentView;

    public NineGridItemView playingView;

    public void start()
    {
        // A second start() while a chain runs would start a parallel chain on the same views, so
        // it is ignored.
        if (playing)
        {
            return;
        }
        started = true;
        item = gridLayout.getItem();
        playNextGif();
    }

    private void playNextGif()
    {
        // The item, the global auto-play switch and the started flag are checked before the GIF
        // test, so any of them failing ends playback here.
        boolean valid = item != null && WeiboNineImageGifBehavior.isGifAutoPlayEnabled() && started;
        if (!valid)
        {
            playing = false;
            return;
        }
        valid = valid && WeiboNineImageGifBehavior.hasGifImage(item);
        if (!valid)
        {
            playing = false;
            return;
        }

        playing = true;

        final List<View> itemViews = gridLayout.getItemViews();
        List<Image> images = gridLayout.getDisplayImages();


        // Starts from the image after the last one played and wraps around, e.g. lastPlayGifPos 3
        // with 4 display images gives index 0.
        int gifIndex = (item.lastPlayGifPos + 1) % images.size();

        // There may be more display images than item views, and an index with no view ends
        // playback instead of going out of bounds.
        if(gifIndex >= itemViews.size()){
            playing = false;
            return;
        }

        final NineGridItemView itemView = (NineGridItemView) itemViews.get(gifIndex);
        Image image = images.get(gifIndex);

        // A non-GIF slot is skipped through schedulePlayNext, which advances lastPlayGifPos and
        // re-enters this method.
        if (!"image/gif".equals(image.type))
        {
            schedulePlayNext();
            return;
        }

        itemView.getGifImageView().setAlpha(1);
        itemView.showTips();

        // The view has no controller yet, so the same index is tried again later; lastPlayGifPos
        // is left as it is, so the retry picks the same slot.
        if (itemView.getGifImageView().getController() == null)
        {
            scheduleRetry(itemView);
            return;
        }

        AnimatedDrawable drawable = (AnimatedDrawable) itemView.getGifImageView().getController().getAnimatable();

        if(drawable == null){
            scheduleRetry(itemView);
            return;
        }


        // When the single loop ends, tips stay visible unless the grid holds exactly one GIF, and
        // then the next slot is scheduled.
        drawable.setStateListener(new AnimatedDrawable.AnimateStateListener()
        {
            @Override
            public void onStop()
            {
                if (gridLayout.countGifs() == 1)
                {
                    itemView.updateTipsVisibility(false);
                }
                else
                {
                    itemView.updateTipsVisibility(true);
                }
                itemView.getGifImageView().setAlpha(1);
                schedulePlayNext();
            }
        });
        itemView.getGifImageView().setAlpha(255);
        playingView = itemView;
        // One loop per GIF is what makes onStop fire and moves the rotation on to the next image.
        drawable.setTotalLoops(1);
        itemView.reset();
        drawable.start();
    }

    private void scheduleRetry(final NineGridItemView itemView)
    {
        // The count goes up on each retry and is reset only in playNextRunnable. After 51 retries
        // (about 10 s at 200 ms each) the slot is given up and the next one is scheduled.
        if (retryCount > MAX_RETRY_COUNT)
        {
            schedulePlayNext();
            return;
        }
        retryCount++;
        this.currentView = itemView;
        itemView.showProgress();
        // The runnable is built once and reused, so stop() can cancel that same instance.
        if (retryRunnable == null)
        {
            retryRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    playNextGif();
                }
            };
        }
        Application.getInstance().runOnUIThreadDelay(retryRunnable, DELAY_LONG_MS);
    }

    private void schedulePlayNext()
    {
        // Once playback has ended (stop() or a failed check), no further step is queued.
        if (!playing)
        {
            return;
        }

        if (playNextRunnable == null)
        {
            this.playNextRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    // The position is advanced modulo the view count, not the image count, e.g. 4
                    // views and lastPlayGifPos 3 gives 0. An empty view list leaves the position
                    // alone and ends the chain.
                    int itemViewSize = gridLayout.getItemViews().size();
                    if(itemViewSize == 0){
                        return;
                    }
                    //下一个GIF
                    item.lastPlayGifPos = (++item.lastPlayGifPos) % gridLayout.getItemViews().size();
                    retryCount = 0;

                    // Hides the progress indicator that scheduleRetry showed on a view that was
                    // given up or has finished loading.
                    if(currentView != null){
                        currentView.hideProgress();
                        currentView = null;
                    }

                    playNextGif();
                }
            };
        }

        Application.getInstance().runOnUIThreadDelay(playNextRunnable, DELAY_SHORT_MS);

    }

    public void stop()
    {
        started = false;
        playing = false;

        // Both pending callbacks are removed, so no retry or next step runs after stop().
        if (retryRunnable != null)
        {
            Application.getInstance().cancelRunnableOnUIThread(retryRunnable);
        }
        if (playNextRunnable != null)
        {
            Application.getInstance().cancelRunnableOnUIThread(playNextRunnable);
        }

        if (currentView != null){
            currentView.hideProgress();
            currentView = null;
        }


        List<View> views = gridLayout.getItemViews();
        // Every item view is stopped and has its progress hidden, not just the one that was
        // playing.
        if (!CollectionUtils2.isEmpty(views) && views.size() > 0)
        {
            for (int i = 0; i < views.size(); i++)
            {
                NineGridItemView itemView = (NineGridItemView) views.get(i);
                itemView.stopAnimation();
                itemView.hideProgress();
            }
        }
    }

    public boolean isPlaying()
    {
        return playing;
    }
}
