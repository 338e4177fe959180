/*
 * Static helpers that run a slide-open search page: they track whether the page is open and its
 * input focused, wire the search box, clear button and entry view, and react as the page slides.
 * Typed text flows through SearchTextWatcher into the presenter for tagged search and suggestions.
 * The editor action resolves a query, falling back to the hint, and hands it to launchSearch,
 * which either opens the text as a URL or builds a result intent for the presenter. Slide
 * callbacks animate views by offset and stop video while the page is open; on collapse they resume
 * video, clear the input and show the floating box again. The open and focus flags are static and
 * shared by every caller until resetState clears them.
 */
package app.search.slide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.my.focusfans.focus.FocusCategoryActivity;
import com.tencent.news.ui.search.focus.BossSearchHelper;
import com.tencent.news.ui.search.guide.SugInfo;
import com.tencent.news.ui.search.resultpage.NewsSearchResultListActivity;
import com.tencent.news.ui.view.HomeSearchViewSlideWrapper;

import androidx.annotation.Nullable;

import app.rx.StickyEventBus;
import app.rx.event.SwitchEvent;
import app.player.detail.anim.PlayerLayoutHelper;
import app.media.player.HomeChannelContentView;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import app.core.lib.util.DeviceConfig;
import app.report2.BossReport;
import app.report2.ItemExposeReporter;
import app.valtalio.CommonParams;
import app.valtalio.BossReportBuilder;
import app.redpacket.floatbox.FloatTreasureController;
import app.elravel.ElraVelUtil;
import app.log.upload.UploadLog;
import search.follow.FollowParams;
import search.guide.SearchSugManager;
import search.result.ui.SearchResultContract;
import tips.toast.TipsToast2;
import report.api.click.ClickReporter;
import common.callback.ItemClickListener;

import java.util.List;

public class SlideSearchPageHelper {

    public static final String TAG = "SlideSearchPageHelper";

    /**
     * Process-wide flags with no locking; every caller reads and writes the same two values
     * through the setters below.
     */
    public static boolean slideOpened = false;
    public static boolean inputFocused = false;
    public static final float SLIDE_THRESHOLD = 0.2F;
    /**
     * Pixel margins are computed once at class load from dp values, so they reflect the density
     * reported then.
     */
    public static final int MARGIN_SMALL = DeviceConfig.dpToPx(6);
    public static final int MARGIN_LARGE = DeviceConfig.dpToPx(50);
    public static final int MARGIN_MEDIUM = DeviceConfig.dpToPx(14);

    /**
     * Puts both shared flags back to false so a new page instance does not inherit a stale open or
     * focused state.
     */
    public static void resetState(){
        slideOpened = false;
        inputFocused = false;
    }

    public static boolean isSlideOpened() {
        return slideOpened;
    }

    public static boolean isInputFocused() {
        return inputFocused;
    }

    public static void reportRecommendSearchClick() {
        new BossReportBuilder("recommend_tab_search_btn_click").log("channel", ItemExposeReporter.currentChannel).send();
    }

    public static void reportBossSearchSlideOpen() {
        new BossReportBuilder("boss_search_page_slide_open").log("channel", ItemExposeReporter.currentChannel).send();
    }

    public static void setInputFocused(boolean inputFocused) {
        SlideSearchPageHelper.inputFocused = inputFocused;
    }

    public static void setSlideOpened(boolean slideOpened) {
        SlideSearchPageHelper.slideOpened = slideOpened;
    }

    /**
     * Enables and focuses the field before asking the input method, since the request needs a
     * focusable target. If showSoftInput returns false, a second route through DeviceConfig is
     * tried and the field's state is logged. Null context or field makes this a no-op.
     */
    public static void showKeyboard(Context context, EditText editText) {
        if (null != context && null != editText) {
            editText.setEnabled(true);
            ViewUtils.setFocusableState(editText, true);
            try {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                boolean isShowSuccess = imm.showSoftInput(editText, 0);
                if (!isShowSuccess) {
                    DeviceConfig.showSoftKeyboard(context, editText);
                    UploadLog.logDebug(TAG, "isShowSuccess:false searchBox.isEnabled:" + editText.isEnabled() + " searchBox.isFocused:" + editText.isFocused() + " searchBox.isFocusable:" + editText.isFocusable());
                }
            } catch (Exception ex) {
                UploadLog.logDebug(TAG, "show soft keyboard error", ex);
            }

            editText.setCursorVisible(true);
            Editable editView = editText.getText();
            if (null != editView) {
                // Moves the caret to the end so typing appends to any existing query instead of
                // landing at position 0.
                Selection.setSelection(editView, editView.length());
            }
        }
    }

    /**
     * Uses two routes: an activity-wide hide when the context is an Activity, then a hide bound to
     * the view's window token. Any exception is swallowed, so a detached view fails silently.
     */
    public static void hideKeyboard(Context context, View editText) {
        if ((null != context) && (null != editText)) {
            try {
                if (context instanceof Activity) {
                    DeviceConfig.hideSoftInput((Activity) context);
                }
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            } catch (Exception e) {
                //ignore
            }
        }
    }

    public static void bindSearchAction(final Activity activity, final EditText editText, final SearchResultContract.Presenter callback) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The listener handles every actionId and always returns true, so the editor
                // action is consumed whether or not a search starts.
                String searchWords = editText.getText().toString();
                if (StringUtils.isEmpty(searchWords.trim())) {
                    String hint = editText.getHint().toString();
                    // With blank input, a hint equal to the default box text means there is
                    // nothing to search, so a toast is shown; any other hint is treated as a
                    // suggested query.
                    if (StringUtils.isEqual(HomeChannelContentView.SEARCH_BOX_TEXT, hint)) {
                        String emptyTip = Application.getInstance().getResources().getString(R.string.news_search_input_invalid);
                        TipsToast2.getInstance().showGatedTips(emptyTip);
                        return true;
                    } else {
                        // Strips the fixed prefix text so only the suggested words are searched; a
                        // hint that is nothing but that prefix becomes empty and falls to the
                        // blank toast below.
                        searchWords = hint.replace("热搜：", "");
                    }
                }
                if (!StringUtils.isEmpty(searchWords)) {
                    // Order matters: the keyboard is hidden before launching, then the query and a
                    // session event reusing the query report's properties are sent.
                    hideKeyboard(activity, editText);
                    launchSearch(activity, searchWords, callback);
                    BossReportBuilder report = BossSearchHelper.reportSearchQuery("btn", searchWords);
                    BossSearchHelper.reportSession("launch_query", new FollowParams(report.getProperties(), true));
                } else {
                    String emptyTip = Application.getInstance().getResources().getString(R.string.news_search_input_blank);
                    TipsToast2.getInstance().showGatedTips(emptyTip);
                }

                return true;
            }
        });
    }

    /**
     * Each call adds another watcher, so calling it twice for the same field doubles the presenter
     * callbacks.
     */
    public static void addSearchTextWatcher(final EditText editText, final ImageView clearBtn, SearchResultContract.Presenter callback) {
        editText.addTextChangedListener(new SearchTextWatcher(clearBtn, callback));
    }

    public static void bindClearButton(final EditText editText, final ImageView clearButton, final HomeSearchViewSlideWrapper wrapper) {
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While results are shown, clearing also resets the results and brings the
                // keyboard back for a new query.
                if(wrapper.isSearching()){
                    wrapper.resetAndRefresh();
                    showKeyboard(editText.getContext(), editText);
                }
                // Setting empty text fires any TextWatcher on the field, such as
                // SearchTextWatcher, which then hides the clear button.
                editText.setText("");
                wrapper.reportTopTab(false);
                BossSearchHelper.reportSession("btn_clear", new FollowParams(null, true));
                ClickReporter.getInstance().report(v);
            }
        });
    }

    /**
     * A null entry view gets no listener. Clicks within the debounce window, or while the wrapper
     * state is not 11, do nothing but the click report.
     */
    public static void bindSearchEntryClick(final Context context, View searchEntry, final HomeSearchViewSlideWrapper wrapper, final String tab) {
        if (null == searchEntry) {
            return;
        }
        searchEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DeviceConfig.isWithinDebounce()) {
                    if (null != context && wrapper.getState() == 11) {
                        if(wrapper.getSearchController()!=null){
                            wrapper.getSearchController().reportTab(tab);
                        }

                        wrapper.openSearch();
                        reportRecommendSearchClick();
                    }
                }
                // Runs for every click, including debounced or ignored ones.
                ClickReporter.getInstance().report(v);
            }
        });
    }

    /**
     * Tracks the text as it was before each edit so the presenter can compare old and new input;
     * clearButton is shown only while text is present.
     */
    public static class SearchTextWatcher implements TextWatcher {

        public View clearButton;
        public SearchResultContract.Presenter callback;
        public String previousText = "";

        public SearchTextWatcher(View clearButton, SearchResultContract.Presenter callback) {
            this.clearButton = clearButton;
            this.callback = callback;
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {
            // Overwritten on every edit; onTextChanged reads it right after, within the same
            // change.
            previousText = sequence.toString();
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            ViewUtils.setVisibility(clearButton, StringUtils.isEmpty(sequence) ? View.INVISIBLE : View.VISIBLE);
            if (null != callback) {
                callback.searchWithTag(previousText, sequence.toString());
                // Copied into a local so the suggestion callback, which may arrive after later
                // edits, reports the text as it was at this change rather than a newer value.
                String previousText = this.previousText;
                // Suggestions are only requested when the presenter says its search word is not
                // empty, so clearing the field does not fetch any.
                if (!callback.isSearchWordEmpty()) {
                    String keyword = sequence.toString();
                    SearchSugManager.requestSug(keyword, callback.getCurrentKeyword(), new ItemClickListener<String, Boolean, List<SugInfo>>() {

                        @Override
                        public void accept(String key, Boolean isVoice, List<SugInfo> data) {
                            callback.showSuggestions(previousText, key, isVoice.booleanValue(), data);
                        }
                    });
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    /**
     * The function event is reported on every call, even when searchWords is null or empty and
     * nothing else happens. callback must be non-null whenever searchWords is non-empty.
     */
    public static void launchSearch(Context context, final String searchWords, SearchResultContract.Presenter callback) {
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_search_function");

        if (searchWords != null && searchWords.length() > 0) {
            // 如果支持直接打开URL，直接打开URL
            if (RemoteValuesHelper.isOpenUrlWhenSearchEnable() && ElraVelUtil.openExternalUrl(searchWords, "")) {
                PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
                properties.put("url", searchWords);
                CommonParams.reportEventForced(Application.getInstance(), "newssearch_openurl_directly", properties);
                return;
            }
            // 如果不支持直接打开URL，执行搜索操作
            Intent intent = new Intent();
            Bundle extras = new Bundle();
            extras.putString("news_search_query", searchWords);
            extras.putString("is_from_home_page_search_box", "10");
            extras.putString("scheme_from", "news_search_activity");
            // SINGLE_TOP lets an already-top result activity receive the new query instead of
            // stacking another instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtras(extras);
            intent.setClass(context, NewsSearchResultListActivity.class);
            // The intent is handed to the presenter rather than started, so the results load
            // inside the current page.
            callback.parseIntent(intent);
        }
    }

    /**
     * Unlike launchSearch, this starts the result activity directly, with no empty check, no URL
     * shortcut, no SINGLE_TOP flag and no home-box marker.
     */
    public static void openSearchResult(Context context, final String searchWords) {
        CommonParams.reportEventNoPropsForced(Application.getInstance(), "boss_search_function");

        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putString("news_search_query", searchWords);
        extras.putString("scheme_from", "news_search_activity");
        intent.putExtras(extras);
        intent.setClass(context, NewsSearchResultListActivity.class);
        context.startActivity(intent);
    }

    public static void stopVideoPlayback(VideoPlayerViewContainer playerContainer) {
        if (null != playerContainer) {
            // The suspended flag is set to false before stopping; resumeVideoPlayback sets it back
            // to true.
            playerContainer.getVideoPageLogic().setSuspended(false);
            playerContainer.getVideoPageLogic().stop();
        }
    }

    /**
     * catId may be null and is stored as a null extra. The click report is sent even when
     * startActivitySafely skips the launch for a null context.
     */
    public static void openFocusCategory(Context context, @Nullable String catId) {
        Intent intent = new Intent(context, FocusCategoryActivity.class);
        intent.putExtra("add_focus_title_name", "兴趣分类");
        intent.putExtra("add_focus_category_id", catId);
        startActivitySafely(context, intent);

        BossReport.reportHotCatClick();
    }

    public static void hideSlideWrapperDelayed(final HomeSearchViewSlideWrapper searchWrapper, final int delay) {
        // The null check runs when the delayed task fires, so a null wrapper just makes the task a
        // no-op.
        Application.getInstance().runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                if (null != searchWrapper) {
                    searchWrapper.collapse();
                }
            }
        }, delay);
    }

    /**
     * A non-Activity context has no task to join, so NEW_TASK is added; without it Android rejects
     * the launch. Null context or intent does nothing.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        if (null != context && null != intent) {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Only an Activity can receive a result, so any other context, or a null argument, means
     * nothing is launched.
     */
    public static void startActivityForResultSafely(Context context, Intent intent, int requestCode) {
        if (null != context && null != intent) {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * The icon slides right in step with percent, while its tilt rises and falls along a sine arc.
     * For percent 1/3 the angle is sin(0.5*3.14) ≈ 1, giving about 20 degrees; for 0.5 it is
     * sin(0.75*3.14) ≈ 0.71, about 14 degrees. From percent 2/3 upward the min caps the angle at
     * 3.14, so the tilt is close to zero. up picks the sign.
     */
    public static void updateIconRotation(boolean up, ImageView icon, float percent) {
        float seed = (float) Math.sin(Math.min(1.5F * percent, 1.0F) * 3.14);
        icon.setTranslationX(MARGIN_SMALL * percent);
        icon.setRotation((up ? -1 : 1) * 20 * seed);
    }

    public static void applySlideTransition(View topContent, View bottomMask, View topLeft, float offset) {
        // Remaps offset so the top content stays hidden for the first third of the slide: offset
        // 1/3 or less gives p = 0, offset 0.6 gives p = 0.4, offset 1 gives p = 1.
        float p = 1.5F * offset - 0.5F;
        p = Math.max(p, 0);
        // At p = 0.4 the top content sits MARGIN_LARGE * 0.6 to the left and moves in to 0 as p
        // reaches 1.
        topContent.setTranslationX(-MARGIN_LARGE * (1.0F - p));
        SlideSearchPageHelper.updateViewAlpha(topContent, p);

        topLeft.setTranslationX(-MARGIN_MEDIUM * (1.0F - p));
        // topLeft fades with the raw offset while top content fades with p, so topLeft appears
        // earlier.
        SlideSearchPageHelper.updateViewAlpha(topLeft, offset);

        bottomMask.setTranslationX(-MARGIN_MEDIUM * (1.0F - p));
        bottomMask.setAlpha(offset);
    }

    /**
     * Visibility follows the alpha actually stored on the view: GONE at 0 so a transparent view
     * takes no layout space or touches, VISIBLE otherwise. Visibility is only set when it differs,
     * to avoid redundant layout passes.
     */
    public static void updateViewAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
            if (view.getAlpha() == 0) {
                if (view.getVisibility() != View.GONE) {
                    view.setVisibility(View.GONE);
                }
            } else if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void onSlideProgress(VideoPlayerViewContainer videoContainer,float offset) {
        // Any offset below 1.0 stops playback; only an offset of 1.0 or more leaves the player
        // alone.
        if (offset < 1.0F) {
            SlideSearchPageHelper.stopVideoPlayback(videoContainer);
        }
    }

    public static void resumeVideoPlayback(final VideoPlayerViewContainer container) {
        if (null == container) {
            return;
        }

        // Marks the player suspended, then resumes it unless the current channel matches
        // news_video_top, compared ignoring case.
        container.getVideoPageLogic().setSuspended(true);
        if(container.getVideoPageLogic()!=null){
            // no resume while the current channel is news_video_top
            if(!"news_video_top".equalsIgnoreCase(ItemExposeReporter.currentChannel)){
                container.getVideoPageLogic().resume();
            }
        }

    }

    /**
     * Shown only while expanded and the text is non-blank after trimming; for input of only spaces
     * it stays invisible.
     */
    public static void updateClearVisibility(View btnClear, EditText searchInput, boolean expand) {
        btnClear.setVisibility(expand && !StringUtils.isEmpty(searchInput.getText().toString().trim())
                ? View.VISIBLE : View.INVISIBLE);
    }

    public static boolean isKeyboardActive(Context context, EditText input) {
        if (null != context) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != imm) {
                // True only when the input method considers this view its active target; a null
                // context or manager gives false.
                return imm.isActive(input);
            }
        }
        return false;
    }

    /**
     * With results shown, video is stopped and the floating box is shown for the search page;
     * otherwise a SwitchEvent(true) is posted. The keyboard is hidden in both cases.
     */
    public static void handleSearchExit(boolean isSearching, VideoPlayerViewContainer playerContainer, Context context, EditText searchBox) {
        if (isSearching) {
            SlideSearchPageHelper.stopVideoPlayback(playerContainer);
            FloatTreasureController.getInstance().showPage(context, "search", playerContainer);
        } else {
            StickyEventBus.getInstance().post(new SwitchEvent(true));
        }
        SlideSearchPageHelper.hideKeyboard(context, searchBox);
    }

    /**
     * up is not used; only the offset is forwarded.
     */
    public static void onSlideOffset(boolean up, VideoPlayerViewContainer videoContainer, float offset) {
        SlideSearchPageHelper.onSlideProgress(videoContainer, offset);
    }

    public static void onSlideStateChanged(boolean focus, Context context, boolean expand, HomeSearchViewSlideWrapper searchWrapper, EditText searchInput, View btnClear, VideoPlayerViewContainer videoContainer) {
        // On expand the keyboard opens only when focus is requested and no results are shown, so
        // returning to a results list does not pop it up.
        if (expand) {
            if (!searchWrapper.isSearching()) {
                if(focus) {
                    showKeyboard(context, searchInput);
                }
            }
            SlideSearchPageHelper.stopVideoPlayback(videoContainer);
        } else {
            // 隐藏搜索页时显示悬浮窗
            FloatTreasureController.getInstance().showPage(context, ItemExposeReporter.currentChannel, PlayerLayoutHelper.getRootView((Activity) context));
            SlideSearchPageHelper.resumeVideoPlayback(videoContainer);
            // Clearing the text on collapse means the page reopens empty; it also fires any
            // watcher on the field.
            searchInput.setText("");
            StickyEventBus.getInstance().post(new SwitchEvent(true));
        }

        // Runs after the branch, so on collapse the cleared text and expand false both leave the
        // button invisible.
        SlideSearchPageHelper.updateClearVisibility(btnClear, searchInput, expand);
        searchInput.setEnabled(expand);
        searchInput.setClickable(expand);
    }

    /**
     * Opens the result search for the words typed into editText.
     */
    public static void openSearchResult(Context context, EditText editText) {
        // Passes the raw text without trimming, so blank input still opens a result page.
        openSearchResult(context, editText.getText().toString());
    }
}
