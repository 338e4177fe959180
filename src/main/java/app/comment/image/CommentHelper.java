/*
 * Static helpers for the comment list: they sort comment rows into view types, choose article and
 * comment ids, build the item and URL used to share a comment, link reply chains to their wrapper
 * and parent comments, measure text with a StaticLayout and format durations. Placeholder rows are
 * told apart from real comments by getSpecialItemType, which shouldReportExposure reuses. The
 * lower methods only delegate to the ones above them. The two duration fields are the only shared
 * state, and every formatDuration call reuses them.
 */
package app.comment.image;

import android.content.res.Resources;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteConfig;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.view.ReplyCommentItemView;
import com.tencent.news.system.Application;
import com.tencent.news.ui.listitem.ListItemImagePreLoader;
import com.tencent.news.ui.pullrefresh.PullRefreshListView;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import app.article.meta.NewsConstants;
import app.article.meta.RemoteConfigHelper;
import app.comment.model.CommentBatch;
import app.share.ShareUtils;
import app.util.CollectionUtils2;
import app.util.SdkVersion;
import app.netutil.StringUtils;
import app.util.ThemeManager;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class CommentHelper
{
  /**
   * Created on the first formatDuration call and emptied at the start of each later call, so every
   * result holds only that call's text.
   */
  public static StringBuilder durationBuilder;
  public static Formatter durationFormatter;

  // Placeholder rows are marked by the reply id "cantbeup"; the comment id or uin selects the row type.
  public static int getSpecialItemType(Comment[] comments)
  {
    // Only the first element is checked; 0 means an ordinary comment, and so does any row not
    // marked "cantbeup" or marked with an id not listed here.
    int type = 0;
    if ((comments != null) && (comments.length > 0) && (comments[0] != null) && ("cantbeup".equals(comments[0].getReplyId())))
    {
      if ("comment_state_placeholder".equals(comments[0].getCommentID()))
        type = 9;
      else if ("_section_title".equals(comments[0].getCommentID()))
        type = 2;
      else if (("_need_openmap_title".equals(comments[0].getCommentID())) || ("_already_openmap_title".equals(comments[0].getCommentID())))
        type = 3;
      else if ("advert_large".equals(comments[0].getUin()))
        type = 24;
      else if ("_goto_rank_activity".equals(comments[0].getCommentID()))
        type = 4;
      else if ("_collapse_comments".equals(comments[0].getCommentID()))
        type = 5;
      else if ("_qa_entry_comment".equals(comments[0].getCommentID()))
        type = 6;
      else if ("_hot_divider".equals(comments[0].getCommentID()))
        type = 7;
    }
    return type;
  }

  /**
   * Returns null when the batch or its array is missing or has fewer than two entries.
   */
  public static Comment getPenultimateComment(CommentBatch batch)
  {
    if (batch == null)
      return null;
    Comment[] comments = batch.getComments();
    if (comments == null)
      return null;
    int length = comments.length;
    return length >= 2 ? comments[length - 2] : null;
  }

  /**
   * The base URL is the item's share URL, then the item's URL, then the comment's URL. For
   * example, base "a?b=1" with comment id "c1" and reply id "r1" gives
   * "a?b=1&comment_id=c1&orig_id=r1", while base "a" gives "a?comment_id=c1&orig_id=r1". Returns
   * "" only when item or comment is null.
   */
  public static String buildShareUrl(Item item, Comment comment)
  {
    if ((item == null) || (comment == null))
      return "";
    String shareUrl = item.getShareUrl();
    if (TextUtils.isEmpty(shareUrl))
      shareUrl = item.getUrl();
    if (TextUtils.isEmpty(shareUrl))
      shareUrl = comment.getUrl();
    if (shareUrl == null)
      shareUrl = "";
    if (shareUrl.contains("?"))
    {
      String withCommentId = shareUrl + "&comment_id=" + comment.getCommentID();
      return withCommentId + "&orig_id=" + comment.getReplyId();
    }
    String withCommentId = shareUrl + "?comment_id=" + comment.getCommentID();
    return withCommentId + "&orig_id=" + comment.getReplyId();
  }

  /**
   * Returns an empty Item when comment is null. Otherwise it copies the article's share fields
   * when item is present, then replaces the title, abstract, share content, image, URLs, id and
   * comment id with values taken from the comment.
   */
  public static Item createShareItem(Item item, Comment comment)
  {
    Item shareItem = new Item();
    Resources resources = Application.getInstance().getResources();
    if (comment != null)
    {
      if (item != null)
      {
        shareItem.setId(item.getId());
        shareItem.setUrl(item.getUrl());
        shareItem.setShareUrl(item.getShareUrl());
        shareItem.setShareContent(item.getShareContent());
        shareItem.setShareMyShowTitle(item.getShareMyShowTitle());
        shareItem.setShareQzoneShowTitle(item.getShareQzoneShowTitle());
        shareItem.setGiftShowShareUrl(item.getGiftShowShareUrl());
        shareItem.setShort_url(item.getShort_url());
        shareItem.setLongTitle(item.getLongTitle());
        shareItem.matchTitleAfterBreak = item.getMatchTitleAfterBreak();
        shareItem.setThumbnails(item.getThumbnails());
        shareItem.setThumbnails_qqnews(item.getThumbnails_qqnews());
        shareItem.surl = item.getSurl();
        shareItem.chlid = item.getChlid();
        shareItem.forbidRedPacket = item.forbidRedPacket;
        shareItem.setChannel(item.getChannel());
        shareItem.setCommentid(item.getCommentid());
      }
      shareItem.setShareTitle(resources.getString(R.string.brilliant_comment));
      shareItem.setTitle(resources.getString(R.string.brilliant_comment));
      // Counts come first and the reply text follows after "||". For example, 3 replies, 5 likes
      // and text "hi" give formatCount(3)+reply label+formatCount(5)+like label+"||hi", cut to
      // SHARE_CONTENT_MAX_LENGTH characters.
      StringBuilder builder = new StringBuilder();
      int replyNum = comment.showreplyNum();
      int agreeCount = StringUtils.parseInt(comment.getAgreeCount(), 0);
      String replyContent = comment.getReplyContent();
      if (replyNum != 0)
        builder.append(StringUtils.formatCount(replyNum) + resources.getString(R.string.reply));
      if (agreeCount != 0)
        builder.append(StringUtils.formatCount(agreeCount) + resources.getString(R.string.thumbs_up));
      if (!TextUtils.isEmpty(replyContent))
      {
        if (builder.length() == 0)
          builder.append(replyContent);
        else
          builder.append("||" + replyContent);
      }
      String content = builder.toString();
      if (!TextUtils.isEmpty(content))
      {
        int maxLength = NewsConstants.SHARE_CONTENT_MAX_LENGTH;
        if (content.length() > maxLength)
          content = content.substring(0, maxLength);
      }
      shareItem.setBstract(content);
      shareItem.setShareContent(content);
      shareItem.setShareImg(NewsConstants.DEFAULT_SHARE_IMAGE_URL);
      ShareUtils.preLoadImage(NewsConstants.DEFAULT_SHARE_IMAGE_URL);
      // shareItem has just copied item's URLs, so the fallback order matches buildShareUrl on the
      // article; with a null item it falls through to the comment's URL.
      String shareUrl = buildShareUrl(shareItem, comment);
      shareItem.setShareUrl(shareUrl);
      shareItem.setUrl(shareUrl);
      // Set after the copied fields, so the comment's article and comment ids win over the item's.
      shareItem.setId(comment.getArticleID());
      shareItem.setCommentid(comment.getCommentID());
    }
    return shareItem;
  }

  /**
   * True when either the reply count or the loaded reply lists show replies.
   */
  public static boolean hasReplies(Comment comment)
  {
    return (comment != null) && ((comment.showreplyNum() > 0) || (comment.getReplyList().size() > 0));
  }

  // Placeholder rows (section titles, dividers, entries) are not real comments and are not reported.
  public static boolean shouldReportExposure(Comment comment)
  {
    return (comment != null) && (getSpecialItemType(new Comment[] {comment}) == 0);
  }

  /**
   * Both the flag and the attached system info must be present.
   */
  public static boolean isSystemMessage(Comment comment)
  {
    return (comment != null) && (comment.isSysMsg()) && (comment.hasSysInfo());
  }

  // The last comment of every reply chain gets the given comment as its wrapper.
  public static void bindReplyWrappers(Comment comment)
  {
    // Empty reply lists are skipped, so get(size - 1) is reached only on a list with at least one
    // entry.
    if ((comment != null) && (!CollectionUtils2.isEmpty(comment.getReplyList())))
    {
      for (ArrayList<Comment> replies : comment.getReplyList())
      {
        if (CollectionUtils2.isEmpty(replies))
          continue;
        replies.get(replies.size() - 1).setWrapperComment(comment);
      }
    }
  }

  /**
   * Builds a layout with the text view's paint so that measured lines match what the view would
   * draw. Returns null without a view.
   */
  public static StaticLayout createStaticLayout(CharSequence text, int width, TextView textView)
  {
    if (textView == null)
      return null;
    float spacingMultiplier;
    float spacingExtra;
    // The line-spacing getters of TextView exist only from Jelly Bean, so older systems fall back
    // to the default spacing of 1.0 and 0.
    if (SdkVersion.isJellyBeanOrAbove())
    {
      spacingMultiplier = textView.getLineSpacingMultiplier();
      spacingExtra = textView.getLineSpacingExtra();
    }
    else
    {
      spacingMultiplier = 1.0F;
      spacingExtra = 0.0F;
    }
    return new StaticLayout(text, textView.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, spacingMultiplier, spacingExtra, true);
  }

  /**
   * Does nothing when either argument is null.
   */
  public static void setWrapperComment(Comment comment, Comment wrapper)
  {
    if ((wrapper != null) && (comment != null))
      comment.setWrapperComment(wrapper);
  }

  /**
   * False for a null or empty array or a null last element.
   */
  public static boolean lastHasPic(Comment[] comments)
  {
    return (comments != null) && (comments.length > 0) && (comments[comments.length - 1] != null) ? comments[comments.length - 1].isHasPic() : false;
  }

  public static boolean isMsgTypeSix(Comment comment)
  {
    return (comment != null) && ("6".equalsIgnoreCase(comment.getMsgType()));
  }

  /**
   * A missing remote config counts as enabled. A comment of type 5, or one that fails
   * isShareEnabled, is refused even then.
   */
  public static boolean isDetailShareEnabled(Comment comment)
  {
    RemoteConfig config = RemoteConfigHelper.getInstance().getConfig();
    boolean enabled = (config == null) || (config.isCommentShareEnable() && config.isCommentDetailShareEnable());
    if ((comment != null) && ((5 == comment.getCommentType()) || (!isShareEnabled(comment))))
      return false;
    return enabled;
  }

  /**
   * Returns null when the batch or its array is missing or empty.
   */
  public static Comment getLastComment(CommentBatch batch)
  {
    if (batch == null)
      return null;
    Comment[] comments = batch.getComments();
    if (comments == null)
      return null;
    int length = comments.length;
    return length >= 1 ? comments[length - 1] : null;
  }

  /**
   * The item's comment id wins unless it is empty. For example, a null item gives the comment's
   * id, and a null item with a null comment gives "".
   */
  public static String getCommentId(Item item, Comment comment)
  {
    String commentId;
    if (item != null)
      commentId = item.getCommentid();
    else
      commentId = "";
    return (TextUtils.isEmpty(commentId)) && (comment != null) ? comment.getCommentID() : commentId;
  }

  /**
   * Returns "#ff000000" for a null comment and "" for a uin not listed; night mode and day mode
   * have separate colors for the same uins.
   */
  public static String getSectionColor(Comment comment)
  {
    if (comment == null)
      return "#ff000000";
    if (ThemeManager.getInstance().isNightMode())
    {
      if (comment.getUin().equals("oriCmtList"))
        return "#ff4ea1cd";
      if (comment.getUin().equals("hot"))
        return "#fff65d4e";
      if (comment.getUin().equals("friends"))
        return "#ff4e89f6";
      if (comment.getUin().equals("newslocalte"))
        return "#ff66bc53";
      if (comment.getUin().equals("nearby"))
        return "#ff4bb58e";
      if (comment.getUin().equals("hotpic"))
        return "#ffe89c59";
    }
    else
    {
      if (comment.getUin().equals("oriCmtList"))
        return "#ff3a7999";
      if (comment.getUin().equals("hot"))
        return "#ffb8463a";
      if (comment.getUin().equals("friends"))
        return "#ff4172cc";
      if (comment.getUin().equals("newslocalte"))
        return "#ff4c8d3e";
      if (comment.getUin().equals("nearby"))
        return "#ff38886a";
      if (comment.getUin().equals("hotpic"))
        return "#ffae7543";
    }
    return "";
  }

  /**
   * Skips everything when the preloader is disabled; each array in the list is handed to the
   * preloader in order.
   */
  public static void preloadImages(List<Comment[]> list)
  {
    if ((list != null) && (list.size() != 0) && (ListItemImagePreLoader.getInstance().isEnabled()))
    {
      int size = list.size();
      for (int i = 0; i < size; i++)
      {
        Comment[] comments = list.get(i);
        ListItemImagePreLoader.getInstance().preload(comments);
      }
    }
  }

  // Walks up to the ancestor that sits directly inside the pull-refresh list.
  public static View findListItemView(View view)
  {
    if (view == null)
      return null;
    // Climbs parent by parent until the parent is one of the two list views. If no such ancestor
    // is reached, the climb ends on a null parent and null is returned.
    while ((view != null) && (!(view.getParent() instanceof PullRefreshRecyclerView)) && (!(view.getParent() instanceof PullRefreshListView)))
      view = (View) view.getParent();
    return view;
  }

  /**
   * Only reply item views hold a comment; any other view, or a failed read, gives null.
   */
  public static Comment getCommentFromView(View view)
  {
    if (view instanceof ReplyCommentItemView)
    {
      try
      {
        return ((ReplyCommentItemView) view).replyComment;
      }
      catch (Exception e)
      {
        return null;
      }
    }
    return null;
  }

  /**
   * For example, 3725 seconds gives hours 1, minutes 2, seconds 5 and prints "1:02:05\"". 125
   * gives "02:05\"". 5 gives "05\"".
   */
  public static String formatDuration(int totalSeconds)
  {
    int seconds = totalSeconds % 60;
    int minutes = totalSeconds / 60 % 60;
    int hours = totalSeconds / 3600;
    // exactly one minute is shown as 60 seconds
    if ((hours == 0) && (minutes == 1) && (seconds == 0))
    {
      seconds = 60;
      minutes = 0;
    }
    if (durationFormatter == null)
    {
      durationBuilder = new StringBuilder();
      durationFormatter = new Formatter(durationBuilder, Locale.getDefault());
    }
    durationBuilder.setLength(0);
    if (hours > 0)
      return durationFormatter.format("%d:%02d:%02d\"", Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)).toString();
    if (minutes > 0)
      return durationFormatter.format("%02d:%02d\"", Integer.valueOf(minutes), Integer.valueOf(seconds)).toString();
    return durationFormatter.format("%02d\"", Integer.valueOf(seconds)).toString();
  }

  /**
   * Returns 0 without a text view.
   */
  public static int getLineCount(CharSequence text, int width, TextView textView)
  {
    if (textView == null)
      return 0;
    StaticLayout layout = createStaticLayout(text, width, textView);
    return layout != null ? layout.getLineCount() : 0;
  }

  /**
   * Nothing changes when either argument is null or both are equal. The parent is set only when
   * the comment names no parent user, names an empty coral uid, or names the parent's coral uid.
   * The wrapper is set in every other case.
   */
  public static void setParentComment(Comment comment, Comment parent)
  {
    if ((comment != null) && (parent != null) && (!comment.equals(parent)))
    {
      if (comment.getParentUserinfo() != null)
      {
        if ((TextUtils.isEmpty(comment.getParentUserinfo().getCoral_uid())) || (comment.getParentUserinfo().getCoral_uid().equals(parent.getCoral_uid())))
          comment.setParentComment(parent);
      }
      else
      {
        comment.setParentComment(parent);
      }
      comment.setWrapperComment(parent);
    }
  }

  /**
   * A missing remote config allows sharing; the comment's own flag set to "0" forbids it.
   */
  public static boolean isShareEnabled(Comment comment)
  {
    if (comment == null)
      return false;
    RemoteConfig config = RemoteConfigHelper.getInstance().getConfig();
    return ((config == null) || (config.isCommentShareEnable())) && (!"0".equals(comment.commentShareEnable));
  }

  /**
   * Changes the existing params in place and does nothing when the view has none.
   */
  public static void resetLayoutParams(View view)
  {
    if (view == null)
      return;
    if (view.getLayoutParams() != null)
    {
      // wrap_content height, match_parent width
      view.getLayoutParams().height = -2;
      view.getLayoutParams().width = -1;
    }
  }

  /**
   * The item's id wins unless it is empty, in which case the comment's article id is used.
   */
  public static String getArticleId(Item item, Comment comment)
  {
    String id;
    if (item != null)
      id = item.getId();
    else
      id = "";
    return (TextUtils.isEmpty(id)) && (comment != null) ? comment.getArticleID() : id;
  }

  /**
   * Takes the reply id of the last comment in the last array, or "" when the list, that array or
   * that comment is empty or null.
   */
  public static String getLastReplyId(List<Comment[]> list)
  {
    if (!CollectionUtils2.isEmpty(list))
    {
      Comment[] comments = list.get(list.size() - 1);
      if ((comments != null) && (comments.length > 0))
      {
        Comment comment = comments[comments.length - 1];
        if (comment != null)
          return comment.getReplyId();
      }
    }
    return "";
  }

  public static int resolveViewType(int defaultType, Comment[] comments)
  {
    // Only the first comment decides the type; a null or empty array keeps the default.
    return (comments != null) && (comments.length > 0) ? resolveCommentViewType(defaultType, comments[0]) : defaultType;
  }

  public static int resolveCommentViewType(int defaultType, Comment comment)
  {
    // The checks run in this order, so the reply-type page flag wins over the comment type, and
    // the comment type wins over the advert uin.
    int type = defaultType;
    if (comment != null)
    {
      if (comment.isShowReplyTypeCommentPage())
        type = 109;
      else if (12 == comment.getCommentType())
        type = 110;
      else if (14 == comment.getCommentType())
        type = 108;
      else if (13 == comment.getCommentType())
        type = 111;
      else if ("advert_large".equals(comment.getUin()))
        type = 24;
    }
    return type;
  }

  /**
   * Same as bindReplyWrappers.
   */
  public static void linkReplyWrappers(Comment comment) {
      bindReplyWrappers(comment);
  }

  /**
   * Same as setWrapperComment, including its null checks.
   */
  public static void setWrapperComment2(Comment comment, Comment wrapper) {
      setWrapperComment(comment, wrapper);
  }

  /**
   * setParentComment sets the wrapper as well as the parent.
   */
  public static void setParentAndWrapper(Comment comment, Comment parent) {
      setParentComment(comment, parent);
  }

  /**
   * The number of lines the text takes in the text view at this width (getLineCount).
   */
  public static int countTextLines(CharSequence text, int width, TextView textView)
  {
    return getLineCount(text, width, textView);
  }

  /**
   * Same as resolveCommentViewType.
   */
  public static int getPageType(int defaultType, Comment comment)
  {
    return resolveCommentViewType(defaultType, comment);
  }

  /**
   * Same as getPenultimateComment.
   */
  public static Comment getSecondLastComment(CommentBatch batch)
  {
    return getPenultimateComment(batch);
  }

  /**
   * Same as resolveViewType.
   */
  public static int getPageTypeFromArray(int defaultType, Comment[] comments)
  {
    return resolveViewType(defaultType, comments);
  }

  public static String resolveArticleId(Item item, Comment comment)
  {
    return getArticleId(item, comment);
  }

  public static String resolveCommentId(Item item, Comment comment)
  {
    return getCommentId(item, comment);
  }

  public static boolean isMsgType6(Comment comment)
  {
    return isMsgTypeSix(comment);
  }

  public static String getUinColor(Comment comment)
  {
    return getSectionColor(comment);
  }

  /**
   * The row view of the comment list that holds the given view.
   */
  public static View getItemRootView(View view)
  {
    return findListItemView(view);
  }

  /**
   * Returns the share item built by createShareItem.
   */
  public static Item buildItemFromComment(Item item, Comment comment)
  {
    return createShareItem(item, comment);
  }

  public static void preprocessComments(List<Comment[]> list)
  {
    preloadImages(list);
  }

  /**
   * The key is the last reply id, so lists that end on the same reply give the same key.
   */
  public static String getCacheKey(List<Comment[]> list)
  {
    return getLastReplyId(list);
  }
}
