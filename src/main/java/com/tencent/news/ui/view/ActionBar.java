/*
 * Comment action bar with three text buttons, used inside a comment popup owned by an
 * AbsNewsActivity. setInitData stores the comment, news item, image and video id and sets the up
 * button's text and colour. Each click tells the activity an operation type (1 copy, 2 up, 3 tran)
 * and closes the popup, and the tran button then opens the publish dialog with the stored data as
 * extras. The up button asks for login first when no usable user is present, and LoginCallback
 * finishes the same step once login succeeds.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.ui.AbsNewsActivity;

import g.p.e0.d2.login.AbsLoginSubscriber;
import app.prefs.CommentUpDownStore;
import app.guest.focus.CommentPublishDialog;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import com.tencent.qqlive.module.videoreport.collect.EventCollector;

public class ActionBar extends LinearLayout {

    public boolean m_isReply = false;
    public TextView m_upButton = null;
    public TextView m_tranButton = null;
    public TextView m_copyButton = null;
    /**
     * Every click handler casts this context to AbsNewsActivity, so the bar must be created with
     * such an activity or clicks throw ClassCastException.
     */
    public Context m_context;
    public Comment m_comment = null;
    public Item m_news = null;
    public String m_img = "";
    public String m_vid = "";

    public ActionBar(Context context) {
        super(context);
        m_context = context;
        initViews();
        setupClickListeners();
    }

    /**
     * Null or empty arguments leave earlier values in place, so data from a previous call
     * persists; only a non-null comment resets m_isReply.
     */
    public void setInitData(Comment comment, Item item, String imageUrl, String vid) {

        if (comment != null) {
            m_comment = comment;
            m_isReply = false;
            if (comment.getReplyId().length() > 0) {
                // m_isReply is cleared for each new comment and becomes true here only when
                // that comment is up-voted.
                if (CommentUpDownStore.isUpComment(comment.getCommentID(), comment.getReplyId())) {
                    m_isReply = true;
                }
            }
        }

        if (item != null) {
            m_news = item;
        }
        if (imageUrl != null && imageUrl.length() > 0) {
            m_img = imageUrl;
        }

        if (vid != null && vid.length() > 0) {
            m_vid = vid;
        }

        updateUpButton(m_isReply);

    }

    /**
     * The intent is only a container: its extras bundle is what the dialog receives. The channel
     * and video id go in only alongside a news item, while the image and comment are added on
     * their own.
     */
    private void startWriteActivity() {
        Intent data = new Intent();
        if (m_news != null) {
            data.putExtra("com.tencent.news.write", (Parcelable) m_news);
            if (m_news.getChlid().length() > 0) {
                data.putExtra("com.tencent.news.write.channel", m_news.getChlid());

            }
            if (m_vid != null && m_vid.length() > 0) {
                data.putExtra("com.tencent.news.write.vid", m_vid);
            }
        }
        if (m_img != null && m_img.length() > 0) {
            data.putExtra("com.tencent.news.write.img", m_img);
        }

        if (m_comment != null) {
            data.putExtra("com.tencent.news.write.tran", (Parcelable) m_comment);
        }

        CommentPublishDialog.showDialog(m_context, data.getExtras());
    }

    private void setupClickListeners() {
        m_upButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An already up-voted comment leaves the button doing nothing but the click
                // report.
                if (!m_isReply) {
                    if (UserInfoManager.getUserInfo() == null ||
                            !UserInfoManager.getUserInfo().isMainAvailable()) {
                        // Without a usable login the popup stays open; LoginCallback sends type 2
                        // and closes it after login succeeds.
                        loginForComment();
                    } else {
                        ((AbsNewsActivity) m_context).setCommentWindowOptType(2);
                        ((AbsNewsActivity) m_context).closeCommentPopWindow();
                    }
                }
                EventCollector.getInstance().onViewClicked(v);
            }
        });

        m_tranButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AbsNewsActivity) m_context).setCommentWindowOptType(3);
                ((AbsNewsActivity) m_context).closeCommentPopWindow();
                // The popup is closed before the publish dialog is shown.
                startWriteActivity();
                EventCollector.getInstance().onViewClicked(v);
            }
        });

        m_copyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AbsNewsActivity) m_context).setCommentWindowOptType(1);
                ((AbsNewsActivity) m_context).closeCommentPopWindow();
                EventCollector.getInstance().onViewClicked(v);
            }
        });
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) m_context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true makes the three buttons children of this bar, which
        // must happen before setupClickListeners looks them up.
        inflater.inflate(R.layout.view_actionbar, this, true);
        m_upButton = (TextView) findViewById(R.id.actionbar_up);
        m_tranButton = (TextView) findViewById(R.id.actionbar_tran);
        m_copyButton = (TextView) findViewById(R.id.actionbar_copy);
    }

    private void loginForComment() {
        LoginDispatcher.launchLogin(new LoginDispatcher.LoginRequest(new LoginCallback()).setContext(m_context)
                .setIntentFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).setLoginFrom(12));
    }

    /**
     * The true branch shows the already-up-voted text and colour, the false branch the prompt to
     * up-vote.
     */
    private void updateUpButton(boolean isReply) {
        if (isReply) {
            m_upButton.setText("已顶");
            m_upButton.setTextColor(Color.parseColor("#ff76797c"));
        } else {
            m_upButton.setText("顶一下");
            m_upButton.setTextColor(Color.parseColor("#fff0f4f8"));
        }
    }

    public class LoginCallback extends AbsLoginSubscriber {
        @Override
        public void onLoginSuccess(String via) {
            ((AbsNewsActivity) m_context).setCommentWindowOptType(2);
            ((AbsNewsActivity) m_context).closeCommentPopWindow();
        }
    }
}
