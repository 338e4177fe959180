/*
 * Base click listener that runs onThrottledClick at most once per interval, yet reports every
 * click, passed or dropped, to ClickReporter.
 */
package app.util;

import android.os.SystemClock;
import android.view.View;

import report.api.click.ClickReporter;

/**
 * 需要限制点击频率的OnClickListener
 */
public abstract class ThrottledClickListener implements View.OnClickListener {
    
    public int minIntervalMs = 300;// 默认点击间隔300ms
    public long lastClickTime = 0;
    
    @Override
    public void onClick(View v) {
        long currentTime = SystemClock.elapsedRealtime();
        // Strict greater-than: at 300 ms, a click exactly 300 ms after the last accepted one is
        // dropped, and only accepted clicks reset lastClickTime.
        if ((currentTime - lastClickTime) > minIntervalMs) {
            lastClickTime = currentTime;
            onThrottledClick(v);
        }

        ClickReporter.getInstance().report(v);
    }

    /**
     * 将OnClickListener的onClick重命名为onThrottledClick
     * @param v
     */
    public abstract void onThrottledClick(View v);
    
    /**
     * 设置点击时间间隔
     * @param intervalInMillis 点击时间间隔
     */
    public void setMinIntervalMs(int intervalInMillis) {
        this.minIntervalMs = intervalInMillis;
    }
}
