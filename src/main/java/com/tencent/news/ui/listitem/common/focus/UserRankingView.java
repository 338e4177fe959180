/*
 * Shows up to two ranking badges for a guest, each as text on a coloured background or as a remote
 * icon, in a rank slot and a detail slot. initView inflates the layout once and caches the four
 * child views. setRankInfo picks which slot views to show from GuestInfo.rank_info, and the
 * private bind helpers fill a view and attach a RankClickListener. Clicking a badge passes its url
 * to the caller's UrlClickListener and reports the click, while setViewProp resizes the slots
 * independently of the bound data.
 */
package com.tencent.news.ui.listitem.common.focus;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.RankInfo;
import com.tencent.news.newslist.R;
import com.tencent.news.ui.view.RoundedRelativeLayout;

import app.util.GreyModeUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;

import report.api.click.ClickReporter;

import java.util.List;

/**
 * 用户榜单view
 */

public class UserRankingView extends RoundedRelativeLayout {
    public Context context;
    /**
     * rankView and rankImageView form the rank slot, used only when two or more entries exist;
     * rankDetailView and rankDetailImageView form the detail slot.
     */
    public TextView rankView;
    public AsyncImageView rankImageView;
    public TextView rankDetailView;
    public AsyncImageView rankDetailImageView;

    public UserRankingView(Context context) {
        this(context,null);
    }

    private void initView(Context context) {
        this.context = context;
        ThemeManager themeManager = ThemeManager.getInstance();
        // With attachToRoot true the inflater adds the layout's children to this view and returns
        // this view itself, so the lookups below search this view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_user_ranking_view,this,true);
        rankView = (TextView)view.findViewById(R.id.tv_rank);
        // Both mode arguments use the same colour, so this background does not change between
        // theme modes.
        themeManager.setViewBackgroundColorForMode(rankView,R.color.color_ff832d,R.color.color_ff832d);
        rankImageView = (AsyncImageView)view.findViewById(R.id.aiv_rank);
        rankDetailView = (TextView)view.findViewById(R.id.tv_rank_detail);
        themeManager.setViewBackgroundColorForMode(rankDetailView,R.color.color_fff1dc,R.color.color_fff1dc);
        themeManager.setTextColorForMode(rankDetailView,R.color.color_ff832d,R.color.color_ff832d);
        rankDetailImageView = (AsyncImageView)view.findViewById(R.id.aiv_rank_detail);
    }

    public UserRankingView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public UserRankingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chains here, so the layout is inflated exactly once per instance.
        initView(context);
    }

    /**
     * 设置数据
     * @param guestInfo
     */
    public void setRankInfo(GuestInfo guestInfo, UrlClickListener urlClickListener){
        // A null guest hides the whole view, and a null or empty rank_info list does the same
        // below.
        if (guestInfo == null) {
            setVisibility(View.GONE);
            return;
        }

        List<RankInfo> rankInfoList = guestInfo.rank_info;
        if (rankInfoList != null && rankInfoList.size() >=1) {
            setVisibility(VISIBLE);

            // A single entry uses only the detail slot and is shown only when exactly one of
            // content and icon is set: content without icon gives a text badge, icon without
            // content gives an image badge, and both set or both empty hide the whole view.
            if (rankInfoList.size() == 1) {
                RankInfo rankInfo = rankInfoList.get(0);
                rankImageView.setVisibility(View.GONE);
                rankView.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(rankInfo.content) && StringUtils.isEmpty(rankInfo.icon)) {
                    rankDetailImageView.setVisibility(View.GONE);
                    bindTextView(rankDetailView,rankInfo, new RankClickListener(urlClickListener,rankInfo.url));
                }else if(StringUtils.isEmpty(rankInfo.content) && !StringUtils.isEmpty(rankInfo.icon)){
                    rankDetailView.setVisibility(View.GONE);
                    // FIT_START scales the icon to fit and aligns it to the start of the view.
                    rankDetailImageView.setScaleType(ImageView.ScaleType.FIT_START);
                    bindImageView(rankDetailImageView,rankInfo,new RankClickListener(urlClickListener,rankInfo.url));
                }else{
                    setVisibility(GONE);
                }
            }else {
                /*
                多条时：第一条绑定到榜单位，第二条绑定到详情位
                 */
                RankInfo rankInfoFirst = rankInfoList.get(0);
                // Entries after the second are ignored. A null first entry empties the rank slot,
                // and a null second entry leaves the detail slot views untouched.
                if (rankInfoFirst != null) {
                    bindRankInfo(rankView,rankImageView,rankInfoFirst,urlClickListener);
                }else {
                    rankImageView.setVisibility(View.GONE);
                    rankView.setVisibility(View.GONE);
                }

                if (rankInfoList.size() >= 2 && rankInfoList.get(1)!= null) {
                    RankInfo rankInfo = rankInfoList.get(1);
                    bindRankInfo(rankDetailView,rankDetailImageView,rankInfo,urlClickListener);
                }
            }
        }else {
            setVisibility(View.GONE);
        }
    }

    private void bindRankInfo(TextView rankTextView,AsyncImageView rankImageView, RankInfo rankInfo, UrlClickListener listener) {
        // An icon takes priority over content. The text view becomes INVISIBLE rather than GONE,
        // so it keeps its space in the layout while the image shows. With neither icon nor
        // content, both views in the slot are hidden.
        if (!StringUtils.isEmpty(rankInfo.icon)) {
            rankTextView.setVisibility(View.INVISIBLE);
            bindImageView(rankImageView,rankInfo,new RankClickListener(listener,rankInfo.url));
        }else {
            rankImageView.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(rankInfo.content)) {
                rankTextView.setVisibility(VISIBLE);
                bindTextView(rankTextView, rankInfo, new RankClickListener(listener,rankInfo.url));
            }else {
                rankTextView.setVisibility(GONE);
            }
        }
    }

    private void bindTextView(TextView rankTextView, RankInfo rankInfo, RankClickListener clickListener){
        rankTextView.setVisibility(View.VISIBLE);
        rankTextView.setText(rankInfo.content);
        // content_color and back_ground must be strings that Color.parseColor accepts, such as
        // "#RRGGBB"; otherwise parseColor throws IllegalArgumentException.
        rankTextView.setTextColor(GreyModeUtil.applyGreyColor(Color.parseColor(rankInfo.content_color)));
        rankTextView.setBackgroundColor(GreyModeUtil.applyGreyColor(Color.parseColor(rankInfo.back_ground)));
        rankTextView.setOnClickListener(clickListener);
    }

    private void bindImageView(AsyncImageView rankImageView, RankInfo rankInfo, RankClickListener clickListener) {
        rankImageView.setVisibility(View.VISIBLE);
        rankImageView.setUrl(rankInfo.icon, ImageType.SMALL_IMAGE, 0);
        rankImageView.setOnClickListener(clickListener);
    }

    /**
     * 榜单链接点击事件监听
     */
    public interface UrlClickListener {
        void onUrlClick(String url);
    }

    /**
     * Holds each badge's own url. onClick forwards it only when a callback exists and the url is
     * non-empty, but it reports the click in every case.
     */
    public class RankClickListener implements OnClickListener{
        public UrlClickListener callback;
        public String url;

        public RankClickListener(UrlClickListener callback, String url) {
            this.callback = callback;
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            if (callback != null && !StringUtils.isEmpty(url)) {
                callback.onUrlClick(url);
            }
            ClickReporter.getInstance().report(v);
        }
    }
    /**
     * 配置View属性
     *
     * @param imgWH    榜单位的宽度
     * @param viewH    整体的高度
     * @param textSize 文字的大小
     */
    public void setViewProp(int imgWH, int viewH, int textSize) {
        // imgWH and viewH are pixel values written straight into the layout params, while textSize
        // is applied in dp. The cast requires rankView's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams rLayoutParams = (RelativeLayout.LayoutParams) rankView.getLayoutParams();
        rLayoutParams.height = viewH;
        rLayoutParams.width = imgWH;
        rankView.setLayoutParams(rLayoutParams);

        ViewGroup.LayoutParams vLayoutParams = rankImageView.getLayoutParams();
        vLayoutParams.height = viewH;
        vLayoutParams.width = imgWH;
        rankImageView.setLayoutParams(vLayoutParams);
        rankImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // Detail slot views only get the new height; their width stays as the layout defines it.
        RelativeLayout.LayoutParams tLayoutParams = (RelativeLayout.LayoutParams) rankDetailView.getLayoutParams();
        tLayoutParams.height = viewH;
        rankDetailView.setLayoutParams(tLayoutParams);

        ViewGroup.LayoutParams llLayoutParams = rankDetailImageView.getLayoutParams();
        llLayoutParams.height = viewH;
        rankDetailImageView.setLayoutParams(llLayoutParams);
        // A textSize of zero or less keeps the text size from the layout.
        if (textSize > 0) {
            rankView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            rankDetailView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
    }
}
