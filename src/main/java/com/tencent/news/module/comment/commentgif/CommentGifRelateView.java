/*
 * Shows a horizontal strip of GIFs related to a typed keyword. search() drops the call when
 * offline, when the key is empty, or when it repeats the current keyword, and otherwise asks the
 * fetcher. The fetcher's callback either shows and fills the strip or hides it. Once shown, the
 * strip fades out on its own after DISMISS_DELAY_MS through hideRunnable. Scrolls and taps on the
 * box or list restart that timer, while a tap on the surrounding root hides it at once. The
 * keyword field is shared state: every hide path clears it, so the same word can be searched again
 * later.
 */
package com.tencent.news.module.comment.commentgif;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.module.comment.commentgif.model.CommentGifItem;

import app.platform.base.util.CollectionUtils;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import comment.gif.ui.CommentGifRecyclerViewAdapter;
import comment.gif.fetch.CommentGifRelateFetcher;
import comment.gif.util.CommentGifHelper;
import comment.gif.util.EmojiBossReport;
import report.api.click.ClickReporter;
import g.p.l0.a.netstatus.NetStatusUtils;
import rx.functions.Action2;

import java.util.List;

public class CommentGifRelateView extends FrameLayout implements View.OnClickListener{

    public static final String TAG = "CommentGifRelateView";
    /**延时隐藏时间/毫秒*/
    public static final int DISMISS_DELAY_MS = 5000;

    public ViewGroup rootView;
    public ViewGroup boxView;
    public RecyclerView recyclerView;
    public ImageView arrowView;
    public TextView tipsText;
    public RelateAdapter adapter;
    public CommentGifRelateFetcher dataLoader;

    public String keyword;
    public boolean hasScrolled = false; //是否有滑动行为，发送指标用

    public AnimatorSet hideAnimator;

    public CommentGifRelateView(Context context) {
        super(context);
        init();
    }

    public CommentGifRelateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentGifRelateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Views come first because the loader callback, the adapter and the listeners all use the
        // fields set here.
        initViews();
        initLoader();
        initAdapter();
        bindListeners();
    }

    private void initViews(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.comment_gif_relate_view, this, true);

        rootView = (ViewGroup) view.findViewById(R.id.comment_gif_relate_view_root);
        boxView = (ViewGroup) view.findViewById(R.id.box);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        arrowView = (ImageView) view.findViewById(R.id.arrow);
        tipsText = (TextView) view.findViewById(R.id.tvTips);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        //更新主题
        applyTheme(false);
    }

    private void initAdapter(){
        adapter = new RelateAdapter(getContext(), CommentGifHelper.thumbSize, "comment");
        // The relate tag (value 3) is set on the adapter so this strip is told apart from the
        // comment and weibo lists.
        int clientTag = CommentGifItem.TAG_RELATE;
        adapter.setClientTag(clientTag);
        recyclerView.setAdapter(adapter);
    }

    private void initLoader(){
        dataLoader = new CommentGifRelateFetcher(new Action2<Boolean, List<CommentGifItem>>() {
            @Override
            public void call(Boolean isOK, List<CommentGifItem> gifItemList) {
                // The isOK flag is ignored; only whether the list is empty decides between showing
                // and hiding.
                if (!CollectionUtils.isEmpty(gifItemList)){
                    // show() runs before setData. Cancelling a running fade fires its end handler,
                    // which clears the adapter, so filling the data first would lose it.
                    show();
                    adapter.setData(gifItemList);
                    adapter.notifyDataSetChanged();

                    // Each new result set starts from the first item rather than keeping the
                    // previous scroll offset.
                    recyclerView.scrollToPosition(0);
                }else{
                    hide();
                }
            }
        });
    }

    private void bindListeners(){
        rootView.setOnClickListener(this);
        boxView.setOnClickListener(this);
        recyclerView.setOnClickListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scheduleHide();
                if (!hasScrolled){
                    EmojiBossReport.emojiConnectSlide();
                    hasScrolled = true;
                }
            }
        });
    }

    private void scheduleHide(){
        // Removing any pending callback first means at most one delayed hide is queued.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, DISMISS_DELAY_MS);
    }

    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            fadeOut();
            // The keyword is cleared as soon as the fade starts, so a search for the same word is
            // accepted during the 500 ms fade.
            keyword = "";
        }
    };

    @Override
    public void onClick(View v) {
        if(null!=v){
            int id = v.getId();
            // The root fills the area around the box. A tap there dismisses the strip, while taps
            // on the box or list only extend its life.
            if(id == R.id.comment_gif_relate_view_root){
                hide();
            }
            if(id == R.id.box){
                scheduleHide();
            }
            if(id == R.id.recycler_view){
                scheduleHide();
            }
        }
        // Reporting runs for every click, including when v is null.
        ClickReporter.getInstance().reportClick(v);
    }

    public void hide(){
        // Hides immediately with no fade. Cancelling a running fade below triggers its end
        // handler, which sets INVISIBLE and clears data a second time.
        setVisibility(View.INVISIBLE);
        resetData();

        removeCallbacks(hideRunnable);
        if (hideAnimator!=null && hideAnimator.isStarted()){
            hideAnimator.cancel();
        }
    }

    public boolean isHidden(){
        // Mid-fade the view is still VISIBLE with alpha between 0 and 1, so this returns false.
        // For example, at alpha 0.4 it reports not hidden.
        return getVisibility() == INVISIBLE || getAlpha() == 0;
    }

    private void resetData(){
        keyword = "";
        adapter.setData(null);
        adapter.notifyDataSetChanged();
    }

    public void fadeOut(){
        // The fade always starts from full opacity, whatever the current alpha is.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this,"alpha",1f,0f);

        hideAnimator = new AnimatorSet();
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.INVISIBLE);
                // Alpha is restored once the view is invisible, so the next show starts opaque and
                // isHidden relies on visibility alone.
                setAlpha(1f);

                resetData();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        hideAnimator.setDuration(500L);
        hideAnimator.play(animator);
        hideAnimator.start();
    }

    public void show(){
        // Cancelling a fade runs its end handler and leaves the view INVISIBLE, so the check below
        // passes and the strip is shown again.
        if (hideAnimator!=null && hideAnimator.isStarted()){
            hideAnimator.cancel();
        }
        // When the strip is already visible with no fade running, new results do not restart the
        // hide timer.
        if (getVisibility() == VISIBLE){
            return;
        }

        setAlpha(1f);
        setVisibility(VISIBLE);
        // No removeCallbacks here. This line is reached only when the strip was not visible, and
        // hide() already removes the callback.
        postDelayed(hideRunnable, DISMISS_DELAY_MS);

        //每次视图显示重置指标
        EmojiBossReport.emojiConnectExposure();
        // The exposure report and the scroll flag are reset on every transition to visible, not on
        // every search.
        hasScrolled = false;
    }

    public void search(String key){
        if (!NetStatusUtils.isConnected()){
            return;
        }

        if (StringUtils.isEmpty(key)){
            return;
        }

        // The comparison trims and ignores case, so "Cat " after "cat" is skipped. The stored
        // keyword keeps the caller's untrimmed text.
        if (!StringUtils.isEmpty(keyword) && key.trim().equalsIgnoreCase(keyword.trim())){
            return;
        }

        keyword = key;
        dataLoader.fetchGifs(keyword);
    }

    public void applyTheme(boolean isLightMode){
        // A true argument forces the white tip text, just like the global alternate theme. Both
        // branches set the same drawables; only the tip colour differs.
        boolean isNightMode = ThemeManager.getInstance().usesAlternateTheme() || isLightMode;
        if (isNightMode){
            boxView.setBackgroundResource(R.drawable.comment_gif_relate_bg);
            arrowView.setImageResource(R.drawable.comment_gif_relate_arrow);
            tipsText.setTextColor(Color.parseColor("#ffffff"));
        }else{
            boxView.setBackgroundResource(R.drawable.comment_gif_relate_bg);
            arrowView.setImageResource(R.drawable.comment_gif_relate_arrow);
            tipsText.setTextColor(Color.parseColor("#848e98"));
        }
    }


    public static class RelateAdapter extends CommentGifRecyclerViewAdapter{

        public RelateAdapter(Context context, int thumbSize, String source) {
            super(context, thumbSize, source);
        }

        @Override
        public String getSource() {
            return "relate";
        }
    }

    /**
     * Whether a pick in this view closes the dialog instead (the view is hidden or fading out).
     */
    public boolean shouldDismissOnSelect() {
        return isHidden();
    }
}
