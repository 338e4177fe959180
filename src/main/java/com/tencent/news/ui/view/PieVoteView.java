/*
 * Renders a poll as a stack of two-option panels, each with a ProgressWheel whose angle shows how
 * the votes split between the two options. bindData parses the poll JSON into fields, then
 * refreshView draws either the clickable unvoted layout or the voted results layout, depending on
 * the end time and a local "voted" mark. Clicking an option button goes through onClick and
 * handleVoteAction, which may first ask for login. submitVote then stores marks in VotePrefs,
 * redraws the voted layout and posts the choice. A single Handler runnable animates one wheel at a
 * time, using shared progress fields.
 */
package com.tencent.news.ui.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.renews.network.base.command.HttpCode;

import g.p.e0.d2.login.AbsLoginSubscriber;
import app.prefs.VotePrefs;
import app.util.ThemeManager;
import app.core.lib.util.DeviceConfig;
import app.news.request.NewsRequestFactory;
import app.user.session.UserInfoManager;
import app.user.session.LoginDispatcher;
import app.thread.TaskDispatcher;
import app.report2.BossReporter;
import report.api.click.ClickReporter;
import app.net.request.HttpRequest;
import app.net.request.HttpCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A LinearLayout that owns its own child views; every render call removes all children and
 * rebuilds them from voteJson.
 */
@SuppressLint("UseSparseArrays")
public class PieVoteView extends LinearLayout implements View.OnClickListener,
		HttpCallback {

	/**
	 * Poll JSON saved by parseData and read again on every render; it must be set before any
	 * render or count method runs.
	 */
	public JSONObject voteJson;
	public Context context;
	/**
	 * Poll "ID"; it prefixes every prefs and map key and is sent as PjtID.
	 */
	public String projectId;
	/**
	 * Parsed from SERVER_TIME and END_TIME; hasEnded needs both to be non-null.
	 */
	public Date serverTime;
	public Date endTime;
	public Boolean hasVoted = false;
	public Boolean hasEnded = false;
	/**
	 * "1" means voting needs a logged-in main account; parseData sets "0" when the key is absent.
	 */
	public String pjtLogin;

	/**
	 * Sum of server OP_COUNT values over all subprojects; renderVotedView may add one for the
	 * local vote.
	 */
	public long totalVotes = 0;
	/**
	 * Current angle of the running animation, moved 4 degrees per step toward progressTarget.
	 */
	public int progressFrom = 0;
	/**
	 * Angle the last animation was aimed at, so the next animation starts from it; the first
	 * animation starts from 180.
	 */
	public int progress = 180;
	/**
	 * True only while progressRunnable.run executes; animateWheel does nothing during that time.
	 */
	public boolean isAnimating;
	public Handler handler = new Handler();
	/**
	 * Final angle for progressWheel; also used to snap that wheel when a new animation replaces
	 * it.
	 */
	public int progressTarget = 50;
	public ProgressWheel progressWheel;

	/**
	 * SubjectInfo per subject, keyed "projectId_subjectId"; onClick looks up the clicked option's
	 * subject here.
	 */
	public HashMap<String, Object> subjectMap = new HashMap<String, Object>();
	/**
	 * VoteOption2 per option, keyed "projectId_subjectId_optionId"; filled by renderVotedView and
	 * read back for the wheel angle.
	 */
	public HashMap<String, Object> optionMap = new HashMap<String, Object>();
	
	/**
	 * Set by onClick and read by submitVote, so a vote can only be submitted after a click.
	 */
	public SubjectInfo selectedSubject;
	public OptionTag selectedOption;

	public RenderStateListener renderStateListener;
	public PostDataListener postDataListener;

	public Boolean useAltLayout = false;
	/**
	 * Checked by LoginActivityReceiver and cleared at the end of submitVote.
	 */
	public Boolean pendingVote = false;

	/**
	 * Called by submitVote after the voted layout is drawn and before the request is sent.
	 */
	public interface PostDataListener {
		public void onPostData();
	}

	public PieVoteView(Context context) {
		super(context);
		this.context = context;
		initLayoutMode();
	}

	public PieVoteView(Context context, JSONObject voteJson) {
		super(context);
		this.context = context;
		initLayoutMode();
	}

	/**
	 * Sets useAltLayout to true in day mode and false in night mode.
	 */
	private void initLayoutMode() {
		// check daynight mode
		useAltLayout = !ThemeManager.getInstance().isNightMode();
	}

	/**
	 * True only when the current user reports a main account as available.
	 */
	private Boolean checkMainAvailable() {
		if (UserInfoManager.getUserInfo().isMainAvailable()) {
			return true;
		}
		return false;
	}

	@Override
	public void finalize() throws Throwable {
		release();
		super.finalize();
	}

	public void release() {

	}

	/**
	 * Example: SUBPROJ [{OPTION0 count 3, OPTION1 count 5}, {OPTION0 2, OPTION1 2}] gives
	 * totalVotes 12. A missing SUBPROJ or OP_COUNT throws JSONException to the caller.
	 */
	private void countTotalVotes() throws JSONException {
		totalVotes = 0;
		JSONArray subProject = this.voteJson.getJSONArray("SUBPROJ");
		int subProjectCount = subProject.length();
		for (int i = 0; i < subProjectCount; i++) {
			JSONObject subProject1 = subProject.getJSONObject(i);
			for (Iterator<String> its = subProject1.keys(); its.hasNext();) {

				String k = its.next();
				// Matches any key that contains "OPTION", such as OPTION0 or OPTION1, not only
				// keys that start with it.
				if (k.indexOf("OPTION") > -1) {

					JSONArray option = subProject1.getJSONArray(k);
					// Only the first object in each option array is counted.
					JSONObject o = option.getJSONObject(0);
					int voteCount = o.getInt("OP_COUNT");
					totalVotes += (long) voteCount;
				}
			}
		}
	}

	@Override
	public void onHttpRecvOK(HttpRequest task, Object data) {

	}

	@Override
	public void onHttpRecvError(HttpRequest task, HttpCode errorCode, String msg) {

	}

	@Override
	public void onHttpRecvCancelled(HttpRequest task) {
	}

	@Override
	public void onClick(View v) {

		// The tag is an OptionTag set during rendering; a view without a tag skips the vote but is
		// still reported.
		this.selectedOption = (OptionTag) v.getTag();
		if (this.selectedOption != null && subjectMap != null) {
			selectedSubject = (SubjectInfo) subjectMap
					.get(this.selectedOption.key);
			this.handleVoteAction();
		}
		// The click is reported whether or not a vote was started.
		ClickReporter.getInstance().reportClick(v);
	}

	/**
	 * On the login-success broadcast action, it submits the vote only if pendingVote is set.
	 */
	public class LoginActivityReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("tecent.news.login.success.action". equals(intent.getAction())) {
				if (pendingVote) {
					submitVote();
				}
				
			}
		}
	}

	/**
	 * Null keys or values are ignored, so nothing is written.
	 */
	public void set(String key, String value) {
		if (key != null && value != null) {
			VotePrefs.putVoteIptid(key, value);
		}
	}

	public String getStoredValue(String key) {
		String result = null;
		if (key != null) {
			result = VotePrefs.getVoteIptid(key);
		}
		return result;
	}

	/**
	 * A null key clears every stored vote mark, not just one.
	 */
	public void removeCachedValue(String key) {
		if (key != null) {
			VotePrefs.removeVoteIptid(key);
		} else {
			VotePrefs.clearVoteIptid();
		}
	}

	/**
	 * The first checkHasVoted call only refreshes hasVoted. An ended poll always shows results; an
	 * open poll shows results only if this project is marked as voted locally.
	 */
	public void refreshView() throws JSONException {
		this.checkHasVoted();
		if (this.hasEnded()) {
			this.renderVotedView();
		} else {
			if (this.checkHasVoted()) {
				this.renderVotedView();
			} else {
				this.renderUnvotedView();
			}
		}
	}

	public void setOnRenderState(RenderStateListener listener) {
		renderStateListener = listener;
	}
	
	public void setPieOnPostData(PostDataListener listener) {
		postDataListener = listener;
	}

	/**
	 * Recomputes and caches hasEnded by comparing the two parsed dates at millisecond precision.
	 * Equal times count as not ended.
	 */
	public boolean hasEnded() {
		this.hasEnded = this.serverTime.getTime() > this.endTime.getTime();
		return this.hasEnded;
	}

	/**
	 * Polls whose PJT_LOGIN is "1" need a main account: without one, the login flow starts and
	 * LoginSuccessListener submits the vote after login succeeds. All other polls vote at once.
	 */
	@SuppressWarnings("deprecation")
	public void handleVoteAction() {
		if ("1".equals(pjtLogin)) {
			if (checkMainAvailable()) {
				submitVote();
			} else {
				requestLogin();
			}
		} else {
			submitVote();
		}

	}

	/**
	 * Resubmits using the selectedOption and selectedSubject captured before the login started.
	 */
	public class LoginSuccessListener extends AbsLoginSubscriber {
		@Override
		public void onLoginSuccess(String uin) {
			submitVote();
		}
	}
	
    // 请求登录
    public void requestLogin() {
        LoginDispatcher.launchLogin(new LoginSuccessListener());
    }

	/**
	 * The project and option marks are written before renderVotedView, because that method reads
	 * them to add the local vote and highlight the chosen button. Example params: subject 7 and
	 * option 12 give "sbj_7[]"=12 and PjtID=projectId.
	 */
	@SuppressWarnings("deprecation")
	public void submitVote() {
		Map<String, String> params = new HashMap<String, String>();
		// mark projectId
		this.markVoted(this.projectId);		
		// mark optionId
		this.markVoted(this.selectedOption.key + "_"
				+ this.selectedOption.optionId);
		try {
			this.renderVotedView();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		postDataListener.onPostData();
		params.put("sbj_" + this.selectedSubject.subjectId + "[]",
				this.selectedOption.optionId);
		params.put("PjtID", this.projectId);
		
		this.postVote(params);
		pendingVote = false;
	}

	/**
	 * Reads the project mark from VotePrefs each time, so it reflects a vote made in an earlier
	 * session.
	 */
	public boolean checkHasVoted() {
		this.hasVoted = this.isMarked(this.projectId);
		return this.hasVoted;
	}

	/**
	 * onRenderedUnvoted fires after the clickable layout is drawn; onRendered fires after the
	 * results layout is drawn.
	 */
	public static interface RenderStateListener {
		void onRenderedUnvoted();

		void onRendered();
	}

	/**
	 * A JSONException stops parsing at the failing key and leaves later fields unchanged; a bad
	 * date string leaves that date field unchanged.
	 */
	@SuppressLint("SimpleDateFormat")
	private void parseData(JSONObject voteJson) {
		this.voteJson = voteJson;
		try {

			this.projectId = voteJson.getString("ID");

			if (voteJson.has("PJT_LOGIN")) {
				this.pjtLogin = voteJson.getString("PJT_LOGIN");
			} else {
				this.pjtLogin = "0";
			}

			// Both dates must match this pattern exactly, for example "2000-01-01 12:00:00" style
			// text.
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String serverTime = voteJson.getString("SERVER_TIME");

			try {
				this.serverTime = fmt.parse(serverTime);
			} catch (ParseException e1) {
			}

			String endTime = voteJson.getString("END_TIME");

			try {
				this.endTime = fmt.parse(endTime);
			} catch (ParseException e1) {
			}
			// Runs last, so totalVotes is computed only when every earlier key was present.
			this.countTotalVotes();

		} catch (JSONException e) {
		}
	}

	/**
	 * Marks are the string "1" stored under a project key or an option key; isMarked accepts only
	 * that exact value.
	 */
	private void markVoted(String key) {
		this.set(key, "1");
	}

	private boolean isMarked(String key) {
		return "1".equals(this.getStoredValue(key));
	}

	/**
	 * Parses the JSON first, because refreshView and both render methods read the fields that
	 * parseData sets.
	 */
	public void bindData(JSONObject voteJson) {
		this.parseData(voteJson);
		try {
			this.refreshView();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Subprojects without exactly two OPTION keys are skipped and add no panel.
	 */
	public void renderUnvotedView() throws JSONException {

		this.removeAllViews();

		JSONArray subProject = this.voteJson.getJSONArray("SUBPROJ");
		int subProjectCount = subProject.length();
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(DeviceConfig.dpToPx(10), 0, DeviceConfig.dpToPx(10), 0);
		
		RelativeLayout.LayoutParams lp_child = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < subProjectCount; i++) {
			JSONObject subProject1 = subProject.getJSONObject(i);
			int optionCount = 0;
			for (Iterator<String> its = subProject1.keys(); its.hasNext();) {
				String k = its.next();
				if (k.indexOf("OPTION") > -1) {
					optionCount++;
				}
			}
			if (optionCount == 2) {
				RelativeLayout titleView;
				if (useAltLayout) {
					titleView = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.list_vote_title, null);
				} else {
					titleView = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.list_vote_title, null);
				}
				
				LinearLayout layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.VERTICAL);
				this.addView(layout, lp);
				
				String subProjectId = subProject1.getString("ID");
				SubjectInfo subProjectTag = new SubjectInfo();

				subProjectTag.isNeed = subProject1.getInt("IS_NEED");
				subProjectTag.selectMax = subProject1.getInt("SELECT_MAX");
				subProjectTag.subjectType = subProject1.getInt("SBJ_TYPE");
				subProjectTag.title = subProject1.getString("SBJ_TITLE");
				subProjectTag.projectId = this.projectId;
				subProjectTag.subjectId = subProjectId;
				// The unvoted layout always sets optionTotal to 1; renderVotedView sets it to the
				// subproject count instead.
				subProjectTag.optionTotal = 1;

				// Same key format as OptionTag.key, so onClick can find this SubjectInfo.
				String key = this.projectId + "_" + subProjectId;
				// The total header shows only when the first subproject itself has two options.
				if (i == 0) {
					TextView totalText = (TextView)titleView.findViewById(R.id.totalText);
					totalText.setText(this.totalVotes + "人参与投票");
					totalText.setVisibility(View.VISIBLE);
				}
				TextView titleText = (TextView)titleView.findViewById(R.id.titleText);
				titleText.setText(subProjectTag.title);
				layout.addView(titleView, lp_child);
				
				RelativeLayout pieTagView;
				if (useAltLayout) {
					pieTagView = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.pie_vote_item, null);
				} else {
					pieTagView = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.pie_vote_item, null);
				}

				ProgressWheel pw = (ProgressWheel) pieTagView.findViewById(R.id.ProgressWheel);
				pw.setTextColor(0xFF999999);
				TextView tbA = (TextView) pieTagView.findViewById(R.id.ButtonA);
				TextView tbB = (TextView) pieTagView.findViewById(R.id.ButtonB);
				
				JSONObject optionA_json = subProject1
						.getJSONArray("OPTION0").getJSONObject(0);
				JSONObject optionB_json = subProject1
						.getJSONArray("OPTION1").getJSONObject(0);

				// The wheel starts at the last target angle, then animates to 180, which is an
				// even half split before any results are shown.
				pw.setProgress(this.progress);
				
				OptionTag tagA = new OptionTag();

				tagA.key = key;
				tagA.optionId = optionA_json.getString("ID");
				tagA.subjectId = subProjectId;

				OptionTag tagB = new OptionTag();
				tagB.key = key;
				tagB.optionId = optionB_json.getString("ID");
				tagB.subjectId = subProjectId;
				tbA.setTag(tagA);
				tbA.setText(optionA_json.getString("OP_TITLE"));
				tbA.setOnClickListener(this);

				tbB.setTag(tagB);
				tbB.setText(optionB_json.getString("OP_TITLE"));
				tbB.setOnClickListener(this);

				layout.addView(pieTagView, lp_child);

				// Registered after the buttons are wired, but before any click can happen, because
				// clicks are dispatched later.
				this.subjectMap.put(key, subProjectTag);

				layout.setTag(key);

				layout.setPadding(0, 0, 0, DeviceConfig.dpToPx(20));
				// 执行完渲染即触发动画
				this.animateWheel(pw, 180);
			}
		}
		if (renderStateListener != null) {
			renderStateListener.onRenderedUnvoted();
		}		
	}

	/**
	 * Builds VoteOption2 entries for every OPTION key, then draws panels only for subjects with
	 * exactly two options. Subject tags are registered as clickable only when the user has not
	 * voted, which is the ended-but-unvoted case.
	 */
	public void renderVotedView() throws JSONException {
		this.removeAllViews();
		JSONArray subProject = this.voteJson.getJSONArray("SUBPROJ");
		int subProjectCount = subProject.length();
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(DeviceConfig.dpToPx(10), 0, DeviceConfig.dpToPx(10), 0);
		
		RelativeLayout.LayoutParams lp_child = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		// This runs on every call while the mark exists, so each redraw adds one more to
		// totalVotes.
		if (this.checkHasVoted()) {
			// 只要本轮投过，表示用户已经投过一票了
			this.totalVotes++;
		}

		for (int i = 0; i < subProjectCount; i++) {
			JSONObject subProject1 = subProject.getJSONObject(i);
			String subProjectId = subProject1.getString("ID");
			SubjectInfo subProjectTag = new SubjectInfo();
			subProjectTag.isNeed = subProject1.getInt("IS_NEED");
			subProjectTag.selectMax = subProject1.getInt("SELECT_MAX");
			subProjectTag.subjectType = subProject1.getInt("SBJ_TYPE");
			subProjectTag.title = subProject1.getString("SBJ_TITLE");
			subProjectTag.voteType = subProject1.getInt("VOTE_TYPE");
			subProjectTag.projectId = this.projectId;
			subProjectTag.subjectId = subProjectId;
			subProjectTag.optionTotal = subProjectCount;

			String key = this.projectId + "_" + subProjectId;

			subProjectTag.allVotes = subProject1.getInt("ALLVOTES");

			Iterator<?> its = subProject1.keys();
			subProjectTag.optionCount = 0;
			int optionCount = 0;
			while (its.hasNext()) {

				String k = (String) its.next();

				if (k.indexOf("OPTION") > -1) {
					JSONArray option = subProject1.getJSONArray(k);
					JSONObject o = option.getJSONObject(0);
					VoteOption2 vo = new VoteOption2();
					int optionId = o.getInt("ID");
					// Matches the option mark key written by submitVote from OptionTag.key and
					// optionId.
					String optionKey = key + "_" + optionId;
					int voteCount = o.getInt("OP_COUNT");
					vo.voteCount = voteCount;
					vo.optionId = optionId;
					vo.isRight = o.getInt("IS_RIGHT");
					// The local vote is added to both the subject total and the option count, so
					// the angle includes it before the server count does.
					if (this.isMarked(optionKey) && this.checkHasVoted()) {
						// 用户本轮已经投过，则本地更新投票数
						subProjectTag.allVotes += 1;
						vo.voteCount += 1;
						vo.selected = true;
					}
					this.optionMap.put(optionKey, vo);

					subProjectTag.optionCount++;
					optionCount++;
				}
			}

			// A floor of 1 prevents division by zero in the angle math when a subject has no
			// votes.
			subProjectTag.allVotes = subProjectTag.allVotes <= 0 ? 1
					: subProjectTag.allVotes;
			if (optionCount == 2) {
				RelativeLayout titleView;
				if (useAltLayout) {
					titleView = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.list_vote_title, null);
				} else {
					titleView = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.list_vote_title, null);
				}
				
				LinearLayout layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.VERTICAL);
				this.addView(layout, lp);
				
				String requestKey = this.projectId + "_" + subProjectId;

				if (i == 0) {
					TextView totalText = (TextView)titleView.findViewById(R.id.totalText);
					totalText.setText(this.totalVotes + "人参与投票");
					totalText.setVisibility(View.VISIBLE);
				}
				TextView titleText = (TextView)titleView.findViewById(R.id.titleText);
				titleText.setText(subProjectTag.title);
				layout.addView(titleView, lp_child);
				
				RelativeLayout pieTagView;

				if (useAltLayout) {
					pieTagView = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.pie_vote_item, null);
				} else {
					pieTagView = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.pie_vote_item, null);
				}
				layout.addView(pieTagView, lp_child);

				ProgressWheel pw = (ProgressWheel) pieTagView.findViewById(R.id.ProgressWheel);
				pw.setTextColor(0xFF999999);

				TextView btA = (TextView) pieTagView.findViewById(R.id.ButtonA);
				TextView btB = (TextView) pieTagView.findViewById(R.id.ButtonB);
				
				TextView tbA = (TextView) pieTagView.findViewById(R.id.VotedA);
				TextView tbB = (TextView) pieTagView.findViewById(R.id.VotedB);
				
				JSONObject optionA_json = subProject1
						.getJSONArray("OPTION0").getJSONObject(0);
				JSONObject optionB_json = subProject1
						.getJSONArray("OPTION1").getJSONObject(0);

				int optionA_ID = optionA_json.getInt("ID");
				int optionB_ID = optionB_json.getInt("ID");

				String optionAKey = key + "_" + optionA_ID;
				String optionBKey = key + "_" + optionB_ID;
				
				// Buttons become clickable only when the project is not marked, which happens here
				// when the poll has ended.
				if (!this.checkHasVoted()) {
					OptionTag tagA = new OptionTag();

					tagA.key = requestKey;
					tagA.optionId = optionA_json.getString("ID");
					tagA.subjectId = subProjectId;

					OptionTag tagB = new OptionTag();
					tagB.key = requestKey;
					tagB.optionId = optionB_json.getString("ID");
					tagB.subjectId = subProjectId;

					btA.setTag(tagA);
					btA.setText(optionA_json.getString("OP_TITLE"));
					btA.setOnClickListener(this);

					btB.setTag(tagB);
					btB.setText(optionB_json.getString("OP_TITLE"));
					btB.setOnClickListener(this);

					this.subjectMap.put(requestKey, subProjectTag);
				}

				VoteOption2 valueA =(VoteOption2)optionMap.get(optionAKey);
				if (valueA != null) {
					// Option A's share of 360 degrees: 30 of 120 votes gives round(90.0) = 90.
					int t = Math.round(valueA.voteCount * 360.0f
							/ subProjectTag.allVotes);
					pw.setProgress(this.progress);
					btA.setText(optionA_json.getString("OP_TITLE"));
					btB.setText(optionB_json.getString("OP_TITLE"));
					// The chosen option's button is recolored and its "voted" label is shown; both
					// marks are needed.
					if (this.isMarked(optionAKey) && this.checkHasVoted()) {
						btA.setBackgroundResource(R.drawable.global_btn_red_big);
						btA.setTextColor(Color.WHITE);
						tbA.setVisibility(View.VISIBLE);
					}
					if (this.isMarked(optionBKey) && this.checkHasVoted()) {
						btB.setBackgroundResource(R.drawable.global_btn_blue_small);
						btB.setTextColor(Color.WHITE);
						tbB.setVisibility(View.VISIBLE);
					}
					// Only option A's share drives the wheel; option B is the remainder of the
					// circle.
					this.animateWheel(pw, t);
				}
				layout.setPadding(0, 0, 0, DeviceConfig.dpToPx(20));
			}

		}
		if (renderStateListener != null) {
			renderStateListener.onRendered();
		}
	}

	/**
	 * Before switching wheels, the previous wheel is snapped to its final angle, so when several
	 * panels render in one pass, only the last wheel visibly animates.
	 */
	private void animateWheel(ProgressWheel pw, int t) {
		if (!this.isAnimating) {
			if (this.progressWheel != null) {
				this.progressWheel.setProgress(this.progressTarget);
			}
			this.handler.removeCallbacks(this.progressRunnable);
			this.progressWheel = pw;
			this.progressTarget = t;
			// The animation starts from the previous target; progress is then set to t, so the
			// next call continues from this target.
			this.progressFrom = progress;
			this.handler.postDelayed(this.progressRunnable, 1);
			this.progress = t;
		}
	}

	/**
	 * Each run moves 4 degrees toward the target and reposts itself after 1 ms. Example: from 180
	 * to 90 it shows 180, 176, …, 98, then snaps to 90 once it is within 4.
	 */
	public final Runnable progressRunnable = new Runnable() {
		@Override
		public void run() {
			isAnimating = true;
			if (progressFrom > progressTarget + 4) {
				progressWheel.setProgress(progressFrom);
				progressFrom -= 4;
				handler.postDelayed(progressRunnable, 1);
			} else if (progressFrom < progressTarget - 4) {
				progressWheel.setProgress(progressFrom);
				progressFrom += 4;
				handler.postDelayed(progressRunnable, 1);
			} else {
				// The final step sets the exact target, which covers targets that are not a
				// multiple of 4 steps away.
				progressWheel.setProgress(progressTarget);
				handler.removeCallbacks(progressRunnable);
			}
			isAnimating = false;
		}
	};

	/**
	 * Button tag: key is "projectId_subjectId" and optionId is the option's ID as a string.
	 */
	public final class OptionTag {
		public boolean flagged = false;
		public String key;
		public String subjectId;
		public String optionId;
	}

	/**
	 * Per-option results; selected and the incremented voteCount reflect the local vote.
	 */
	public final class VoteOption2 {
		public String label;
		public boolean selected = false;
		public int optionId;
		public int voteCount;
		public int isRight;
	}

	/**
	 * Subject fields copied from a SUBPROJ entry; allVotes includes any local vote and is at least
	 * 1 after rendering.
	 */
	public final class SubjectInfo {
		public String title;
		public String projectId;
		public int optionCount = 0;
		public int subjectType;
		public int voteType;
		public int selectMax;
		public int allVotes;
		public int votedCount = 0;
		public int voted = 0;
		public int optionTotal;
		public int isNeed;

		public String subjectId;
		public HashMap<String, Object> optionMap = new HashMap<String, Object>();
	}

	/**
	 * Sends the vote with this view as the HTTP callback. A JSONException while building the
	 * request skips both the request and the event report.
	 */
	public void postVote(Map<String, String> params) {
		try {
			TaskDispatcher.submitRequest(NewsRequestFactory
					.getInstance().buildReportInputVoteRequest(
							params), this);
			
			// Reports the voted project ID as a "clickVoteId" event after the request is
			// submitted.
			PropertiesSafeWrapper props = new PropertiesSafeWrapper();
			props.setProperty("clickVoteId", this.projectId);
			BossReporter.reportEventForced(Application.getInstance(), "boss_imgtxt_live_vote", props);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
