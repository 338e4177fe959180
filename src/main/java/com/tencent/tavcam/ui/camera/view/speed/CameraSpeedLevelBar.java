/*
 * A horizontal speed picker made of a left end cap, one equal-width TextView per entry of the
 * speed text array, and a right end cap. Each TextView is tagged with a SpeedLevel holding its
 * index, text and speed multiplier. Tapping a TextView moves the selected state from the previous
 * view, records the new view as current and passes its tagged SpeedLevel to the single listener.
 * setSelectedSpeed simulates a tap and so notifies the listener, while changeSpeed only updates
 * the selected state. SpeedLevel converts between index, speed value and display text, falling
 * back to index 2 for anything it does not recognise.
 */
package com.tencent.tavcam.ui.camera.view.speed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.light.ui.R;
import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.base.common.TAVCamConfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

public class CameraSpeedLevelBar extends LinearLayout {
    /**
     * Only one listener is kept; addOnSpeedChangeListener replaces any earlier one instead of
     * adding to it.
     */
    public OnSpeedChangeListener mSpeedChangeListener;
    /**
     * Set by a tap or by changeSpeed, and read only to clear the previous selection on the next
     * tap.
     */
    public View mCurrentSelectView;

    public interface OnSpeedChangeListener {
        void onSpeedChange(SpeedLevel speedLevel);
    }

    public static class SpeedLevel {
        /**
         * Read once from the application context when SpeedLevel is initialised and never
         * reloaded. The bar creates one button per entry, and entries 0 to 4 pair by position with
         * the multipliers below.
         */
        public static String[] mSpeedStr = App.getContext().getResources().getStringArray(R.array.tavcam_speed_level_texts);
        /**
         * Index i pairs with mSpeedStr[i]; index 2 holds RECORD_SPEED_NORMAL, which every valueOf
         * overload uses as its fallback.
         */
        public static final float[] SpeedLevel = {
                TAVCamConfig.RECORD_SPEED_SUPER_SLOW,
                TAVCamConfig.RECORD_SPEED_SLOW,
                TAVCamConfig.RECORD_SPEED_NORMAL,
                TAVCamConfig.RECORD_SPEED_FAST,
                TAVCamConfig.RECORD_SPEED_SUPER_FAST
        };
        public int mIndex;
        public float mSpeed;
        public String mType;

        public SpeedLevel(int index, @NonNull String type) {
            mIndex = index;
            mType = type;
            // index must be 0..4 or this throws ArrayIndexOutOfBoundsException; type is stored as
            // given and is not checked against mSpeedStr.
            mSpeed = SpeedLevel[index];
        }

        public int getIndex() {
            return mIndex;
        }

        public float getSpeed() {
            return mSpeed;
        }

        public String getType() {
            return mType;
        }

        public static boolean containSpeed(float speed) {
            for (int i = 0; i < SpeedLevel.length; i++) {
                // This is exact float equality, so a computed speed that differs from a listed
                // constant only by rounding is not found.
                if (speed == SpeedLevel[i]) {
                    return true;
                }
            }
            return false;
        }

        /**
         * An int argument selects this overload rather than valueOf(float). Indexes outside 0..4
         * fall back to index 2 instead of throwing, e.g. valueOf(7) returns the level at index 2.
         */
        public static SpeedLevel valueOf(int speedIndex) {
            SpeedLevel speedLevel;
            switch (speedIndex) {
                case 0:
                    speedLevel = new SpeedLevel(0, mSpeedStr[0]);
                    break;
                case 1:
                    speedLevel = new SpeedLevel(1, mSpeedStr[1]);
                    break;
                case 2:
                    speedLevel = new SpeedLevel(2, mSpeedStr[2]);
                    break;
                case 3:
                    speedLevel = new SpeedLevel(3, mSpeedStr[3]);
                    break;
                case 4:
                    speedLevel = new SpeedLevel(4, mSpeedStr[4]);
                    break;
                default:
                    speedLevel = new SpeedLevel(2, mSpeedStr[2]);
            }
            return speedLevel;
        }

        public static SpeedLevel valueOf(float speed) {
            SpeedLevel speedLevel;
            // Each constant is compared exactly in turn; any unlisted speed, such as a value
            // between two levels, yields index 2.
            if (speed == TAVCamConfig.RECORD_SPEED_SUPER_SLOW) {
                speedLevel = new SpeedLevel(0, mSpeedStr[0]);
            } else if (speed == TAVCamConfig.RECORD_SPEED_SLOW) {
                speedLevel = new SpeedLevel(1, mSpeedStr[1]);
            } else if (speed == TAVCamConfig.RECORD_SPEED_NORMAL) {
                speedLevel = new SpeedLevel(2, mSpeedStr[2]);
            } else if (speed == TAVCamConfig.RECORD_SPEED_FAST) {
                speedLevel = new SpeedLevel(3, mSpeedStr[3]);
            } else if (speed == TAVCamConfig.RECORD_SPEED_SUPER_FAST) {
                speedLevel = new SpeedLevel(4, mSpeedStr[4]);
            } else {
                speedLevel = new SpeedLevel(2, mSpeedStr[2]);
            }
            return speedLevel;
        }

        public static SpeedLevel valueOf(@NonNull String type) {
            // String.equals makes the match case-sensitive, and text that matches no entry maps to
            // index 2.
            if (mSpeedStr[0].equals(type)) {
                return new SpeedLevel(0, mSpeedStr[0]);
            } else if (mSpeedStr[1].equals(type)) {
                return new SpeedLevel(1, mSpeedStr[1]);
            } else if (mSpeedStr[2].equals(type)) {
                return new SpeedLevel(2, mSpeedStr[2]);
            } else if (mSpeedStr[3].equals(type)) {
                return new SpeedLevel(3, mSpeedStr[3]);
            } else if (mSpeedStr[4].equals(type)) {
                return new SpeedLevel(4, mSpeedStr[4]);
            } else {
                return new SpeedLevel(2, mSpeedStr[2]);
            }
        }
    }

    public CameraSpeedLevelBar(Context context) {
        this(context, null);
    }

    public CameraSpeedLevelBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the child views are built exactly once per instance.
     */
    public CameraSpeedLevelBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Children are ordered left cap, speed buttons, right cap. The selection methods skip the
        // caps because they are ImageViews rather than TextViews.
        ImageView leftImg = new ImageView(getContext());
        leftImg.setLayoutParams(new LayoutParams((int) (getResources().getDimension(R.dimen.d17p5)), LayoutParams.MATCH_PARENT));
        leftImg.setBackgroundResource(R.drawable.tavcam_bg_speed_bar_left);
        addView(leftImg);
        for (int i = 0; i < SpeedLevel.mSpeedStr.length; i++) {
            TextView textView = new TextView(getContext());
            // Zero width with weight 1 splits the space between the caps equally among the
            // buttons.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            params.gravity = Gravity.CENTER;
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER);
            textView.setText(SpeedLevel.mSpeedStr[i]);
            textView.setBackgroundColor(getResources().getColor(R.color.tavcam_black_alpha_37));
            // The click handler and the selection methods read this tag back and cast it, so each
            // TextView child must carry a SpeedLevel.
            textView.setTag(new SpeedLevel(i, SpeedLevel.mSpeedStr[i]));
            TextViewCompat.setTextAppearance(textView, R.style.TAVCam_SpeedLevelTextStyle);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The previous selection is cleared before this view is marked, so at most one
                    // button shows as selected after a tap.
                    if (mCurrentSelectView != null) {
                        mCurrentSelectView.setSelected(false);
                    }
                    textView.setSelected(true);
                    mCurrentSelectView = textView;
                    if (mSpeedChangeListener != null) {
                        mSpeedChangeListener.onSpeedChange((SpeedLevel) textView.getTag());
                    }
                    // The click is reported to the event collector after the listener has run.
                    EventCollector.getInstance().onViewClicked(view);
                }
            });
            addView(textView);
        }
        ImageView rightImg = new ImageView(getContext());
        rightImg.setLayoutParams(new LayoutParams((int) (getResources().getDimension(R.dimen.d17p5)), LayoutParams.MATCH_PARENT));
        rightImg.setBackgroundResource(R.drawable.tavcam_bg_speed_bar_right);
        addView(rightImg);
        // This selection goes through callOnClick while no listener is attached yet, so the
        // default middle entry is marked without notifying anyone.
        setSelectedSpeed(SpeedLevel.mSpeedStr[2]);
    }

    public void addOnSpeedChangeListener(OnSpeedChangeListener listener) {
        mSpeedChangeListener = listener;
    }

    /**
     * Only the selected state and mCurrentSelectView change here; unlike setSelectedSpeed, the
     * listener is not called. If no text matches, every button is deselected but
     * mCurrentSelectView keeps its old value.
     */
    public void changeSpeed(@NonNull String speedType) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (!(getChildAt(i) instanceof TextView)) {
                continue;
            }
            if (((SpeedLevel) getChildAt(i).getTag()).getType().equals(speedType)) {
                getChildAt(i).setSelected(true);
                mCurrentSelectView = getChildAt(i);
            } else {
                getChildAt(i).setSelected(false);
            }
        }
    }

    /**
     * Triggers the matching button's click, so the listener fires and the click is reported. An
     * index with no button does nothing.
     */
    public void setSelectedSpeed(int index) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (!(getChildAt(i) instanceof TextView)) {
                continue;
            }
            if (((SpeedLevel) getChildAt(i).getTag()).getIndex() == index) {
                getChildAt(i).callOnClick();
                break;
            }
        }
    }


    /**
     * Works like the index overload but matches on display text, and the first matching button
     * wins.
     */
    public void setSelectedSpeed(@NonNull String speedType) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            if (!(getChildAt(i) instanceof TextView)) {
                continue;
            }
            if (((SpeedLevel) getChildAt(i).getTag()).getType().equals(speedType)) {
                getChildAt(i).callOnClick();
                break;
            }
        }
    }

}
