/*
 * Drives a topic's focus button. Subscription state is read from TopicCache by topic id, and each
 * state change repaints the bound view with one of two background resources and, for a
 * CustomFocusBtn, sets its focus flag. It also keeps a JSON record of dialog-shown timestamps in
 * app preferences under spKey; recordDialogShown writes it and canShowDialog reads it.
 * onTopicExposed adds the topic to both TopicCache and TopicCacheHelper, and onTopicClicked
 * removes it from both.
 */
package app.topic.focus;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.R;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.view.CustomFocusBtn;

import app.log.upload.UploadLog;
import app.prefs.AppPreferences;
import app.integral.task.TaskDateUtils;
import app.util.GreyModeUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import topic.cache.TopicCache;
import topic.cache.TopicCacheHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicFocusPresenter extends FocusButtonBase<TopicItem> {
    public static int sCounter;
    public static int sVersion;

    static {
        sVersion = 1;
    }

    public String spKey;
    public View focusView;
    public int focusBgRes;
    public int unfocusBgRes;
    public int focusStatus;

    /**
     * Both constructors set the same defaults before calling refreshFocus. The focused state uses
     * grey_corner_bg, and the unfocused state uses blue_corner_bg unless grey mode is on.
     * focusStatus starts at -1. This constructor also passes the container ViewGroup to the base.
     */
    public TopicFocusPresenter(Context context, final TopicItem topicItem, View view, ViewGroup viewGroup) {
        super(context, topicItem, viewGroup);
        this.spKey = "topic_common_sp_for_push";
        this.focusBgRes = R.drawable.grey_corner_bg;
        this.unfocusBgRes = GreyModeUtil.isEnabled() ? R.drawable.grey_corner_bg : R.drawable.blue_corner_bg;
        this.focusStatus = -1;
        this.focusView = view;
        this.refreshFocus();

    }

    public TopicFocusPresenter(Context context, final TopicItem topicItem, View view) {
        super(context, topicItem);
        this.spKey = "topic_common_sp_for_push";
        this.focusBgRes = R.drawable.grey_corner_bg;
        this.unfocusBgRes = GreyModeUtil.isEnabled() ? R.drawable.grey_corner_bg : R.drawable.blue_corner_bg;
        this.focusStatus = -1;
        this.focusView = view;
        this.refreshFocus();
    }

    private String getTopicId() {
        final TopicItem topicItem = this.target;
        if (topicItem == null) {
            return "";
        }
        return topicItem.getTpid();
    }


    @Override
    public boolean isFocused() {
        // Focus state lives in TopicCache, keyed by tpid, and a null target is never focused.
        return this.target != null && TopicCache.getInstance().isSubscribed(this.target.getTpid());
    }

    @Override
    public boolean isItemValid(final TopicItem topicItem) {
        return topicItem != null && !StringUtils.isEmpty(topicItem.getTpid());
    }

    public void refreshView() {
        this.refreshFocus();
    }


    /**
     * Returns true when the stored times array holds at least news_topic_most_show_dialog entries
     * (a remote value, default 3), or when any entry falls in the current month per TaskDateUtils.
     * With the default, three stored timestamps give true whatever their age, and a single
     * timestamp from an earlier month gives false. A missing preference or a missing or empty
     * array gives false. Malformed JSON, or a non-numeric entry reached before any match, also
     * gives false after a warning is logged.
     */
    public boolean canShowDialog() {
        final String rawString = AppPreferences.getRawString(spKey);

        if (!StringUtils.isEmpty(rawString)) {
            final int value = RemoteValuesHelper.get("news_topic_most_show_dialog", 3);
            try {
                final JSONArray optJSONArray = new JSONObject(rawString).optJSONArray("times");
                if (optJSONArray != null && optJSONArray.length() > 0) {
                    if (optJSONArray.length() >= value) {
                        return true;
                    }
                    for (int i = 0; i < optJSONArray.length(); ++i) {
                        final String optString = optJSONArray.optString(i);
                        if (!StringUtils.isEmpty(optString)) {
                            if (TaskDateUtils.isSameMonth(Long.parseLong(optString))) {
                                return true;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                UploadLog.logWarning("sizon-topic", "can show:" + false + " e:" + ex.getMessage());
            }
        }
        return false;
    }

    /**
     * Appends the current time in milliseconds, as a string, to the times array under spKey, or
     * creates {"times":[now]} when nothing is stored. Stored JSON without a times array is written
     * back unchanged. Unparsable JSON is logged and nothing is written.
     */
    public void recordDialogShown() {
        final String rawString = AppPreferences.getRawString(spKey);
        try {
            JSONObject jsonObject;
            JSONArray optJSONArray;
            if (StringUtils.isEmpty(rawString)) {
                jsonObject = new JSONObject();
                optJSONArray = new JSONArray();
                optJSONArray.put(String.valueOf(System.currentTimeMillis()));
                jsonObject.put("times", (Object) optJSONArray);
            } else {
                jsonObject = new JSONObject(rawString);
                optJSONArray = jsonObject.optJSONArray("times");
                if (optJSONArray != null) {
                    optJSONArray.put(String.valueOf(System.currentTimeMillis()));
                }
            }
            AppPreferences.setStringPreference(this.spKey, jsonObject.toString());
        } catch (Exception ex) {
            UploadLog.logWarning("sizon-topic", " e:" + ex.getMessage());
        }
    }

    @Override
    public void onSizeChange(final int n, final int n2) {
        // The first argument becomes the unfocused background and the second the focused one, and
        // the view is then repainted with them.
        this.focusBgRes = n2;
        this.unfocusBgRes = n;
        this.refreshFocus();
    }


    @Override
    public void bindItem(final TopicItem topicItem) {
        super.bindItem(topicItem);
    }

    @Override
    public boolean isInCpActivity() {
        // A video topic never counts as being in the CP activity, even when the base says it is.
        return super.isInCpActivity() && this.target != null && !this.target.isVideoTopic();
    }


    @Override
    public void onTopicClicked(final TopicItem topicItem) {
        // Removes the topic's subscription from both TopicCache, passing its sub and join counts,
        // and TopicCacheHelper; onTopicExposed below adds it to both.
        TopicCache.getInstance().unsubscribeTopic(topicItem, topicItem.getSubCount(), topicItem.getTpjoincount());
        TopicCacheHelper.removeSubscription(topicItem.getTpid());
    }

    @Override
    public void onTopicExposed(final TopicItem topicItem) {
        TopicCache.getInstance().subscribeTopic(topicItem, topicItem.getSubCount(), topicItem.getTpjoincount());
        TopicCacheHelper.addSubscription(topicItem.getTpid());
    }


    @Override
    public String getFocusTag() {
        return "focus_topic";
    }

    @Override
    public String getFocusType() {
        return "topic";
    }

    @Override
    public void onFocusStateChanged(final boolean b, final boolean b2) {
        // The background follows the new state, so resources swapped by onSizeChange take effect
        // here. A CustomFocusBtn also gets its flag set with empty texts.
        ThemeManager.getInstance().setViewBackgroundResource(this.context, this.focusView, b ? this.focusBgRes : this.unfocusBgRes);
        if (this.focusView != null && this.focusView instanceof CustomFocusBtn) {
            ((CustomFocusBtn) this.focusView).setIsFocus(b, "", "");
        }
    }
}
