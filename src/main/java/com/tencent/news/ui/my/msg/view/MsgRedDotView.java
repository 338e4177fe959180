/*
 * Shows an entry's unread badge either as a count text or as a plain dot image, and switches
 * between them whenever RedDotManager calls onStateChanged. The style comes from the first
 * styleable attribute or from setRedDotType, with WITH_NUMBER as the default. A WITH_NUMBER badge
 * still shows the plain dot when the node is marked redDotOnly. A hidden state or a count of zero
 * blanks and hides both children.
 */
package com.tencent.news.ui.my.msg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;

import androidx.annotation.Nullable;

import app.log.upload.UploadLog;
import app.article.meta.RedDotManager;
import app.guest.callback.StateCallback;
import app.util.ThemeManager;

public class MsgRedDotView extends FrameLayout implements StateCallback {

    public enum RedDotType {
        WITH_NUMBER(0),
        WITHOUT_NUMBER(1),;

        /**
         * Each type's nativeInt equals its position in RED_DOT_TYPES, which the constructor
         * indexes with the attribute value.
         */
        public final int nativeInt;

        private RedDotType(int ni) {
            nativeInt = ni;
        }
    }

    public static final RedDotType[] RED_DOT_TYPES = {RedDotType.WITH_NUMBER, RedDotType.WITHOUT_NUMBER};


    public Context context;
    public Drawable drawable;

    public TextView numberText;
    public ImageView dotImage;

    public RedDotType redDotType = RedDotType.WITH_NUMBER;

    public ThemeManager skinManager = ThemeManager.getInstance();


    public MsgRedDotView(Context context) {
        this(context, null);
    }

    public MsgRedDotView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgRedDotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MsgRedDotView);
        // Index 0 is read with -1 as the not-set marker, so without the attribute the default
        // stays. A value of 1 selects WITHOUT_NUMBER, and only 0 or 1 fit the two-entry array.
        int index = a.getInt(0, -1);
        if (index >= 0) {
            redDotType = RED_DOT_TYPES[index];
        }
        // The TypedArray is recycled only after the single read, as its values are invalid once it
        // is recycled.
        a.recycle();

        initView(context);
    }

    private void initView(Context context) {
        // Passing true attaches the inflated children directly to this frame, so findViewById
        // below searches them.
        LayoutInflater.from(context).inflate(R.layout.my_msg_reddot_view, this, true);
        numberText = (TextView) findViewById(R.id.red_dot_with_num);
        dotImage = (ImageView) findViewById(R.id.red_dot);
    }

    public void setImageDrawable(Drawable drawable) {
        this.drawable = drawable;
        // A later applySkin call sets the dot image from a theme resource, which replaces the
        // drawable set here.
        dotImage.setImageDrawable(drawable);
    }

    public void setRedDotType(RedDotType redDotType) {
        this.redDotType = redDotType;
    }

    public void applySkin() {
        if (skinManager.usesAlternateTheme()) {
            numberText.setTextColor(getContext().getResources().getColor(R.color.msg_red_dot_text_color));
            numberText.setBackgroundResource(R.drawable.bg_rounded_corner_rect_red);
        } else {
            numberText.setTextColor(getContext().getResources().getColor(R.color.msg_red_dot_text_color));
            numberText.setBackgroundResource(R.drawable.bg_rounded_corner_rect_red);
        }
        // The dot image is set through the theme manager so that it follows the current skin.
        skinManager.setImageResource(context, dotImage, R.drawable.show_new_version_tips);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

    }

    @Override
    public void onStateChanged(boolean isRedDotShown, int tipsNumber, boolean isLocked, RedDotManager.RedDotNode node) {
        // The node is dereferenced here, so callers must pass a non-null node. The tag set by each
        // entry view appears as who in this log line.
        UploadLog.logDebugFormat("mymsgreddot", "who=%s IsRedDotShown=%b TipsNumber=%d IsLocked=%b redDotOnly=%b", getTag(), isRedDotShown, tipsNumber, isLocked, node.redDotOnly);
        // A badge appears only when it is shown and the count is positive; a shown badge with a
        // count of 0 takes the hidden branch.
        if (isRedDotShown && tipsNumber > 0) {
            setVisibility(View.VISIBLE);
            if (redDotType == RedDotType.WITH_NUMBER) {
                // For example, a count of 7 shows "7", and a count of 120 shows the overflow
                // string resource instead of the number.
                if (tipsNumber <= 99) {
                    numberText.setText(String.valueOf(tipsNumber));
                } else {
                    numberText.setText(R.string.my_msg_fans_count_more);
                }
                // redDotOnly wins over the numbered style: the text is still filled in but hidden,
                // and the plain dot is shown instead.
                if (node.redDotOnly) {
                    dotImage.setVisibility(VISIBLE);
                    numberText.setVisibility(GONE);
                } else {
                    numberText.setVisibility(View.VISIBLE);
                    dotImage.setVisibility(View.GONE);
                }
            } else {
                if (redDotType == RedDotType.WITHOUT_NUMBER) {
                    // In this style, the count matters only in that it must be positive.
                    dotImage.setVisibility(View.VISIBLE);
                    numberText.setVisibility(View.GONE);
                }
            }
        } else {
            // Only the children are hidden here. The frame's own visibility, once set to VISIBLE
            // above, is left unchanged.
            numberText.setText("");
            numberText.setVisibility(View.GONE);
            dotImage.setVisibility(View.GONE);
        }
    }
}
