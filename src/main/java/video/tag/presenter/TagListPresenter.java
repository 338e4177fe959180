/*
 * Fills the recycler from tag or publish-info responses and pages it. initView takes the adapter
 * from the content listener, and setLoadType turns a refresh (0) or load-more (1) request into a
 * call back to that listener, passing pageContext as the paging key. onHttpRecvOK routes each
 * response by request tag to update, which replaces the whole list, or onLoadMoreResult, which
 * appends only items not already shown. Both merge like info and comment counts from the change
 * info, bind video entities, store the isOver flag and page context, and refresh the footer.
 */
package video.tag.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.news.welmemex.tag.GeneralContentView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.ui.cp.model.RssId;
import com.tencent.news.ui.cp.model.RssItemsByLoadMore;
import com.tencent.news.ui.cp.model.RssItemsByRefresh;
import com.tencent.renews.network.base.command.HttpCode;

import app.net.request.HttpRequest;
import app.report2.BossEventReporter;
import app.feed.holder.ItemAdapter;
import app.article.meta.ActivityRouter;
import app.share.dialog.WelmeMexShareDialog;
import app.netutil.StringUtils;
import app.welmemex.VideoEntityBinder;
import app.video.channel.list.RecommendInserter;
import app.video.channel.list.VideoChannelListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * List 操作
 */
public class TagListPresenter extends TagContentPresenter implements WelmeMexShareDialog.FavorListener, RecommendInserter {
    /**
     * Paging key from the last response's kankaninfo; sent as ContentParams.key on the next footer
     * load.
     */
    public String pageContext;
    public ItemAdapter adapter;
    /**
     * Passed to the detail screen as the mute extra by openDetail.
     */
    public boolean mute = false;
    /**
     * getHeaderCount as read in initView; 0 enables auto loading and lets showErrorState show the
     * full error page.
     */
    public int headerType = 0;

    public TagListPresenter(GeneralContentView.ContentListener contentListener) {
        super(contentListener);
    }

    @Override
    public void initView() {
        super.initView();

        if (contentListener != null) {
            // The adapter belongs to the content listener; without a listener adapter stays null
            // and this whole setup is skipped.
            adapter = contentListener.getDataProvider();
            if (adapter instanceof VideoChannelListAdapter) {
                ((VideoChannelListAdapter) adapter).refreshAdapterChannel(this);
            }
            recyclerView.setAdapter(adapter);

            // Example: a subclass reporting 1 header turns auto loading off, and a later refresh
            // error then keeps the content state instead of the error page.
            headerType = getHeaderCount();
            if (headerType == 0) {
                recyclerView.setAutoLoading(true);
            } else {
                recyclerView.setAutoLoading(false);
            }
            adapter.notifyDataSetChanged();
            recyclerView.applyPullRefreshViewTheme();
        }
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest r) {
        super.onHttpRecvCancelled(r);
    }

    @Override
    public void onHttpRecvError(HttpRequest r, HttpCode code, String message) {
        super.onHttpRecvError(r, code, message);
    }

    @Override
    public void onHttpRecvOK(HttpRequest httpRequest, Object o) {
        super.onHttpRecvOK(httpRequest, o);
        // Responses with any other tag are ignored.
        if (httpRequest.getTag() == HttpTagDispatch.HttpTag.GET_VIDEO_TAG_INDEX ||
            httpRequest.getTag() == HttpTagDispatch.HttpTag.GET_VIDEO_PUBLISH_INFO) {
            update(o);
        } else if (httpRequest.getTag() == HttpTagDispatch.HttpTag.GET_VIDEO_TAG_INDEX_MORE ||
            httpRequest.getTag() == HttpTagDispatch.HttpTag.GET_VIDEO_PUBLISH_INFO_LOAD_MORE) {
            onLoadMoreResult(o);
        }
    }

    @Override
    public void update(Object result) {
        super.update(result);
        // 更新数据
        RssItemsByRefresh subItList = (RssItemsByRefresh) result;
        // A null result, missing news list or empty list shows the error state instead.
        if (subItList != null && subItList.getNewslist() != null && subItList.getNewslist().length != 0) {
            //刷新列表
            ArrayList<Item> newList = new ArrayList<>(Arrays.asList(subItList.getNewslist()));
            // Maps item id to like info from the change info's subIdComments; each item with a
            // matching id gets its likeInfo replaced.
            HashMap<String, String> mapComment = buildCommentMap(subItList.getChangeInfo().subIdComments);
            if (mapComment == null) {
                return;
            }
            for (int i = 0; i < newList.size(); i ++) {
                if (mapComment.containsKey(newList.get(i).getId())) {
                    newList.get(i).likeInfo = mapComment.get(newList.get(i).getId());
                }
                // The comment count comes from the first RssId whose id equals the item id; later
                // matches are skipped by the break.
                if (subItList.getChangeInfo() != null && subItList.getChangeInfo().getRssIds() != null) {
                    for (int j = 0; j < subItList.getChangeInfo().getRssIds().length; j ++) {
                        String id = subItList.getChangeInfo().getRssIds()[j].getId();
                        if (id != null && id.equals(newList.get(i).getId())) {
                            newList.get(i).setCommentNum(subItList.getChangeInfo().getRssIds()[j].getComments());
                            break;
                        }
                    }
                }
            }
            // 刷新列表开始
            if (subItList.getKankaninfo() != null && subItList.getKankaninfo().getVideos() != null) {
                // Entities are bound after likes and counts are merged and before the list reaches
                // the adapter.
                VideoEntityBinder.bindEntitiesToItems(newList, subItList.getKankaninfo().getVideos());
            }
            if (subItList.getKankaninfo() != null) {
                // isLoadingMore takes the response's isOver flag; when true the footer drops its
                // more option and footer clicks start nothing.
                isLoadingMore = subItList.getKankaninfo().getIsOver();
                pageContext = subItList.getKankaninfo().getPageContext();
            }
            if (adapter != null) {
                // setDataList replaces every adapter item; onDataCountChanged runs only when the
                // adapter's count afterwards differs from the new list size.
                setDataList(newList);
                if (adapter.getDataCount() != newList.size()) {
                    onDataCountChanged(newList.size());
                }
                adapter.notifyDataSetChanged();
            }
            updateFootState();
            recyclerView.onRefreshComplete(true);
            onItemsInserted(newList.size());
            onListUpdated(newList);
            // loadInitialIfVisible runs 500 ms later on the UI thread, and only for a
            // VideoChannelListAdapter.
            Application.getInstance().runOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null && adapter instanceof VideoChannelListAdapter) {
                        ((VideoChannelListAdapter) adapter).loadInitialIfVisible();
                    }
                }
            }, 500);
        } else {
            // With headers this only shows the content state; see showErrorState.
            showErrorState();
        }
    }

    /**
     * Both branches show the footer with isLoading false; isOver true hides the more option, false
     * shows it.
     */
    private void updateFootState() {
        if (isLoadingMore) {
            setFootViewState(true, false, false, true);
        } else {
            setFootViewState(true, true, false, true);
        }
    }

    /**
     * Returns an empty map for null or empty input, never null; a repeated id keeps the like info
     * of its last occurrence.
     */
    public HashMap<String, String> buildCommentMap(RssId[] rssIds) {
        HashMap<String, String> map = new HashMap<>();
        if (rssIds != null && rssIds.length > 0) {
            for (int i = 0; i < rssIds.length; i++) {
                map.put(rssIds[i].getId(), rssIds[i].getLikeInfo());
            }
        }
        return map;
    }

    @Override
    public void showErrorState() {
        if (headerType == 0) {
            super.showErrorState();
        } else {
            // With headers a failed refresh shows state 0, the same state update shows, instead of
            // the error state.
            pullRefreshFrame.showState(0);
        }
    }

    /**
     * 设置数据集
     */
    public void setDataList(ArrayList<Item> dataList) {
        // Needs a non-null adapter; the result of setItems is reset afterwards.
        adapter.setItems(dataList).reset();
    }

    /**
     * Keeps the items whose id matches no adapter item, compared with StringUtils.isEqual against
     * Item.safeGetId. Only the adapter is searched, so two copies of a new id within lastList both
     * pass. Needs a non-null adapter.
     */
    private ArrayList<Item> filterNewItems(Item[] lastList) {
        ArrayList<Item> appendList = new ArrayList<>();
        for (Item item : lastList) {
            String id = item.getId();
            boolean find = false;
            for (int j = 0; j < adapter.getDataCount(); j++) {
                if (StringUtils.isEqual(id, Item.safeGetId(adapter.getItemAt(j)))) {
                    find = true;
                    break;
                }
            }
            if (!find) {
                appendList.add(item);
            }
        }
        return appendList;
    }

    @Override
    public void onLoadMoreResult(Object result) {
        super.onLoadMoreResult(result);
        RssItemsByLoadMore subItList = (RssItemsByLoadMore) result;
        if (subItList != null && subItList.getNewslist() != null && subItList.getNewslist().length != 0) {
            if (subItList.getKankaninfo() != null) {
                // When the response says isOver, only the footer is updated and this page's items
                // are not appended.
                isLoadingMore = subItList.getKankaninfo().getIsOver();
                pageContext = subItList.getKankaninfo().getPageContext();
            }
            if (isLoadingMore) {
                updateFootState();
            } else {
                Item[] newsData = subItList.getNewslist();
                if (newsData != null && newsData.length > 0) {
                    // Example: the adapter holds ids a and b and the page has b and c; only c is
                    // kept.
                    ArrayList<Item> newList = filterNewItems(newsData);
                    // Used without a null check because buildCommentMap always returns a map.
                    HashMap<String, String> mapComment = buildCommentMap(subItList.getChangeInfo().subIdComments);
                    int origPos = 0;
                    for (int i = 0; i < newList.size(); i++) {
                        if (mapComment.containsKey(newList.get(i).getId())) {
                            newList.get(i).likeInfo = mapComment.get(newList.get(i).getId());
                        }
                        if (subItList.getChangeInfo() != null && subItList.getChangeInfo().getRssIds() != null) {
                            for (int j = 0; j < subItList.getChangeInfo().getRssIds().length; j++) {
                                String id = subItList.getChangeInfo().getRssIds()[j].getId();
                                if (id != null && id.equals(newList.get(i).getId())) {
                                    newList.get(i).setCommentNum(subItList.getChangeInfo().getRssIds()[j].getComments());
                                    break;
                                }
                            }
                        }
                    }
                    if (subItList.getKankaninfo() != null && subItList.getKankaninfo().getVideos() != null) {
                        VideoEntityBinder.bindEntitiesToItems(newList, subItList.getKankaninfo().getVideos());
                    }
                    // The adapter size before appending, which is the position the first new item
                    // takes.
                    origPos = adapter != null ? adapter.getDataCount() : 0;
                    if (adapter != null && newList.size() > 0) {
                        adapter.addItems(newList).refreshCells(-1);
                    }
                    updateFootState();
                    // The play state callback fires only when something was appended, with the
                    // first new position; example: 20 items plus 5 new gives onPlayStateChanged(1,
                    // 20).
                    if (adapter != null && origPos < adapter.getDataCount()) {
                        ((VideoChannelListAdapter) adapter).onPlayStateChanged(1, origPos);
                    }
                }
            }
        } else {
            // A null or empty page leaves the list unchanged and shows the footer state.
            showFootState();
        }
    }

    @Override
    public void setLoadType(int type) {
        super.setLoadType(type);
        // Type 0 (retry or pull-down) calls the listener's onItemClicked with no params; type 1
        // (footer) calls onItemExposed with pageContext as key; other types only store the value.
        if (type != 0) {
            if (type == 1) {
                if (contentListener != null) {
                    GeneralContentView.ContentParams contentParams = new GeneralContentView.ContentParams();
                    contentParams.key = pageContext;
                    contentListener.onItemExposed(this, contentParams);
                }
            }
        } else {
            if (contentListener != null) {
                contentListener.onItemClicked(this, null);
            }
        }
    }

    /**
     * 打开新闻
     */
    public void openDetail(int idx, Bundle b, Item item) {
        Intent intent = new Intent();
        Item nItem = item;
        // When the adapter exists, idx is non-negative and context is set, the item at idx
        // replaces the passed item; a null item ends without starting anything.
        if (adapter != null && idx >= 0) {
            if (context != null) {
                nItem = adapter.getItemAt(idx);
            }
        }
        if (nItem == null) {
            return;
        }

        // The list position is stored one-based as a string; example: idx 0 becomes "1". The
        // bundle must be non-null.
        b.putString("com.tencent_news_list_item", "" + (idx + 1));
        b.putParcelable("com.tencent.news.detail", nItem);
        b.putBoolean("mute", mute);
        b.putString("com.tencent_news_detail_chlid", nItem.getChlid());

        // Items with article type 101 also get page_type 5.
        if (TextUtils.equals("101", nItem.getArticletype())) {
            b.putInt("page_type", 5);
        }

        // Without a context the bundle is still filled but no activity starts.
        if (context != null) {
            intent.putExtras(b);
            intent.setClass(context, ActivityRouter.getItemActivityClass(nItem));
            context.startActivity(intent);
        }
    }

    /**
     * 是否收藏回调
     */
    @Override
    public void onFavorChanged(boolean isFav, Item item) {
        BossEventReporter.reportCollectClick(context, isFav, item, null);
    }

    @Override
    public void onItemAction(Item item) {
    }

    @Override
    public void onItemChanged(int position, Item oldItem, Item newItem) {}

    /**
     * update calls onDataCountChanged before notifying the adapter, then onItemsInserted and
     * onListUpdated after the footer and refresh end; all three are empty here.
     */
    public void onListUpdated(ArrayList<Item> dataList) {}

    public void onDataCountChanged(int i) {}

    public void onItemsInserted(int i) {}

    /**
     * Returns 0 here; initView reads it once into headerType.
     */
    public int getHeaderCount() {return 0;}

    // RecommendInserter's calls, under the names this list handles them by.

    @Override
    public void onItemAdded(Item item) {
        // Forwards to the onItemAction hook, empty in this class; onItemUpdated below does the
        // same with onItemChanged.
        onItemAction(item);
    }

    @Override
    public void onItemUpdated(int position, Item oldItem, Item newItem) {
        onItemChanged(position, oldItem, newItem);
    }
}
