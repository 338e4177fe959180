/*
 * Shows one user's comments in a GuestCommentFragment under a TitleBarType1 titled with the user's
 * nickname. onCreate first reads the intent extras (uid, uin, nick, fromActivity and the optional
 * rank arrays), then looks up the views and the fragment, then attaches the title click listener.
 * initView and initListener therefore rely on fields already filled by getIntentData. The fragment
 * receives this activity's handler: message 306 swaps in a new title and colour, message 307
 * restores the nickname, and commentTitle remembers the last title applied. Touch events and
 * configuration changes are also reported to ClickReporter around the normal handling.
 */
package com.tencent.news.ui;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.news.R;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.ui.fragment.GuestCommentFragment;
import com.tencent.news.ui.view.titlebar.TitleBarType1;

import comment.callback.CommentTitleBarView;
import app.article.meta.RedDotManager;
import app.netutil.StringUtils;
import g.p.e0.o2.immersive.ImmersiveHelper;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

public class UserCommentActivity extends BaseActivity implements CommentTitleBarView {
    public RelativeLayout rootLayout;
    public GuestCommentFragment commentFragment;
    public String uid = "";
    public String uin = "";
    public String nickName = "";
    public TitleBarType1 titleBar;
    public String fromActivity;
    /**
     * Comment groups read from the extras rank0 to rank19; stays null unless the intent carries
     * lastRankReplyId.
     */
    public List<Comment[]> rankList;
    public String lastRankReplyId;
    public boolean fromRank = false;
    /**
     * Title last applied by message 306, compared so the same title is not applied twice, and
     * reset to empty by message 307.
     */
    public String commentTitle = "";
    public float touchDownX;
    public float touchDownY;
    public float touchUpX;
    public float touchUpY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Reports the event before dispatch (last flag true), then again with the dispatch result,
        // so the reporter sees whether a view consumed it.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean ret = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_left_in, R.anim.fade_out_long);
        setContentView(R.layout.user_comment_layout);
        // Order matters: initView reads nickName, fromActivity and fromRank set here, and
        // initListener uses the titleBar that initView finds.
        getIntentData();
        initView();
        initListener();
        ImmersiveHelper.addImmersivePadding(rootLayout, this, 2);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }

    @Override
    public void setCreatePendingTransition() {
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public boolean isSupportTitleBarImmersive() {
        return false;
    }

    private void getIntentData() {
        // A missing string extra stores null over the empty-string default; the getters below pass
        // these fields through StringUtils.nonNull.
        this.uid = getIntent().getStringExtra("uid");
        this.uin = getIntent().getStringExtra("uin");
        this.nickName = getIntent().getStringExtra("nick");
        this.fromActivity = getIntent().getStringExtra("fromActivity");

        Bundle extras = getIntent().getExtras();
        // The presence of the lastRankReplyId key alone marks rank mode; its value may still be
        // null.
        if (extras != null && extras.containsKey("lastRankReplyId")) {
            fromRank = true;
            lastRankReplyId = extras.getString("lastRankReplyId");
            rankList = new ArrayList<Comment[]>();
            // Keys rank0 to rank19 are probed and missing ones skipped, so rankList keeps found
            // groups in key order, e.g. with only rank0 and rank3 present it holds two entries.
            for (int i = 0; i < 20; i++) {
                Parcelable[] commentParcelled = extras.getParcelableArray("rank" + i);
                if (commentParcelled != null) {
                    // A Parcelable[] cannot be cast to Comment[] as a whole, so each element is
                    // cast into a new typed array; a non-Comment element throws
                    // ClassCastException.
                    Comment[] comment = new Comment[commentParcelled.length];
                    for (int j = 0; j < commentParcelled.length; j++) {
                        comment[j] = (Comment) commentParcelled[j];
                    }
                    rankList.add(comment);
                }
            }
        }
    }

    private void initListener() {
        // 设置当前点击区域为title View范围
        titleBar.setCenterLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commentFragment must be non-null when the title is tapped, since it is not
                // checked here.
                commentFragment.scrollToTop();
                ClickReporter.getInstance().reportClick(v);
            }
        });
    }

    private void initView() {
        titleBar = (TitleBarType1) findViewById(R.id.title_bar);
        titleBar.setTitleText(nickName);
        rootLayout = (RelativeLayout) findViewById(R.id.my_comment_layout);
        // The fragment comes from the layout rather than being created here; if it is absent, the
        // handler wiring and the five-comment mode are skipped.
        commentFragment = (GuestCommentFragment) getSupportFragmentManager().findFragmentById(R.id.mycomment);
        if (commentFragment != null) {
            commentFragment.setHandler(handler);
            // fromActivity is null-checked first so equals is never called on null; only the exact
            // value GuestActivity switches the fragment to five comments.
            if (fromActivity != null && fromActivity.equals("GuestActivity")) {
                commentFragment.showFiveComments();
            }
        }
        if (fromRank) {
            // Rank mode replaces the nickname title set just above; the colour part of changeTitle
            // runs later on a posted task.
            changeTitle("上榜评论", null, "16145742", 0);
        }
    }

    @Override
    public void onDestroy() {
        RedDotManager.getInstance().refreshSlot(3);
        super.onDestroy();
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void applyTheme() {
        // titleBar is used without a null check, unlike rootLayout, so this must not run before
        // initView.
        titleBar.applyStyle();
        if (rootLayout != null) {
            themeSettingsHelper.setBackgroundColorRes(this, rootLayout, R.color.timeline_home_bg_color);
        }
    }

    public String getNickName() {
        // The getters run the field through StringUtils.nonNull because getIntentData may have
        // stored null.
        return StringUtils.nonNull(nickName);
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUid() {
        return StringUtils.nonNull(uid);
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUin() {
        return StringUtils.nonNull(uin);
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key-up by quitActivity and consumed; event.getKeyCode() and keyCode
        // carry the same value here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            quitActivity();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Menu key-up is consumed so the base class never sees it.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public List<Comment[]> getRankList() {
        // Null unless rank mode; this is the field itself, so a caller that edits the list edits
        // the activity's copy.
        return rankList;
    }

    public String getLastRankReplyId() {
        return lastRankReplyId;
    }

    public boolean isFromRankActivity() {
        return fromRank;
    }

    @Override
    public void changeTitle(String title, String subTitle, final String colorStr, int mode) {
        // The title text changes at once, but the colour step is posted 25 ms later on the title
        // bar's queue. colorStr is normalised, then parsed, and a colour Color.parseColor rejects
        // is caught and printed instead of crashing. subTitle and mode are not used.
        titleBar.setTitleText(title);
        titleBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    showCommentTitleBarUnderline(Color.parseColor(StringUtils.normalizeColor(colorStr)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 25);
    }

    @Override
    public void showCommentTitleBarUnderline(int color) {

    }

    @Override
    public void resumeTitleBar() {
        // The null check lets this run even before initView has set titleBar.
        if (titleBar != null) {
            titleBar.setTitleText(nickName);
        }
    }

    @Override
    public void loadThemeWhenNecessary() {
        loadThemeWhenFirstOnStartOrWhenThemeChange();
    }

    /**
     * Created as a field, so it exists before initView hands it to the fragment; the no-argument
     * Handler binds to the Looper of the thread constructing the activity.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 306:
                // Message 306 carries the new title under the key title and its colour under
                // font_color.
                String color = msg.getData().getString("title");
                String fontColor = msg.getData().getString("font_color");
                // A title equal to the last one applied is ignored, so repeated 306 messages don't
                // post the delayed colour update again.
                if (!commentTitle.equals(color)) {
                    commentTitle = color;
                    changeTitle(color, "", fontColor, 0);
                }
                break;
            case 307: {
                // Clearing commentTitle lets a later 306 carrying the earlier title apply again.
                commentTitle = "";
                resumeTitleBar();
                break;
            }
            case comment.list.CommentListPresenter.MSG_LOAD_LIMIT:
                // the first page of the user's comments has arrived: the list shows it
                commentFragment.commentListView2.setFirstPageCommentUI(false);
                break;
            }
        }
    };
}
