/*
 * Runs a pull-to-refresh list of comment groups, where each group is a Comment array wrapped in a
 * CommentBatch and items2 keeps the batches in display order. The load methods (resetComments,
 * appendComments, prependComments) turn raw groups into batches through an assembler chosen by
 * listType, queue a background layout pass (PreprocessTask), and call refreshCells; getCellList
 * rebuilds the cells from items2. Lookups and updates walk the current cells and map each one back
 * to its batch through indexOfCell. Touches, clicks and CommentAdapterHelper actions go to the
 * CommentListHelper callback, so they do nothing until setCallback is called. Scroll callbacks
 * track direction and preload images ahead of the last visible row; applyTheme colors a view
 * holder by night mode and viewMode.
 */
package app.comment.list;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.SettingInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.commentlist.CommentListView;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.view.CommentContent;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewHolderEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.pullrefreshrecyclerview.util.IteratorReadOnly;
import com.tencent.news.ui.listitem.ListItemImagePreLoader;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import g.p.e0.reply.presenter.list.CommentListUtils;
import g.p.e0.reply.presenter.list.CommentListViewFactory;
import app.comment.assembler.CommentAssemblerSelector;
import app.comment.detail2.CommentItemView;
import app.comment.image.CommentAdapterHelper;
import app.comment.image.CommentHelper;
import app.comment.image.CommentListHelper;
import app.comment.model.CommentBatch;
import app.comment.model.CommentViewHolder;
import app.feed.holder.ItemAdapter;
import app.list.cell.CellDataHolder;
import app.report2.CommentExposeReporter;
import app.setting.cache.SettingManager;
import app.stat.CommentReportManager;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.util.MobileUtil;
import app.util.SdkVersion;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import comment.item.CommentBaseItem;
import image.cache.DefaultBitmaps;
import app.image.manager.decode.DecodeOption;
import report.api.click.ClickReporter;
import news.app.base.audio.AudioPlayingListener;
import news.app.base.comment.list.helper.CommentPlayState;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Besides adapting cells, it handles touches on comment rows and receives the recycler view's
 * scroll position and state; the main constructor registers it as the scroll position listener.
 */
public class CommentListAdapter extends ItemAdapter implements View.OnTouchListener,
        AbsPullRefreshRecyclerView.OnScrollPositionListener {
    public static final String TAG = "CommentListAdapter";
    /**
     * A listType of this value sets isDetailPage in initView and turns off base item click binding
     * in the constructor.
     */
    public static final int LIST_TYPE_DETAIL = 2;
    /**
     * Returned by isEnabled; no method in this class changes it.
     */
    public boolean enabled = true;
    /**
     * Receives onCommentAction, onCommentSelected and hasMoreComments calls. Each use checks for
     * null first.
     */
    public CommentListView commentListView;
    /**
     * Created by initHelper during construction, so it is non-null once the constructor returns.
     * onTouch relies on this and calls it without a check.
     */
    public CommentAdapterHelper commentHelper;
    /**
     * Derived from listType once, in initView. A later setListType does not change it.
     */
    public boolean isDetailPage;
    /**
     * Set by the my-comments page, whose comments come from many articles rather than one.
     */
    public boolean mSourceView;
    public Context context;
    public PullRefreshRecyclerView recyclerView;
    /**
     * Picks the assembler in convertToItems and the cell layout in CommentListUtils.buildItems.
     * Any value other than 0 also sets the notDefaultList flag in reportComment.
     */
    public int listType;
    public String pageId;
    /**
     * Supplies the article id and comment id that reportComment prefers. It is set through
     * setArticle or setItem.
     */
    public Item article; // 当前新闻

    /**
     * Resolved once from the theme in initView, so a later theme change leaves it as it was.
     */
    public int replyContentColor;
    /**
     * Only isHot reads it.
     */
    public boolean hot;

    /**
     * Zero means unresolved. initView fills this field and the next two from dimension resources
     * only while they are still zero.
     */
    public int userIconSize = 0;
    public int userIconMarginTop = 0;
    public int nameAndAddressHeight = 0;
    /**
     * applyTheme styles a section header when this is 2, viewTypeHot or viewTypeNew, and a normal
     * comment row for any other value.
     */
    public int viewMode;

    /**
     * preloadImages runs only while this is true. It starts true, so images can preload before the
     * first scroll.
     */
    public boolean scrollingDown = true; // 滚动方向是否向下

    public final int viewTypeHot = 12; // 热评第一条外层View的type
    public final int viewTypeNew = 13; // 最新评论第一条外层View的type
    public CommentListHelper getCallback() {
        return callback;
    }

    /**
     * When non-empty it takes the place of the base channel in getChannel.
     */
    public String channel; // 频道
    /**
     * Master list of batches in display order. It is null until the first reset or prepend, and
     * appendComments adds to it directly, so one of those must run first.
     */
    public List<CommentBatch> items2;
    /**
     * Target of all forwarded user actions. Every forwarding method checks it for null.
     */
    public CommentListHelper callback;

    public View.OnClickListener getItemClickListener() {
        return itemClickListener;
    }
    public PullRefreshRecyclerView getRecyclerView3() {
        return recyclerView;
    }
    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public View.OnClickListener getContentClickListener() {
        return contentClickListener;
    }
    /**
     * The background pass covers cell groups 0 up to the size of the passed list, read from the
     * adapter when the task runs. For example, prepending 5 groups queues a pass over indices 0 to
     * 4. The list is created on demand, so a prepend can be the first load.
     */
    public void prependComments(List<Comment[]> group) {
        preprocessComments(group, 0);
        if (items2 == null) {
            items2 = new ArrayList<CommentBatch>();
        }
        List<CommentBatch> itemList = convertToItems(group);
        items2.addAll(0, itemList);
        // Rebuilds the cells. getCellList renumbers every batch, so a batch that was at 0 moves to
        // 5 after that prepend.
        refreshCells(-1);
    }
    public void setContentClickListener(View.OnClickListener contentClickListener) {
        this.contentClickListener = contentClickListener;
    }

    public View.OnLongClickListener getLongClickListener() {
        return longClickListener;
    }

    public void setLongClickListener(View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public View.OnClickListener itemClickListener;
    public View.OnClickListener secondaryClickListener;
    public View.OnClickListener contentClickListener = null;

    public View.OnLongClickListener longClickListener = null;

    public ThemeManager themeManager;
    public String targetCommentId;
    public String targetReplyId;
    public CommentExposeReporter exposeReporter;
    public int imageDisplayMode; // 文字模式下为0，否则为1
    public int halfScreenWidth;
    public DecodeOption decodeOption;

    /**
     * Delegates with an empty channel id and listType 0, the default list, so isDetailPage ends up
     * false.
     */
    public CommentListAdapter(Context context, PullRefreshRecyclerView recyclerView) {
        this(context, recyclerView, "", 0);
        hasScrolled = false;
    }

    /**
     * The order matters. themeManager and listType must be assigned before initView, which reads
     * both, and initView runs last.
     */
    public CommentListAdapter(Context context, PullRefreshRecyclerView recyclerView, String channelId, int listType) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.listType = listType;
        setRecyclerView(this.recyclerView);
        setNeedBindItemClickListener(true);
        themeManager = ThemeManager.getInstance();
        mViewHolderCreator = new CommentListViewFactory();
        this.recyclerView.setOnScrollPositionListener(this);
        SettingInfo info = SettingManager.getInstance().getModel();
        // Text mode gives 0 and anything else gives 1, including a missing settings model. The
        // value is fixed for the adapter's lifetime.
        if (info != null && info.isIfTextMode()) {
            imageDisplayMode = 0;
        } else {
            imageDisplayMode = 1;
        }
        // For example, a 1080-pixel-wide screen gives 540.
        halfScreenWidth = MobileUtil.getScreenWidth() / 2;
        decodeOption = ListItemImagePreLoader.getInstance().getDecodeOption();
        // Detail lists turn off the item click binding that was switched on a few lines above;
        // other list types keep it.
        if (listType == LIST_TYPE_DETAIL) {
            setNeedBindItemClickListener(false);
        }
        initView();
    }

    /**
     * Renumbering runs on every rebuild, so each batch's position always matches its index in
     * items2, from 0 to n-1.
     */
    private List<CellDataHolder> buildDataList() {
        // Each batch learns its index among the shown groups.
        if (items2 != null) {
            for (int i = 0; i < items2.size(); i++) {
                items2.get(i).setPosition(i);
            }
        }
        return CommentListUtils.buildItems(items2, listType);
    }
    /**
     * Builds cells the same way as buildDataList but does not renumber positions. removeItem and
     * removeByReplyId use it.
     */
    public List<CellDataHolder> convertToData(List<CommentBatch> items) {
        return CommentListUtils.buildItems(items, listType);
    }

    private void showNewComment() {
        if (commentListView != null) {
            commentListView.onCommentSelected(new Comment());
        }
    }

    private void initView() {
        // Sets the recycled-view caps before any rows are created.
        setRecycledViewPools();

        isDetailPage = (listType == LIST_TYPE_DETAIL);

        replyContentColor = themeManager.getColor(context, R.color.comment_detail_replycontent_color);

        if (userIconSize == 0) {
            userIconSize = context.getResources().getDimensionPixelOffset(R.dimen.comment_list_item_user_icon_width_height);
        }

        if (userIconMarginTop == 0) {
            userIconMarginTop = context.getResources().getDimensionPixelOffset(R.dimen.comment_list_item_user_icon_margin_top);
        }

        if (nameAndAddressHeight == 0) {
            nameAndAddressHeight = context.getResources().getDimensionPixelOffset(R.dimen.comment_list_item_name_and_address_height);
        }

        initHelper();

        // Setting no item animator turns off RecyclerView's default change animations, so
        // changeItem redraws a row in place.
        getRecyclerView3().setItemAnimator(null);
        // A tap on content calls notifyViewClick, which passes it to the callback's
        // onReplyItemLongPress, and then reports the click.
        setContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyViewClick(v);
                ClickReporter.getInstance().reportClick(v);
            }
        });
        setLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false when no callback is set, so the long press is not consumed.
                return notifyLongClick(v);
            }
        });
    }

    /**
     * Each helper action is routed through an adapter method that forwards it to the callback, so
     * all of them need setCallback. The "commentlist" string is passed to the helper as given.
     */
    private void initHelper() {
        commentHelper = new CommentAdapterHelper(context, listType, "commentlist");
        commentHelper.setListener(new CommentAdapterHelper.CommentActionListener() {
            @Override
            public void shareComment() {
                shareComment2();
            }

            @Override
            public void upComment() {
                upComment2();
            }

            @Override
            public void setClickedReplyItemData(int presitionInAdapter, Comment replyItem, View v) {
                notifyReplyClick(presitionInAdapter, replyItem, v);
            }

            @Override
            public void moreClick(int position, Comment[] items, View view) {
                notifyMoreClick(position, items, view);
            }

            @Override
            public void onCommentAction(String cId, String rId, int for_cos_s) {
                // Goes through the static accessor because this code runs inside an anonymous
                // listener; it checks for null before calling.
                if (getListViewOf(CommentListAdapter.this) != null) {
                    getListViewOf(CommentListAdapter.this).onCommentAction(cId, rId, for_cos_s);
                }
            }

            @Override
            public void popWritingCommentWindow() {
                popWritingWindow();
            }

            @Override
            public void showOriginalArticle() {
                showOriginalArticle3();
            }
        });
    }

    /**
     * 提前为即将显示评论图片加载位图
     */
    private void preloadImages() {
        // Returns at once while scrolling up.
        if (!scrollingDown) {
            return;
        }

        int lastVisible = recyclerView.getLastVisiblePosition();
        // 以最后一个显示项为基础，向后扩展一个范围。
        lastVisible = lastVisible - recyclerView.getHeaderViewsCount() + 1;
        int startIndex = Math.max(0, lastVisible);
        int endIndex = Math.min(getDataCount(), lastVisible + 6);

        for (int i = startIndex; i < endIndex; i++) {
            // Cells that are not comment batches give null, which is passed to the preloader as
            // is.
            Comment[] comments = getItemData(i);
            ListItemImagePreLoader.getInstance().preloadComments(comments);
        }
    }

    /**
     * Reports only the last and second-to-last comments of the batch, and skips either one when it
     * is missing.
     */
    private void reportItemComments(CommentBatch item) {
        if (item == null) {
            return;
        }
        Comment last = CommentHelper.getLastComment(item);
        Comment lastSecond = CommentHelper.getSecondLastComment(item);
        if (last != null) {
            reportComment(last);
        }
        if (lastSecond != null) {
            reportComment(lastSecond);
        }
    }

    /**
     * Each id falls back separately to the comment's own value when the article's is empty. For
     * example, an article with an id but an empty commentid reports the article id together with
     * comment.commentid.
     */
    private void reportComment(Comment comment) {
        if (comment == null) {
            return;
        }
        Item item = article;
        String articleId = "";
        String commentId;
        if (item != null) {
            articleId = item.id;
            commentId = item.commentid;
        } else {
            commentId = "";
        }
        // 文章信息缺失时使用评论自身的信息
        String reportArticleId = TextUtils.isEmpty(articleId) ? comment.article_id : articleId;
        String reportCommentId = TextUtils.isEmpty(commentId) ? comment.commentid : commentId;
        boolean notDefaultList = listType != 0;
        CommentReportManager.getInstance().reportComment(notDefaultList, reportArticleId, reportCommentId, comment);
    }

    /**
     * The reply list holds several lists of replies. A null inner list counts as empty, and null
     * replies are skipped.
     */
    private void reportReplies(Comment comment) {
        ArrayList<ArrayList<Comment>> replyList = comment.getReplyList();
        int size;
        if (replyList != null) {
            size = replyList.size();
        } else {
            size = 0;
        }
        if (size == 0) {
            return;
        }
        for (int i = 0; i < size; i++) {
            ArrayList<Comment> replies = replyList.get(i);
            int count = replies != null ? replies.size() : 0;
            for (int j = 0; j < count; j++) {
                Comment reply = replies.get(j);
                if (reply != null) {
                    reportComment(reply);
                }
            }
        }
    }

    /**
     * Holds the adapter through a WeakReference, so a queued task does not keep it alive. A task
     * whose adapter has been collected stops without doing work.
     */
    public static final class PreprocessTask extends NamedTask {
        public WeakReference<CommentListAdapter> adapterRef = null;
        public int startIndex;
        public int endIndex;

        public PreprocessTask(CommentListAdapter adapter, int startIndex, int endIndex) {
            // With a null adapter the reference stays null and run returns at once.
            if (adapter != null) {
                adapterRef = new WeakReference<CommentListAdapter>(adapter);
            }
            this.startIndex = startIndex;
            this.endIndex = endIndex;
        }

        @Override
        public void run() {
            if (adapterRef == null) {
                return;
            }
            CommentListAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            // Takes one snapshot of the groups and caps the end index at its size. For example, a
            // start of 20 and an end of 30 with 25 groups covers indices 20 to 24.
            List<Comment[]> commentItems = adapter.getCommentGroups();
            int size = commentItems.size();
            if (endIndex > size) {
                endIndex = size;
            }

            // Reads the theme and text mode once per run, so all groups in the pass are laid out
            // with the same values.
            boolean isNightTheme = adapter.themeManager.usesAlternateTheme();
            SettingInfo info = SettingManager.getInstance().getModel();
            boolean ifTextMode = info != null && info.isIfTextMode();
            for (int i = startIndex; i < endIndex; i++) {
                if (adapterRef == null) {
                    return;
                }
                // Checks the reference again on each step, so the pass stops partway through once
                // the adapter is collected.
                adapter = adapterRef.get();
                if (adapter == null) {
                    return;
                }

                Comment[] sections;
                // An index error ends the pass instead of escaping from the background thread.
                try {
                    sections = commentItems.get(i);
                } catch(IndexOutOfBoundsException ex) {
                    return;
                }

                // Precomputes layout only for non-null groups whose page type resolves to the
                // default of -1.
                if (sections != null
                        && CommentHelper.getPageTypeFromArray(-1, sections) == -1) {
                    CommentContent.updateLayoutForComments(sections, adapter.isDetailPage, isNightTheme, ifTextMode, null);
                }
            }
        }
    }

    /**
     * Static access to commentListView, used by the anonymous helper listener.
     */
    public static CommentListView getListViewOf(CommentListAdapter adapter) {
        return adapter.commentListView;
    }

    /**
     * Returns the base channel when channel is null or empty.
     */
    @Override
    public String getChannel() {
        if (!StringUtils.isEmpty(channel)) {
            return channel;
        }
        return super.getChannel();
    }

    /**
     * 获取页面数据
     */
    public Comment[] getItemData(int position) {
        CommentBatch item = indexOfCell(getItem(position));
        if (item != null) {
            return item.getComments();
        }
        return null;
    }

    /**
     * OnScrollListener implements
     */
    @Override
    public void onScroll(RecyclerViewEx view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem > lastScrollY) {
            scrollingDown = true;
        } else if (firstVisibleItem < lastScrollY) {
            scrollingDown = false;
        }
        lastScrollY = firstVisibleItem;
    }

    /**
     * hasScrolled turns true on the first state change; only the two-argument constructor path
     * resets it.
     */
    @Override
    public void onScrollStateChanged(RecyclerViewEx view, int scrollState) {
        if (!hasScrolled) {
            hasScrolled = true;
        }

        // 0 表示滚动停止
        if (scrollState == 0
                && ListItemImagePreLoader.getInstance().isPreloadEnabled()) {
            preloadImages();
        }
    }
    /**
     * Holds the first visible item index from the last onScroll call, not a pixel offset. It
     * starts at 0.
     */
    public int lastScrollY;
    public boolean hasScrolled = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == null) {
            return false;
        }
        Object positionObj = v.getTag();
        int tagPosition = -1;
        int position = -1;
        if (positionObj instanceof Integer) {
            tagPosition = (Integer) positionObj;
            position = tagPosition;
        }

        if (position >= 0 && tagPosition >= 0) {
            Comment[] items = getItemData(position);
            if (items == null || items.length == 0) {
                return false;
            }
            Comment lastComment = items[items.length - 1]; // 取最后一条
            if (lastComment == null) {
                return false;
            }

            // Rows flagged "1" get no handling; returning false leaves the event to other
            // handlers.
            if (lastComment.getIsSupportMsg().trim().equals("1")) {
                return false;
            }
            // The callback hears every touch event that reaches this point, not only the first,
            // before the helper decides whether the event is consumed.
            notifyCommentClick(tagPosition, items, v);
            boolean needClearBg = commentHelper.onTouchComment(tagPosition, v, event, lastComment);
            return needClearBg;
        }
        return false;
    }

    public CommentListView getCommentListView() { // 用于得到相关页面的View句柄
        return commentListView;
    }

    public void setCommentListView(CommentListView commentListView) {
        this.commentListView = commentListView;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void popWritingWindow() {
        if (callback != null) {
            // Always passes false to openWriteActivity.
            callback.openWriteActivity(false);
        }
    }

    /**
     * Walks only the children currently attached to the recycler view, so rows already off screen
     * are not touched.
     */
    public void cancelImageLoads() {
        ViewGroup group = recyclerView;
        if (group == null) {
            return;
        }

        // 停止已进入视图的评论的图片显示逻辑
        int visibleItemCount = group.getChildCount();
        for (int i = 0; i < visibleItemCount; i++) {
            Object tag = recyclerView.getChildAt(i).getTag();
            // Only children tagged with a CommentViewHolder that has a border image get
            // onImageReady.
            if (tag != null && tag instanceof CommentViewHolder) {
                AsyncImageView currentImageView = ((CommentViewHolder) tag).borderImage;
                if (currentImageView != null) {
                    currentImageView.onImageReady();
                }
            }
        }
    }

    /**
     * The row whose key matches gets the new value and both numbers, and every other
     * CommentItemView is reset, so at most the matching rows show the state. For example, with
     * rows keyed A and B, key A updates A and resets B.
     */
    public void updateItemViews(String key, String value, int first, int second) {
        ViewGroup group = recyclerView;
        if (group == null) {
            return;
        }
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            Object tag = recyclerView.getChildAt(i).getTag();
            if (tag instanceof CommentItemView) {
                CommentItemView itemView = (CommentItemView) tag;
                if (itemView.getKey().equals(key)) {
                    itemView.update(value, first, second);
                } else {
                    itemView.reset();
                }
            }
        }
    }

    /**
     * isLast chooses whether the last or the first comment's reply id is matched, and every
     * matching batch is removed. The local list shadows the field, hence this.items2. Cells are
     * rebuilt without renumbering positions.
     */
    public void removeByReplyId(String replyId, boolean isLast) {
        List<CommentBatch> items2 = findItems(replyId, isLast, false);
        if (items2 == null || items2.size() == 0) {
            return;
        }
        for (CommentBatch item : items2) {
            this.items2.remove(item);
        }
        initData(convertToData(this.items2));
    }

    /**
     * Removes by equality from items2, which must exist, and then rebuilds all cells.
     */
    public void removeItem(CommentBatch item) {
        if (item == null) {
            return;
        }
        items2.remove(item);
        initData(convertToData(items2));
    }

    /**
     * Matches the last comment's reply id and returns the first match, or null.
     */
    public CommentBatch findItem(String replyId) {
        return findFirstItem(replyId, true);
    }

    private CommentBatch findFirstItem(String replyId, boolean isLastRepId) {
        List<CommentBatch> items2 = findItems(replyId, isLastRepId, true);
        if (items2 != null && items2.size() != 0) {
            return items2.get(0);
        }
        return null;
    }


    /**
     * Returns null for a null or empty id but an empty list when nothing matches, so callers check
     * both. findFirst stops the scan after the first match.
     */
    public List<CommentBatch> findItems(String replyId, boolean isLastRepId, boolean findFirst) {
        Comment[] comments = null;
        if (TextUtils.isEmpty(replyId)) {
            return null;
        }
        List<CommentBatch> items2 = new ArrayList<CommentBatch>();
        IteratorReadOnly<CellDataHolder> iterator = getListIterator();
        while (iterator.hasNext()) {
            CellDataHolder data = iterator.next();
            if (data == null) {
                continue;
            }
            CommentBatch item = indexOfCell(data);
            if (item != null) {
                comments = item.getComments();
            }
            if (comments != null && comments.length != 0) {
                String currentId;
                // isLastRepId true compares the group's last comment, and false compares its
                // first.
                if (isLastRepId) {
                    currentId = comments[comments.length - 1].getReplyId();
                } else {
                    currentId = comments[0].getReplyId();
                }
                if (replyId.equals(currentId)) {
                    items2.add(item);
                    if (findFirst) {
                        break;
                    }
                }
            }
        }
        return items2;
    }

    /**
     * Skips the call when either id is empty or the count is zero. Otherwise it finds the first
     * cell whose last comment has both ids, stores the count on that comment and redraws that one
     * cell.
     */
    public void refreshReplyCount(String commentId, String replyId, int replyNum) {
        if (!isValidReply(commentId, replyId, replyNum)) {
            return;
        }
        IteratorReadOnly<CellDataHolder> iterator = getListIterator();
        int index = -1;
        Comment[] comments = null;
        Comment lastComment = null;
        while (iterator.hasNext()) {
            // Counts every cell, including non-comment cells, so the index matches the cell
            // position passed to changeItem.
            index++;
            CellDataHolder data = iterator.next();
            CommentBatch item = indexOfCell(data);
            if (item != null) {
                comments = item.getComments();
            }
            if (comments == null) {
                continue;
            }
            if (comments.length >= 1) {
                lastComment = comments[comments.length - 1];
            }
            if (lastComment == null) {
                return;
            }
            if (commentId.equals(lastComment.getCommentID()) && replyId.equals(lastComment.getReplyId())) {
                lastComment.setRefresh_reply_num(replyNum);
                super.changeItem(data, index);
                break;
            }
        }
    }

    public void setSecondaryClickListener(View.OnClickListener secondaryClickListener) {
        this.secondaryClickListener = secondaryClickListener;
    }

    public View.OnClickListener getSecondaryClickListener() {
        return secondaryClickListener;
    }

    /**
     * Each notify method below forwards to the callback when one is set and does nothing
     * otherwise.
     */
    public void notifyReplyClick(int presitionInAdapter, Comment replyItem, View v) {
        if (callback != null) {
            callback.setSingleComment(presitionInAdapter, replyItem, v);
        }
    }

    public void notifyMoreClick(int position, Comment[] items, View v) {
        if (callback != null) {
            callback.refreshCommentsOrReply(position, items, v);
        }
    }

    public void notifyCommentClick(int position, Comment[] items, View v) {
        if (callback != null) {
            callback.onCommentTouched(position, items, v);
        }
    }

    /**
     * Returns false without a callback, so the long press is left unconsumed.
     */
    public boolean notifyLongClick(View v) {
        if (callback != null) {
            return callback.handleLongClick(v);
        }
        return false;
    }

    public void notifyViewClick(View v) {
        if (callback != null) {
            callback.onReplyItemLongPress(v);
        }
    }

    public void onUpClick(View v) { // 顶
        upComment2();
    }

    public void shareComment2() {
        if (callback != null) {
            callback.shareCurrentComments();
        }
    }

    /**
     * Dismisses the delayed popup before toggling the vote on.
     */
    public void upComment2() {
        if (callback != null) {
            callback.dismissPopupDelayed();
            callback.toggleVote(true);
        }
    }

    public void showOriginalArticle3() {
        if (callback != null) {
            callback.openArticleComments();
        }
    }

    /**
     * Also hands the callback's comment handler to commentHelper. A null callback clears the
     * callback but leaves the helper's previous handler in place.
     */
    public void setCallback(CommentListHelper callback) {
        this.callback = callback;
        if (commentHelper != null && callback != null) {
            commentHelper.setCommentHandler(callback.getCommentHandler());
        }
    }

    /**
     * Changes only later assembly and cell building. isDetailPage and click binding keep the
     * values set at construction.
     */
    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageId() {
        return pageId;
    }

    /**
     * Matches by identity against a copy of the cells and redraws only the first match. No match
     * means no change.
     */
    public void changeBatch(CommentBatch item) {
        List<CellDataHolder> dList = this.cloneListData();
        for (CellDataHolder data : dList) {
            if (indexOfCell(data) == item) {
                changeItem(data);
                return;
            }
        }
    }

    public void setTargetIds(String targetCommentId, String targetReplyId) {
        this.targetCommentId = targetCommentId;
        this.targetReplyId = targetReplyId;
    }

    public void refreshAll() {
    }

    /**
     * Every rebuild goes through buildDataList, which renumbers batch positions.
     */
    @Override
    public List<CellDataHolder> getCellList() {
        return buildDataList();
    }

    public SeekBar.OnSeekBarChangeListener getSeekBarListener() {
        return seekBarListener;
    }

    /**
     * Blocks dragging by the user. It records the progress at touch start and puts it back on each
     * user change. For example, starting at 40 and dragging to 55 snaps back to 40. The reset
     * arrives with fromUser false, so it does not call itself again.
     */
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        public int progress;

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            progress = seekBar.getProgress();
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                seekBar.setProgress(this.progress); // 恢复为拖动前的进度
            }
        }
    };


    /**
     * For example, ("c1", "r1", 0) is invalid because the count is zero, and a null or empty id is
     * invalid as well.
     */
    public boolean isValidReply(String cId, String rId, int for_cos_s) {
        return !TextUtils.isEmpty(cId) &&
                !TextUtils.isEmpty(rId) &&
                for_cos_s != 0;
    }

    /**
     * allGroups is a new list built from the cells, so adding to it changes no adapter data; it
     * only sets the range. For example, with 20 groups shown and 10 appended, the task covers
     * indices 20 to 29 of the groups it reads when it runs.
     */
    public void appendComments(List<Comment[]> normalRet) {
        onCommentsLoaded(normalRet, true);
        List<Comment[]> allGroups = getCommentGroups();
        int start = allGroups.size();
        allGroups.addAll(normalRet);
        preprocessComments(allGroups, start);

        List<CommentBatch> itemList = convertToItems(normalRet);
        // items2 must already exist; see the field's rule.
        items2.addAll(itemList);
        refreshCells(-1);
    }

    public void setCommentList(List<Comment[]> newList) {
        resetComments(newList, false);
    }

    /**
     * Replaces items2 wholesale instead of merging, then rebuilds the cells.
     */
    public void resetComments(List<Comment[]> newList, boolean onNoNetwork) {
        onCommentsLoaded(newList, false);
        preprocessComments(newList, 0);
        this.items2 = convertToItems(newList);
        refreshCells(-1);
    }

    /**
     * Picks the assembler from the current listType on every call.
     */
    public List<CommentBatch> convertToItems(List<Comment[]> newList) {
        return CommentAssemblerSelector.create(listType).transform(newList);
    }

    /**
     * Does nothing here. Resets call it with more set to false and appends with true.
     */
    public void onCommentsLoaded(List<Comment[]> newComments, boolean more) {
    }

    /**
     * 在后台线程中预处理评论的排版
     */
    public void preprocessComments(List<Comment[]> list, int start) {
        if (list != null && list.size() != 0) {
            int size = list.size();
            int startIndex = start < 0 ? 0 : start;
            NamedTask task = new PreprocessTask(this, startIndex, size);
            task.setThreadName("CommentListAdapter#dataPreprocessing");
            TaskDispatcher.execute(task);
        }
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    public void onDestroy() {
    }

    /**
     * Also passes the article and channel to commentHelper, which exists after construction.
     */
    public void setArticle(Item article, String chlid) {
        this.article = article;
        this.channel = chlid;
        if (commentHelper != null) {
            commentHelper.setItem(article, chlid);
        }
    }

    public Item getArticle() {
        return article;
    }

    /**
     * Passes the item to the callback only; the article field stays the same.
     */
    public void notifyArticleChanged(Item item) {
        if (callback != null) {
            callback.setItem(item);
        }
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /**
     * Clears only items2. The cells keep showing until the next rebuild.
     */
    public void clearItems() {
        if (items2 != null) {
            items2.clear();
        }
    }

    /**
     * 获取当前ListView里的所有评论
     */
    public List<Comment[]> getCommentGroups() {
        List<Comment[]> list = new ArrayList<Comment[]>();
        List<CellDataHolder> dataHolders = this.cloneListData();
        if (dataHolders == null) {
            return list;
        }
        for (CellDataHolder data : dataHolders) {
            CommentBatch item = indexOfCell(data);
            if (item != null) {
                list.add(item.getComments());
            }
        }
        return list;
    }

    public List<CommentBatch> getItemList() {
        List<CommentBatch> list = new ArrayList<CommentBatch>();
        List<CellDataHolder> dataHolders = this.cloneListData();
        for (CellDataHolder data : dataHolders) {
            CommentBatch item = indexOfCell(data);
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Returns the batch model of CommentBaseItem cells and null for any other cell, including
     * null.
     */
    public CommentBatch indexOfCell(CellDataHolder cellDataHolder) {
        if (cellDataHolder instanceof CommentBaseItem) {
            return ((CommentBaseItem) cellDataHolder).getModel();
        }
        return null;
    }

    @Override
    public void bindData(RecyclerViewHolderEx viewHolder, CellDataHolder cellDataHolder, int position) {
        // The base adapter does the binding.
        super.bindData(viewHolder, cellDataHolder, position);

        View itemView = viewHolder.itemView;

        CommentBatch item = indexOfCell(cellDataHolder);
        if (item != null) {
            item.getComments();
        }
    }

    /**
     * 根据当前主题和视图类型设置评论项的颜色与背景
     */
    public void applyViewHolderTheme(CommentViewHolder holder, Comment comment) {
        applyTheme(holder, comment);
    }

    /**
     * Stores the night-mode flag on the holder, then takes one of two paths. Normal rows get
     * backgrounds, meta text colors, dividers and the reply container and then return. Section
     * headers (viewMode 2, 12 or 13) get the mark and title colors, and for 12 or 13 also a map
     * background. A null holder or comment does nothing.
     */
    public void applyTheme(CommentViewHolder holder, Comment comment) {
        if (holder != null && comment != null) {
            Resources resources = context.getResources();
            holder.nightMode = themeManager.isNightMode();
            if (viewMode != 2 && viewMode != viewTypeNew && viewMode != viewTypeHot) {
                if (themeManager.isNightMode()) {
                    View rootLayout = holder.rootLayout;
                    if (rootLayout != null) {
                        rootLayout.setBackgroundColor(resources.getColor(R.color.comment_list_background_color));
                    }
                    LinearLayout contentLayout = holder.contentLayout;
                    if (contentLayout != null) {
                        contentLayout.setBackgroundResource(R.color.comment_list_background_color);
                    }
                    TextView showAllReplyText = holder.showAllReplyText;
                    if (showAllReplyText != null) {
                        showAllReplyText.setTextColor(context.getResources().getColor(R.color.comment_show_all_reply));
                    }
                } else {
                    View rootLayout = holder.rootLayout;
                    if (rootLayout != null) {
                        rootLayout.setBackgroundColor(resources.getColor(R.color.comment_list_background_color));
                    }
                    LinearLayout contentLayout = holder.contentLayout;
                    if (contentLayout != null) {
                        contentLayout.setBackgroundResource(R.color.comment_list_background_color);
                    }
                    TextView showAllReplyText = holder.showAllReplyText;
                    if (showAllReplyText != null) {
                        showAllReplyText.setTextColor(context.getResources().getColor(R.color.comment_show_all_reply));
                    }
                }
                TextView nameText = holder.nameText;
                if (nameText != null) {
                    themeManager.applyThemeColor(context, nameText, com.tencent.R.color.text_color_898989);
                }
                TextView locationText = holder.locationText;
                if (locationText != null) {
                    themeManager.applyThemeColor(context, locationText, com.tencent.R.color.text_color_898989);
                }
                TextView timeText = holder.timeText;
                if (timeText != null) {
                    themeManager.applyThemeColor(context, timeText, com.tencent.R.color.text_color_898989);
                }
                TextView replyCountText = holder.replyCountText;
                if (replyCountText != null) {
                    themeManager.applyThemeColor(context, replyCountText, com.tencent.R.color.text_color_898989);
                }
                ImageView dividerImage = holder.dividerImage;
                if (dividerImage != null) {
                    // Detail pages hide the row divider entirely.
                    if (isDetailPage) {
                        dividerImage.setVisibility(View.GONE);
                    } else if (themeManager.isNightMode()) {
                        holder.dividerImage.setBackgroundResource(R.color.global_list_item_divider_color);
                    } else {
                        holder.dividerImage.setBackgroundResource(R.color.global_list_item_divider_color);
                    }
                }
                View replyContainer = holder.replyContainer;
                if (replyContainer != null) {
                    if (isDetailPage) {
                        // On detail pages, a comment whose issupport is "5" gets a plain color for
                        // its reply container, and any other comment gets the drawable background.
                        if ("5".equals(comment.issupport)) {
                            themeManager.applyThemeColor(context, holder.replyContainer, com.tencent.R.color.text_color_f1f1f1);
                        } else {
                            themeManager.setViewBackground(context, holder.replyContainer, R.drawable.message_icon_comment_bg);
                        }
                        themeManager.applyThemeColor(context, holder.replyDivider, R.color.global_list_item_divider_color);
                    } else {
                        themeManager.applyThemeColor(context, replyContainer, com.tencent.R.color.text_color_f1f1f1);
                    }
                }
                View bottomDivider = holder.bottomDivider;
                if (bottomDivider != null) {
                    themeManager.applyThemeColor(context, bottomDivider, R.color.global_list_item_divider_color);
                }
                // Returns so normal rows never reach the header styling below.
                return;
            }
            if (themeManager.isNightMode()) {
                View rootLayout = holder.rootLayout;
                if (rootLayout != null) {
                    rootLayout.setBackgroundColor(resources.getColor(R.color.comment_list_background_color));
                }
                View sectionMark = holder.sectionMark;
                if (sectionMark != null) {
                    sectionMark.setBackgroundResource(com.tencent.R.color.text_color_168eff);
                }
                TextView sectionTitle = holder.sectionTitle;
                if (sectionTitle != null) {
                    sectionTitle.setTextColor(resources.getColor(R.color.comment_hot_or_new));
                }
                TextView sectionSubtitle = holder.sectionSubtitle;
                if (sectionSubtitle != null) {
                    sectionSubtitle.setTextColor(resources.getColor(R.color.comment_hot_or_new));
                }
            } else {
                View rootLayout = holder.rootLayout;
                if (rootLayout != null) {
                    rootLayout.setBackgroundColor(resources.getColor(R.color.comment_list_background_color));
                }
                View sectionMark = holder.sectionMark;
                if (sectionMark != null) {
                    sectionMark.setBackgroundResource(com.tencent.R.color.text_color_168eff);
                }
                TextView sectionTitle = holder.sectionTitle;
                if (sectionTitle != null) {
                    sectionTitle.setTextColor(resources.getColor(R.color.comment_hot_or_new));
                }
                TextView sectionSubtitle = holder.sectionSubtitle;
                if (sectionSubtitle != null) {
                    sectionSubtitle.setTextColor(resources.getColor(R.color.comment_hot_or_new));
                }
            }
            if (holder.mapLayout != null) {
                // viewMode 2 headers stop here, so only the hot and new headers get the map
                // styling.
                if (viewMode != viewTypeHot && viewMode != viewTypeNew) {
                    return;
                }
                if (themeManager.isNightMode()) {
                    // View.setBackground exists only from Jelly Bean; older versions use the
                    // deprecated setBackgroundDrawable with the same bitmap.
                    if (SdkVersion.isAtLeastJellyBean()) {
                        holder.mapLayout.setBackground(new BitmapDrawable(context.getResources(),
                                DefaultBitmaps.getBitmap(R.drawable.default_nearby_map_bg)));
                    } else {
                        holder.mapLayout.setBackgroundDrawable(new BitmapDrawable(DefaultBitmaps.getBitmap(R.drawable.default_nearby_map_bg)));
                    }
                } else if (SdkVersion.isAtLeastJellyBean()) {
                    holder.mapLayout.setBackground(new BitmapDrawable(context.getResources(),
                            DefaultBitmaps.getBitmap(R.drawable.default_nearby_map_bg)));
                } else {
                    holder.mapLayout.setBackgroundDrawable(new BitmapDrawable(DefaultBitmaps.getBitmap(R.drawable.default_nearby_map_bg)));
                }
                LinearLayout mapLayout = holder.mapLayout;
                int padding = horizontalPadding;
                // Applies the same horizontal padding on both sides and none above or below.
                mapLayout.setPadding(padding, 0, padding, 0);
            }
        }
    }

    /**
     * Only setLoading and isLoading touch it here.
     */
    public boolean loading = false; // 列表是否处于加载状态
    public boolean isHot() {
        return hot;
    }

    public int displayMode = 1;
    /**
     * Converted from 5 dp once, when the adapter is created.
     */
    public int horizontalPadding = MobileUtil.dpToPx(5);

    public int getHorizontalPadding() {
        return horizontalPadding;
    }

    public int getHalfScreenWidth() {
        return halfScreenWidth;
    }

    public DecodeOption getDecodeOption() {
        return decodeOption;
    }

    public ThemeManager getThemeManager() {
        return themeManager;
    }

    public CommentAdapterHelper getCommentHelper() {
        return commentHelper;
    }

    public CommentExposeReporter getExposeReporter() {
        return exposeReporter;
    }

    public void setExposeReporter(CommentExposeReporter exposeReporter) {
        this.exposeReporter = exposeReporter;
    }

    /**
     * Uses layout ids as view types and sets how many views of each type the pool keeps. For
     * example, up to 4 detail comment rows with pictures are kept for reuse.
     */
    public void setRecycledViewPools() {
        initMaxRecycledViewsByViewType(R.layout.news_detail_comment_item_has_pic_layout, 4);
        initMaxRecycledViewsByViewType(R.layout.my_comment_item_has_pic_layout, 3);
        initMaxRecycledViewsByViewType(R.layout.hot_comment_divider_view, 2);
        initMaxRecycledViewsByViewType(R.layout.comment_list_group_section_item, 3);
        initMaxRecycledViewsByViewType(R.layout.comment_list_group_map_section_item, 3);
    }


    // ---- The names the comment list views, presenters and managers use ----

    // Which voice comment plays, and who hears of it.
    public CommentPlayState playState = new CommentPlayState();
    /**
     * Stored and returned only; this class never calls it.
     */
    public AudioPlayingListener audioPlayingListener;

    public CommentPlayState getPlayState() {
        return playState;
    }

    public void setAudioPlayingListener(AudioPlayingListener listener) {
        this.audioPlayingListener = listener;
    }

    public AudioPlayingListener getAudioPlayingListener() {
        return audioPlayingListener;
    }

    public CommentBatch findBatch(CellDataHolder cell) {
        return indexOfCell(cell);
    }

    public CommentBatch getBatch(CellDataHolder cell) {
        return indexOfCell(cell);
    }

    /**
     * Matches the last comment's reply id and returns the first match, or null for an empty id.
     */
    public CommentBatch findBatch(String replyId) {
        return findItem(replyId);
    }

    /**
     * Returns a new list each call, so changes to it do not touch the adapter.
     */
    public List<CommentBatch> getCommentBatches() {
        return getItemList();
    }

    public List<Comment[]> getCommentList() {
        return getCommentGroups();
    }

    public int getCommentListType() {
        return listType;
    }

    public Item getNewsItem() {
        return article;
    }

    public void setItem(Item item, String chlid) {
        setArticle(item, chlid);
    }

    /**
     * Starts a fresh background layout pass and replaces all batches.
     */
    public void setComments(List<Comment[]> list) {
        setCommentList(list);
    }

    public void setComments(List<Comment[]> list, boolean onNoNetwork) {
        resetComments(list, onNoNetwork);
    }

    public void setCommentListHelper(CommentListHelper helper) {
        setCallback(helper);
    }

    /**
     * Same redraw as refreshBatch; both go to changeBatch.
     */
    public void updateBatch(CommentBatch batch) {
        changeBatch(batch);
    }

    public void refreshBatch(CommentBatch batch) {
        changeBatch(batch);
    }

    public void removeBatch(CommentBatch batch) {
        removeItem(batch);
    }

    /**
     * Does nothing when either id is empty or the count is zero.
     */
    public void updateReplyCount(String commentId, String replyId, int replyNum) {
        refreshReplyCount(commentId, replyId, replyNum);
    }

    /**
     * The visible row of the reply shows the new title (e.g. "sending" or "sent") and its type.
     */
    public void updateReplyInfo(String replyId, String title, int type) {
        // Passes the type as the first number and 0 as the second. Every other row view is reset.
        updateItemViews(replyId, title, type, 0);
    }

    /**
     * Unlike updateReplyInfo, it passes both position and state.
     */
    public void updateReplyState(String replyId, String text, int position, int state) {
        updateItemViews(replyId, text, position, state);
    }

    public SeekBar.OnSeekBarChangeListener getSeekBarChangeListener() {
        return seekBarListener;
    }

    public View.OnLongClickListener getOnLongClickListener() {
        return longClickListener;
    }

    public View.OnClickListener getReplyClickListener() {
        return secondaryClickListener;
    }

    /**
     * Taps on a commenter's avatar or name.
     */
    public View.OnClickListener avatarClickListener;

    /**
     * Stored and returned only; no row binding in this class reads it.
     */
    public void setAvatarClickListener(View.OnClickListener listener) {
        this.avatarClickListener = listener;
    }

    public View.OnClickListener getUserClickListener() {
        return avatarClickListener;
    }

    /**
     * True when the list has only the sofa (the "be the first to comment" row).
     */
    public boolean sofaLonely;

    /**
     * The value is stored as given; this class derives nothing from it.
     */
    public void setSofaLonely(boolean lonely) {
        this.sofaLonely = lonely;
    }

    public boolean isSofaLonely() {
        return sofaLonely;
    }

    // The media account the article belongs to and the signed-in user's ids, for the author tags.
    public String cpChlid = "";
    public String uid = "";
    public String uin = "";

    public void setCpChilid(String chlid) {
        this.cpChlid = chlid;
    }

    public void setUidAndUin(String uid, String uin) {
        this.uid = uid;
        this.uin = uin;
    }

    /**
     * How many replies a comment row shows below the comment.
     */
    public int maxReplyCount = 3;

    public int getMaxReplyCount() {
        return maxReplyCount;
    }

    /**
     * notifyDataSetChanged rebinds every row, not only the visible ones.
     */
    public void refreshVisibleItems() {
        notifyDataSetChanged();
    }

    /**
     * onStart and onResume both trigger a full rebind.
     */
    public void onStart() {
        refreshVisibleItems();
    }

    public void onResume() {
        refreshVisibleItems();
    }

    /**
     * Only cancels image display on attached rows; data and listeners stay set.
     */
    public void release() {
        cancelImageLoads();
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns false when no list view is set.
     */
    public boolean hasNextPage() {
        if (commentListView != null) {
            return commentListView.hasMoreComments();
        }
        return false;
    }

    public void setAdSofaLonely(boolean lonely) {
        setSofaLonely(lonely);
    }

    /**
     * The comment rows of the list report their clicks and replies to the given section helper.
     */
    public void setCommentListView(CommentListHelper helper) {
        setCallback(helper);
    }

    public CommentBatch findItem(CellDataHolder cell) {
        return findBatch(cell);
    }

    /**
     * Shares its name with the static accessor but returns nothing. It redraws the batch's cell
     * through changeBatch.
     */
    public void getListViewOf(CommentBatch batch) {
        changeBatch(batch);
    }
}
