package com.tencent.tavcam.ui.camera.view.speed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tencent.light.ui.R;

/**
 * Popup hosting a CameraSpeedLevelBar. The inflated layout must contain speed_level_bar, or the
 * listener and speed calls hit a null bar.
 */
public class CameraSpeedSelectPopWindow extends PopupWindow {
    public Context mContext;
    public CameraSpeedLevelBar mSpeedLevelBar;
    public int mWidth;

    public CameraSpeedSelectPopWindow(Context context, int width) {
        super(context);
        mContext = context;
        mWidth = width;
        init();
    }

    private void init() {
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(mWidth);
        setOutsideTouchable(false);
        // Fully transparent, so only the inflated content is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.tavcam_speed_change_layout, null, false);
        mSpeedLevelBar = convertView.findViewById(R.id.speed_level_bar);
        setContentView(convertView);
    }

    public void setOnSpeedChangeListener(CameraSpeedLevelBar.OnSpeedChangeListener speedChangeListener) {
        mSpeedLevelBar.addOnSpeedChangeListener(speedChangeListener);
    }

    /**
     * Computes a measure spec for a drop-down of the desired size.
     * {@link ViewGroup.LayoutParams#WRAP_CONTENT} yields an unspecified spec,
     * any other value an exact one.
     *
     * @param desiredSize The desired size requested by the drop-down.
     * @return The measure spec for the desired size.
     */
    public static int makeDropDownMeasureSpec(int desiredSize) {
        int mode;
        if (desiredSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        // getSize strips any mode bits from desiredSize. For example, 300 gives EXACTLY 300, while
        // WRAP_CONTENT gives UNSPECIFIED.
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(desiredSize), mode);
    }

    public void setSpeed(float speed) {
        // Updates the highlight without notifying the listener. Speeds that are not one of the
        // five constants highlight normal.
        mSpeedLevelBar.changeSpeed(CameraSpeedLevelBar.SpeedLevel.valueOf(speed).getType());
    }
}
