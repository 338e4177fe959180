/*
 * A card that shows an event progress entry point. It has a head image whose height follows its
 * measured width, the title, the latest progress description, and a line with the entry count and
 * latest time. Each constructor calls initViews, which inflates getLayoutId into this frame, looks
 * up the child views and applies the theme. Subclasses reshape the card by overriding getLayoutId,
 * getAspectRatio, initViews and applyTheme, so those overrides run during this class's
 * constructor. setData then fills the texts from an EventTimeLineModule and loads the head image.
 */
package com.tencent.news.ui.speciallist.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.Image;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.ui.speciallist.model.EventTimeLineModule;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ThemeManager;

public class EventTimeLineModuleView extends FrameLayout {

    public Context context;
    public View rootView;
    public AsyncImageView headImage;
    public View headMask;
    public TextView titleText;
    public TextView descText;
    public TextView lastTimeText;

    /**
     * Set once the head image height has been derived, so the global-layout listener resizes only
     * on its first callback and returns early on every later layout pass.
     */
    public boolean layoutDone;

    public EventTimeLineModuleView(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public EventTimeLineModuleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public EventTimeLineModuleView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        initViews();
    }

    public void applyTheme() {
        ThemeManager.getInstance().setTextColor(context, titleText, R.color.white);
        ThemeManager.getInstance().setTextColor(context, descText, R.color.white);
        ThemeManager.getInstance().setTextColor(context, lastTimeText, R.color.white);

        // The arrow is given a D10-by-D10 square by hand because setCompoundDrawables draws with
        // the bounds already set on the drawable, unlike the WithIntrinsicBounds variant.
        Drawable arrowDrawable = ThemeManager.getInstance().getDrawable(context, R.drawable.special_topic_context_arrow);
        arrowDrawable.setBounds(0, 0,
                getResources().getDimensionPixelOffset(R.dimen.D10), getResources().getDimensionPixelOffset(R.dimen.D10));
        lastTimeText.setCompoundDrawables(null, null, arrowDrawable, null);
    }

    public void initViews() {
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        headImage = (AsyncImageView) findViewById(R.id.head_img);
        headImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (layoutDone) {
                    return;
                }
                // Height is width times getAspectRatio: a 1080-pixel-wide image at 0.51724136 gets
                // (int) 558.62 = 558 pixels, and in the header at 0.5625 it gets 607.
                headImage.getLayoutParams().height = (int) (headImage.getMeasuredWidth() * getAspectRatio());
                layoutDone = true;
                headImage.requestLayout();
            }
        });
        headMask = findViewById(R.id.head_img_mask);
        titleText = (TextView) findViewById(R.id.title);
        descText = (TextView) findViewById(R.id.desc);
        lastTimeText = (TextView) findViewById(R.id.last_time);
        applyTheme();
    }

    public void setData(EventTimeLineModule timeLineModule) {

        // A null module is replaced with an empty one so each getter falls back to its empty
        // value, and the count line then reads "0进展" followed by three spaces.
        if (timeLineModule == null) {
            timeLineModule = new EventTimeLineModule();
        }
        titleText.setText(timeLineModule.getTitle());
        descText.setText(timeLineModule.getLastDesc());
        // The count comes from data and the time from lastData. For example, 12 entries and a last
        // time of "10:30" give "12进展   10:30".
        String lastTimeStr = timeLineModule.getDataCount() + "进展" + "   " + timeLineModule.getLastTime();
        lastTimeText.setText(lastTimeStr);
        loadHeadImage(timeLineModule.getImage());
    }

    public void loadHeadImage(Image image) {
        // A null image is replaced with an empty Image so getMatchImageUrl can still be called.
        if (image == null) {
            image = new Image();
        }
        headImage.setUrl(image.getMatchImageUrl(), ImageType.SMALL_IMAGE, ThemeManager.getInstance().isNightMode() ? R.drawable.event_place_holder : R.drawable.event_place_holder);
    }

    /**
     * Height-to-width ratio read by the layout listener in initViews; overriding it in a subclass
     * changes the head image height.
     */
    public float getAspectRatio() {
        return 0.51724136F;
    }

    public int getLayoutId() {
        return R.layout.special_topic_context;
    }
}
