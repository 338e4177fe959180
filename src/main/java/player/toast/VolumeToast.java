/*
 * Shows an in-player volume overlay: a mute or sound icon beside a progress bar. It is inflated
 * into the container full size and left hidden. show sets the icon and bar, makes the view visible
 * and cancels a queued hide. stop hides the view after 300 ms, and hide does so at once.
 */
package player.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tencent.news.R;

import app.player.tips.VideoReportHelper;

public class VolumeToast extends BaseToast {
    public ProgressBar progressBar;
    public ImageView volumeIcon;

    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BaseToast.FLAG_OFF:
                    // Delays the hide by DELAY_MS so the final level stays visible briefly.
                    getHandler(VolumeToast.this).sendEmptyMessageDelayed(FLAG_ON, DELAY_MS);
                    break;
                case BaseToast.FLAG_ON:
                    if (view != null) {
                        // FLAG_ON falls through into default, which only breaks.
                        view.setVisibility(View.GONE);
                    }
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public VolumeToast(Context context, ViewGroup container) {
        attachView(context, container);
    }

    public static Handler getHandler(VolumeToast toast) {
        return toast.handler;
    }

    @Override
    public void attachView(Context context, ViewGroup container) {
        if (context == null || container == null) {
            return;
        }
        this.context = context;
        this.container = container;
        view = LayoutInflater.from(this.context).inflate(R.layout.view_toast_volume, null);
        progressBar = (ProgressBar) view.findViewById(R.id.pb_toast);
        volumeIcon = (ImageView) view.findViewById(R.id.iv_volume);
        // Inflated without a parent, so full-size params are set here; -1 is MATCH_PARENT.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        view.setLayoutParams(layoutParams);
        this.container.addView(view);
        applyTheme();
        view.setVisibility(View.GONE);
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
     * value goes straight to the bar, so it must be on the bar's scale, and 0 selects the mute
     * icon. volumeIcon and progressBar are used without null checks, so an attached view is
     * required.
     */
    public void show(int value) {
        if (context == null || container == null) {
            return;
        }
        if (view == null) {
            attachView(context, container);
        }
        if (value == 0) {
            volumeIcon.setImageResource(R.drawable.btn_mute_mute);
        } else {
            volumeIcon.setImageResource(R.drawable.btn_mute_open);
        }
        progressBar.setProgress(value);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        // Only a queued FLAG_ON is removed, so a show during the 300 ms delay keeps the toast
        // visible.
        handler.removeMessages(BaseToast.FLAG_ON);
    }

    /**
     * Sets the bar's progress drawable; both branches use the same one.
     */
    private void applyTheme() {
        if (VideoReportHelper.isOfflineCacheEnabled()) {
            if (progressBar != null) {
                progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_horizontal));
            }
        } else {
            if (progressBar != null) {
                progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_horizontal));
            }
        }
    }
}
