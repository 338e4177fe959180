/*
 * Builds the action strip shown under a comment: it inflates view_upandtrans_bar into this
 * LinearLayout, looks up each action TextView and its separator, and wires each action's click to
 * the CommentListHelper with a fixed numeric code plus a click report. Callers then shape the
 * strip through the setters. These toggle an action together with its separator, relabel the down
 * and report actions from stored flags, and hide the down action whenever the current Item forbids
 * voting. setItem and setCommentListView must come first, because the vote checks read item and
 * the click handlers call commentListView directly.
 */
package com.tencent.news.module.comment.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.comment.image.CommentListHelper;
import app.core.lib.util.DeviceConfig;
import app.util.ViewUtils;
import app.weibo.detail.WeiboDetailReporter;
import report.api.click.ClickReporter;

/**
 * 评论区 踩和转发
 */
public class UpAndTransBar extends LinearLayout {
    /**
     * Parent of every action and separator; hideAllChildren, isContainerEmpty and
     * hideDuplicateSeparators walk its children in layout order.
     */
    public LinearLayout container;
    /**
     * 查看原文
     */
    public TextView viewSourceArticle;
    /**
     * 顶
     */
    public TextView upOne;
    /**
     * 踩
     */
    public TextView downOne;
    /**
     * 转发
     */
    public TextView tranOne;
    /**
     * 分享
     */
    public TextView shareOne;
    /**
     * 复制
     */
    public TextView copyOne;
    /**
     * 删除
     */
    public TextView delOne;
    /**
     * 设置热门
     */
    public TextView setHot;
    /**
     * 取消热门
     */
    public TextView setNormal;
    /**
     * 发消息
     */
    public TextView sendMsg;
    /**
     * 举报
     */
    public TextView reportOne;
    /**
     * 重发
     */
    public TextView resendOne;

    /**
     * Separator views that sit beside each action; most setters toggle an action and its matching
     * separator together so no stray divider is left.
     */
    public TextView origTxblog;
    public TextView vSeglineSourceArticle;
    public TextView vSeglineDel;
    public TextView vSeglineTran;
    public TextView vSeglineShare;
    public TextView vSeglineHotNormal;
    public TextView vSeglineCopy;
    public TextView vSeglineReport;
    public TextView vSeglineMsg;
    public TextView vSeglineResend;
    public TextView vSeglineBlog;
    public TextView vSeglineDownOne;
    public TextView vSeglineUpOne;

    /**
     * Read by the up click handler: while true, a click is still reported but no action is
     * dispatched.
     */
    public boolean upState;//是否已顶
    public boolean downState;//是否已踩
    /**
     * Read by the report click handler the same way as upState; kept in step with the label by
     * setReportState.
     */
    public boolean reportState;//是否已经举报过

    public Context context;
    public CommentListHelper commentListView;
    /**
     * Besides its list role, this is read by isUpDownAllowed and by the forward click handler's
     * Weibo check.
     */
    public Item item;// 每条评论对应列表中 头像 和 评论的信息

    /**
     * Delegates to the two-argument constructor, so the layout is inflated and listeners are
     * attached however the view is created.
     */
    public UpAndTransBar(Context context) {
        this(context, null);
    }

    /**
     * Empty hook; a subclass may override it to react to state changes.
     */
    public void onStateChanged(boolean bForceChange) {
    }

    /**
     * Empty hook; a subclass may override it to react to layout changes.
     */
    public void onLayoutChanged(boolean bForceChange) {
    }

    public UpAndTransBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflation and listener setup happen at construction, so every lookup field is filled
        // before any setter can be called.
        initViews(0);
    }

    /**
     * The third inflate argument attaches the layout to this bar, so the following findViewById
     * calls resolve inside it; initListeners must run after all lookups, since it reads the
     * fields.
     */
    public void initViews(int color) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_upandtrans_bar, this, true);

        container = (LinearLayout) findViewById(R.id.up_tran_container);
        viewSourceArticle = (TextView) findViewById(R.id.view_source_article);
        upOne = (TextView) findViewById(R.id.up_one);
        downOne = (TextView) findViewById(R.id.down_one);
        tranOne = (TextView) findViewById(R.id.tran_one);
        shareOne = (TextView) findViewById(R.id.share_one);
        copyOne = (TextView) findViewById(R.id.copy_one);
        delOne = (TextView) findViewById(R.id.del_one);
        setHot = (TextView) findViewById(R.id.set_hot);
        setNormal = (TextView) findViewById(R.id.set_normal);
        sendMsg = (TextView) findViewById(R.id.send_msg);
        reportOne = (TextView) findViewById(R.id.report_one);
        resendOne = (TextView) findViewById(R.id.resend_one);
        vSeglineSourceArticle = (TextView) findViewById(R.id.v_segline_source_article);
        vSeglineDel = (TextView) findViewById(R.id.v_segline_del);
        vSeglineTran = (TextView) findViewById(R.id.v_segline_tran);
        vSeglineShare = (TextView) findViewById(R.id.v_segline_share);
        vSeglineHotNormal = (TextView) findViewById(R.id.v_segline_hot_normal);
        vSeglineCopy = (TextView) findViewById(R.id.v_segline_copy);
        vSeglineReport = (TextView) findViewById(R.id.v_segline_report);
        vSeglineMsg = (TextView) findViewById(R.id.v_segline_msg);
        vSeglineResend = (TextView) findViewById(R.id.v_segline_resend);
        vSeglineBlog = (TextView) findViewById(R.id.v_segline_blog);
        vSeglineDownOne = (TextView) findViewById(R.id.v_segline_down_one);
        vSeglineUpOne = (TextView) findViewById(R.id.v_segline_up_one);
        origTxblog = (TextView) findViewById(R.id.orig_txblog);
        initListeners();
    }

    /**
     * Hides every child of the container, separators included; does nothing if the container was
     * not found.
     */
    public void hideAllChildren() {
        if (container != null) {
            int ccNum = container.getChildCount();
            for (int i = 0; i < ccNum; i++) {
                container.getChildAt(i).setVisibility(GONE);
            }
        }
    }

    /**
     * Up, down, forward, share and copy are assumed present in the layout, while the other actions
     * are null-checked before a listener is attached. No handler checks commentListView, so
     * setCommentListView must be called before the user can click.
     */
    private void initListeners() {
        // 顶
        upOne.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An already-upvoted comment is not upvoted again; the click is still reported
                // below.
                if (!upState) {
					commentListView.dispatchDismissAction(1);
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });
        // 踩
        downOne.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
				commentListView.dispatchDismissAction(15);
                ClickReporter.getInstance().reportClick(v);
            }
        });
        // 转发
        tranOne.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
				commentListView.dispatchDismissAction(2);
                // Only Weibo items also send the extra reply-comment report with the item id; a
                // null item skips it.
                if (item != null && item.isWeiBo()) {
                    // 微博评论转发时上报
                    WeiboDetailReporter.reportReplyComment(item.getId());
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });
        // 分享
        shareOne.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commentListView.dispatchDismissAction(16);
                ClickReporter.getInstance().reportClick(v);
            }
        });
        // 复制
        copyOne.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
				commentListView.dispatchDismissAction(3);
                ClickReporter.getInstance().reportClick(v);
            }
        });
        // 重发
        if (resendOne != null) {
            resendOne.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentListView.dispatchDismissAction(11);
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }
        // 删除
        if (delOne != null) {
            delOne.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
					commentListView.dispatchDismissAction(5);
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }//热门
        if (setHot != null) {
            setHot.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentListView.dispatchDismissAction(6);
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }
        if (setNormal != null) {
            //取消热门
            setNormal.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentListView.dispatchDismissAction(7);
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }
        // 发消息
        if (sendMsg != null) {
            sendMsg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
					commentListView.dispatchDismissAction(8);
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }
        // 举报
        if (reportOne != null) {
            reportOne.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once reported, further clicks send no action but are still counted by the
                    // click reporter.
                    if (!reportState) {
						commentListView.dispatchDismissAction(9);
                    }
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }

        if (origTxblog != null) {
            // 腾讯微博文本模式
            origTxblog.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
					commentListView.dispatchDismissAction(12);
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }

        if (viewSourceArticle != null) {
            //查看原文
            viewSourceArticle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentListView.dispatchDismissAction(4);
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }
    }

    /**
     * 设置listview接口
     *
     * @param commentListView
     */
    public void setCommentListView(CommentListHelper commentListView) {
        // Target of every click handler's dispatchDismissAction call.
        this.commentListView = commentListView;
    }

    /**
     * 保存点击踩状态
     *
     * @param downState the downState to set
     */
    public void setDownState(boolean downState) {
        // Marked state shows the down action and its separator with a fixed marked label and
        // color. The unmarked state restores the plain label and color but leaves visibility as it
        // was. Either branch ends by hiding up, and the final forbid check can still hide down.
        this.downState = downState;
        if (downState) {
            downOne.setVisibility(VISIBLE);
            ViewUtils.setVisibility(vSeglineDownOne, VISIBLE);
            downOne.setText("\u5df2\u8e29");
            downOne.setTextColor(Color.parseColor("#ff76797c"));
            // hideUpOne ignores its argument, so both branches leave the up action hidden.
            hideUpOne(GONE);
        } else {
            downOne.setText("\u8e29");
            downOne.setTextColor(Color.parseColor("#fff0f4f8"));
            hideUpOne(VISIBLE);
        }
        hideDownIfForbidden();
    }

    /**
     * 保存点击顶状态
     *
     * @param upState the upState to set
     */
    public void setUpState(boolean upState) {
        // Only down's visibility follows this flag: true hides down but leaves its separator as it
        // is, and false shows both. The forbid check then runs last, so a forbidden item keeps
        // down hidden either way.
        this.upState = upState;
        if (upState) {
            downOne.setVisibility(GONE);
        } else {
            downOne.setVisibility(VISIBLE);
            ViewUtils.setVisibility(vSeglineDownOne, VISIBLE);
        }
        hideDownIfForbidden();
    }

    private boolean isUpDownAllowed() {
        // A null item counts as not allowed, so down stays hidden until setItem supplies an item
        // whose forbidCommentUpDown is 0.
        return item != null && item.forbidCommentUpDown == 0;
    }

    /**
     * Called at the end of the state setters so that a forbidden item wins over whatever the state
     * branch just showed.
     */
    private void hideDownIfForbidden() {
        if (!isUpDownAllowed()) {
            if (downOne != null) {
                downOne.setVisibility(GONE);
            }
            if (vSeglineDownOne != null) {
                vSeglineDownOne.setVisibility(GONE);
            }
        }
    }

    /**
     * 替换转发文字,参与
     *
     * @param tranIcon
     */
    public void setTranIconText(String tranIcon) {
        // A null or empty text keeps the current forward label.
        if (!TextUtils.isEmpty(tranIcon)) {
            if (tranOne != null) {
                tranOne.setText(tranIcon);
            }
        }
    }

    /**
     * All five actions must exist or the call does nothing. A value of 0 shows set-hot and delete;
     * any other value, for example 1, shows cancel-hot and hides delete. Both cases then hide up
     * and copy and show send-message.
     */
    public void setHotNormalState(int iautoShowDelete) {
        if (setHot != null && setNormal != null && copyOne != null && sendMsg != null && delOne != null) {
            if (iautoShowDelete == 0) {
                setHot.setVisibility(VISIBLE);
                setNormal.setVisibility(GONE);
                delOne.setVisibility(View.VISIBLE);
                vSeglineDel.setVisibility(VISIBLE);
            } else {
                setHot.setVisibility(GONE);
                setNormal.setVisibility(VISIBLE);
                delOne.setVisibility(GONE);
                vSeglineDel.setVisibility(GONE);
            }
            vSeglineHotNormal.setVisibility(VISIBLE);
            hideUpOne(GONE);
            copyOne.setVisibility(GONE);
            vSeglineCopy.setVisibility(GONE);
            sendMsg.setVisibility(VISIBLE);
            vSeglineMsg.setVisibility(VISIBLE);
        }
    }

    /**
     * Keeps the flag read by the report click handler in step with the label, which uses the same
     * fixed colors as the down state.
     */
    public void setReportState(boolean isReported) {
        reportState = isReported;
        if (isReported) {
            reportOne.setText("\u5df2\u4e3e\u62a5");
            reportOne.setTextColor(Color.parseColor("#ff76797c"));
        } else {
            reportOne.setText("\u4e3e\u62a5");
            reportOne.setTextColor(Color.parseColor("#fff0f4f8"));
        }
    }

    /**
     * 转发行分隔线显示或隐藏
     *
     * @param isShow
     */
    public void setTranLineVisible(boolean isShow) {
        // Touches only the forward separator and writes the visibility only when it differs.
        if (isShow) {
            if (vSeglineTran.getVisibility() != VISIBLE) {
                vSeglineTran.setVisibility(VISIBLE);
            }
        } else {
            if (vSeglineTran.getVisibility() != GONE) {
                vSeglineTran.setVisibility(GONE);
            }
        }
    }

    /**
     * Separators count too, so a visible separator alone makes the container non-empty; visibility
     * is judged by ViewUtils.isVisible.
     */
    public boolean isContainerEmpty() {
        int childcount = container.getChildCount();
        for (int i = 0; i < childcount; i++) {
            View view = container.getChildAt(i);
            if (view != null && ViewUtils.isVisible(view)) {
                return false;
            }
        }
        return true;
    }

    // 参数未使用，顶按钮及其分隔线总是隐藏
    private void hideUpOne(int visiable) {
        // The argument is never read, so every caller ends with up and its separator gone.
        if (upOne != null) {
            upOne.setVisibility(View.GONE);
        }
        ViewUtils.setVisibility(vSeglineUpOne, View.GONE);
    }

    /**********
     * ⬆️  +  ⬇️  +  转发  +  分享  +  复制  +  删除 + 举报 + 查看原文 显示和隐藏
     ******************************************
     */

    /**
     * 删除文字显示或隐藏
     *
     * @param isShow
     */
    public void setDelVisible(boolean isShow) {
        // Does nothing unless both the delete action and its separator exist.
        if (delOne != null && vSeglineDel != null) {
            if (isShow) {
                delOne.setVisibility(View.VISIBLE);
                vSeglineDel.setVisibility(VISIBLE);
            } else {
                delOne.setVisibility(View.GONE);
                vSeglineDel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 删除行分隔线显示隐藏
     *
     * @param isShow
     */
    public void setDelLineVisible(boolean isShow) {
        // Changes only the delete separator, for cases where the action stays but its divider must
        // go.
        if (isShow) {
            if (vSeglineDel.getVisibility() != VISIBLE) {
                vSeglineDel.setVisibility(VISIBLE);
            }
        } else {
            if (vSeglineDel.getVisibility() != GONE) {
                vSeglineDel.setVisibility(GONE);
            }
        }
    }

    /**
     * 转发文字显示或隐藏
     *
     * @param isShow
     */
    public void setTranVisible(boolean isShow) {
        // Shows or hides the forward action with its separator; does nothing if either is missing.
        if (tranOne != null && vSeglineTran != null) {
            if (isShow) {
                tranOne.setVisibility(VISIBLE);
                vSeglineTran.setVisibility(VISIBLE);
            } else {
                tranOne.setVisibility(View.GONE);
                vSeglineTran.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 转发、发消息、举报分隔线显示或隐藏
     */
    public void setTranMsgReportLinesVisible(boolean isShow) {
        // Sets the forward, message and report separators together, each written only when its
        // current visibility differs.
        if (isShow) {
            if (vSeglineTran.getVisibility() != VISIBLE) {
                vSeglineTran.setVisibility(VISIBLE);
            }
            if (vSeglineMsg.getVisibility() != VISIBLE) {
                vSeglineMsg.setVisibility(VISIBLE);
            }
            if (vSeglineReport.getVisibility() != VISIBLE) {
                vSeglineReport.setVisibility(VISIBLE);
            }
        } else {
            if (vSeglineTran.getVisibility() != GONE) {
                vSeglineTran.setVisibility(GONE);
            }
            if (vSeglineMsg.getVisibility() != GONE) {
                vSeglineMsg.setVisibility(GONE);
            }
            if (vSeglineReport.getVisibility() != GONE) {
                vSeglineReport.setVisibility(GONE);
            }
        }
    }

    /**
     * Both branches reach hideUpOne, so up stays hidden whatever isShow is.
     */
    public void setUpOneVisible(boolean isShow) {
        if (upOne != null) {
            if (isShow) {
                hideUpOne(View.VISIBLE);
            } else {
                hideUpOne(View.GONE);
            }
        }
    }

    /**
     * Unlike setTranVisible, the separator is written on every call, and only the action's write
     * is skipped when it is already in the target state.
     */
    public void setTranItemVisible(boolean isShow) {
        if (tranOne == null) {
            return;
        }
        if (isShow) {
            if (this.tranOne.getVisibility() != VISIBLE) {
                tranOne.setVisibility(VISIBLE);
            }
            ViewUtils.setVisibility(vSeglineTran, View.VISIBLE);
        } else {
            if (this.tranOne.getVisibility() != GONE) {
                tranOne.setVisibility(GONE);
            }
            ViewUtils.setVisibility(vSeglineTran, View.GONE);
        }
    }

    /**
     * The separator is changed only when copy's own visibility changes. For example, if copy is
     * already visible and its separator is gone, passing true leaves the separator gone;
     * setCopyItemVisible sets both unconditionally.
     */
    public void setCopyVisible(boolean isShow) {

        if (copyOne == null) {
            return;
        }
        if (isShow) {
            if (this.copyOne.getVisibility() != VISIBLE) {
                copyOne.setVisibility(VISIBLE);
                ViewUtils.setVisibility(vSeglineCopy, View.VISIBLE);
            }
        } else {
            if (this.copyOne.getVisibility() != GONE) {
                copyOne.setVisibility(GONE);
                ViewUtils.setVisibility(vSeglineCopy, View.GONE);
            }
        }
    }

    /**
     * 分享文字显示或隐藏
     *
     * @param isShow
     */
    public void setShareVisible(boolean isShow) {
        // Only share is null-checked; its separator is assumed present whenever share is.
        if (shareOne == null) {
            return;
        }
        if (isShow) {
            shareOne.setVisibility(VISIBLE);
            vSeglineShare.setVisibility(VISIBLE);
        } else {
            shareOne.setVisibility(GONE);
            vSeglineShare.setVisibility(GONE);
        }
    }

    /**
     * 复制文字，分隔线显示或隐藏
     *
     * @param isShow
     */
    public void setCopyItemVisible(boolean isShow) {
        // Sets the copy separator and action independently, each skipped if null, and with no
        // check of current state.
        if (isShow) {
            if (vSeglineCopy != null) {
                vSeglineCopy.setVisibility(VISIBLE);
            }
            if (copyOne != null) {
                copyOne.setVisibility(VISIBLE);

            }

        } else {
            if (vSeglineCopy != null) {
                vSeglineCopy.setVisibility(GONE);
            }
            if (copyOne != null) {
                copyOne.setVisibility(GONE);
            }
        }
    }

    /**
     * 重发文字，分隔线显示或隐藏
     *
     * @param isShow
     */
    public void setResendVisible(boolean isShow) {
        // Shows or hides resend with its separator only when both exist.
        if (resendOne != null && vSeglineResend != null) {
            if (isShow) {
                resendOne.setVisibility(VISIBLE);
                vSeglineResend.setVisibility(VISIBLE);
            } else {
                resendOne.setVisibility(GONE);
                vSeglineResend.setVisibility(GONE);
            }
        }
    }


    /**
     * Showing needs both isShow and an allowed item, so true with a null item still hides down and
     * its separator.
     */
    public void setDownVisible(boolean isShow) {
        if (downOne != null) {
            if (isShow && isUpDownAllowed()) {
                downOne.setVisibility(View.VISIBLE);
                vSeglineDownOne.setVisibility(VISIBLE);
            } else {
                downOne.setVisibility(View.GONE);
                vSeglineDownOne.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Writes both vote separators directly, without the forbid check that setDownVisible applies.
     */
    public void setUpDownLineVisible(boolean isShow) {
        int visibility = isShow ? View.VISIBLE : View.GONE;
        if (vSeglineUpOne != null) {
            vSeglineUpOne.setVisibility(visibility);
        }
        if (vSeglineDownOne != null) {
            vSeglineDownOne.setVisibility(visibility);
        }
    }

    /**
     * Changes only the resend separator, writing visibility only when it differs.
     */
    public void setResendLineVisible(boolean isShow) {
        if (isShow) {
            if (vSeglineResend.getVisibility() != VISIBLE) {
                vSeglineResend.setVisibility(VISIBLE);
            }
        } else {
            if (vSeglineResend.getVisibility() != GONE) {
                vSeglineResend.setVisibility(GONE);
            }
        }
    }

    /**
     * On true, up stays hidden through hideUpOne, yet up's separator is made visible by the next
     * step, so the result is report plus both separators.
     */
    public void setUpReportVisible(boolean isShow) {
        if (isShow) {
            if (upOne != null) {
                hideUpOne(View.VISIBLE);
            }
            if (reportOne != null) {
                reportOne.setVisibility(View.VISIBLE);
            }

            if (vSeglineUpOne != null) {
                vSeglineUpOne.setVisibility(View.VISIBLE);
            }
            if (vSeglineReport != null) {
                vSeglineReport.setVisibility(View.VISIBLE);
            }
        } else {
            if (upOne != null) {
                hideUpOne(View.GONE);
            }
            if (reportOne != null) {
                reportOne.setVisibility(View.GONE);
            }
            if (vSeglineUpOne != null) {
                vSeglineUpOne.setVisibility(View.GONE);
            }
            if (vSeglineReport != null) {
                vSeglineReport.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 举报文字显示或隐藏
     *
     * @param isShow
     */
    public void setReportVisible(boolean isShow) {
        // Needs both report and its separator, otherwise nothing changes.
        if (vSeglineReport == null || reportOne == null) {
            return;
        }
        if (isShow) {
            reportOne.setVisibility(View.VISIBLE);
            vSeglineReport.setVisibility(VISIBLE);

        } else {
            reportOne.setVisibility(View.GONE);
            vSeglineReport.setVisibility(View.GONE);

        }
    }


    /**
     * Shows or hides the view-source action with its separator only when both exist.
     */
    public void setSourceArticleVisible(boolean isShow) {
        if (viewSourceArticle != null && vSeglineSourceArticle != null) {
            if (isShow) {
                viewSourceArticle.setVisibility(View.VISIBLE);
                vSeglineSourceArticle.setVisibility(View.VISIBLE);
            } else {
                viewSourceArticle.setVisibility(View.GONE);
                vSeglineSourceArticle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Any child TextView with empty text is treated as a separator: it is hidden and remembered as
     * the latest one. When a visible, non-empty action follows an earlier visible action, that
     * latest separator is shown again. For example, with A visible, S1, B gone, S2 and C visible,
     * S1 stays hidden and S2 is shown, giving A, S2, C; a separator before the first visible
     * action or after the last stays hidden.
     */
    public void hideDuplicateSeparators() {
        if (container != null) {
            int container_child_count = container.getChildCount();
            StringBuilder sb = new StringBuilder(1024);
            boolean oneItemVisible = false;
            View previousSplitter = null;
            for (int i = 0; i < container_child_count; i++) {
                View view = container.getChildAt(i);
                if (view instanceof TextView) {
                    TextView childTextView = (TextView) view;
                    if (TextUtils.isEmpty(childTextView.getText())) {
                        view.setVisibility(GONE);
                        previousSplitter = view;
                    } else {
                        // An action that callers already hid is skipped and does not restore any
                        // separator.
                        if (view.getVisibility() == VISIBLE) {
                            if (oneItemVisible && previousSplitter != null) {
                                previousSplitter.setVisibility(VISIBLE);
                            }
                            // 标记,已经有一个textview是可见的
                            oneItemVisible = true;
                            if (DeviceConfig.isDebugMode()) {
                                sb.append(childTextView.getText() + "|");
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 更新底部菜单的，疑似腾讯微博是否显示
     *
     * @param isShow
     */
    public void setBlogVisible(boolean isShow) {
        // Shows or hides the text-mode blog action and its separator, each skipped if missing.
        if (isShow) {
            if (vSeglineBlog != null) {
                vSeglineBlog.setVisibility(View.VISIBLE);
            }
            if (origTxblog != null) {
                origTxblog.setVisibility(View.VISIBLE);
            }

        } else {
            if (vSeglineBlog != null) {
                vSeglineBlog.setVisibility(View.GONE);
            }
            if (origTxblog != null) {
                origTxblog.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The new item is not applied to the current views: the forbid check only runs on the next
     * vote setter call, so set the item before calling setDownState, setUpState or setDownVisible.
     */
    public void setItem(Item item) {
        this.item = item;
    }

    /**
     * Shows or hides the up (like) button of the bar.
     */
    public void setUpVisible(boolean isShow) {
        // Goes through setUpOneVisible, so up ends hidden for either argument.
        setUpOneVisible(isShow);
    }
}
