/*
 * Shows which video source is playing, as a title plus a one-based position and a count. show
 * makes the view visible and schedules its own hide 3000 ms later. stop hides it after 300 ms and
 * hide does so at once, all through messages on the handler.
 */
package player.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.news.R;

public class VideoSwitchToast extends BaseToast {

    public static final int DELAY_MS2 = 3000;

    public static final String TAG = "VideoSwitchToast";

    public TextView titleText;
    public TextView numText;
    public TextView countText;

    /**
     * Static, so the fallback prefix is shared by every instance; once found empty, show sets it
     * to "线路" and it keeps that value.
     */
    public static String defaultTitlePrefix = "";

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BaseToast.FLAG_OFF:
                    getHandler(VideoSwitchToast.this).sendEmptyMessageDelayed(FLAG_ON, DELAY_MS);
                    break;
                case BaseToast.FLAG_ON:
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public VideoSwitchToast(Context context, ViewGroup container) {
        attachView(context, container);
    }

    public static Handler getHandler(VideoSwitchToast toast) {
        return toast.handler;
    }

    @Override
    public void stop() {
        handler.sendEmptyMessage(FLAG_OFF);
    }

    @Override
    public void hide() {
        handler.sendEmptyMessage(FLAG_ON);
    }

    /**
     * Requires an attached view; if the constructor returned early, view is null here.
     */
    public int getVisibility() {
        return view.getVisibility();
    }

    @Override
    public void attachView(Context context, ViewGroup container) {
        if (context == null || container == null) {
            return;
        }
        this.context = context;
        this.container = container;
        // Inflated without a parent and added without params, so the container's default layout
        // params apply.
        view = LayoutInflater.from(this.context).inflate(R.layout.view_toast_witch_video_layout, null);
        titleText = (TextView) view.findViewById(R.id.switchVideoTitle);
        numText = (TextView) view.findViewById(R.id.videoNum);
        countText = (TextView) view.findViewById(R.id.videoCount);
        this.container.addView(view);
        onInit();
        view.setVisibility(View.GONE);
    }

    public void bringToFront() {
        if (view != null) {
            view.bringToFront();
        }
    }

    public void show(String title, int curPos, int fileCount) {
        if (context == null || container == null) {
            return;
        }
        if (view == null) {
            attachView(context, container);
        }
        if (view != null) {
            // curPos arrives zero-based: with an empty title, curPos 0 and fileCount 3, the texts
            // become "线路1", "1" and "/3".
            curPos += 1;
            if (TextUtils.isEmpty(title)) {
                if (TextUtils.isEmpty(defaultTitlePrefix)) {
                    defaultTitlePrefix = "线路";
                }
                title = defaultTitlePrefix + curPos;
            }
            String curStr = curPos + "";
            String totalStr = "/" + fileCount;
            if (titleText != null) {
                titleText.setText(title);
            }
            if (numText != null) {
                numText.setText(curStr);
            }
            if (countText != null) {
                countText.setText(totalStr);
            }
            view.setVisibility(View.VISIBLE);
        }
        // Clears both pending messages and re-arms a 3000 ms hide, so the toast disappears three
        // seconds after the last show even if stop is never called.
        handler.removeMessages(FLAG_OFF);
        handler.removeMessages(FLAG_ON);
        handler.sendEmptyMessageDelayed(FLAG_ON, DELAY_MS2);
    }

    private void onInit() {
    }

    /**
     * Drops every queued message, so no pending hide runs afterwards.
     */
    public void clearMessages() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
}
