package app.base.core.media.player;

import android.widget.ProgressBar;

import app.media.player.ProgressBarSimulator;

/**
 * Runs a page's loading progress bar while the page loads, as ProgressBarSimulator does.
 */
public class ProgressController extends ProgressBarSimulator {

    public ProgressController(ProgressBar progressBar) {
        super(progressBar);
    }

    public void startAnimation() {
        start();
    }

    public void stopAnimation() {
        stop();
    }
}
