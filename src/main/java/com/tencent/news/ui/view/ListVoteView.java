/*
 * Renders a vote project given as JSON either as selectable option rows or as percentage result
 * bars, and submits the user's picks. parseVoteData (run by bindData or the JSON constructor)
 * stores the JSON, the server and end times and a total vote count; refreshView then shows results
 * when the vote has ended or the project id is marked voted in VotePrefs, and option rows
 * otherwise. Option clicks update Question objects in questionMap, keyed "pjtId_questionId".
 * submitVote checks those answers, marks each chosen option key and the project id as voted,
 * rebuilds the view as animated results and sends the request. When building results, the same
 * VotePrefs keys decide whether the local user's vote is added to the server counts.
 */
package com.tencent.news.ui.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.renews.network.base.command.HttpCode;

import androidx.annotation.Nullable;

import app.prefs.VotePrefs;
import tips.toast.TipsToast2;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.core.lib.util.DeviceConfig;
import app.news.request.NewsRequestFactory;
import app.list.item.GuestConverter;
import app.user.session.LoginDispatcher;
import g.p.e0.d2.login.AbsLoginSubscriber;
import app.thread.TaskDispatcher;
import app.valtalio.CommonParams;
import app.net.request.HttpRequest;
import app.net.request.HttpCallback;
import report.api.click.ClickReporter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListVoteView extends LinearLayout implements View.OnClickListener, HttpCallback {

    public Context context;

    public String pjtId;

    /**
     * Cached result of checkVoted, refreshed at the start of every refresh and build;
     * buildResultViews reads it to decide whether to add the local vote.
     */
    public Boolean voted = false;

    /**
     * Written only by isExpired, and only when both times were parsed.
     */
    public Boolean expired = false;

    /**
     * "1" makes submitOrLogin require a logged-in user; it is "0" when the JSON has no PJT_LOGIN
     * key.
     */
    public String loginType;

    /**
     * Parsed from SERVER_TIME; a parse failure leaves the previous value, which is null on a fresh
     * view.
     */
    public Date serverTime;

    public Date endTime;

    /**
     * Set by submitVote and reset at the end of buildResultViews, so only the rebuild right after
     * a submit animates its bars.
     */
    public Boolean animateResult = false;

    public JSONObject voteJson;

    /**
     * Sum of OP_COUNT over every option of every question; submitVote adds one for the local
     * voter.
     */
    public long totalCount = 0;

    /**
     * Style 2 paints both side views of each option row with a fixed grey per theme.
     */
    public int style;

    public int selectNormalRes, selectedRes, errorIconRes, textColorRes;

    /**
     * Insertion-ordered, so submitVote walks questions in JSON order and reports the first
     * unanswered required one.
     */
    public HashMap<String, Object> questionMap = new LinkedHashMap<String, Object>();

    /**
     * Keyed "pjtId_questionId_optionId" with OptionState values; it is never cleared, so each
     * result build overwrites entries under the same keys.
     */
    public HashMap<String, Object> optionMap = new LinkedHashMap<String, Object>();

    public int containerWidth = 200;

    public Boolean nightMode = false;

    /**
     * Bound to the constructing thread's looper; used to delay the result bar animations by 100
     * ms.
     */
    public Handler handler = new Handler();

    public OnPostDataListener postDataListener;

    public Boolean submitting = false;

    /**
     * Color resource for the hint suffix in titles; applyTheme sets it before any title is built.
     */
    public int spanColorRes = 0;

    /**
     * Pixel width of a bar at 100%; bars are scaled down from it.
     */
    public int maxWidth = DeviceConfig.dpToPx(200);

    public ListVoteView(Context context) {
        super(context);
        this.context = context;
        applyTheme();
    }

    public ListVoteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyTheme();
    }

    public ListVoteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        applyTheme();
    }

    /**
     * Parses the data but builds no child views; refreshView or bindData must run before anything
     * shows.
     */
    public ListVoteView(Context context, JSONObject jsonObject) {
        super(context);
        this.context = context;
        parseVoteData(jsonObject);
        applyTheme();
    }

    private void showToast(String msg) {
        TipsToast2.getInstance().showGatedDefaultTips(msg);
    }

    /**
     * Result data for one option. votes already includes the local vote, and isRight equal to 1
     * marks the option that is shown as right when the question's VOTE_TYPE is "1".
     */
    public final class OptionState {
        public String label;

        public int optionId;

        public boolean selected = false;

        public int votes;

        public int isRight;
    }

    /**
     * Set as the tag of each option row, so a click can find its Question through questionKey.
     * checked tracks whether that row is selected.
     */
    public final class OptionTag {
        public String optionId;

        public String questionKey;

        public boolean checked = false;
    }

    /**
     * Built again for every question on each build. selected maps option id to OptionTag, and
     * selectedCount is kept in step with it by onOptionClicked. index is 1-based and appears in
     * the required-question toast.
     */
    public final class Question {
        public String type;

        public String id;

        public int index = 0;

        public int reserved = 0;

        public String voteType;

        public String title;

        public String isNeed;

        public int selectMax;

        public int allVotes;

        public String pjtId;

        public int optionCount = 0;

        public int subjectCount = 0;

        public HashMap<String, Object> selected = new HashMap<String, Object>();

        public int selectedCount = 0;
    }

    /**
     * Called once per successful submit, after the results are rebuilt and before the request is
     * sent.
     */
    public interface OnPostDataListener {
        public void onPostData();
    }

    public void setOnListPostData(OnPostDataListener onPostData) {
        this.postDataListener = onPostData;
    }

    /**
     * Runs submitVote once login succeeds, so the selections still held in questionMap are sent
     * without another tap.
     */
    public class LoginCallback extends AbsLoginSubscriber {
        @Override
        public void onLoginSuccess(String loginInfo) {
            submitVote();
        }

    }

    /**
     * For each question, any key containing "OPTION" is read as an array whose first element holds
     * OP_COUNT. Example: two questions with option counts 3 and 5, and 2, give 10. A missing key
     * throws midway and leaves a partial sum, because the total is reset first.
     */
    private void countTotalVotes() throws JSONException {
        totalCount = 0;
        JSONArray arr = voteJson.getJSONArray("SUBPROJ");
        int subCount = arr.length();

        for (int i = 0; i < subCount; i++) {
            JSONObject sub = arr.getJSONObject(i);
            Iterator<String> keys = sub.keys();
            while (keys.hasNext()) {
                String type = keys.next();
                if (type.indexOf("OPTION") > -1) {
                    JSONArray option = sub.getJSONArray(type);
                    JSONObject op = option.getJSONObject(0);
                    int votes = op.getInt("OP_COUNT");
                    totalCount += votes;
                }
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void parseVoteData(JSONObject jsonObject) {
        voteJson = jsonObject;
        try {
            String projId = voteJson.getString("ID");
            pjtId = projId;

            loginType = voteJson.has("PJT_LOGIN") ? voteJson.getString("PJT_LOGIN") : "0";

            // Both times are parsed with the same formatter and default time zone, so comparing
            // them stays consistent.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String sTime = voteJson.getString("SERVER_TIME");
            try {
                serverTime = formatter.parse(sTime);
            } catch (ParseException e) {
            }

            String eTime = voteJson.getString("END_TIME");
            try {
                endTime = formatter.parse(eTime);
            } catch (ParseException e) {
            }

            countTotalVotes();

        } catch (JSONException e) {
        }
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * No server time means not expired, and a server time without an end time counts as expired.
     * Otherwise the vote is expired only when the server time is strictly later, so equal times
     * still allow voting.
     */
    public boolean isExpired() {
        if (serverTime == null) {
            return false;
        } else if (endTime == null) {
            return true;
        } else {
            expired = serverTime.getTime() > endTime.getTime();
            return expired;
        }
    }

    public void refreshView() throws JSONException {
        checkVoted();

        // Expiry is checked first, so an ended vote shows results even to a user who never voted.
        if (isExpired()) {
            buildResultViews();
        } else if (checkVoted()) {
            buildResultViews();
        } else {
            buildVotingViews();
        }
    }

    /**
     * Rebuilds from scratch: all child views are removed first and questionMap is cleared.
     */
    public void buildVotingViews() throws JSONException {
        // Refreshes the voted flag; this method does not otherwise read it.
        checkVoted();
        removeAllViews();
        questionMap.clear();

        JSONArray arr = voteJson.getJSONArray("SUBPROJ");
        int subCount = arr.length();
        // Ends up holding the last question's type, which decides whether a submit button is
        // added.
        String lastQuestionType = "0";

        LayoutParams container = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        container.setMargins(DeviceConfig.dpToPx(1), 0, DeviceConfig.dpToPx(1), 0);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LayoutParams optionParams = createItemParams();

        for (int i = 0; i < subCount; i++) {
            // Inflated without a parent, so the LayoutParams given to addView are the ones that
            // apply.
            RelativeLayout titleLayout = inflateTitleLayout(nightMode);
            LinearLayout itemLayout = new LinearLayout(context);
            itemLayout.setOrientation(LinearLayout.VERTICAL);
            addView(itemLayout, container);

            JSONObject sub = arr.getJSONObject(i);
            final String questionId = sub.getString("ID");

            final Question question = new Question();
            question.isNeed = sub.getString("IS_NEED");
            question.selectMax = sub.getInt("SELECT_MAX");
            question.type = sub.getString("SBJ_TYPE");
            question.title = sub.getString("SBJ_TITLE");
            question.pjtId = pjtId;
            question.id = questionId;
            question.subjectCount = subCount;
            question.index = i + 1;

            lastQuestionType = question.type;

            TextView title = (TextView) titleLayout.findViewById(R.id.titleText);
            TextView totalText = (TextView) titleLayout.findViewById(R.id.totalText);

            // Example: pjtId "12" and question id "3" give "12_3". Result views and VotePrefs use
            // the same format, so the keys must stay in step.
            final String questionKey = pjtId + "_" + question.id;

            // The participant total appears only in the first question's title bar.
            if (i == 0) {
                showTotalCount(totalText);
            }

            // Type "1" gets a multi-choice hint that includes the limit when selectMax is above 0
            // (for example 3), a plain multi-choice hint when it is 0, and nothing when it is
            // negative. Other types get a single-choice hint only when there are several
            // questions.
            String options = question.type.equals("1")
                    ? (question.selectMax > 0
                            ? "(必选多选题，最多可选" + question.selectMax + "项)"
                            : (question.selectMax == 0 ? "(必选多选题)" : ""))
                    : (subCount > 1 ? "(必选单选题)" : "");

            // Numbering such as "2." is added only when there are several questions.
            String serialNo = subCount > 1 ? (i + 1) + "." : "";
            String titleStr = serialNo + question.title;
            setTitleText(title, titleStr, options);
            bindTitleViews(title, totalText);

            itemLayout.addView(titleLayout, titleParams);

            // Rows are numbered in the order keys() returns, not by the number after "OPTION".
            Iterator<String> items = sub.keys();
            int optionCount = 0;

            while (items.hasNext()) {
                // option keys look like OPTION_1, OPTION_2, ...
                String type = items.next();
                // Any key containing "OPTION" is taken as an option; its value must be an array
                // whose first element has ID and OP_TITLE, or the build throws.
                if (type.contains("OPTION")) {
                    RelativeLayout item = inflateVoteItem(nightMode);

                    View left = (View) item.findViewById(R.id.left);
                    View right = (View) item.findViewById(R.id.right);
                    if (style == 2) {
                        if (nightMode) {
                            right.setBackgroundColor(Color.parseColor("#ff202225"));
                            left.setBackgroundColor(Color.parseColor("#ff202225"));
                        } else {
                            right.setBackgroundColor(Color.parseColor("#ffF1F1F1"));
                            left.setBackgroundColor(Color.parseColor("#ffF1F1F1"));
                        }
                    }

                    JSONArray option = sub.getJSONArray(type);
                    JSONObject op = option.getJSONObject(0);
                    final String optionId = op.getString("ID");

                    final TextView numberText = (TextView) item.findViewById(R.id.itemNumber);
                    final ImageView checkIcon = (ImageView) item.findViewById(R.id.checkIcon);

                    // Starts at 1 for each question.
                    optionCount++;
                    setNumberText(numberText, optionCount);

                    TextView text = (TextView) item.findViewById(R.id.itemText);
                    text.setText(op.getString("OP_TITLE"));

                    // The row has no submit-button id, so onClick sends its clicks to
                    // onOptionClicked.
                    item.setOnClickListener(this);

                    OptionTag optionTag = new OptionTag();
                    optionTag.questionKey = questionKey;
                    optionTag.optionId = optionId;
                    item.setTag(optionTag);
                    bindOptionViews(numberText, text, checkIcon);

                    itemLayout.addView(item, optionParams);

                }

            }

            // Stored after its rows are built; onOptionClicked looks it up with the row's
            // questionKey.
            questionMap.put(questionKey, question);
            // findViewWithTag in onOptionClicked finds this container by the key.
            itemLayout.setTag(questionKey);
        }
        // A single question that is not multiple choice gets no button, because onOptionClicked
        // submits it on the first pick.
        if (subCount > 1 || lastQuestionType.equals("1")) {
            RelativeLayout submitLayout = nightMode
                    ? (RelativeLayout) LayoutInflater.from(context)
                            .inflate(R.layout.list_vote_submit_btn, null)
                    : (RelativeLayout) LayoutInflater.from(context)
                            .inflate(R.layout.list_vote_submit_btn, null);
            addView(submitLayout, container);
            Button submitBtn = (Button) submitLayout.findViewById(R.id.list_vote_submit_btn);
            // Adds a 15 dp spacer below the submit button.
            View space = new View(context);
            space.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    DeviceConfig.dpToPx(15)));
            addView(space);

            submitBtn.setOnClickListener(ListVoteView.this);
        }
    }

    /**
     * Null keys or values are ignored, so nothing is stored for them.
     */
    public void set(String key, String value) {
        if (key != null && value != null) {
            VotePrefs.putVoteIptid(key,value);
        }
    }

    /**
     * A null key returns null, which isVoted treats as not voted.
     */
    public String getVoteState(String key) {
        if (key != null) {
            return VotePrefs.getVoteIptid(key);
        }
        return null;
    }

    /**
     * A null key clears all stored vote state; any other key removes only that entry.
     */
    public void persistVote(String key) {
        if (key != null) {
            VotePrefs.removeVoteIptid(key);
        } else {
            VotePrefs.clearVoteIptid();
        }
    }

    public void setVotedData(String key) {
        set(key, "1");
    }

    /**
     * Only the exact value "1" that setVotedData writes counts as voted.
     */
    public boolean isVoted(String key) {
        return "1".equals(getVoteState(key));
    }

    /**
     * Each question takes two passes over its option keys. The first gathers OptionState objects
     * and the vote total, and the second turns them into percentage rows. questionMap is not
     * rebuilt here.
     */
    public void buildResultViews() throws JSONException {
        checkVoted();
        removeAllViews();
        JSONArray arr = voteJson.getJSONArray("SUBPROJ");
        int subCount = arr.length();
        String lastQuestionType = "0";
        LayoutParams container = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        container.setMargins(DeviceConfig.dpToPx(1), 0, DeviceConfig.dpToPx(1), 0);
        LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        LayoutParams optionParams = createResultParams();
        for (int i = 0; i < subCount; i++) {
            RelativeLayout titleLayout = inflateTitleLayout(nightMode);
            TextView title = (TextView) titleLayout.findViewById(R.id.titleText);
            TextView totalText = (TextView) titleLayout.findViewById(R.id.totalText);

            LinearLayout itemLayout = new LinearLayout(context);
            itemLayout.setOrientation(LinearLayout.VERTICAL);
            addView(itemLayout, container);

            JSONObject sub = arr.getJSONObject(i);
            final String questionId = sub.getString("ID");

            final Question question = new Question();
            question.isNeed = sub.getString("IS_NEED");
            question.selectMax = sub.getInt("SELECT_MAX");
            question.type = sub.getString("SBJ_TYPE");
            question.title = sub.getString("SBJ_TITLE");
            // VOTE_TYPE is read only here, so result views throw without it while voting views do
            // not.
            question.voteType = sub.getString("VOTE_TYPE");
            question.pjtId = pjtId;
            question.id = questionId;
            question.subjectCount = subCount;
            lastQuestionType = question.type;

            String serialNo = subCount > 1 ? (i + 1) + "." : "";
            String options = question.type.equals("1")
                    ? (question.selectMax > 0
                            ? "(必选多选题，最多可选" + question.selectMax + "项)"
                            : (question.selectMax == 0 ? "(必选多选题)" : ""))
                    : (subCount > 1 ? "(必选单选题)" : "");

            if (i == 0) {
                showTotalCount(totalText);
            }

            String titleStr = serialNo + question.title;
            setTitleText(title, titleStr, options);

            final String questionKey = pjtId + "_" + question.id;
            // An empty ALLVOTES counts as 0; a missing key throws.
            question.allVotes = sub.getString("ALLVOTES").equals("") ? 0 : sub.getInt("ALLVOTES");

            bindTitleViews(title, totalText);
            itemLayout.addView(titleLayout, titleParams);

            Iterator<String> items = sub.keys();
            question.optionCount = 0;

            while (items.hasNext()) {
                // option keys look like OPTION_1, OPTION_2, ...
                String type = items.next();
                if (type.contains("OPTION")) {
                    JSONArray option = sub.getJSONArray(type);
                    JSONObject op = option.getJSONObject(0);
                    OptionState optionState = new OptionState();
                    int optionId = op.getInt("ID");
                    final String optionKey = questionKey + "_" + optionId;

                    // An empty OP_COUNT counts as 0.
                    optionState.votes = op.getString("OP_COUNT") == null
                            || op.getString("OP_COUNT").equals("") ? 0 : op.getInt("OP_COUNT");
                    optionState.optionId = optionId;
                    optionState.isRight = op.getInt("IS_RIGHT");
                    // count the local user's own vote on top of the server numbers
                    if (isVoted(optionKey) && voted) {
                        question.allVotes++;
                        optionState.votes++;
                        optionState.selected = true;
                    }
                    optionMap.put(optionKey, optionState);
                    question.optionCount++;
                }
            }
            // Held at 1 or more so the percentage division below never divides by zero.
            question.allVotes = question.allVotes > 0 ? question.allVotes : 1;
            Iterator<String> iterator = sub.keys();
            int optionCount = 0;
            int totalPercent = 0;
            while (iterator.hasNext()) {
                String type = iterator.next();
                if (type.contains("OPTION")) {
                    JSONArray optionArray = sub.getJSONArray(type);
                    JSONObject op = optionArray.getJSONObject(0);
                    final String optionKey = questionKey + "_" + op.getInt("ID");
                    final OptionState optionState = (OptionState) optionMap.get(optionKey);
                    final int percent;
                    // the last option takes the remainder so the percentages add up to 100
                    if (optionCount == question.optionCount - 1) {
                        percent = 100 - totalPercent;
                    } else {
                        percent = Math.round(1f * optionState.votes / question.allVotes * 100);
                        totalPercent += percent;
                    }
                    // An option with no votes shows 0%, even when it is the last one and would
                    // take the remainder.
                    int finalPercent = optionState.votes == 0 ? 0 : percent;
                    RelativeLayout item = inflateResultItem(nightMode);
                    final ImageView resultBar = (ImageView) item.findViewById(R.id.progressBar);

                    // The selected option's bar gets the pressed color for the current theme.
                    if (optionState.selected) {
                        if (nightMode) {
                            resultBar.setBackgroundResource(R.color.vote_list_left_color_press_night);
                        } else {
                            resultBar.setBackgroundResource(R.color.vote_list_left_color_press);
                        }
                    } else {
                        if (nightMode) {
                            resultBar.setBackgroundResource(R.color.vote_list_left_color_night);
                        } else {
                            resultBar.setBackgroundResource(R.color.vote_list_left_color);
                        }
                    }

                    final TextView text = (TextView) item.findViewById(R.id.itemText);
                    text.setText(op.getString("OP_TITLE"));

                    final TextView numberText = (TextView) item.findViewById(R.id.itemNumber);

                    optionCount++;
                    setNumberText(numberText, optionCount);

                    TextView isRight = (TextView) item.findViewById(R.id.isRight);
                    final ImageView checkIcon = (ImageView) item.findViewById(R.id.checkIcon);

                    // With VOTE_TYPE "1", a right answer the user picked gets the selected icon. A
                    // right answer the user did not pick shows the "right" label when the question
                    // is multiple choice, or single choice with more than two options, since &&
                    // binds before ||. A wrong pick gets the error icon.
                    if (question.voteType.equals("1")) {
                        if (optionState.isRight == 1) {
                            if (optionState.selected) {
                                ViewUtils.setVisibility(isRight, GONE);
                                checkIcon.setVisibility(VISIBLE);
                                checkIcon.setImageResource(selectedRes);
                            } else if (question.type.equals("1") || question.type.equals("0")
                                    && question.optionCount > 2) {
                                ViewUtils.setVisibility(isRight, VISIBLE);
                                checkIcon.setVisibility(GONE);
                                if (isRight != null) {
                                    isRight.setText(R.string.live_vote_right);
                                }
                            }

                        } else {
                            if (optionState.selected) {
                                ViewUtils.setVisibility(isRight, GONE);
                                checkIcon.setVisibility(VISIBLE);
                                checkIcon.setImageResource(errorIconRes);
                            }
                        }
                    } else {
                        // For other vote types, only options the user picked get the selected
                        // icon.
                        if (optionState.selected) {
                            ViewUtils.setVisibility(isRight, GONE);
                            checkIcon.setVisibility(VISIBLE);
                            checkIcon.setImageResource(selectedRes);
                        }
                    }

                    final TextView percentText = (TextView) item.findViewById(R.id.percentText);
                    percentText.setText(finalPercent + "%");

                    if (animateResult) {
                        // Example: maxWidth 600 px at 25% gives 150 px, animated after 100 ms and
                        // never narrower than 40 px.
                        final int progressWidth = Math
                                .round(ListVoteView.this.maxWidth * finalPercent / 100f);

                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                int w = progressWidth;
                                if (w < 40) {
                                    w = 40;
                                }
                                animateProgress(resultBar, percentText, w, finalPercent);
                            }
                        }, 100);

                    } else {
                        // Without animation the bar is sized at once and kept at least 18 dp wide.
                        int w = Math.round(ListVoteView.this.maxWidth * finalPercent / 100f);
                        if (w < DeviceConfig.dpToPx(18)) {
                            w = DeviceConfig.dpToPx(18);
                        }
                        resultBar.getLayoutParams().width = w;
                    }

                    bindResultViews(numberText, text, checkIcon, resultBar, percentText,
                            optionState.selected, voted);

                    itemLayout.addView(item, optionParams);
                }
            }
        }
        // The same condition as in the voting view. Here the button only shows the completion
        // label and gets no click listener.
        if (subCount > 1 || lastQuestionType.equals("1")) {
            RelativeLayout submitLayout = nightMode
                    ? (RelativeLayout) LayoutInflater.from(context)
                            .inflate(R.layout.list_vote_submit_result_btn, null)
                    : (RelativeLayout) LayoutInflater.from(context)
                            .inflate(R.layout.list_vote_submit_result_btn, null);
            addView(submitLayout, container);

            View space = new View(context);
            space.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    DeviceConfig.dpToPx(15)));
            addView(space);
            Button submitBtn = (Button) submitLayout.findViewById(R.id.list_vote_submit_btn);
            submitBtn.setText(R.string.live_vote_complete_btn);
        }

        // Turns animation off once it is used, so later refreshes draw bars at full size right
        // away.
        if (animateResult) {
            animateResult = false;
        }

    }

    /**
     * Grows the bar from 0 to width over 1000 ms and asks for layout each frame. The label scales
     * with it using integer math: with width 150, percent 25 and w 75, it shows 25*75/150 = 12%.
     * Callers pass a width of at least 40, so the division never sees zero.
     */
    private void animateProgress(final View view, final TextView percentView, final int width,
            final int percent) {
        ValueAnimator animator = ValueAnimator.ofInt(0, width);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int w = (Integer) animation.getAnimatedValue();
                view.getLayoutParams().width = w;
                view.requestLayout();
                percentView.setText(Math.round(percent * w / width) + "%");
            }
        });
        animator.setDuration(1000);
        animator.start();
    }

    /**
     * Row height for result items comes from a dimension resource.
     */
    public LayoutParams createResultParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, getResources()
                .getDimensionPixelSize(R.dimen.rose_live_vote_item_result_height));
    }

    /**
     * Row height for voting items comes from a separate dimension resource.
     */
    public LayoutParams createItemParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.rose_live_vote_item_height));
    }

    /**
     * A JSONException during the rebuild is only logged, and the children built before it stay in
     * place.
     */
    public void bindData(JSONObject articleItem) {
        parseVoteData(articleItem);

        try {
            refreshView();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void finalize() throws Throwable {
        // Calls release, which does nothing in this class, before the usual finalization.
        release();
        super.finalize();
    }

    @Override
    public void onClick(View v) {
        // Any clicked view that is not the submit button is treated as an option row; the click is
        // reported in both cases.
        if (v.getId() != R.id.list_vote_submit_btn) {
            onOptionClicked(v);
        } else {
            submitOrLogin();
        }
        ClickReporter.getInstance().report(v);

    }

    /**
     * Constructs and triggers the network report input vote request.
     */
    public void reportVote(Map<String, String> params) {
        // The request is built and queued with this view as its callback, and the analytics event
        // with the project id follows. A JSONException from building the request skips both.
        try {
            // Constructs
            HttpRequest request = NewsRequestFactory.getInstance()
                    .buildReportInputVoteRequest(params);

            // Sends
            TaskDispatcher.submitRequest(request, this);

            // Reports boss analytics
            PropertiesSafeWrapper prop = new PropertiesSafeWrapper();

            prop.setProperty("clickVoteId", pjtId);
            CommonParams.reportEventForced(Application.getInstance(),
                    "boss_imgtxt_live_vote", prop);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object obj) {
        // The vote state was saved locally before sending, so responses leave the view unchanged.
        request.getTag().equals(HttpTagDispatch.HttpTag.REPORT_INPUT_VOTE);
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode code, String msg) {
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {

    }

    public void release() {

    }

    /**
     * The project id alone decides voted, and the field is updated as a side effect.
     */
    public boolean checkVoted() {
        voted = isVoted(pjtId);
        return voted;
    }

    public void submitOrLogin() {
        // Login is needed only when PJT_LOGIN was "1"; otherwise the vote is submitted directly.
        if ("1".equals(loginType)) {
            // this vote requires a logged-in user
            if (isLoggedIn()) {
                submitVote();
            } else {
                requestLogin();
            }
        } else {
            submitVote();
        }
    }

    public void requestLogin() {
        // On success, LoginCallback calls submitVote with the current selections.
        LoginDispatcher.launchLogin(new LoginCallback());
    }

    private Boolean isLoggedIn() {
        if (GuestConverter.getUserInfo().isMainAvailable()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Questions are checked in order. The first required question with no selection stops with a
     * toast naming its 1-based index. Each selected option id goes into the request under
     * "sbj_<questionId>[]", and its full key "pjtId_questionId_optionId" is saved for the result
     * view.
     */
    private void submitVote() {
        HashMap<String, String> votes = new HashMap<String, String>();
        ArrayList<String> selectedoptions = new ArrayList<String>();

        for (Iterator<Map.Entry<String, Object>> iterator = questionMap.entrySet().iterator(); iterator
                .hasNext();) {
            Map.Entry<String, Object> oo = (Map.Entry<String, Object>) iterator.next();
            String key = oo.getKey();
            Question question = (Question) questionMap.get(key);
            HashMap<String, Object> selected = question.selected;
            // a required question has no answer yet
            if (question.isNeed.equals("1") && question.selectedCount == 0) {
                showToast("请完成必选题" + question.index + "后再提交");
                return;
            }

            if (question.selectedCount > 0) {
                for (Iterator<Map.Entry<String, Object>> entryIterator = selected.entrySet()
                        .iterator(); entryIterator.hasNext();) {
                    Map.Entry<String, Object> oos = (Map.Entry<String, Object>) entryIterator.next();
                    String keys = oos.getKey();
                    selectedoptions.add(pjtId + "_" + question.id + "_" + keys);
                    votes.put("sbj_" + question.id + "[]", keys);
                }
            }
        }

        // Stops when no question has any selection, even if none are required.
        if (votes.size() == 0) {
            showToast("请选择投票选项再提交！");
            return;
        }

        // Option keys and then the project id are marked before the rebuild, so buildResultViews
        // sees voted as true and counts the user's picks.
        int size = selectedoptions.size();
        for (int j = 0; j < size; j++) {
            setVotedData(selectedoptions.get(j));
        }
        setVotedData(pjtId);

        animateResult = true;

        try {
            // Raised before the rebuild so the title shows the new participant total.
            totalCount++;
            buildResultViews();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // PjtID is added only after validation passes; the listener runs before the request is
        // sent.
        votes.put("PjtID", pjtId);
        if (postDataListener != null) {
            postDataListener.onPostData();
        }
        reportVote(votes);

        submitting = false;
    }

    public void onOptionClicked(View v) {
        OptionTag tag = (OptionTag) v.getTag();
        if (tag == null)
            return;
        if (questionMap == null)
            return;
        String questionKey = tag.questionKey;
        View questionView = findViewWithTag(questionKey);
        Question question = (Question) questionMap.get(questionKey);
        if (questionView != null && question != null) {
            String optionId = tag.optionId;
            final ImageView checkIcon = (ImageView) v.findViewById(R.id.checkIcon);
            // Unticking is allowed only for questions whose type is not "0". A single-choice click
            // on the ticked option falls through to the reset branch and selects it again.
            if (tag.checked && !question.type.equals("0")) {
                checkIcon.setImageResource(selectNormalRes);

                tag.checked = false;
                question.selected.remove(optionId);
                --question.selectedCount;
                // Keeps the count from dropping below zero.
                if (question.selectedCount < 0)
                    question.selectedCount = 0;
            } else if (question.selectedCount == 0) {
                checkIcon.setImageResource(selectedRes);
                tag.checked = true;
                question.selected.put(optionId, tag);
                question.selectedCount++;
            } else if (question.type.equals("1")) {
                // multiple choice, 0 means no upper limit
                int maxSelect = question.selectMax;
                if (maxSelect == 0) {
                    maxSelect = Integer.MAX_VALUE;
                }
                if (question.selectedCount < maxSelect) {
                    checkIcon.setImageResource(selectedRes);
                    tag.checked = true;
                    question.selected.put(optionId, tag);
                    question.selectedCount++;
                } else {
                    showToast("本题最多可选择" + question.selectMax + "个选项!");
                }
            } else if (question.type.equals("0")) {
                // single choice: reset every option of this question first
                LinearLayout optionContainer = (LinearLayout) questionView;
                int count = optionContainer.getChildCount();
                for (int i = 0; i < count; i++) {
                    View option = optionContainer.getChildAt(i);
                    if (option instanceof RelativeLayout) {
                        ImageView checkIcons = (ImageView) option.findViewById(R.id.checkIcon);
                        if (checkIcons != null) {
                            OptionTag optionTag = (OptionTag) v.getTag();
                            checkIcons.setImageResource(selectNormalRes);
                            optionTag.checked = false;
                            checkIcons.setTag(optionTag);
                        }
                    }
                }
                question.selected.clear();
                question.selectedCount = 0;

                checkIcon.setImageResource(selectedRes);
                tag.checked = true;
                question.selected.put(optionId, tag);
                question.selectedCount++;
            }
            // Stores back the same object that was changed above.
            questionMap.put(questionKey, question);
            // A vote with one single-choice question submits as soon as one option is picked,
            // which is why it gets no submit button.
            if (question.type.equals("0") && question.selectedCount == 1
                    && question.subjectCount == 1) {
                // a vote with a single single-choice question is submitted right away
                submitOrLogin();
            }
        }
    }

    /**
     * Empty hook, called once for each question title bar in both views.
     */
    public void bindTitleViews(TextView title, TextView totalText) {

    }

    /**
     * Shows the 1-based row number as plain text.
     */
    public void setNumberText(TextView view, int number) {
        view.setText("" + number);
    }

    /**
     * The hint is added only when both the title and the hint are non-empty. Example: "1.Title"
     * has length 7, so the color span covers index 7 to the end.
     */
    public void setTitleText(TextView view, String title, String options) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(title);
        int strLength = ssb.length();
        if (!TextUtils.isEmpty(options) && strLength > 0) {
            ssb.append(options);
            int optionLength = ssb.length();
            final ForegroundColorSpan csSpan = new ForegroundColorSpan(getResources().getColor(
                    spanColorRes));
            ssb.setSpan(csSpan, strLength, optionLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        view.setText(ssb);
    }

    /**
     * Shows the current totalCount and makes the view visible, since it may be hidden by default.
     */
    public void showTotalCount(TextView view) {
        view.setText(totalCount + "人参与投票");
        view.setVisibility(VISIBLE);
    }

    /**
     * Empty hook, called once per option row in the voting view.
     */
    public void bindOptionViews(TextView number, TextView optionText, ImageView checkIcon) {

    }

    /**
     * Empty hook, called once per result row with its selection state and the voted flag.
     */
    public void bindResultViews(TextView number, TextView optionText, ImageView checkIcon,
            ImageView resultBar, TextView percentText, boolean selected, boolean voted) {

    }

    /**
     * Both theme branches inflate the same layout without a parent.
     */
    public RelativeLayout inflateVoteItem(boolean nightMode) {
        return nightMode ? (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.list_vote_item, null)
                : (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.list_vote_item,
                        null);
    }

    public RelativeLayout inflateTitleLayout(boolean nightMode) {
        return nightMode ? (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.list_vote_title, null)
                : (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.list_vote_title,
                        null);
    }

    public RelativeLayout inflateResultItem(boolean nightMode) {
        return nightMode ? (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.list_vote_result_item, null)
                : (RelativeLayout) LayoutInflater.from(context).inflate(
                        R.layout.list_vote_result_item, null);
    }

    /**
     * The theme is read once, in the constructors. Only the background resource differs between
     * the branches; the drawable and color ids assigned are the same in both.
     */
    public void applyTheme() {
        nightMode = ThemeManager.getInstance().usesAlternateTheme();

        if (nightMode) {
            selectNormalRes = R.drawable.detailspage_vote_selet_normal;
            selectedRes = R.drawable.detailspage_vote_selet;
            errorIconRes = R.drawable.icon_vote_error;
            spanColorRes = R.color.text_color_666666;
            textColorRes = R.color.text_color_666666;
            setBackgroundResource(R.color.background_color_f1f1f1_night);
        } else {
            selectNormalRes = R.drawable.detailspage_vote_selet_normal;
            selectedRes = R.drawable.detailspage_vote_selet;
            errorIconRes = R.drawable.icon_vote_error;
            spanColorRes = R.color.text_color_666666;
            textColorRes = R.color.text_color_666666;
            setBackgroundResource(R.color.background_color_f1f1f1);
        }
    }

    public void setContainerWidth(int containerWidth) {
        this.containerWidth = containerWidth;
    }

}
