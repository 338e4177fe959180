package report.api.click;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqlive.module.videoreport.collect.EventCollector;

/**
 * The hooks that screens, views and adapters call so the page-reporting SDK sees what the user
 * does: touches of an activity, clicks on views and list items, check and seek changes, list
 * binds and configuration changes. Each hook hands its event to the SDK's EventCollector, which
 * turns clicks on bound elements into click events and passes them to the element listeners the
 * app registered (ReportManager).
 *
 * The code calls several hooks under more than one name (reportClick, report, onViewClicked...);
 * those names all lead to the same handling.
 */
public class ClickReporter {

    private static final ClickReporter INSTANCE = new ClickReporter();

    private final EventCollector collector = EventCollector.getInstance();

    private ClickReporter() {
    }

    public static ClickReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Called twice per event: before the activity dispatches it (beforeDispatch true) and after,
     * with whether the event was handled.
     */
    public void onActivityDispatchTouchEvent(Activity activity, MotionEvent event, boolean handled,
            boolean beforeDispatch) {
        if (activity == null || event == null) {
            return;
        }
        collector.onActivityDispatchTouchEvent(activity, event, handled, beforeDispatch);
    }

    public void onActivityConfigurationChanged(Activity activity, Configuration newConfig) {
        if (activity == null) {
            return;
        }
        collector.onActivityConfigurationChanged(activity, newConfig);
    }

    /**
     * A click on a view; views without a reporting element are ignored by the collector.
     */
    public void onViewClicked(View view) {
        if (view == null) {
            return;
        }
        collector.onViewClicked(view);
    }

    /**
     * A click on an item of a ListView, GridView or other AdapterView is a click on its item view.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onViewClicked(view);
    }

    /**
     * A toggle of a check box or switch counts as a click on it.
     */
    public void reportCheckedChanged(CompoundButton button, boolean isChecked) {
        onViewClicked(button);
    }

    /**
     * The end of a drag on a seek bar counts as a click on it.
     */
    public void report(SeekBar seekBar) {
        onViewClicked(seekBar);
    }

    /**
     * A RecyclerView holder was bound to a position; the collector re-reads the element of the
     * holder's item view for that position.
     */
    public void reportBind(RecyclerView.ViewHolder holder, int position, long itemId) {
        if (holder == null) {
            return;
        }
        collector.onRecyclerBindViewHolder(holder, position, itemId);
    }

    /**
     * An adapter of a ListView or GridView returned the view for a position. Views of adapter
     * lists are reported when they are clicked (onItemClick), so binding needs no event.
     */
    public void onListGetView(int position, View convertView, ViewGroup parent, long itemId) {
    }

    /**
     * A list changed its scroll state. Exposure of list items is reported by the lists themselves,
     * so the scroll state needs no event.
     */
    public void reportScrollState(AbsListView view, int scrollState) {
    }

    // Other names of the hooks above.

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        onActivityConfigurationChanged(activity, newConfig);
    }

    public void onConfigChanged(Activity activity, Configuration newConfig) {
        onActivityConfigurationChanged(activity, newConfig);
    }

    public void reportConfigurationChanged(Activity activity, Configuration newConfig) {
        onActivityConfigurationChanged(activity, newConfig);
    }

    public void reportConfigChanged(Activity activity, Configuration newConfig) {
        onActivityConfigurationChanged(activity, newConfig);
    }

    public void handleConfigurationChanged(Activity activity, Configuration newConfig) {
        onActivityConfigurationChanged(activity, newConfig);
    }

    public void reportClick(View view) {
        onViewClicked(view);
    }

    public void report(View view) {
        onViewClicked(view);
    }

    public void reportViewClick(View view) {
        onViewClicked(view);
    }

    public void onViewClick(View view) {
        onViewClicked(view);
    }

    public void onClick(View view) {
        onViewClicked(view);
    }

    public void reportCheckChanged(CompoundButton button, boolean isChecked) {
        reportCheckedChanged(button, isChecked);
    }

    public void reportClick(AdapterView<?> parent, View view, int position, long id) {
        onItemClick(parent, view, position, id);
    }

    public void reportItemClick(AdapterView<?> parent, View view, int position, long id) {
        onItemClick(parent, view, position, id);
    }

    public void report(AdapterView<?> parent, View view, int position, long id) {
        onItemClick(parent, view, position, id);
    }

    public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        onItemClick(parent, view, position, id);
    }

    public void reportBindViewHolder(RecyclerView.ViewHolder holder, int position, long itemId) {
        reportBind(holder, position, itemId);
    }

    public void report(RecyclerView.ViewHolder holder, int position, long itemId) {
        reportBind(holder, position, itemId);
    }

    public void reportView(int position, View convertView, ViewGroup parent, long itemId) {
        onListGetView(position, convertView, parent, itemId);
    }

    public void reportItemView(int position, View convertView, ViewGroup parent, long itemId) {
        onListGetView(position, convertView, parent, itemId);
    }

    public void reportGetView(int position, View convertView, ViewGroup parent, long itemId) {
        onListGetView(position, convertView, parent, itemId);
    }

    public void reportAdapterView(int position, View convertView, ViewGroup parent, long itemId) {
        onListGetView(position, convertView, parent, itemId);
    }

    public void reportItem(int position, View convertView, ViewGroup parent, long itemId) {
        onListGetView(position, convertView, parent, itemId);
    }

    public void reportItemClick(int position, View convertView, ViewGroup parent, long itemId) {
        onListGetView(position, convertView, parent, itemId);
    }

    public void reportExposure(int position, View convertView, ViewGroup parent, long itemId) {
        onListGetView(position, convertView, parent, itemId);
    }

    public void report(int position, View convertView, ViewGroup parent, long itemId) {
        onListGetView(position, convertView, parent, itemId);
    }

    public void onGetView(int position, View convertView, ViewGroup parent, long itemId) {
        onListGetView(position, convertView, parent, itemId);
    }

    public void onItemBound(int position, View convertView, ViewGroup parent, long itemId) {
        onListGetView(position, convertView, parent, itemId);
    }
}
