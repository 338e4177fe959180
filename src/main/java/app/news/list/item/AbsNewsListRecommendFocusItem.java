/*
 * Provides an abstract list row for recommended or followed feed items: a title that can expand
 * and collapse, a bottom action bar, an inline comment preview, a follow button and a
 * short-content link. Each constructor looks up child views first and then installs listeners,
 * because the listeners read the view fields. bindItem(Item, String, int) stores the item, channel
 * and position in shared fields and then runs a fixed sequence of binders that read those fields.
 * Two sticky event-bus subscriptions keep the shown comment count and preview in step when a
 * comment on the current item is published or deleted. Static methods forward to an instance's
 * field or private method, and the listeners reach that state through them.
 */
package app.news.list.item;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.hobby.celltext.TextCellLayout;
import com.tencent.hobby.celltext.cell.RenderableCell;
import com.tencent.hobby.celltext.cell.UserNameCell;
import com.tencent.hobby.view.ContentProductListView;
import com.tencent.news.R;
import com.tencent.news.config.WeiBoStatus;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.ImgTxtLiveImage;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentPublishObj;
import com.tencent.news.module.comment.view.WritingCommentView;
import com.tencent.news.system.Application;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.cp.CpActivity;
import com.tencent.news.ui.guest.GuestActivity;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.listitem.common.tllistbootombar.ListBottomCommentView;
import com.tencent.news.ui.listitem.common.tllistbootombar.ListItemBottomBar;
import com.tencent.news.ui.listitem.common.tllisttopic.ListItemTopicView;
import com.tencent.news.ui.topic.view.CustomEllipsizeTextView;
import com.tencent.news.ui.view.CustomFocusBtn;
import com.tencent.news.webview.utils.WebBrowserIntent;
import com.tencent.news.weibo.detail.graphic.view.LocationLayout;

import app.cp.focus.GuestFollowPresenter;
import app.comment.dialog.CommentDialogFragment;
import app.comment.image.CommentListHelper;
import app.comment.image.CommentViewHelper;
import app.focus.cache2.FocusReporter;
import app.gallery.GalleryPhotoUtil;
import app.guest.focus.AnimatedFocusPresenter;
import app.guest.focus.GuestFocusPresenter;
import g.p.e0.videopage.LikeHelper;
import app.list.item.ItemActionCallback;
import app.list.item.ItemClickListener;
import app.list.item.MediaDataHelper;
import app.list.item.GuestUtils;
import app.list.item.SearchCardListener;
import app.list.item.VipIconBinder;
import app.log.upload.UploadLog;
import app.media.player.ItemKeyUtil;
import app.prefs.AppPreferences;
import app.prefs.NewsReadSp;
import app.prefs.RedPacketPrefs;
import app.report2.ItemReporter;
import app.net.request.RequestDispatcher;
import app.rx.StickyEventBus;
import app.timeformat.DateFormatManager;
import app.topic.focus.FocusButtonBase;
import app.topic.link.helper.TopicLocationText;
import app.user.session.GuestInfoStore;
import app.user.session.UserInfoManager;
import app.util.CollectionUtils2;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.news.core.video.focus.VisibilityListener;
import app.weibo.publish.WeiboConfigHelper;
import app.weibo.util.WeiboReporter;
import app.weibo.util.WeiboUtils;
import comment.model.CommentPublishWrapper;
import comment.model.CommentWrapper;
import focus.tab.report.FocusTabReporter;
import news.list.topic.TopicListBase;
import news.listitem.image.behavior.ImageRenderer;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public abstract class AbsNewsListRecommendFocusItem extends BaseNewsListItem {

  /**
   * 关注按钮
   */
  public CustomFocusBtn focusBtn;
  /**
   * Optional provider given only by the four-argument constructor; getDataProvider falls back to
   * the item listener's presenter when this is null.
   */
  public SearchCardListener dataProvider;
  /**
   * Optional provider given only by the four-argument constructor; getExtraProvider falls back to
   * the item listener's data presenter when this is null.
   */
  public ItemClickListener extraProvider;

  public ListItemBottomBar bottomBar;                        //底部评论，喜欢，转发所在视图
  public CustomEllipsizeTextView titleTextView;                         //新文的标题
  public TextView topicTitle;                                //话题的标题
  public LocationLayout locationLayout;                              //底部地点所在的视图
  /**
   * onDetachedFromWindow cancels this on the UI thread through the application and then clears the
   * field, so a detached row keeps no queued work.
   */
  public Runnable pendingRunnable;
  /**
   * initViews does not assign this view, and every use in this class checks it for null first.
   */
  public TopicLocationText titleView5;
  public ListBottomCommentView bottomCommentView;            //包含所有评论内容的底部评论栏
  public ListItemTopicView topicView;
  public ContentProductListView productListView;
  //底部发表评论输入框部分
  public WritingCommentView writingCommentView;
  public TextView hyperlinkView;
  /**
   * Built in initListeners and handed to the bottom comment view on each bind and after each
   * comment update; only user-name cells react to clicks.
   */
  public TextCellLayout.OnCellClickListener cellClickListener;
  /**
   * Replaced on every bind by initFocusHelper, and null whenever createFocusHelper declines to
   * build one.
   */
  public FocusButtonBase focusHelper;
  /**
   * Filled lazily by getItemCache through the createItemCache hook.
   */
  public ImageRenderer<Item> itemCache;

  /**
   * Views are looked up before listeners are installed because initListeners reads bottomBar,
   * titleTextView, bottomCommentView and hyperlinkView.
   */
  public AbsNewsListRecommendFocusItem(Context context, View root) {
    super(context, root);
    initViews(context);
    initListeners();
  }

  public AbsNewsListRecommendFocusItem(Context context) {
    super(context);
    initViews(context);
    initListeners();
  }

  /**
   * 子类可以覆盖此方法来自定义 Item Cell 特性
   *
   * @return Item Cell
   */
  @androidx.annotation.Nullable
  public ImageRenderer<Item> createItemCache() {
    return null;
  }

  @androidx.annotation.Nullable
  public final ImageRenderer<Item> getItemCache() {
    // If createItemCache returns null the field stays null, so the factory is asked again on the
    // next call.
    if (itemCache == null) {
      itemCache = createItemCache();
    }
    return itemCache;
  }

  /**
   * 子类可以返回是否显示标签
   *
   * @return 是否显示标签
   */
  public boolean isTopicShown() {
    return false;
  }

  /**
   * The providers are stored before initViews and initListeners run, so they are already set when
   * the listeners call getDataProvider.
   */
  public AbsNewsListRecommendFocusItem(Context context, ItemActionCallback listener, SearchCardListener dataProvider, ItemClickListener extraProvider) {
    super(context, listener);
    this.dataProvider = dataProvider;
    this.extraProvider = extraProvider;
    initViews(context);
    initListeners();
  }

  /**
   * Each lookup runs against the base class's rootLayout. A layout without one of these ids leaves
   * that field null, which is why later uses of the fields are guarded.
   */
  public void initViews(Context context) {
    bottomBar = rootLayout.findViewById(R.id.c_list_bottom_common_bar);
    titleTextView = rootLayout.findViewById(R.id.recommend_focus_title);
    topicTitle = rootLayout.findViewById(R.id.topic_title);
    locationLayout = rootLayout.findViewById(R.id.weibo_location);
    bottomCommentView = rootLayout.findViewById(R.id.c_list_bottom_comment_view);
    topicView = rootLayout.findViewById(R.id.c_list_item_topic_list);
    productListView = rootLayout.findViewById(R.id.c_list_product_list_view);
    writingCommentView = rootLayout.findViewById(R.id.writing_comment);
    hyperlinkView = rootLayout.findViewById(R.id.hyperlinks);
  }

  public void initListeners() {
    cellClickListener = new TextCellLayout.OnCellClickListener() {
      @Override
      public void onClick(RenderableCell cell) {
        if (cell instanceof UserNameCell) {
          String userId = ((UserNameCell) cell).getUin();
          // A blank user id opens no guest page, but the click is still logged with whatever id
          // the cell held.
          if (!TextUtils.isEmpty(userId)) {
            GuestInfo guest = new GuestInfo();
            // The id is trimmed before it goes into the GuestInfo that opens the guest page.
            guest.setUserId(userId.trim());
            MediaDataHelper.openGuest(context, guest, "", "", null);
          }
          UploadLog.logInfoAlt("AbsNewsListRecommendFocusItem", "user name cell click, userId=" + userId);
        }
      }
    };
    if (bottomBar != null) {
      bottomBar.setOnCommonListener(new ListItemBottomBar.CommentListener() {
        @Override
        public void onOpenComment() {
          // The bar can be tapped before any item is bound, so the dialog opens only once
          // currentItem is set.
          if (currentItem == null) return;
          showCommentList(AbsNewsListRecommendFocusItem.this);
        }
      });
    }
    ViewUtils.setClickListener(titleTextView, new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        // The click stores an expand action on the item before expanding. updateExpandState reads
        // the item's expand flag when the row is bound again.
        if (AbsNewsListRecommendFocusItem.this.titleTextView != null && AbsNewsListRecommendFocusItem.this.currentItem != null) {
          if (AbsNewsListRecommendFocusItem.this.titleTextView instanceof CustomEllipsizeTextView) {
            currentItem.setWeiboExpandAction(1);
            AbsNewsListRecommendFocusItem.this.titleTextView.expand();
          }
        }
        ClickReporter.getInstance().report(view);
      }
    });

    // Handles a published comment. It acts only when the published comment's item id equals the
    // current item's non-empty id and a bottom comment view exists. For example, a shown count of
    // 4 becomes 5, and the locally built comment goes to index 0 of the preview.
    StickyEventBus.getInstance().observe(CommentPublishWrapper.class).subscribe(new rx.functions.Action1<CommentPublishWrapper>() {
      @Override
      public void call(CommentPublishWrapper publishWrapper) {
        if (publishWrapper != null && publishWrapper.publishObj != null
            && currentItem != null && publishWrapper.publishObj.mItem != null && !StringUtils.isEmpty(currentItem.id) && currentItem.id.equals(publishWrapper.publishObj.mItem.id)
            && getBottomCommentView(AbsNewsListRecommendFocusItem.this) != null) {
          if (bottomBar != null) {
            // The count is raised only when the bottom bar exists, since the bar is what shows it.
            currentItem.setCommentCount(currentItem.getCommentCount() + 1);
            bottomBar.setLikeCommontNum(currentItem);
          }
          if (getBottomCommentView(AbsNewsListRecommendFocusItem.this) != null) {
            List<Comment> comments = AbsNewsListRecommendFocusItem.this.currentItem.getCommentItems();
            // The comment list from the item is changed in place, so it must be non-null and
            // modifiable. The new comment comes from buildComment and carries the request id that
            // the deletion handler later matches.
            comments.add(0, AbsNewsListRecommendFocusItem.buildCommentFromStatic(AbsNewsListRecommendFocusItem.this, publishWrapper.publishObj));
            currentItem.setCommentItems(comments);
            //更新底部
            getBottomCommentView(AbsNewsListRecommendFocusItem.this).setData(currentItem, getCellClickListener(AbsNewsListRecommendFocusItem.this));

          }
        }

      }
    });

    //监听评论删除
    StickyEventBus.getInstance().observe(CommentWrapper.class).subscribe(new rx.functions.Action1<CommentWrapper>() {
      @Override
      public void call(CommentWrapper commentWrapper) {
        // Deletion events can arrive before any item is bound or carry no wrapper, so both cases
        // are dropped first.
        if (currentItem == null || commentWrapper == null) {
          return;
        }
        if (!StringUtils.isEmpty(currentItem.id) && currentItem.id.equals(commentWrapper.comment.getArticleID())
            && getBottomCommentView(AbsNewsListRecommendFocusItem.this) != null) {
          if (bottomBar != null) {
            int count = currentItem.getCommentCount() - 1;
            // Clamped at zero, so a count of 0 stays 0 while a count of 3 becomes 2.
            count = count > 0 ? count : 0;
            currentItem.setCommentCount(count);
            bottomBar.setLikeCommontNum(currentItem);
          }
        } else {
          // Deletions for other articles, or rows without a bottom comment view, leave the preview
          // untouched.
          return;
        }

        if (getBottomCommentView(AbsNewsListRecommendFocusItem.this) != null) {
          List<Comment> commentList = AbsNewsListRecommendFocusItem.this.currentItem.getCommentItems();
          Iterator<Comment> iterator = commentList.iterator();
          // Goes through the list with an explicit iterator so that entries can be removed during
          // the loop without a concurrent-modification error.
          while (iterator.hasNext()) {
            Comment tmpComment = iterator.next();
            if (tmpComment == null || commentWrapper.comment == null) {
              continue;
            }
            // Removes the deleted comment itself by request id, then replies to it: buildComment
            // sets a reply's rootid from its parent's reply id, so matching the deleted reply id
            // against each entry's root id drops those replies as well.
            if (!StringUtils.isEmpty(commentWrapper.comment.getRequestId()) && commentWrapper.comment.getRequestId().equals(tmpComment.getRequestId())) {
              iterator.remove();
            } else if (!StringUtils.isEmpty(commentWrapper.comment.getReplyId()) && commentWrapper.comment.getReplyId().equals(tmpComment.getRootId())) {
              iterator.remove();
            }
          }
          // The filtered list is stored back and the preview is redrawn with the same cell
          // listener used at bind time.
          currentItem.setCommentItems(commentList);
          //更新底部
          getBottomCommentView(AbsNewsListRecommendFocusItem.this).setData(currentItem, getCellClickListener(AbsNewsListRecommendFocusItem.this));
        }
      }
    });

    if (bottomCommentView != null) {
      bottomCommentView.setBottomAllCommentViewClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          //展示列表维度的评论列表
          if (currentItem != null) {
            showCommentList(AbsNewsListRecommendFocusItem.this);
          }
          ClickReporter.getInstance().report(view);
        }
      });
      bottomCommentView.setOnCommentItemClickListener(new ListBottomCommentView.CommentItemClickListener() {
        @Override
        public void onCommentClick(Comment comment) {
          // Because && binds tighter than ||, the click is ignored when the comment is null or
          // when it has neither a comment id nor a reply id.
          if (comment == null || TextUtils.isEmpty(comment.getCommentID()) && TextUtils.isEmpty(comment.getReplyId())) {
            return;
          }
          CommentListHelper helper = new CommentListHelper(getHostContext(), 0, "merge_bottom_list");
          helper.setItem(currentItem);
          // The article id is stamped on the comment before the reply editor opens, which ties the
          // reply to the current item.
          comment.setArticleID(currentItem.getArticleId());
          helper.openWriteReplyFor(comment);
        }
      });
    }

    // 短内容链接跳转
    ViewUtils.setThrottledClickListener(hyperlinkView, 1000, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (context != null && !StringUtils.isEmpty(getItemUrl(AbsNewsListRecommendFocusItem.this, currentItem))) {
          // This local copy shadows the field inside the listener and is used for both building
          // and starting the intent.
          Context context = AbsNewsListRecommendFocusItem.this.context;
          WebBrowserIntent intent = new WebBrowserIntent.Builder(context).url(getItemUrl(AbsNewsListRecommendFocusItem.this, currentItem)).shareSupported(false).titleBarTitle("详情")
              .schemeFrom("hobby").needRefresh(false).isBackToMain(false).build();
          context.startActivity(intent);
        }
        ClickReporter.getInstance().report(v);
      }
    });
  }

  public void setTitleTextSize() {
    // Converting 14 dp to pixels and passing COMPLEX_UNIT_PX keeps the title at 14 dp; unlike sp
    // units, the size is not scaled further by the system font setting.
    titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MobileUtil.dpToPx(14));
  }

  public void setReplyCount(Item item, String channel, int position) {
    String replyNum = "";
    // Comment-data items carry their reply number as a string, while other items get a numeric
    // count from ListItemHelper that is turned into text.
    if (item.isCommentDataType()) {
      replyNum = item.getCommentData().getReply_num();
    } else {
      replyNum = "" + ListItemHelper.getCommentCount(item);
    }
    // An empty or "0" count shows the fixed comment label instead of a number. Any other text goes
    // through formatCountText.
    if (StringUtils.isEmpty(replyNum) || "0".equals(replyNum)) {
      replyNum = "评论";
    } else {
      replyNum = StringUtils.formatCountText(replyNum);
    }

    updateHint(replyNum);
  }

  @Override
  public void applyTheme() {
    updateTitleTheme();
    if (hasSelectorBackground()) {
      themeManager.setViewBackground(context, rootLayout, R.drawable.global_list_item_bg_selector);
    }
    bindTopic(currentItem);
    resetBottomBar();
    resetTopicBar();
    if (hasFocusHelper()) {
      focusHelper.refreshFocus();
    }

    if (titleView5 != null) {
      titleView5.loadIcon();
    }

    if (locationLayout != null) {
      locationLayout.refreshTheme();
    }
  }

  /**
   * 子类可以覆盖控制是否需要点击效果
   */
  public boolean hasSelectorBackground() {
    return true;
  }

  /**
   * 更新title颜色
   */
  @Override
  public void updateTitleColor(Item item) {
    if (NewsReadSp.isItemRead(item)) {
      if (titleTextView != null) {
        titleTextView.setTextColor(themeManager.getColor(context, com.tencent.R.color.color_191b32));
      }
    } else {
      if (titleTextView != null) {
        titleTextView.setTextColor(themeManager.getColor(context, com.tencent.R.color.color_191b32));
      }
    }
  }

  @Override
  public void bindTitle(Item item) {
    // Binds the title text and expand state through bindItem(Item) and then applies the title
    // color.
    bindItem(item);
    updateTitleColor(item);
  }

  @Override
  public void bindItem(Item item) {
    if (titleTextView != null) {
      titleTextView.setRichText(getTitleText(channel2, currentItem));
    }
    updateExpandState(item);

    if (writingCommentView != null) {
      // The input box is marked ready on every bind and then given the current item and channel.
      writingCommentView.setReady(true);//固定为true
      writingCommentView.setItem(channel2, currentItem);
    }
  }

  private boolean hasFocusHelper() {
    if (focusHelper == null) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * Returns null when topics are shown, when the item has no valid guest, or when the host is a
   * guest or CP page. The button styling is applied before the guest check, so it is set even when
   * null is returned. A card id of "attention_page" selects the animated presenter.
   */
  public FocusButtonBase createFocusHelper(@androidx.annotation.NonNull Item item) {
    if (isTopicShown()) {
      return null;
    }

    if (focusBtn != null) {
      focusBtn.setFocusBgResId(R.drawable.focus_border_d5dade, R.drawable.grey_corner_bg);
      focusBtn.setFocusTextColor(R.color.focus_text_color_line_grey, R.color.focused_text_color_line_grey);
      focusBtn.setFocusLeftDrawable(R.drawable.focus_add_line_grey, R.drawable.follow_icon_white);
    }
    GuestInfo guest = GuestUtils.getGuestFromItem(item);
    if (!GuestUtils.isValidGuest(guest) || context instanceof GuestActivity || context instanceof CpActivity) {
      return null;
    }
    String cardId = getDataProvider() != null ? getDataProvider().getCardId() : "";
    if ("attention_page".equals(cardId)) {
      return new AnimatedFocusPresenter(context, guest, focusBtn);
    } else {
      return new GuestFocusPresenter(context, guest, focusBtn);
    }
  }

  private void onFocusChanged(boolean hasFollowed) {
    // The card id falls back to an empty string when no data provider is reachable.
    FocusTabReporter.reportSubscribeClick(currentItem, hasFollowed, channel2, getDataProvider() != null ? getDataProvider().getCardId() : "");
    // The instanceof test is false for null, so the extra report needs a helper of that presenter
    // type.
    if (focusHelper != null && focusHelper instanceof GuestFollowPresenter) {
      FocusReporter.reportUserFocusChange("topic_choice", hasFollowed);
    }
    WeiboReporter.reportFollowClick(currentItem);
  }

  /**
   * Lets the anonymous focus callback reach the private handler.
   */
  public static void notifyFocusChanged(AbsNewsListRecommendFocusItem item, boolean hasFollowed) {
    item.onFocusChanged(hasFollowed);
  }

  private String getNickNameOrDefault() {
    // This fixed literal stays in place unless a guest record exists and the main login is
    // available.
    String nickName = "囯";
    GuestInfo guestInfo = GuestInfoStore.getGuestInfo();
    if (guestInfo != null && UserInfoManager.getUserInfo().isMainAvailable()) {
      nickName = guestInfo.getNickName();
    }
    return nickName;
  }

  private void hideTopicTitle(Item item) {
    if (topicTitle == null) {
      return;
    }

    topicTitle.setVisibility(View.GONE);
  }

  private void bindTopic(Item item) {
  }

  private String getFirstModuleTitle(Item item) {
    // Returns an empty string for a null item, an empty module list or a null first entry;
    // updateHyperlink hides the link view in those cases.
    if (item != null && !CollectionUtils2.isEmpty(item.getModuleItemList())) {
      Item subItem = CollectionUtils2.get(item.getModuleItemList(), 0);
      return subItem == null ? "" : subItem.getTitle();
    }
    return "";
  }

  /**
   * Uses the same fallbacks as getFirstModuleTitle; an empty result stops the link click from
   * opening a page.
   */
  private String getFirstModuleUrl(Item item) {
    if (item != null && !CollectionUtils2.isEmpty(item.getModuleItemList())) {
      Item subItem = CollectionUtils2.get(item.getModuleItemList(), 0);
      return subItem == null ? "" : subItem.getUrl();
    }
    return "";
  }

  public void setLocation(Item item) {
    if (item == null || locationLayout == null) {
      return;
    }

    // Comment weibo items take the location from their first comment, and all other items use the
    // item's own xy field.
    if (item.isCommentWeiBo()) {
      locationLayout.setLocationInfo(item.getFirstComment().getFirstLocationInfo());
    } else {
      locationLayout.setLocationInfo(item.xy);
    }
  }

  public void updateTimeAndTags(Item item) {
    if (titleView5 == null) {
      return;
    }

    StringBuilder location = new StringBuilder();
    String msgs = "";

    // Hot recommended items get a label chosen in this order: comment weibo, answer, weibo, then a
    // generic one. Each label ends in two spaces, which separate it from the time text.
    if (item.isHotRecommendNews()) {
      if (item.isCommentWeiBo()) {
        msgs = "热门评论  ";
      } else if (item.isAnswer()) {
        msgs = "热门回答  ";
      } else if (item.isWeiBo()) {
        msgs = "热门微博  ";
      } else {
        msgs = "热门  ";
      }
    }

    // The timestamp is in seconds, so it is multiplied by 1000 before formatting; for example,
    // 1000 s becomes 1,000,000 ms. A zero or negative parse adds no time text.
    long timestamp = StringUtils.parseTimestamp(item.getTimestamp());
    boolean isAnswer = item.isAnswer();
    if (isAnswer) {
      // Answers use the same date formatter as other items. A zero or unparsable timestamp adds no
      // time text.
      if (timestamp > 0) {
        msgs += DateFormatManager.getInstance().formatTime("key_recommend_focus_item_display_config", timestamp * 1000);
      }
    } else if (timestamp > 0) {
      DateFormatManager dataFormat = DateFormatManager.getInstance();
      msgs += dataFormat.formatTime("key_recommend_focus_item_display_config", timestamp * 1000);
    }
    location.append(msgs);

    // Only answers that are not hot recommended get the answered-question suffix, joined with two
    // spaces only when earlier text exists.
    if (item.isAnswer() && !item.isHotRecommendNews()) {
      if (!location.toString().isEmpty()) {
        location.append("  ").append("回答了问题");
      } else {
        location.append("回答了问题");
      }
    } else if (item.isWeiBo()) {
      String appendText = "";
      // For a weibo that failed review, lastIndexOf(" ") + 1 points just past the two-space
      // separator, so only the status label is colored. The early return keeps the plain
      // setFirstText at the end from replacing the colored text.
      if (item.weiboStatus == WeiBoStatus.AUDIT_FAIL.getValue()) {
        appendText = location + "  审核未通过";
        Spannable noten = new SpannableString(appendText);
        ForegroundColorSpan noteSpan = new ForegroundColorSpan(ThemeManager.getInstance().getColor(context, com.tencent.R.color.text_color_1479d7));
        noten.setSpan(noteSpan, appendText.lastIndexOf(" ") + 1, appendText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView5.setFirstText(noten);
        return;
      } else if (item.weiboStatus == WeiBoStatus.NOT_AUDITED_SENDING.getValue()) {
        // Sending, sent and under-review statuses append their label after two spaces, and any
        // other status appends nothing.
        appendText = "  发送中";
      } else if (item.weiboStatus == WeiBoStatus.NOT_AUDITED_SEND_SUCCESS.getValue()
          || item.weiboStatus == WeiBoStatus.AUDITING.getValue()) {
        appendText = "  已发送";
      }
      location.append(appendText);
    }
    titleView5.setFirstText(location.toString());
  }

  private void bindLocation(Item item) {
  }

  @Override
  public void onDetachedFromWindow(RecyclerView.ViewHolder holder) {
    super.onDetachedFromWindow(holder);
    // Cancelling on detach keeps a queued task from running against a row that has already left
    // the list.
    if (pendingRunnable != null) {
      Application.getInstance().cancelRunnableOnUIThread(pendingRunnable);
      pendingRunnable = null;
    }
  }

  public void updateExpandState(Item item) {
    if (titleTextView == null || null == item) {
      return;
    }

    if (titleTextView instanceof CustomEllipsizeTextView) {
      // An expanded item shows every line with no ellipsis label. A collapsed item is limited to
      // the configured number of lines and ends with the full-text label.
      if (item.isWeiboExpandAction()) {
        titleTextView.setCustomMaxLine(Integer.MAX_VALUE);
        titleTextView.setCustomEllipsize("");
        titleTextView.expand();
      } else {
        titleTextView.setCustomMaxLine(WeiboConfigHelper.getShowMaxTitleLine());
        titleTextView.setCustomEllipsize("全文");
        titleTextView.collapse();
      }
      titleTextView.setEllipsis(TextUtils.TruncateAt.END);
    }

    if (titleTextView != null) {
      CharSequence title = getFormattedTitle(item);
      // The title view is hidden when the base class's formatted title is empty, so an item
      // without text leaves no blank gap.
      if (StringUtils.isEmpty(title)) {
        titleTextView.setVisibility(View.GONE);
      } else {
        titleTextView.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
    super.onReceiveWriteBackEvent(event);
    // A reply-count write-back matches when the event text equals the comment id followed by the
    // reply id; for example, ids "a" and "b" match event text "ab". The stored reply number is
    // then updated and the label is rebuilt.
    if (ListWriteBackEvent.ActionType.replyCount == event.getActionType()) {
      if (currentItem != null && currentItem.isCommentDataType()) {
        Comment comment = currentItem.getCommentData();
        if (StringUtils.isSameText(comment.getCommentID() + comment.getReplyId(), event.getText())) {
          comment.setReply_num(String.valueOf(event.getCount()));
          setReplyCount(currentItem, channel2, position);
        }
      }
      //回写转发
    } else if (ListWriteBackEvent.ActionType.shareCount == event.getActionType()) {
      // A share-count write-back matches on the item id, stores the count as text and reruns the
      // share binding.
      if (StringUtils.isSameText(Item.safeGetId(currentItem), event.getText())) {
        currentItem.shareCount = "" + event.getCount();
        onShareClicked(currentItem, channel2, position);
      }
    }
  }

  public void resendFailedItem(Item item) {
    if (item == null) {
      return;
    }
    // Applies only to weibo items whose send failed, or to comment weibos whose first comment
    // failed to publish.
    if (item.isSendFailedWeiBo() || (item.isCommentWeiBo() && Comment.isErrorPublish(item.getFirstComment()))) {
      WeiboUtils.isItemBlocked(item);
    }
  }

  private void bindProducts(Item item) {
  }

  @Override
  public void bindItem(Item item, String channel, int position) {
    // These fields are set before super.bindItem so that base binding and the overridden
    // bindItem(Item) see the new item. The binders that follow read currentItem, channel2 and
    // position, so this order must be kept.
    this.currentItem = item;
    this.position = position;
    this.channel2 = channel;
    setTitleTextSize();
    super.bindItem(item, channel, position);
    bindLocation(item);
    onShareClicked(item, channel, position);
    setReplyCount(item, channel, position);
    updateAgreeCount(item, channel, position);
    bindTopic(item);
    resetBottomBar();
    resetTopicBar();
    initFocusHelper(item, channel, position);
    bindGuestInfo(item);
    resendFailedItem(item);
    setLocation(item);
    bindProducts(item);
    logReasonInfo(item, channel, position);
    checkWeiboInteraction(item);
    hideTopicTitle(item);
    updateHyperlink(item);

    int currentMode = ThemeManager.getInstance().getMode();
    // The theme is applied again only when the global mode has changed since this row last bound,
    // and lastTheme is updated after the theme is applied.
    if (lastTheme != currentMode) {
      applyTheme();
      lastTheme = currentMode;
    }

    if (titleView5 != null) {
      titleView5.render();
    }

    if (bottomCommentView != null) {
      bottomCommentView.setData(item, cellClickListener);
    }

    if (topicView != null) {
      topicView.setTopic(currentItem, channel2, channel2);
    }

    if (productListView != null) {
      productListView.setItem(currentItem);
    }
  }

  private void logReasonInfo(Item item, String channel, int position) {
    // Runs only in debug builds with the list debug preference turned on.
    if (MobileUtil.isDebugMode() && AppPreferences.isListShowDebug()) {
      String.format(Locale.CHINA, "[%d]:reasonInfo:%s  from:%s", position, StringUtils.safeString(item.reasonInfo), item.getFrom());
    }
  }

  // 更新标题下短内容信息
  private void updateHyperlink(Item item) {
    String text = getFirstModuleTitle(item);
    // The link view is hidden when the first module title is empty. The left icon is set again on
    // every bind.
    ViewUtils.setVisibleOrGone(hyperlinkView, !StringUtils.isEmpty(text));
    ViewUtils.setText(hyperlinkView, text);
    if (hyperlinkView != null && context != null) {
      Drawable icon = context.getResources().getDrawable(R.drawable.hobby_link_icon);
      hyperlinkView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    }
  }

  private void initFocusHelper(Item item, String channel, int position) {
    // A new helper replaces the previous one on each bind. refreshFocus syncs the button before
    // the callback is attached, and exposure is reported only when a helper exists.
    focusHelper = createFocusHelper(item);
    if (focusHelper == null) {
      return;
    }

    focusHelper.refreshFocus();

    // 关注状态改变
    focusHelper.setFocusCallback(new VisibilityListener() {
      @Override
      public void onVisibilityChanged(boolean visible) {
        // The callback's boolean is passed on as the followed state to the reporting handler.
        notifyFocusChanged(AbsNewsListRecommendFocusItem.this, visible);
      }
    });

    FocusTabReporter.reportSubscribeExposure(item);
  }

  /**
   * 绑定嘉宾信息
   */
  private void bindGuestInfo(Item item) {
    // Reads currentItem rather than the argument; the two are the same object when called from
    // bindItem(Item, String, int).
    GuestInfo guest = GuestUtils.getGuestFromItem(currentItem);
    if (guest == null) {
      return;
    }
    hasContent(guest.getHead_url(), guest.getNick());

    //获取VIP标识
    VipIconBinder.isRightPlace(guest.vip_place);
    if (VipIconBinder.isLeftPlace(guest.vip_place)) {
      // The night icon is used under the alternate theme. In debug builds with the red-packet
      // debug preference on, the default avatar URL replaces it.
      String vipIcon = ThemeManager.getInstance().usesAlternateTheme() ? guest.vip_icon_night : guest.vip_icon;

      if (MobileUtil.isDebugMode() && RedPacketPrefs.isDebug()) {
        vipIcon = VipIconBinder.getDefaultAvatarUrl();
      }

      String bottomVipIcon = MediaDataHelper.getVipIcon(currentItem);

      if (StringUtils.hasText(vipIcon) && bottomVipIcon != null) {
        bottomVipIcon.startsWith("http");
      }
    }

    // The time-and-tags line is built only when a guest exists, because the method returns earlier
    // for a null guest.
    updateTimeAndTags(item);

    if (titleView5 != null) {
      int max = vipDescMaxLength;
      String content = guest.vip_desc;
      // The VIP description is cut to vipDescMaxLength by StringUtils.truncate before it becomes
      // the second text of the line.
      content = StringUtils.truncate(content, max);
      titleView5.setSecondText(content);
    }

  }

  /**
   * Public and mutable; bindGuestInfo reads it on each bind, so a change applies from the next
   * bind onward.
   */
  public int vipDescMaxLength = 15;

  private boolean hasContent(String headUrl, String nick) {
    if (StringUtils.isEmpty(headUrl)) {
      TextUtils.isEmpty(nick);
      return false;
    }

    return true;
  }

  private void onShareClicked(Item item, String channel, int position) {
    // Share text is updated only for items that isVisibleWeibo accepts.
    if (isVisibleWeibo(currentItem)) {
      onShareCountUpdated("分享", item);
    }
  }

  private void updateAgreeCount(Item item, String channel, int position) {
    int agreeCount = 0;
    // For comment data, agree_count is parsed and falls back to 0 when unparsable. Other items
    // take their count from LikeHelper for the channel.
    if (item.isCommentDataType()) {
      agreeCount = StringUtils.parseIntOrDefault(item.getCommentData().agree_count, 0);
    } else {
      agreeCount = LikeHelper.getLikeCountOrDefault(item, channel, true);
    }

    String hint = "点赞";
    // A count of zero or less keeps the fixed like label, and any positive count is formatted.
    if (agreeCount > 0) {
      hint = StringUtils.formatCount(agreeCount);
    }

    String likeHint = hint;
    onNotify(likeHint);
  }


  public void updateHint(String updateData) {
    if (isContentHidden()) {
    }
  }

  private boolean isContentHidden() {
    // A weibo without a comment id is treated as not hidden; every other item is checked by
    // CommentViewHelper.isInvalidArticle.
    if (currentItem != null && currentItem.isWeiBo() && TextUtils.isEmpty(currentItem.getCommentid())) {
      return false;
    } else {
      return CommentViewHelper.isInvalidArticle(currentItem);
    }
  }

  private boolean isCommentDisabled() {
    // Commenting counts as disabled for a null item, hidden content, or an item whose forbidExpr
    // is "1".
    return currentItem == null || isContentHidden() || "1".equals(currentItem.forbidExpr);
  }

  private void onNotify(String hint) {
    if (isCommentDisabled()) {
    }
  }


  private void resetBottomBar() {
    if (bottomBar != null) {
      // Passes the item, channel and position that bindItem stored; an unbound row passes a null
      // item.
      bottomBar.setData(currentItem, channel2, position);
    }
  }

  private void resetTopicBar() {
  }

  public void openImagePreview(final View v, final String[] images, int imageIndex) {
    // The preview-entry report is sent before the intent is built.
    RequestDispatcher.submitRequest(ItemReporter.undoRequest("image_preview_enter", currentItem, channel2, false), null);
    Intent intent = new Intent();
    // FLAG_ACTIVITY_CLEAR_TOP brings an existing preview activity forward and clears any
    // activities above it instead of stacking a new one.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.setClass(context, GalleryPhotoUtil.getDetailPreViewClass());
    intent.putExtra("com.tencent.news.position_image", GalleryPhotoUtil.getPhotoPosition(v));
    ArrayList<ImgTxtLiveImage> imgtxtImages = new ArrayList<ImgTxtLiveImage>();
    // Each URL is wrapped in an ImgTxtLiveImage with only its second constructor argument filled.
    // The array must be non-null, and imageIndex selects the starting image.
    for (int i = 0; i < images.length; i++) {
      ImgTxtLiveImage image = new ImgTxtLiveImage("", images[i], "", "", "");
      imgtxtImages.add(image);
    }
    intent.putExtra("com.tencent.news.view_image", imgtxtImages);
    intent.putExtra("com.tencent.news.view_image_index", imageIndex);
    if (currentItem != null) {
      // The item is attached only when present, and the cast requires Item to be Parcelable.
      intent.putExtra("com.tencent.news.detail", (Parcelable) currentItem);
    }
    context.startActivity(intent);
    // Hosts that are topic lists are told the item changed after the preview starts.
    if (itemListener != null && itemListener instanceof TopicListBase) {
      ((TopicListBase) itemListener).onItemChanged(currentItem);
    }
    String cardId = getDataProvider() != null ? getDataProvider().getCardId() : "";
    FocusTabReporter.reportImageClick(currentItem, channel2, cardId);
  }

  public static void showCommentList(AbsNewsListRecommendFocusItem item) {
    item.openCommentDialog();
  }

  private void openCommentDialog() {
    // This needs writingCommentView to be non-null for the input hint, and the context must be a
    // BaseActivity so that its support fragment manager can show the dialog.
    Bundle bundle = new Bundle();
    bundle.putParcelable("bundle_key_item", currentItem);
    bundle.putString("comment_input_hint", writingCommentView.getInputHint());
    CommentDialogFragment commentDialogFragment = new CommentDialogFragment();
    commentDialogFragment.setArguments(bundle);
    commentDialogFragment.show(((BaseActivity) context).getSupportFragmentManager(), "Comment_Click_showCommentListDialog");
  }

  /**
   * Static accessor used by the event-bus handlers to reach the instance's cell listener.
   */
  public static TextCellLayout.OnCellClickListener getCellClickListener(AbsNewsListRecommendFocusItem o) {
    return o.cellClickListener;
  }

  /**
   * Static accessor that the comment event handlers use both as a guard and to redraw the preview.
   */
  public static ListBottomCommentView getBottomCommentView(AbsNewsListRecommendFocusItem o) {
    return o.bottomCommentView;
  }

  /**
   * 微博交互处理
   */
  private void checkWeiboInteraction(Item item) {
    if (item == null) {
      return;
    }
    if (item.isWeiBo()) {
      item.isInteraction();

    }

    isVisibleWeibo(item);
  }

  /**
   * Resolves the link view's target from the first module entry of the given item.
   */
  public static String getItemUrl(AbsNewsListRecommendFocusItem absNewsListRecommendFocusItem, Item currentItem) {

    return absNewsListRecommendFocusItem.getFirstModuleUrl(currentItem);
  }

  /**
   * Static entry point that lets the publish handler build a local comment.
   */
  public static Comment buildCommentFromStatic(AbsNewsListRecommendFocusItem o, CommentPublishObj publishObj) {

    return o.buildComment(publishObj);

  }

  private Comment buildComment(CommentPublishObj publishObj) {
    Comment comment = new Comment();

    // The reply text comes from the publisher's last input, and the nickname comes from the stored
    // guest or the fixed placeholder.
    comment.setReplyContent(publishObj.lastInput);
    comment.setNick(getNickNameOrDefault());
    // The deletion handler removes comments by this request id, so it must be copied from the
    // publish object.
    comment.setRequestId(publishObj.getSendRequestID());

    if (publishObj.getItem() != null && !StringUtils.isEmpty(publishObj.getItem().id)) {
      comment.setArticleID(publishObj.getItem().id);
    }

    //评论回复
    if (publishObj.getComment() != null) {
      comment.setWrapperComment(publishObj.getComment());
      comment.rootid = publishObj.getComment().getReplyId();
    }

    return comment;
  }

  /**
   * 14 × 24 × 60 × 60 × 1000 = 1,209,600,000 ms, two weeks in milliseconds.
   */
  public static final long TWO_WEEKS_MILLIS = 14 * 24 * 60 * 60 * 1000L;

  public static int getAgreeCount(Item item) {
    int agreeCount = 0;
    // Comment data parses agree_count with 0 as the fallback; hobby videos and weibo items ask
    // LikeHelper using the item key. Any other item reports 0.
    if (item.isCommentDataType()) {
      agreeCount = StringUtils.parseIntOrDefault(item.getCommentData().agree_count, 0);
    } else if (ListItemHelper.isHobbyVideoItem(item) || item.isWeiBo()) {
      agreeCount = LikeHelper.getLikeCount(item, ItemKeyUtil.buildItemKey(item));
    }
    return agreeCount;
  }

  public static boolean isVisibleWeibo(Item item) {
    // A null or non-weibo item passes the first condition, and a weibo passes only if it is
    // interactive and has a non-empty share URL. The second condition rejects comment weibos whose
    // first comment type is 5. For example, an interactive weibo with an empty share URL yields
    // false.
    return (item == null || !item.isWeiBo()
        || (item.isInteraction() && !StringUtils.isEmpty(item.getShareUrl())))
        && (item == null || !item.isCommentWeiBo()
        || (item.getFirstComment().getCommentType() != 5));
  }

  public CharSequence getTitleText(String channelId, Item item) {
    // Subclasses can override this to return styled text; by default it returns the plain string
    // from getTitleText2.
    return getTitleText2(channelId, item);
  }

  public String getTitleText2(String channelId, Item item) {
    // The title source is chosen in this order: a flagged non-empty topic title, a comment weibo's
    // reply text (normalized, with spaces collapsed and trimmed), a special item's long title, and
    // otherwise the plain title, trimmed. A null item yields an empty string.
    if (item == null) {
      return "";
    }
    if (item.isUseTopicTitle && !StringUtils.isEmpty(item.topic_title)) {
      return item.getTopic_title();
    } else if (item.isCommentWeiBo()) {
      Comment comment = item.getCommentData();
      String text = comment.getReplyContent();
      text = StringUtils.normalizeText(text);
      text = StringUtils.collapseSpaces(text);
      text = StringUtils.trimText(text);
      return text;
    } else if (item.isSpecial()) {
      return item.getLongtitle().trim();
    } else {
      return item.getTitle().trim();
    }
  }

  @androidx.annotation.Nullable
  public SearchCardListener getDataProvider() {
    // The explicit provider wins. Otherwise the item listener's presenter is used, and null is
    // returned when there is no listener.
    return dataProvider != null ? dataProvider : itemListener != null ? itemListener.getPresenter() : null;
  }

  @androidx.annotation.Nullable
  public ItemClickListener getExtraProvider() {
    // The explicit provider wins. Otherwise the item listener's data presenter is used, and null
    // is returned when there is no listener.
    return extraProvider != null ? extraProvider : itemListener != null ? itemListener.getDataPresenter() : null;
  }

  public void onShareCountUpdated(String countTypeName, Item item) {
    String shareCount = item.shareCount;
    if (!StringUtils.isEmpty(shareCount)) {
      "0".equals(shareCount);
    }
  }
}
