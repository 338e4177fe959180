/*
 * Shows a content detail screen as a RecyclerView list built from data holders. setData turns one
 * Item into a holder list through DetailDataHolderFactory. getItemViewType reads each holder's
 * data type, getLayoutResId maps that type to a layout, and onBindViewHolder sends each holder
 * class to its bind method for content, comment, reply or footer rows. Like taps go to the operate
 * service and rebind the same row on success, and reply "load more" asks the view model given to
 * setRefreshItemVM for replies. Each bind also registers element exposure reports, and mItem and
 * mDataHolderList are replaced together by setData.
 */
package com.tencent.hobby.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.ViewDataBinding;

import com.tencent.fresco.imagepipeline.common.ImageDecodeOptions;
import com.tencent.hobby.R;
import com.tencent.hobby.service.IRequestCallback;
import com.tencent.hobby.service.OperateServiceFactory;
import com.tencent.hobby.utils.ImageUtils;
import com.tencent.hobby.utils.ItemUtils;
import com.tencent.hobby.viewmodel.ContentDetailViewModel;
import com.tencent.hobby.viewmodel.DetailDataHolderFactory;
import com.tencent.hobby.viewmodel.DetailDataHolderFactory.BaseDataHolder;
import com.tencent.hobby.viewmodel.DetailDataHolderFactory.CommentDataHolder;
import com.tencent.hobby.viewmodel.DetailDataHolderFactory.ContentDataHolder;
import com.tencent.hobby.viewmodel.DetailDataHolderFactory.FooterDataHolder;
import com.tencent.hobby.viewmodel.DetailDataHolderFactory.ReplyDataHolder;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.ui.listitem.common.tllistbootombar.ListItemBottomBar;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.webview.utils.WebBrowserIntent;

import app.comment.image.CommentAdapterHelper;
import app.comment.image.CommentListHelper;
import app.comment.image.CommentViewHelper;
import app.comment.databinding.AdapterContentDetailBinding;
import app.comment.databinding.DetailCommentBinding;
import app.comment.databinding.DetailReplyBinding;
import app.comment.databinding.PullViewFooterBinding;
import app.log.upload.UploadLog;
import app.report.ElementReporter.ElementReporterBuilder;
import app.report.api.ElementParamsProvider;
import app.user.session.UserInfoManager;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ViewUtils;
import app.params.ParamsBuilder;
import report.api.click.ClickReporter;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ContentDetailAdapter extends BaseDataBindingAdapter<Item> {
    /**
     * Log tag for the UploadLog messages written by this adapter.
     */
    public final String TAG = "ContentDetailAdapter";
    /**
     * List that this adapter fills; onOpenComment reads its item count and scrolls it.
     */
    public PullRefreshRecyclerView mRecycleView;
    public String mChannel;

    /**
     * Handles long clicks on comment and reply text; only the four-argument constructor creates
     * it, so the one-argument constructor leaves it null.
     */
    public CommentListHelper mCommentListHelper;

    /**
     * One holder per row, in display order; null until setData runs, which makes the list empty.
     */
    public List<BaseDataHolder> mDataHolderList;

    /**
     * Item last passed to setData; like requests, comment writing, reply loading and the footer
     * all read it instead of the row's own data.
     */
    public Item mItem;
    public ContentDetailViewModel mRefreshItemVM;

    /**
     * Makes the comment-area exposure register only for the first comment row bound; setData does
     * not reset it.
     */
    public boolean mHasBindFirstComment = false;

    /**
     * Hint text placed in the write-comment box of the content row.
     */
    public String mInputHint = "";

    public ContentDetailAdapter(Context context) {
        super(context);
    }

    public ContentDetailAdapter(Context context, PullRefreshRecyclerView recycleView, String channel, String placeHolder) {
        super(context);

        mRecycleView = recycleView;
        mChannel = channel;
        mInputHint = placeHolder;

        // Created here so long clicks in both comment and reply rows have a helper to call.
        mCommentListHelper = new CommentListHelper(mContext, 0, "commentlist");
    }

    @Override
    public int getItemCount() {
        // Row count comes from the holder list, so a null list gives zero rows.
        return mDataHolderList != null ? mDataHolderList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Needs setData to have run; the returned codes match the cases in getLayoutResId.
        return mDataHolderList.get(position).getDataType();
    }

    @Override
    public void onBindViewHolder(BaseBindingViewHolder holder, final int position) {
        // With no holder or binding nothing is bound, but the click reporter is still told about
        // the bind below.
        if (holder != null && holder.binding != null) {
            ViewDataBinding binding = holder.binding;
            BaseDataHolder dataHolder = mDataHolderList.get(position);
            // Each cast relies on the layout for the holder's type matching its holder class; a
            // mismatch would throw ClassCastException.
            if (dataHolder instanceof ContentDataHolder) {
                bingContentView((AdapterContentDetailBinding) binding, position, (ContentDataHolder) dataHolder);
            } else if (dataHolder instanceof CommentDataHolder) {
                bindCommentView((DetailCommentBinding) binding, (CommentDataHolder) dataHolder);
            } else if (dataHolder instanceof ReplyDataHolder) {
                bindReplyView((DetailReplyBinding) binding, (ReplyDataHolder) dataHolder);
            } else if (dataHolder instanceof FooterDataHolder) {
                bindFooterView((PullViewFooterBinding) binding, (FooterDataHolder) dataHolder);
            }

            // Applies the new binding values now, so the recycled row does not briefly show the
            // previous row's data.
            binding.executePendingBindings();
        }

        // Runs for every position, including rows whose binding was skipped.
        ClickReporter.getInstance().reportBind(holder, position, getItemId(position));
    }


    @Override
    public int getLayoutResId(int viewType) {
        // 2: comment, 3: reply, 4: empty comment list, 5: footer, anything else: content
        switch (viewType) {
            case 3:
                return R.layout.detail_reply_layout;
            case 4:
                return R.layout.comment_empty_layout;
            case 2:
                return R.layout.detail_comment_layout;
            case 5:
                return R.layout.pull_view_footer;
        }

        // Any type not listed above falls through to the content layout.
        return R.layout.adapter_content_detail_layout;
    }


    /**
     * mItem and the holder list are replaced first; the base class gets a one-element list, but
     * getItemCount still counts holders.
     */
    public void setData(Item data) {
        this.mItem = data;
        mDataHolderList = DetailDataHolderFactory.INSTANCE.generateDataHolderList(data);
        setData(Arrays.asList(data));
    }

    /**
     * Must be set before a reply row's "load more" is tapped, since that click calls it with no
     * null check.
     */
    public void setRefreshItemVM(ContentDetailViewModel vm){
        this.mRefreshItemVM = vm;
    }

    /**
     * Binds the header content row: item data, bottom bar, description, link, topics, products,
     * write-comment box and exposure report.
     */
    public void bingContentView(AdapterContentDetailBinding binding, int position, ContentDataHolder dataHolder) {
        final Item item = dataHolder.getItem();
        binding.setItem(item);
        binding.bottomBar.setData(item, mChannel, position);
        binding.bottomBar.setOnCommonListener(new ListItemBottomBar.CommentListener() {
            @Override
            public void onOpenComment() {
                // Counts every row in the list; more than one means a row exists after the content
                // row.
                int size = 0;
                if (mRecycleView != null && mRecycleView.getAdapter() != null) {
                    size = mRecycleView.getAdapter().getItemCount();
                }
                // Example: content plus one comment gives size 2, so the list scrolls row 1 to
                // 75dp below the top; with only the content row it just logs the size.
                if (size > 1) {
                    mRecycleView.smoothScrollToPositionFromTop(1, DeviceConfig.dpToPx(75), 0);
                  // With no comments the scroll target is not a comment, so the writing window is
                  // opened directly.
                  if (item.getCommentCount() == 0) {
                    binding.writingComment.showWritingWindow(false);
                  }
                } else {
                    UploadLog.logInfoAlt(TAG, "size=" + size);
                }
            }
        });

        bindDesc(binding, item);
        bindHyperLink(binding, item);

        binding.topicList.setTopic(item, mChannel, mChannel);

        binding.productList.setItem(item);
        bindWriteComment(binding, item, mChannel);

        setContentElementInfo(binding, item);
    }

    private void bindCommentView(DetailCommentBinding binding, CommentDataHolder commentDataHolder) {
        // Rows without a comment are left as they are.
        if (binding == null || commentDataHolder == null || commentDataHolder.getComment() == null) return;
        final Comment comment = commentDataHolder.getComment();
        binding.setComment(comment);
        binding.commentUserIcon.setUrl(comment.head_url, ImageType.LIST_ICON_IMAGE, ImageUtils.getDefaultHeadBitmap(comment.sex),
            ImageDecodeOptions.newBuilder().setNeedFirstFrameOnly(true).build());

        binding.commentText.setComments(comment, false);

        // A publish time of "0" marks a comment just sent, shown as the fixed label "已发送" instead
        // of a formatted time.
        if ("0".equals(comment.getPubTime())) {
            binding.commentTime.setText("已发送");
        } else {
            binding.commentTime.setText(StringUtils.formatPubTime(comment.getPubTime()));
        }

        binding.commentUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentAdapterHelper.openCommentAuthor(mContext, comment, "guest_comment");
                ClickReporter.getInstance().reportClick(v);
            }
        });
        binding.commentUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentAdapterHelper.openCommentAuthor(mContext, comment, "guest_comment");
                ClickReporter.getInstance().reportClick(v);
            }
        });

        // Support flag "2" hides the like area; INVISIBLE keeps its space so the row layout does
        // not shift.
        if ("2".equals(comment.getIsSupport())) {
            binding.upIconArea.setVisibility(View.INVISIBLE);
        } else {
            binding.upIconArea.setVisibility(View.VISIBLE);

            boolean up = comment.isHadUp;
            binding.upIcon.setImageResource(up ? R.drawable.ic_like_selected : R.drawable.ic_like_unselected);
            // Example: agree count "0" with isHadUp true becomes "1", so the user's own like still
            // shows a count.
            String num = StringUtils.formatCount(comment.getAgreeCount());
            if (up && "0".equals(num)) {
                num = "1";
            }
            // An empty or zero count hides the number and leaves only the icon.
            if (StringUtils.isEmpty(num) || "0".equals(num)) {
                binding.commentUpNum.setVisibility(View.GONE);
            } else {
                binding.commentUpNum.setVisibility(View.VISIBLE);
                binding.commentUpNum.setText(StringUtils.formatCount(num));
            }
        }

        binding.upIconArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success the row is rebound from the same binding and holder, reading isHadUp
                // and the count from the Comment again; on failure a toast shows the server
                // message or the fallback "点赞失败".
                OperateServiceFactory.getOperateService().onCommentLike(mContext, mItem, comment, new IRequestCallback() {
                    @Override
                    public void onSucc(Bundle envelope) {
                        bindCommentView(binding, commentDataHolder);
                    }

                    @Override
                    public void onFail(int errorCode, String errMsg) {
                        Toast.makeText(mContext, TextUtils.isEmpty(errMsg) ? "点赞失败" : errMsg, Toast.LENGTH_SHORT).show();
                    }
                });
                ClickReporter.getInstance().reportClick(v);
            }
        });


        binding.commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text opens the write window as a reply to this comment.
                OperateServiceFactory.getOperateService().popWritingCommentWindow(mContext, mItem, comment);
                ClickReporter.getInstance().reportClick(v);
            }
        });
        binding.commentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the click listener above does not
                // also fire.
                mCommentListHelper.onHolderLongClick(v, commentDataHolder, mItem);
                return true;
            }
        });

        setCommentElementInfo(binding, comment);

        // Needed because a like callback rebinds through this method without passing through
        // onBindViewHolder.
        binding.executePendingBindings();
    }

    /**
     * Binds a reply row like a comment row, and adds the "A 回复 B" name line and the "load more
     * replies" control.
     */
    private void bindReplyView(final DetailReplyBinding binding, final ReplyDataHolder replyDataHolder) {
        if (binding == null || replyDataHolder == null || replyDataHolder.getComment() == null) return;
        final Comment comment = replyDataHolder.getComment();
        binding.setComment(comment);
        binding.commentUserIcon.setUrl(comment.head_url, ImageType.LIST_ICON_IMAGE, ImageUtils.getDefaultHeadBitmap(comment.sex),
            ImageDecodeOptions.newBuilder().setNeedFirstFrameOnly(true).build());
        binding.commentText.setComments(comment, false);

        if ("0".equals(comment.getPubTime())) {
            binding.commentTime.setText("已发送");
        } else {
            binding.commentTime.setText(StringUtils.formatPubTime(comment.getPubTime()));
        }
        binding.commentUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentAdapterHelper.openCommentAuthor(mContext, comment, "guest_comment");
                ClickReporter.getInstance().reportClick(v);
            }
        });
        binding.commentUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentAdapterHelper.openCommentAuthor(mContext, comment, "guest_comment");
                ClickReporter.getInstance().reportClick(v);
            }
        });

        // Parent name lookup: first the wrapper comment's reply with this parent id, otherwise
        // pNickName, but only when the parent is not the root, that is when this replies to a
        // reply.
        final String userNickName = comment.getUserNickNameForShow();

        Comment pComment = null;
        if (comment.getWrapperComment() != null) {
            pComment = comment.getWrapperComment().getReplyParent(comment.getParentid());
        }

        String pName = "";
        if (pComment != null) {
            pName = pComment.getUserNickNameForShow();
        } else if (comment.pNickName != null && !TextUtils.equals(comment.getParentid(), comment.getRootId())) {
            pName = comment.pNickName;
        }

        SpannableString replyName = new SpannableString(userNickName);
        GuestInfo guestInfo = UserInfoManager.getGuestInfo();
        // The "replies to" form is skipped when pName is empty, or when isGuestComment is true for
        // both this comment and its parent.
        if (!TextUtils.isEmpty(pName)
            && (!CommentViewHelper.isGuestComment(comment, guestInfo) || !CommentViewHelper.isGuestComment(pComment, guestInfo))) {
            if (!TextUtils.equals(pName, userNickName)) {
                replyName = new SpannableString(userNickName + " 回复 " + pName);
                // Example: nickname "Tom" and parent "Ann" give "Tom 回复 Ann"; the span runs from 4
                // to 6 and grays exactly "回复".
                replyName.setSpan(new ForegroundColorSpan(0xFF5E5E5E), userNickName.length() + 1, userNickName.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        binding.commentUserName.setText(replyName);

        if ("2".equals(comment.getIsSupport())) {
            binding.upIconArea.setVisibility(View.INVISIBLE);
        } else {
            binding.upIconArea.setVisibility(View.VISIBLE);

            boolean up = comment.isHadUp;
            binding.upIcon.setImageResource(up ? R.drawable.ic_like_selected : R.drawable.ic_like_unselected);
            String num = StringUtils.formatCount(comment.getAgreeCount());
            if (up && "0".equals(num)) {
                num = "1";
            }
            if (StringUtils.isEmpty(num) || "0".equals(num)) {
                binding.commentUpNum.setVisibility(View.GONE);
            } else {
                binding.commentUpNum.setVisibility(View.VISIBLE);
                binding.commentUpNum.setText(StringUtils.formatCount(num));
            }
        }
        binding.upIconArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OperateServiceFactory.getOperateService().onCommentLike(mContext, mItem, comment, new IRequestCallback() {
                    @Override
                    public void onSucc(Bundle envelope) {
                        bindReplyView(binding, replyDataHolder);
                    }

                    @Override
                    public void onFail(int errorCode, String errMsg) {
                        Toast.makeText(mContext, TextUtils.isEmpty(errMsg) ? "点赞失败" : errMsg, Toast.LENGTH_SHORT).show();
                    }
                });
                ClickReporter.getInstance().reportClick(v);
            }
        });

        // The holder decides whether this reply shows the load-more control.
        binding.replyLoadMoreLayout.setVisibility(replyDataHolder.getShowMoreLayout() ? View.VISIBLE : View.GONE);
        binding.replyLoadMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finds the root comment in mItem by this reply's root id and asks the view model
                // to request that thread's replies.
                Comment rootComment = mItem.getCommentById(comment.getRootId());
                mRefreshItemVM.requestReplyList(mItem, rootComment);
                ClickReporter.getInstance().reportClick(v);
            }
        });

        binding.commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OperateServiceFactory.getOperateService().popWritingCommentWindow(mContext, mItem, comment);
                ClickReporter.getInstance().reportClick(v);
            }
        });
        binding.commentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mCommentListHelper.onHolderLongClick(v, replyDataHolder, mItem);
                return true;
            }
        });

        setReplyElementInfo(binding, comment);

        binding.executePendingBindings();
    }

    /**
     * Binds the footer with mItem, not with data from the holder.
     */
    private void bindFooterView(PullViewFooterBinding binding, FooterDataHolder footerDataHolder) {
        if (binding == null || footerDataHolder == null) return;
        binding.setItem(mItem);
        binding.executePendingBindings();
    }

    private void bindDesc(AdapterContentDetailBinding binding, Item item) {
        binding.contentDesc.setRichText(ItemUtils.getTitle(item));
    }

    /**
     * The link text is hidden when empty; taps are throttled to one per 1000 ms.
     */
    private void bindHyperLink(AdapterContentDetailBinding binding, final Item item) {
        final String hyperLink = ItemUtils.getHyperlinksTitle(item);
        ViewUtils.setVisibleOrGone(binding.commentNumView, !StringUtils.isEmpty(hyperLink));
        ViewUtils.setText(binding.commentNumView, hyperLink);
        ViewUtils.setThrottledClickListener(binding.commentNumView, 1000, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the link in the in-app browser titled "详情"; with no context or link it
                // only logs.
                if (mContext != null && !StringUtils.isEmpty(hyperLink)) {
                    String title = "详情";
                    String url = ItemUtils.getHyperlinksUrl(item);
                    WebBrowserIntent statebrowser = new WebBrowserIntent.Builder(mContext).url(url).shareSupported(false).titleBarTitle(title)
                        .schemeFrom("hobby").needRefresh(false).isBackToMain(false).build();
                    mContext.startActivity(statebrowser);
                } else {
                    UploadLog.logInfoAlt(TAG, "hyperLink click fail, link=" + hyperLink);
                }

                ClickReporter.getInstance().reportClick(v);
            }
        });
    }

    private void bindWriteComment(AdapterContentDetailBinding binding, Item item, String channel) {
        binding.writingComment.setItem(channel, item);

        // Writing is always allowed here, and the report params tag comments as coming from the
        // content area's text box.
        binding.writingComment.setWriteAllowed(true);

        binding.writingComment.putReportParam("report_from_page_id", "pg_huo_comment_textbox");
        binding.writingComment.putReportParam("report_from_element_id", "em_huo_contentbase_content_area");
        binding.writingComment.setInputText(mInputHint);
    }

    /**
     * The unique id comes from mItem, not from the item argument, and falls back to the element id
     * string when mItem is null.
     */
    public void setContentElementInfo(AdapterContentDetailBinding binding, Item item) {
        new ElementReporterBuilder().setElement(binding.getRoot(), "em_huo_contentbase_content_area")
            .putParam("huo_moduleid", "em_huo_contentbase_content_area")
            .setUniqueId(mItem != null ? mItem.getId() : "em_huo_contentbase_content_area").setEnableExposure(true).report();
    }

    private void setCommentElementInfo(DetailCommentBinding binding, final Comment comment) {
        if (comment == null || binding == null) return;

        // The reply id serves as the unique id for every element reported for this comment row.
        final String commentId = comment.getReplyId();

        // Only the first comment row bound reports the whole comment area.
        if (!mHasBindFirstComment) {
            new ElementReporterBuilder().setElement(binding.commentRoot, "em_huo_contentbase_comment_area").setUniqueId(commentId)
                .setEnableExposure(true).report();
            mHasBindFirstComment = true;
        }


        new ElementReporterBuilder().setElement(binding.commentContainer, "em_huo_single_comment")
            .putParam("comment_id", commentId)
            .putParam("related_user_id", comment.userId)
            .setUniqueId(commentId).setEnableExposure(true).report();

        new ElementReporterBuilder().setElement(binding.commentUserIcon, "em_huo_user_portrait").setUniqueId(commentId)
            .setEnableExposure(true).report();

        new ElementReporterBuilder().setElement(binding.commentUserName, "em_huo_user_nickname").setUniqueId(commentId)
            .setEnableExposure(true).report();

        // The provider is read when the report is built, so trigger_status follows the current
        // isHadUp: 1 liked, 0 not.
        new ElementReporterBuilder().setElement(binding.upIconArea, "em_huo_comment_praise").setDynamicParamsProvider(
                new ElementParamsProvider() {
                    @Override
                    public Map<String, Object> getElementDynamicParams() {
                        return new ParamsBuilder().put("trigger_status", comment.isHadUp ? 1 : 0).build();
                    }
                }
            ).setUniqueId(commentId)
            .setEnableExposure(true).report();
    }

    /**
     * The load-more report uses the root comment's id, taken from mItem or else from the wrapper
     * comment; if neither gives one, it logs and reports nothing.
     */
    private void setReplyElementInfo(DetailReplyBinding binding, final Comment comment) {
        if (mItem == null || binding == null || comment == null) return;

        Comment parentComment = mItem.getCommentById(comment.getRootId());
        if (parentComment == null) {
            parentComment = comment.getWrapperComment();
        }
        if (parentComment == null) {
            UploadLog.logInfoAlt(TAG, "parentComment is null, comment=" + comment);
            return;
        }

        final String commentId = parentComment.getReplyId();

        new ElementReporterBuilder().setElement(binding.replyLoadMoreLayout, "em_huo_more_comment")
            .putParam("comment_id", commentId)
            .setUniqueId(commentId).setEnableExposure(true).report();
    }

}
