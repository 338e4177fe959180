/*
 * Transparent screen that asks the user to log in again when posting a comment failed because the
 * account session expired. onCreate copies the comment context from the intent into public fields
 * and the static locationItem, then shows the dialog. One button finishes; the other starts
 * LoginActivity for a result. onActivityResult resumes the request named by requestId through
 * CommentFacade only on RESULT_OK, and finishes in every case. The loginStarted flag keeps the
 * dialog's dismissal from finishing the activity before login returns.
 */
package com.tencent.news.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.LocationItem;
import com.tencent.news.module.comment.pojo.Comment;

import app.util.DialogUtils;
import app.comment.manager.CommentFacade;
import report.api.click.ClickReporter;

public class ReLoginActivity extends BaseActivity {

	/**
	 * Dialog id shared by showDialog, onCreateDialog and dismissDialog.
	 */
	public static final int DIALOG_RELOGIN = 1;

	public Item item;
	public String shareType;
	public String channel;
	public String imageUrl = "";
	public String videoId = "";
	public String graphicLiveChannelId = "";
	public String specialId = "";
	public String commentQqWeiboId;
	public int whichUI;
	/**
	 * Static, so one object is shared by every ReLoginActivity and anything else that reads it;
	 * onCreate resets it before copying the intent's location.
	 */
	public static LocationItem locationItem = new LocationItem();
	public String extraText = "";
	public String commentCattr = "";
	public String spareText;
	public String graphicLiveId = "";
	public Dialog loginDialog = null;
	public Comment tranComment;
	public String sourceType = "";
	public String extraText2;
	public String tranQqWeiboId;
	public String requestId = "";
	/**
	 * Set when the login screen is launched, so the dismiss listener leaves finishing to
	 * onActivityResult.
	 */
	private boolean loginStarted = false;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With any other result, including a canceled login, the request is not resumed and the
		// screen just closes.
		if (resultCode == Activity.RESULT_OK) {
			CommentFacade.getInstance().resumeRequest(requestId, this);
		}
		this.finish();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A transparent image as content leaves only the dialog visible over the previous screen.
		ImageView iv = new ImageView(this);
		iv.setBackgroundResource(R.drawable.transparent_pic);
		setContentView(iv);
		// Reset first so a location from an earlier launch does not survive when this intent
		// carries none.
		locationItem.reset();
		Intent intent = getIntent();
		if (intent != null) {
			// Each extra is read only when present; absent ones keep the field defaults: empty
			// strings for requestId, imageUrl and videoId, null for channel and shareType, and 0
			// for whichUI.
			if (intent.hasExtra("com.tencent.news.write.requestID")) {
				requestId = intent.getStringExtra("com.tencent.news.write.requestID");
			}
			if (intent.hasExtra("com.tencent.news.write")) {
				item = (Item) intent.getParcelableExtra("com.tencent.news.write");

				// A subscription item sets sourceType to dingyue; otherwise it stays empty.
				if (null != item) {
					graphicLiveId = item.getGraphicLiveID();
					specialId = item.getSpecialID();
					if (item.getIsRss()) {
                        sourceType = "dingyue";
					}
				}
			}
			if (intent.hasExtra("com.tencent.news.write.channel")) {
				channel = intent.getStringExtra("com.tencent.news.write.channel");
			}
			if (intent.hasExtra("com.tencent.news.write.img")) {
				imageUrl = intent.getStringExtra("com.tencent.news.write.img");
			}
			if (intent.hasExtra("com.tencent.news.write.vid")) {
				videoId = intent.getStringExtra("com.tencent.news.write.vid");
			}
			if (intent.hasExtra("com.tencent.news.write.graphiclivechlid")) {
				graphicLiveChannelId = intent.getStringExtra("com.tencent.news.write.graphiclivechlid");
			}
			if (intent.hasExtra("com.tencent.news.write.shareType")) {
				shareType = intent.getStringExtra("com.tencent.news.write.shareType");
			}
			if(intent.hasExtra("com.tencent.news.write.commentqqweibo")){
				commentQqWeiboId = intent.getStringExtra("com.tencent.news.write.commentqqweibo");
			}
			if(intent.hasExtra("com.tencent.news.write.tranqqweibo")){
				tranQqWeiboId = intent.getStringExtra("com.tencent.news.write.tranqqweibo");
			}
			if(intent.hasExtra("com.tencent.news.write.tran")){
				tranComment = (Comment)intent.getParcelableExtra("com.tencent.news.write.tran");
				// The forwarded comment's cattr is kept on its own; without a comment,
				// commentCattr stays empty.
				if(null != tranComment){
					commentCattr = tranComment.getCattr();
				}
			}
			if (intent.hasExtra("com.tencent.news.write.whichUI")) {
				// The -1 default applies only when the extra exists but is not an int.
				whichUI = intent.getIntExtra("com.tencent.news.write.whichUI", -1);
			}

			if (intent.hasExtra("com.tencent.locationitem")) {
				locationItem.setValue((LocationItem) intent.getParcelableExtra("com.tencent.locationitem"));
			}
			
		}

		// showDialog builds the dialog through onCreateDialog on first use.
		showDialog(DIALOG_RELOGIN);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		if (id == DIALOG_RELOGIN) {
			// The positive button, labelled cancel, closes the screen. The negative one, labelled
			// re-login, starts LoginActivity with request code 101 and login_from 2.
			loginDialog = DialogUtils.createDefaultDialogBuilder(this)
					.setTitle("\u56af").setMessage("帐号身份已过期，是否重新登录发表评论？")
					.setPositiveButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dismissDialog(DIALOG_RELOGIN);
							ReLoginActivity.this.finish();
						}
					})
					.setNegativeButton("重新登录", new DialogInterface.OnClickListener() {
						@Override
			            public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
				            intent.setClass(ReLoginActivity.this, LoginActivity.class);
				            intent.putExtra("com.tencent.news.login_from", 2);
				            // Set before starting login because the button click also dismisses
				            // the dialog, and the dismiss listener would otherwise finish this
				            // activity.
				            loginStarted = true;
				            startActivityForResult(intent, 101);
						}
					}).create();
			// Every dismissal finishes the activity, whether it comes from a button or the back
			// key, unless login was started; the activity then finishes in onActivityResult.
			loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (!loginStarted) {
						ReLoginActivity.this.finish();
					}
				}
			});
		}
		// For any other id, the current loginDialog field is returned unchanged.
		return loginDialog;
	}

	@Override
	public void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back dismisses the dialog and finishes directly, without going through login.
			dismissDialog(DIALOG_RELOGIN);
			this.finish();
			return true;
			
		}

		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Touches are reported before and after dispatch, the second call carrying the real
		// result.
		ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
		boolean dispatch = super.dispatchTouchEvent(ev);
		ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, dispatch, false);
		return dispatch;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
	}
}
