/*
 * Shows a seek overlay with the current position, the total duration, a signed offset from where
 * the seek began and a progress bar. The view is inflated into the container hidden, and show
 * fills it in and makes it visible. stop and hide post messages to the handler, which hides the
 * view and resets baseTime to -1. The next gesture therefore starts a fresh offset, and show
 * cancels a queued hide.
 */
package player.toast;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;

import app.player.tips.VideoReportHelper;

import java.util.Formatter;

public class ProgressToast extends BaseToast {

    public TextView deltaText;
    public TextView nowText;
    public TextView totalText;
    public ProgressBar progressBar;

    public String nowStr;
    public String totalStr;
    public String deltaStr;
    public long progressRatio;

    /**
     * Position in milliseconds where the current seek started; -1 means none yet, so the next show
     * adopts its own position.
     */
    public long baseTime = -1;

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BaseToast.FLAG_OFF:
                    // Re-posts as FLAG_ON after DELAY_MS, so the final position stays visible for
                    // 300 ms before the toast goes.
                    getHandler(ProgressToast.this).sendEmptyMessageDelayed(BaseToast.FLAG_ON, BaseToast.DELAY_MS);
                    break;
                case BaseToast.FLAG_ON:
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                    baseTime = -1;
                    break;
            }
            super.handleMessage(msg);
        }
    };


    public ProgressToast(Context context, ViewGroup container) {
        attachView(context, container);
    }

    public static Handler getHandler(ProgressToast toast) {
        return toast.handler;
    }

    @Override
    public void stop() {
        handler.sendEmptyMessage(BaseToast.FLAG_OFF);
    }

    @Override
    public void hide() {
        handler.sendEmptyMessage(BaseToast.FLAG_ON);
    }

    /**
     * Sets the offset origin directly and returns the same value; passing -1 makes the next show
     * adopt its own position.
     */
    public static long setBaseTime(ProgressToast toast, long baseTime) {
        toast.baseTime = baseTime;
        return baseTime;
    }

    @Override
    public void attachView(Context context, ViewGroup container) {
        if (context == null || container == null) {
            return;
        }
        this.context = context;
        this.container = container;
        view = LayoutInflater.from(this.context).inflate(R.layout.view_toast_time, null);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_toast);
        deltaText = (TextView) view.findViewById(R.id.tv_delta_time);
        nowText = (TextView) view.findViewById(R.id.tv_time_now);
        totalText = (TextView) view.findViewById(R.id.tv_time_total);
        // The layout was inflated with no parent, so its params are set here; -1 is MATCH_PARENT
        // for both width and height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        view.setLayoutParams(layoutParams);

        container.addView(view);
        updateColors();
        view.setVisibility(View.GONE);
    }

    public void show(long now, long total) {
        if (context == null || container == null) {
            return;
        }
        // A zero total would divide by zero in the ratio below, so nothing is shown.
        if (total == 0) {
            return;
        }
        if (view == null) {
            attachView(context, container);
        }
        if (baseTime == -1) {
            baseTime = now;
        }
        nowStr = formatTime(now);
        totalStr = formatTime(total);
        deltaStr = formatTime(Math.abs(now - baseTime));
        // Integer division means a sign appears only for an offset of a full second or more: 800
        // ms gives a plain "00:00", while 61500 ms ahead gives "+01:01".
        if ((now - baseTime) / 1000 > 0) {
            deltaStr = "+" + deltaStr;
        } else if ((now - baseTime) / 1000 < 0) {
            deltaStr = "-" + deltaStr;
        }
        // Per-mille of the total, e.g. now 30000 and total 120000 give 250.
        progressRatio = now * 1000 / total;
        progressBar.setProgress((int) (progressRatio));
        deltaText.setText(deltaStr);
        totalText.setText("/" + totalStr);
        nowText.setText(nowStr);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        // Removes a queued FLAG_ON, so a show arriving during the 300 ms delay keeps the toast
        // visible.
        handler.removeMessages(BaseToast.FLAG_ON);
    }

    /**
     * Formats milliseconds as mm:ss, adding an hours field only when it is non-zero: 3725000 gives
     * "1:02:05" and 65000 gives "01:05"; any part below a second is dropped.
     */
    private String formatTime(long timeMs) {
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder);
        formatBuilder.setLength(0);
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d",
                    hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Applies the text colour and progress drawable to the inflated views; both branches use the
     * same resources, and each null check skips a view the layout lacks.
     */
    private void updateColors() {
        Resources res = context.getResources();
        if (VideoReportHelper.isOfflineCacheEnabled()) {
            if (nowText != null) {
                nowText.setTextColor(res.getColor(R.color.video_toast_time_color));
            }
            if (deltaText != null) {
                deltaText.setTextColor(res.getColor(R.color.video_toast_time_color));
            }
            if (progressBar != null) {
                progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_horizontal));
            }
        } else {
            if (nowText != null) {
                nowText.setTextColor(res.getColor(R.color.video_toast_time_color));
            }
            if (deltaText != null) {
                deltaText.setTextColor(res.getColor(R.color.video_toast_time_color));
            }
            if (progressBar != null) {
                progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_horizontal));
            }
        }
    }
}
