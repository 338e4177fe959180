package app.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Shows a web page's loading progress when the page does not report any: after start() the bar
 * creeps towards 90 %, slower the closer it gets; complete() (or finish()) fills it and hides it,
 * stop() hides it where it is.
 */
public class ProgressBarSimulator {

    public static final int STEP_MS = 50;
    public static final int LIMIT = 90;

    public final ProgressBar progressBar;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public float progress;
    public boolean running;

    public final Runnable stepTask = new Runnable() {
        @Override
        public void run() {
            if (!running || progressBar == null) {
                return;
            }
            progress += (LIMIT - progress) * 0.02f + 0.05f;
            if (progress > LIMIT) {
                progress = LIMIT;
            }
            progressBar.setProgress((int) progress);
            handler.postDelayed(this, STEP_MS);
        }
    };

    public final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            if (progressBar != null && !running) {
                progressBar.setVisibility(View.GONE);
            }
        }
    };

    public ProgressBarSimulator(ProgressBar progressBar) {
        this.progressBar = progressBar;
        if (progressBar != null) {
            progressBar.setMax(100);
        }
    }

    public void start() {
        if (progressBar == null) {
            return;
        }
        handler.removeCallbacks(stepTask);
        handler.removeCallbacks(hideTask);
        running = true;
        progress = 0;
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        handler.postDelayed(stepTask, STEP_MS);
    }

    public void complete() {
        if (progressBar == null) {
            return;
        }
        running = false;
        handler.removeCallbacks(stepTask);
        progress = 100;
        progressBar.setProgress(100);
        handler.postDelayed(hideTask, 200);
    }

    public void finish() {
        complete();
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(stepTask);
        handler.removeCallbacks(hideTask);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
