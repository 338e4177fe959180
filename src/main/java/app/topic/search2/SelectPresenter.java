/*
 * Connects the category header view and the tag list view to CategoryLoader. info is the selected
 * category page, and its localPage and tag list hold the paging state that loadPage updates.
 * setInfo shows tags that info already holds, asks the loader for a page when it holds none, and
 * shows an empty list when info is null. Loader results come back through the Callback methods and
 * drive the list's content and footer state.
 */
package app.topic.search2;

import app.list.cell.CellDataHolder;
import app.news.list.item.FocusTopicItem;
import app.solralia.SolraLiaContract;
import app.fentario.select.net.CategoryLoader;
import app.util.CollectionUtils2;

import com.tencent.news.model.pojo.FocusReportExtraInfo;
import com.tencent.news.model.pojo.SolraLiaInfo;
import com.tencent.news.model.pojo.topic.TopicItem;

import java.util.ArrayList;
import java.util.List;

public class SelectPresenter implements SolraLiaContract.SelectListener, CategoryLoader.Callback {

  public SolraLiaContract.HeaderView view;
  public SolraLiaContract.ListView2 listView;
  public String articleType;
  public String channelId;
  public String itemFrom;

  /**
   * Stays "0" until setInfo receives a non-null info.
   */
  public String categoryId = "0";

  //当前选中页面信息
  public SolraLiaInfo info;
  public CategoryLoader loader;

  public SelectPresenter(SolraLiaContract.HeaderView headView,
      SolraLiaContract.ListView2 listView,
      String channelId, String articleType, String itemFrom) {
    this.view = headView;
    this.listView = listView;
    this.channelId = channelId;
    this.articleType = articleType;
    this.itemFrom = itemFrom;
    loader = new CategoryLoader(this);
  }

  public void setInfo(SolraLiaInfo info, String itemId) {
    this.info = info;
    if (this.info != null) {
      categoryId = this.info.getId();
      applyInfo(info, itemId);
    } else {
      listView.showEmpty();
    }
  }

  /**
   * Tags already held by info are rendered without a request and without changing localPage.
   * Otherwise the current category's page is fetched.
   */
  private void applyInfo(SolraLiaInfo info, String itemId) {
    if (CollectionUtils2.isEmpty(info.getTagList())) {
      onItemRemoved(itemId);
    } else {
      onFirstPage(info, info.isHasMore());
    }
  }

  // 加载当前分类的列表数据
  @Override public void onItemRemoved(String itemId) {
    // itemId is not used, and info must already be non-null because loadPage reads its localPage.
    loader.loadPage(categoryId, info);
  }

  // 加载 header 分类
  @Override public void onItemSelected(String itemId) {
    view.showHeadLoading();
    loader.loadCategories(itemId);
  }

  // header 请求成功
  @Override public void onCategories(List<SolraLiaInfo> infoList) {
    view.showHeaderView(infoList);
  }

  // header 请求失败
  @Override public void onCategoriesError(String msg) {
    view.showHeaderError();
  }

  // list 首次进入或切换刷新
  @Override public void onFirstPage(SolraLiaInfo sectionInfo, boolean hasMore) {
    // Called by applyInfo for tags already held and by the loader for a fetched page zero.
    List<CellDataHolder> cells = toItems(sectionInfo);
    if (!CollectionUtils2.isEmpty(cells)) {
      listView.showList();
      listView.refreshComplete();
      listView.setData(cells, hasMore);
    } else {
      listView.showEmpty();
    }
    // 更新底部状态
    if (hasMore) {
      listView.setFooterHaveMore();
    } else {
      listView.setFooterNoMore();
    }
  }

  // list 加载更多
  @Override public void onNextPage(SolraLiaInfo newSectionInfo, boolean hasMore) {
    List<CellDataHolder> cells = toItems(newSectionInfo);
    // The cells are appended even when the page is empty, and hasMore then decides whether more
    // can be loaded.
    listView.appendData(cells, hasMore);
    // 更新footerMore
    if (hasMore) {
      listView.setFooterHaveMore();
    } else {
      listView.setFooterNoMore();
    }
  }

  // 列表请求失败
  @Override public void onNextPageError(String msg) {
    // localPage stays 0 until a page with tags arrives, so a failed first load shows the full
    // error view and a failure after that only shows a message. info must be non-null here.
    if (info.localPage == 0) {
      listView.showError();
    } else {
      listView.showManualMessage();
    }
  }

  public List<CellDataHolder> toItems(SolraLiaInfo pageInfo) {

    List<CellDataHolder> holders = new ArrayList<>();
    // Returns an empty, non-null list, so the callers above can always pass the result on.
    if (pageInfo == null || CollectionUtils2.isEmpty(pageInfo.getTagList())) return holders;
    for (TopicItem tag : pageInfo.getTagList()) {
      if (tag == null) continue;
      // report
      tag.reportExtraInfo = new FocusReportExtraInfo(
          "second_timeline",
          channelId,
          "page_content",
          "10001"
      );

      FocusTopicItem item = new FocusTopicItem(tag, true,
          listView.getTopicDataList());
      item.extraTag = itemFrom;
      // the category pages tell the composer's picking (pubSystem) by the cell's channel
      item.channel = itemFrom;

      holders.add(item);
    }
    return holders;
  }
}
