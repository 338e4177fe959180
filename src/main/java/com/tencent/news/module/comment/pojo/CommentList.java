package com.tencent.news.module.comment.pojo;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.news.R;
import com.tencent.news.model.pojo.CommentQnAInfo;
import com.tencent.news.model.pojo.CommentSectionTitleItem;
import com.tencent.news.model.pojo.ExpertInfoList;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.LocationItem;
import com.tencent.news.system.Application;

import androidx.annotation.NonNull;

import location.LocationHelper;
import app.comment.cache.CommentCache;
import comment.constants.CommentCacheKeys;
import comment.constants.DisplayMode;
import app.comment.image.CommentHelper;
import app.user.session.UserInfoManager;
import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论数据列表
 */
public class CommentList implements Serializable {

    public static final long serialVersionUID = -1122861969642290494L;
    /**
     * Cached comments the server has not confirmed yet. prepareVirtualList reloads it from
     * CommentCache for the bound item when a user id is present, and addVirtualComment puts each
     * new comment at index 0 so the newest comes first.
     */
    public List<Comment[]> cachedVirtualList = null;
    /**
     * Maps a base reply id to cached replies posted under it. prepareVirtualList clears and
     * refills it, addVirtualComment adds to it, and expandRepliesComment reads it to show those
     * replies under their parent.
     */
    public HashMap<String, List<Comment>> cachedReplyVirtualMap = null;
    /**
     * Maps a reply id to each comment with that id that expandRepliesComment gave reply rows, with
     * each comment's oneMoreOrder set to its index. appendMoreReplies selects an entry by that
     * index. It is cleared before each full build.
     */
    public HashMap<String, List<Comment>> findedReplyIdHashMap = new HashMap<>();
    public List<Comment[]> rankList = null; // 排行榜列表
    /**
     * Reply ids marked as deleted; filterAndTagComments, expandRepliesComment,
     * mergeWithLocalComments and getNetCommentsNotDeleted skip comments whose reply id is listed
     * here.
     */
    public ArrayList<String> deletedList = new ArrayList<>();// 已删除的评论列表
    /**
     * Number of deleted comments met while filtering the newest section. buildDisplayList resets
     * it, and displayed counts subtract it while deletedList is non-empty.
     */
    public int findDeleteComment = 0;// 找到删除的评论,这里包括虚拟评论和发表成功的评论
    /**
     * prepareVirtualList sets it to the size of the prepared cached list; buildDisplayList then
     * sets it to the number of cached comments that survived filtering.
     */
    public int cachedCommentNum = 0;// 缓存评论数
    @SerializedName("oriCmtList")
    public List<Comment[]> newList;// 最新评论列表
    public List<Comment[]> hotList;// 热门评论列表
    public List<Comment[]> nearbysList;// 附近评论列表
    public List<Comment[]> newslocaleList;// 新闻定位评论列表
    public String newslocalename;
    public List<Comment[]> selectedList;// 精选评论列表
    public List<Comment[]> myAnswer;// 我的回答列表
    public List<Comment[]> frdsList;// 朋友评论列表
    public List<Comment[]> allNewsList;// 整个页面评论列表
    /**
     * When its trimmed value is "1", the ranking section ends with an entry row built by
     * buildRankActivityItem.
     */
    public String ranking_bnext;
    public String last;
    /**
     * Paging cursor; getTrimmedNext and getHasNext return it trimmed, with null read as an empty
     * string.
     */
    public String next;
    public String ret;
    /**
     * Compared with C_TYPE_QA, C_TYPE_QA_COMMENTS and C_TYPE_WEIBO_COMMENTS to switch section
     * filtering, title rows and how cached replies are grouped.
     */
    public String cType;
    /**
     * expandRepliesComment adds the reply footer rows only when this is 0, 9 or 5.
     */
    public int commentListType;
    @SerializedName("oriTotal")
    public int commentTotal = 0;
    public ExpertInfoList expertInfo;// 原创权威专家
    /**
     * Maps a reply id to NORMALCOMMENT or VIRTUALCOMMENT for each comment kept from the newest or
     * cached lists. getFilteredComments recreates it per build, and applyFilteredCount relies on
     * it persisting so later pages skip ids already shown.
     */
    public HashMap<String, String> mHashMap = null;
    /**
     * Number of sections that got rows in the last build, counting the nearby title shown when
     * location is unavailable.
     */
    public int tagNum = 0;
    public boolean hadAddTag = false;
    public boolean isFromMyComment = false;
    public boolean isFromGuest = false;
    public boolean isReplyListType = false;// 是否是回复列表评论页
    /**
     * Set by addVirtualComment when the comment it last received went into cachedReplyVirtualMap
     * rather than the top-level cached list.
     */
    public boolean addReplyVirtual = false;
    /**
     * Counts replies placed in cachedReplyVirtualMap by addVirtualComment; getDisplayCommentCount
     * adds it to the displayed count.
     */
    public int addReplyVirtualNums = 0;
    /**
     * Reset to 0 by buildDisplayList and subtracted from displayed counts.
     */
    public int reportNum = 0;// 举报评论数
    /**
     * applyFilteredCount adds to it for each further page, and displayed counts subtract it;
     * setRetHasFilteredReportNum replaces it outright.
     */
    public int retHasFilteredReportNum = 0;// 评论列表返回已过滤举报评论数
    /**
     * The source comment of a reply page; on weibo comment pages isSameAsOrigReply compares new
     * groups against its reply id.
     */
    public Comment orig;// source评论对象
    /**
     * The newest section's title row from the last build, kept so applyFilteredCount can rewrite
     * its count when more pages load.
     */
    public Comment[] newTitleComment = null;
    /**
     * Cached comments that getTotalWithCache adds to commentTotal. buildDisplayList resets it to 0
     * before recomputing it in the newest section.
     */
    public int cacheedNums = 0;
    public String msgThumbupHasUp = "0";
    public CommentQnAInfo qa_info;// 问答信息
    /**
     * isOpenPush treats only the string "1" as on.
     */
    public String openPush = "0";
    public List<CommentSectionTitleItem> sortOrderItemList;
    /**
     * Filled by buildDisplayList with a fixed key per section: 0 and 5 newest, 1 hot, 2 friends, 3
     * event location, 4 nearby, 6 hot pictures, 7 ranking, 8 selected.
     */
    public Map<Integer, CommentSectionTitleItem> titleItemMap;// 分区位置到标题项的映射
    /**
     * Row index where an advertisement goes. buildDisplayList computes it over the first ten
     * comments plus one title row per section, and reply rows inserted above it shift it down.
     */
    public int adPosition = 0;// 广告插的位置
    /**
     * countDeletedBeforeAd increments it, and the end of each newest section subtracts it from
     * adPosition; buildDisplayList does not reset it.
     */
    public int deleteItemSumBeforeAd = 0;// 广告位之前的评论被删除个数
    /**
     * Comments already counted towards the ten-comment advertisement window, capped at 10; once it
     * reaches 10, adPosition stops moving for later sections.
     */
    public int preAdType = 0;
    /**
     * Its id selects which cached comments prepareVirtualList loads from CommentCache.
     */
    public Item bindItem;

    public Item getBindItem() {
        return bindItem;
    }

    public void setBindItem(Item bindItem) {
        this.bindItem = bindItem;
    }

    // 获取广告的位置
    public int getAdPosition() {
        return adPosition;
    }

    // 统计广告之前删除的item的个数
    public void countDeletedBeforeAd(int pos) {
        // Only deletions above the current ad position count; the newest section later subtracts
        // the sum from adPosition.
        if (pos < adPosition && adPosition >= 0) {
            deleteItemSumBeforeAd++;
        }
    }

    public boolean isOpenPush() {
        // Comparing from the literal reads a null openPush as off.
        return "1".equals(openPush);
    }

    public ArrayList<String> getDeletedList() {
        // Never returns null. A replacement list is not stored, so adding to it leaves this object
        // unchanged.
        return deletedList != null ? deletedList : new ArrayList<String>();
    }

    public boolean isReplyListType() {
        return isReplyListType;
    }

    public boolean isAddReplyVirtual() {
        return addReplyVirtual;
    }

    public void setFromMyComment(boolean isFromMyComment) {
        this.isFromMyComment = isFromMyComment;
    }

    public void setFromGuest(boolean isFromGuest) {
        this.isFromGuest = isFromGuest;
    }

    public int getFindDeleteComment() {
        return findDeleteComment;
    }

    @NonNull
    public CommentQnAInfo getQaInfo() {
        // A missing info yields a fresh empty object that is not stored, so setters called on it
        // do not reach this object.
        return qa_info == null ? new CommentQnAInfo() : qa_info;
    }

    public List<Comment[]> getRankList() {
        // Created on first access and stored, so callers may add to the returned list; the other
        // list getters below follow the same pattern.
        if (rankList == null) {
            rankList = new ArrayList<Comment[]>();
        }
        return rankList;
    }
    public String getTrimmedRankingBnext() {
        // Trimmed, so a value such as " 1" still matches the check in buildDisplayList.
        return StringUtils.nullToEmpty(ranking_bnext).trim();
    }
    public int getFrdsSize() {
        // Counts without creating the list, unlike getFrdsList.
        return frdsList != null ? frdsList.size() : 0;
    }

    public String getCType() {
        return cType;
    }
    public String getLast() {
        return last;
    }
    public String getTrimmedNext() {
        return StringUtils.nullToEmpty(next).trim();
    }

    public String getRet() {
        // A null ret is reported as an empty string.
        return StringUtils.nullToEmpty(ret);
    }
    public List<Comment[]> getMyAnswer() {
        if (myAnswer == null) {
            myAnswer = new ArrayList<Comment[]>();
        }
        return myAnswer;
    }

    public List<Comment[]> getFrdsList() {
        if (frdsList == null) {
            frdsList = new ArrayList<Comment[]>();
        }
        return frdsList;
    }

    public List<Comment[]> getSelectedList() {
        if (selectedList == null) {
            selectedList = new ArrayList<Comment[]>();
        }
        return selectedList;
    }

    public List<Comment[]> getAllNewsList() {
        if (allNewsList == null) {
            allNewsList = new ArrayList<Comment[]>();
        }
        return allNewsList;
    }

    /**
     * Appends a further page to the whole-page list and returns that same list; a null or empty
     * page adds nothing.
     */
    public List<Comment[]> appendAllNews(List<Comment[]> newsLists) {
        if (allNewsList == null) {
            allNewsList = new ArrayList<>();
        }
        if (newsLists != null && newsLists.size() > 0) {
            allNewsList.addAll(newsLists);
        }
        return allNewsList;
    }

    public List<Comment[]> getNewslocaleList() {
        if (newslocaleList == null) {
            newslocaleList = new ArrayList<Comment[]>();
        }
        return newslocaleList;
    }

    public List<Comment[]> getNearbysList() {
        if (nearbysList == null) {
            nearbysList = new ArrayList<Comment[]>();
        }
        return nearbysList;
    }

    public List<Comment[]> getHotList() {
        if (hotList == null) {
            hotList = new ArrayList<Comment[]>();
        }
        return hotList;
    }

    // 保持顺序的sort列表
    public List<CommentSectionTitleItem> getSortOrderItemList() {
        // This order decides the section order in buildDisplayList; when it is empty,
        // getFilteredComments uses buildDefaultSectionTitles instead.
        if (sortOrderItemList == null) {
            sortOrderItemList = new ArrayList<CommentSectionTitleItem>();
        }
        return sortOrderItemList;
    }

    public Map<Integer, CommentSectionTitleItem> getTitleItemMap() {
        // Unlike the lazy getters, a replacement map is not stored here.
        return titleItemMap == null ? new HashMap<Integer, CommentSectionTitleItem>() : titleItemMap;
    }

    public List<Comment[]> getNewList() {
        if (newList == null) {
            newList = new ArrayList<Comment[]>();
        }
        return newList;
    }

    /**
     * Appends a further page of newest comments and returns the same list object; a null or empty
     * page leaves it as it is.
     */
    public List<Comment[]> appendNewList(List<Comment[]> newNewsList) {
        if (newList == null) {
            newList = new ArrayList<Comment[]>();
        }
        if (newNewsList != null && newNewsList.size() > 0) {
            newList.addAll(newNewsList);
		}
        return newList;
	}

    public List<Comment[]> getHotPicList() {
        // Backs the HOTPICCOMMENT section; the field is declared further down.
        if (hotPicList == null) {
            hotPicList = new ArrayList<Comment[]>();
        }
        return hotPicList;
    }

    public void setHotPicList(List<Comment[]> hotPicList) {
        this.hotPicList = hotPicList;
    }

    public HashMap<String, List<Comment>> getCachedReplyVirtualMap() {
        return cachedReplyVirtualMap;
    }

    public void setHotList(List<Comment[]> hotList) {
        this.hotList = hotList;
    }

    public void setNearbysList(List<Comment[]> nearbysList) {
        this.nearbysList = nearbysList;
    }

    public void setNewslocaleList(List<Comment[]> newslocaleList) {
        this.newslocaleList = newslocaleList;
    }

    public void setSelectedList(List<Comment[]> selectedList) {
        this.selectedList = selectedList;
    }

    public void setSortOrderItemList(List<CommentSectionTitleItem> sortOrderItemList) {
        this.sortOrderItemList = sortOrderItemList;
    }

    public void setRankingBnext(String bnext) {
        this.ranking_bnext = bnext;
    }

    public void setFrdsList(List<Comment[]> frdsList) {
        this.frdsList = frdsList;
    }

    public void setNewList(List<Comment[]> newList) {
        this.newList = newList;
    }

    public void setRankList(List<Comment[]> rankList) {
        this.rankList = rankList;
    }
    public void setMyAnswer(List<Comment[]> myanswer) {
        this.myAnswer = myanswer;
    }

    /**
     * The comments of a conversation page, as the newest list.
     */
    public void setNewsList(List<Comment[]> newsList) {
        // Same effect as setNewList.
        this.newList = newsList;
    }

    public void setAllNewsList(List<Comment[]> allNewsList) {
        this.allNewsList = allNewsList;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public void setCType(String ctype) {
        this.cType = ctype;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public void setNext(String next) {
        this.next = next;
    }

    // 设置评论列表的模式
    public void setCommentListType(int commentListType) {
        // Read by expandRepliesComment, which adds footer rows only for types 0, 9 and 5.
        this.commentListType = commentListType;
    }

    public void setReplyListType(boolean isReplyListType) {
        this.isReplyListType = isReplyListType;
    }

    // 获取精选评论或最新评论的前两条
    public List<Comment[]> getTopPreviewList() {
        // Takes at most two groups: from the selected list if it has any, otherwise from the
        // newest list. count is raised before the test, so the third pass breaks; for example,
        // five selected groups give the first two and the newest list is not read.
        List<Comment[]> ret = new ArrayList<Comment[]>();
        int count = 0;
        if (getSelectedList().size() > 0) {
            for (Comment[] item : getSelectedList()) {
                if (++count > 2) {
                    break;
                }
                ret.add(item);
            }
        } else if (getNewList().size() > 0) {
            for (Comment[] item : getNewList()) {
                if (++count > 2) {
                    break;
                }
                ret.add(item);
            }
        }
        return ret;
    }

    public String getTopSectionTitle() {
        if (getSelectedList().size() > 0) {
            // The title follows the same choice of list as getTopPreviewList.
            return STR_SELECTED_COMMENDS;
        }
        if (getNewList().size() > 0) {
            return STR_HOT_COMMENDS;
        }
        return "";
    }

    // 获取评论的数量
    public int getDisplayCommentCount() {
        // Example: commentTotal 20 and cacheedNums 2 give 22; adding 1 cached reply and
        // subtracting 0 reported, 3 filtered and 1 deleted gives 19. The result is not clamped at
        // zero here.
        int count = getTotalWithCache() + getAddReplyVirtualNums() - getReportNum() - getRetHasFilteredReportNum() - getFindDeleteComment();
        return count;
    }

    public int getAddReplyVirtualNums() {
        return addReplyVirtualNums;
    }
    // 获取新评论的列表的长度
    public int getNewListSize() {
        // Reads the field directly, so no list is created.
        if (newList != null && newList.size() > 0) {
            return newList.size();
        }
        return 0;
    }

    // 服务器返回的评论总数+本地缓存的评论数
    public int getTotalWithCache() {
        // cacheedNums is set inside buildDisplayList, so before a build this is the server total
        // alone.
        return commentTotal + cacheedNums;
    }

    /**
     * Returned by getTopSectionTitle for the selected and newest previews.
     */
    public static final String STR_SELECTED_COMMENDS = "精选评论";

    public static final String STR_HOT_COMMENDS = "用户热评";

    /**
     * Values of cType: hot QA pages show only the newest section, QA comment pages show newest and
     * hot, and weibo comment pages match new groups against orig.
     */
    public static final String C_TYPE_QA = "qa";
    public static final String C_TYPE_QA_COMMENTS = "qacomments";
    public static final String C_TYPE_WEIBO_COMMENTS = "weibocomments";

    public List<Comment[]> hotPicList;// 热图评论列表

    /**
     * Section names. buildDisplayList matches each CommentSectionTitleItem name against these, and
     * buildSectionTitleComment stores the name in the title row's uin.
     */
    public static final String HOTPICCOMMENT = "hotpic";

    public static final String HOTCOMMENT = "hot";

    public static final String SELECTEDCOMMENT = "selected";
    public static final String LOCALCOMMENT = "newslocalte";
    public static final String NEARBYCOMMENT = "nearby";
    /**
     * Equal to the JSON name of newList.
     */
    public static final String NEWCOMMENT = "oriCmtList";

    public static final String FRIENDSCOMMENT = "friends";

    // 前端定义的
    public static final String VIRTUALCOMMENT = "virtual";
    /**
     * The mark mHashMap gives server comments from the newest list.
     */
    public static final String NORMALCOMMENT = "normal";
    /**
     * commentID of section title rows; markTopComment leaves groups whose first element has it
     * unflagged.
     */
    public static final String SECTIONTITLE = "_section_title";

    /**
     * Nearby title rows get NEEDOPENMAP as commentID when their count is zero or below, otherwise
     * ALREADYOPENMAP.
     */
    public static final String NEEDOPENMAP = "_need_openmap_title";
    public static final String ALREADYOPENMAP = "_already_openmap_title";
    /**
     * commentID of the divider row added after hot comments on QA comment pages.
     */
    public static final String HOT_DIVIDER = "_hot_divider";

    public static final String QA_ENTRY_COMMENT = "_qa_entry_comment";
    /**
     * commentID of the ranking entry row.
     */
    public static final String GOTORANKACTIVITY = "_goto_rank_activity";

    public static final String COMMENT_STATE_PLACEHOLDER = "comment_state_placeholder";

    public static final String BOTTOM_COMMENT_MORE_PLACE_HOLDER = "bottom_comment_more_place_holder";

    public static final String RANKCOMMENT = "ranking";

    public static final String COLLAPSE_COMMENTS = "_collapse_comments";

    public int getTagNum() {
        return tagNum;
    }

    public void setTagNum(int tagNum) {
        this.tagNum = tagNum;
    }

    // 获取有分隔标志的评论列表
    public List<Comment[]> getFilteredComments(String baseCommentId, String serTopId,
                                               boolean isFromWritingList, boolean isTagCenterStyle) {
        List<Comment[]> filterList = new ArrayList<Comment[]>();

        // A fresh map per build, so reply ids seen in an earlier build do not hide comments now.
        mHashMap = new HashMap<String, String>();

        // 将本地评论列表进行merge
        List<Comment[]> serTopList = prepareVirtualList(baseCommentId, serTopId, isFromWritingList);

        List<CommentSectionTitleItem> sortOrderTitles = getSortOrderItemList();

        // 如果没有配置则按默认的排序
        if (sortOrderTitles.size() < 1) {
            // The default order has two entries for a guest view and seven otherwise.
            sortOrderTitles = buildDefaultSectionTitles();
        }

        boolean adjustAdPosition;
        if (sortOrderTitles.size() > 0) {
            filterList = buildDisplayList(sortOrderTitles, serTopList, baseCommentId, isTagCenterStyle);
            // buildDisplayList has just cleared hasInsertAd, so reply rows inserted during
            // expansion shift adPosition.
            adjustAdPosition = !hasInsertAd;
        } else {
            adjustAdPosition = false;
        }

        // Cleared so the order indices recorded during this expansion start from zero and match
        // the rows just built.
        findedReplyIdHashMap.clear();
        // 展开某些评论
        expandReplies(filterList, adjustAdPosition, false);
        return filterList;
    }

    // 构建默认的展示顺序
    private List<CommentSectionTitleItem> buildDefaultSectionTitles() {
        // A guest view shows the ranking and then that person's comments; otherwise the order is
        // friends, hot, selected, hot pictures, nearby, event location and newest.
        List<CommentSectionTitleItem> titleItemList = new ArrayList<CommentSectionTitleItem>();
        if (isFromGuest) {
            CommentSectionTitleItem item = new CommentSectionTitleItem();
            item.setName(RANKCOMMENT);
            titleItemList.add(item);
            CommentSectionTitleItem newItem = new CommentSectionTitleItem();
            newItem.setName(NEWCOMMENT);
            titleItemList.add(newItem);
        } else {
            CommentSectionTitleItem friendsItem = new CommentSectionTitleItem();
            friendsItem.setName(FRIENDSCOMMENT);
            titleItemList.add(friendsItem);

            CommentSectionTitleItem hot = new CommentSectionTitleItem();
            hot.setName(HOTCOMMENT);
            titleItemList.add(hot);

            CommentSectionTitleItem selected = new CommentSectionTitleItem();
            selected.setName(SELECTEDCOMMENT);
            titleItemList.add(selected);

            CommentSectionTitleItem hotpic = new CommentSectionTitleItem();
            hotpic.setName(HOTPICCOMMENT);
            titleItemList.add(hotpic);

            CommentSectionTitleItem nearyby = new CommentSectionTitleItem();
            nearyby.setName(NEARBYCOMMENT);
            titleItemList.add(nearyby);

            CommentSectionTitleItem local = new CommentSectionTitleItem();
            local.setName(LOCALCOMMENT);
            titleItemList.add(local);

            CommentSectionTitleItem newItem = new CommentSectionTitleItem();
            newItem.setName(NEWCOMMENT);
            titleItemList.add(newItem);
        }

        return titleItemList;
    }

    // 创建comment数组里面只有一个comment，用于显示分区标题
    private Comment[] buildSectionTitleComment(CommentSectionTitleItem sectionTitleItem, int nums) {

        // The title row is a plain Comment with its fields reused: uin holds the section name,
        // agreeCount holds the count as text, and the night icons sit in mb_head_url and
        // mb_nick_name. Reply id "cantbeup" marks the row as synthetic.
        Comment comment = new Comment();

        String sectionName = sectionTitleItem.getName();
        comment.setReplyId("cantbeup");
        comment.setMb_head_url(sectionTitleItem.getNight_pre_icon());
        comment.setMb_nick_name(sectionTitleItem.getNight_icron());

        comment.setHeadUrl(sectionTitleItem.getPre_icon());
        comment.setUrl(sectionTitleItem.getIcron());
        comment.setUin(sectionName);

        // Overwritten with NEEDOPENMAP or ALREADYOPENMAP for the nearby section below.
        comment.setCommentID(SECTIONTITLE);
        String aboutCount = String.valueOf(nums);
        comment.setAgreeCount(aboutCount);
        comment.setTitle(sectionTitleItem.getTitle());
        comment.setFont_color(sectionTitleItem.getFont_color());
        comment.setNight_font_color(sectionTitleItem.getNight_font_color());
        comment.setTop_icon(sectionTitleItem.getTop_icon());
        comment.setNight_top_icon(sectionTitleItem.getNight_top_icon());
        comment.setModule_icon(sectionTitleItem.getModule_icon());
        comment.setNight_module_icon(sectionTitleItem.getNight_module_icon());

        // The caller has checked that the name is non-empty, so equals is called on a non-null
        // string.
        if (sectionName.equals(HOTCOMMENT)) {
            // 最热评论
            comment.setNick("最热评论");
        } else if (sectionName.equals(SELECTEDCOMMENT)) {
            // 作者精选
            comment.setNick("作者精选");
        } else if (sectionName.equals(HOTPICCOMMENT)) {
            // 图片评论
            comment.setNick("图片评论");
        } else if (sectionName.equals(NEWCOMMENT)) {
            // On a guest view the newest section holds that person's comments, hence a different
            // nick.
            if (isFromGuest) {
                // 他的评论
                comment.setNick("Ta的评论");
            } else {
                // 最新评论
                comment.setNick("最新评论");
            }
        } else if (sectionName.equals(FRIENDSCOMMENT)) {
            // 与我相关
            comment.setNick("与我相关");
        } else if (sectionName.equals(LOCALCOMMENT)) {
            // 事发地评论
            comment.setNick("事发地评论");
        } else if (sectionName.equals(NEARBYCOMMENT)) {
            // 附近评论
            comment.setNick("附近评论");
            // buildDisplayList passes -1 when location is unavailable, which produces the row
            // asking to turn location on.
            if (nums <= 0) {
                comment.setCommentID(NEEDOPENMAP);
            } else {
                comment.setCommentID(ALREADYOPENMAP);
            }
        } else if (sectionName.equals(RANKCOMMENT)) {
            // 上榜评论
            comment.setNick("上榜评论");
        }
        return new Comment[]{comment};
    }

    /**
     * Cleared at the start of buildDisplayList; while it is false, getFilteredComments lets reply
     * expansion shift adPosition.
     */
    public boolean hasInsertAd = false;

    // 创建一个展示列表
    private List<Comment[]> buildDisplayList( List<CommentSectionTitleItem> titleItemList, List<Comment[]> serTopList, String baseCommentId, boolean isTagCenterStyle) {

        // Each counter the sections feed is reset first, so repeated builds of the same object do
        // not accumulate.
        List<Comment[]> dispList = new ArrayList<Comment[]>();
        setTagNum(0);
        findDeleteComment = 0;
        reportNum = 0;
        adPosition = 0;
        hasInsertAd = false;
        preAdType = 0;
        cacheedNums = 0;
        // An existing map object is reused, so holders of the previous map see the new keys.
        if (titleItemMap == null) {
            titleItemMap = new HashMap<Integer, CommentSectionTitleItem>();
        } else {
            titleItemMap.clear();
        }
        boolean isAddHotAnswerTitle = false;
        boolean isHotQa = C_TYPE_QA.equals(cType);
        boolean isQaComments = C_TYPE_QA_COMMENTS.equals(cType);

        for (int titleIndex = 0; titleIndex < titleItemList.size(); titleIndex++) {

            List<Comment[]> displayList = new ArrayList<Comment[]>();
            CommentSectionTitleItem sectionTitleItem = titleItemList.get(titleIndex);

            // Entries with a null item or an empty name are skipped.
            if (sectionTitleItem == null || !(sectionTitleItem.getName().length() > 0)) {
                continue;
            }
            // Hot QA pages keep only the newest section, and QA comment pages keep only newest and
            // hot; other sections are skipped for them.
            String sectionName = sectionTitleItem.getName();
            // 热问评论只保留最新评论
            if (isHotQa && !NEWCOMMENT.equals(sectionName)) {
                continue;
            }

            // 点评只保留最新和最热
            if (isQaComments && !NEWCOMMENT.equals(sectionName) && !HOTCOMMENT.equals(sectionName)) {
                continue;

            }

            // 与我相关
            if (FRIENDSCOMMENT.equals(sectionName) && getFrdsSize() > 0) {
                // Drawn only when the friends list is non-empty. filterAndTagComments may still
                // drop every group as deleted, in which case the section gets no title.
                displayList = filterAndTagComments(getFrdsList(), sectionName, baseCommentId,
                        true, false);
                if (displayList.size() > 0) {
                    setTagNum(getTagNum() + 1);
                    // Advertisement placement: the first ten comments are counted in preAdType,
                    // and adPosition moves past them plus one title row per section. Example:
                    // preAdType 7 and a section of 5 give 12, so adPosition grows by 3 + 1 and
                    // preAdType becomes 10; with preAdType 2 instead, adPosition grows by 5 + 1
                    // and preAdType becomes 7. Each section below repeats this step.
                    if (preAdType < 10) {
                        if ((preAdType + displayList.size()) >= 10) {
                            adPosition += (10 - preAdType) + 1;
                            preAdType = 10;
                        } else {
                            preAdType += displayList.size();
                            adPosition += displayList.size() + 1;
                        }
                    }
                    sectionTitleItem.setNum(displayList.size());
                    titleItemMap.put(2, sectionTitleItem);
                    dispList.add(buildSectionTitleComment(sectionTitleItem, displayList.size()));
                    dispList.addAll(displayList);
                }
            }
            // 附近
            else if (NEARBYCOMMENT.equals(sectionName)) {
                // Nearby comments appear only in the tag-center style.
                if (!isTagCenterStyle) {
                    continue;
                }
                LocationItem locationItem = null;
                // Location is read only after the app has finished initialising; otherwise
                // locationItem stays null and the nearby list is used as it is.
                if (Application.getInstance().isAppInitSuccess) {
                    locationItem = LocationHelper.getInstance().getLocation();
                }
                // 定位信息不可用则显示去打开定位
                if (locationItem != null && !locationItem.isAvailable()) {
                        // Location known but unavailable: only a title row is added, with count -1
                        // so it becomes the turn-on-location row. displayList is empty here, so
                        // the ad step counts just that title.
                        setTagNum(getTagNum() + 1);
                        if (preAdType < 10) {
                            if ((preAdType + displayList.size()) >= 10) {
                                adPosition += (10 - preAdType) + 1;
                                preAdType = 10;
                            } else {
                                preAdType += displayList.size();
                                adPosition += displayList.size() + 1;
                            }
                        }
                        dispList.add(buildSectionTitleComment(sectionTitleItem, -1));
                } else {
                    if (getNearbysList().size() > 0) {
                        displayList = filterAndTagComments(getNearbysList(), sectionName, baseCommentId, true, false);
                        if (displayList.size() > 0) {
                            setTagNum(getTagNum() + 1);

                            if (preAdType < 10) {
                                if ((preAdType + displayList.size()) >= 10) {
                                    adPosition += (10 - preAdType) + 1;
                                    preAdType = 10;
                                } else {
                                    preAdType += displayList.size();
                                    adPosition += displayList.size() + 1;
                                }
                            }
                            sectionTitleItem.setNum(displayList.size());
                            titleItemMap.put(4, sectionTitleItem);
                            dispList.add(buildSectionTitleComment(sectionTitleItem,
                                    displayList.size()));
                            dispList.addAll(displayList);
                        }
                    }
                }

            }
            // 事发地评论
            else if (LOCALCOMMENT.equals(sectionName) && getNewslocaleList().size() > 0) {
                // Event-location comments, registered under key 3.
                displayList = filterAndTagComments(getNewslocaleList(), sectionName,
                        baseCommentId, true, false);
                if (displayList.size() > 0) {
                    setTagNum(getTagNum() + 1);
                    if (preAdType < 10) {
                        if ((preAdType + displayList.size()) >= 10) {
                            adPosition += (10 - preAdType) + 1;
                            preAdType = 10;
                        } else {
                            preAdType += displayList.size();
                            adPosition += displayList.size() + 1;
                        }
                    }
                    sectionTitleItem.setNum(displayList.size());
                    titleItemMap.put(3, sectionTitleItem);
                    dispList.add(buildSectionTitleComment(sectionTitleItem, displayList.size()));
                    dispList.addAll(displayList);
                }
            }
            // 热图评论
            else if (HOTPICCOMMENT.equals(sectionName) && getHotPicList().size() > 0) {
                // Hot-picture comments, registered under key 6.
                displayList = filterAndTagComments(getHotPicList(), sectionName, baseCommentId,
                        true, false);
                if (displayList.size() > 0) {
                    setTagNum(getTagNum() + 1);
                    if (preAdType < 10) {
                        if ((preAdType + displayList.size()) >= 10) {
                            adPosition += (10 - preAdType) + 1;
                            preAdType = 10;
                        } else {
                            preAdType += displayList.size();
                            adPosition += displayList.size() + 1;
                        }
                    }
                    sectionTitleItem.setNum(displayList.size());
                    titleItemMap.put(6, sectionTitleItem);
                    dispList.add(buildSectionTitleComment(sectionTitleItem, displayList.size()));
                    dispList.addAll(displayList);
                }
            }
            // 最热评论
            else if (HOTCOMMENT.equals(sectionName) && getHotList().size() > 0) {
                // filterAndTagComments gives these comment type 1.
                displayList = filterAndTagComments(getHotList(), sectionName, baseCommentId, true, false);
                if (displayList.size() > 0) {
                    setTagNum(getTagNum() + 1);
                    if (preAdType < 10) {
                        if ((preAdType + displayList.size()) >= 10) {
                            adPosition += (10 - preAdType) + 1;
                            preAdType = 10;
                        } else {
                            preAdType += displayList.size();
                            adPosition += displayList.size() + 1;
                        }
                    }
                    sectionTitleItem.setNum(displayList.size());
                    titleItemMap.put(1, sectionTitleItem);

                    //显示点评不显示用户热评 只显示列表
                    if (!isQaComments) {
                        // QA comment pages show hot comments without their title row.
                        dispList.add(buildSectionTitleComment(sectionTitleItem, displayList.size()));
                    }
                    dispList.addAll(displayList);
                    // 点评在热评后加分割线
                    if (isQaComments) {
                        // On QA comment pages a divider follows the hot comments and an answer
                        // title row is put at the very top once; the flag stops the newest section
                        // from adding a second one.
                        dispList.add(buildHotDividerItem());

                        if (!isAddHotAnswerTitle) {
                            dispList.add(0, buildAnswerSectionTitle());
                            isAddHotAnswerTitle = true;
                        }
                    }

                }
            }
            // 精选评论
            else if (SELECTEDCOMMENT.equals(sectionName) && getSelectedList().size() > 0) {
                // Selected comments, registered under key 8 and given comment type 8.
                displayList = filterAndTagComments(getSelectedList(), sectionName, baseCommentId,
                        true, false);
                if (displayList.size() > 0) {
                    setTagNum(getTagNum() + 1);
                    if (preAdType < 10) {
                        if ((preAdType + displayList.size()) >= 10) {
                            adPosition += (10 - preAdType) + 1;
                            preAdType = 10;
                        } else {
                            preAdType += displayList.size();
                            adPosition += displayList.size() + 1;
                        }
                    }
                    sectionTitleItem.setNum(displayList.size());
                    titleItemMap.put(8, sectionTitleItem);
                    dispList.add(buildSectionTitleComment(sectionTitleItem, displayList.size()));
                    dispList.addAll(displayList);
                }
            } // 上榜评论
            else if (RANKCOMMENT.equals(sectionName) && getRankList().size() > 0) {
                displayList = filterAndTagComments(getRankList(), sectionName, baseCommentId, true,
                        false);
                if (displayList.size() > 0) {
                    setTagNum(getTagNum() + 1);
                    if (preAdType < 10) {
                        if ((preAdType + displayList.size()) >= 10) {
                            adPosition += (10 - preAdType) + 1;
                            preAdType = 10;
                        } else {
                            preAdType += displayList.size();
                            adPosition += displayList.size() + 1;
                        }
                    }
                    sectionTitleItem.setNum(displayList.size());
                    titleItemMap.put(7, sectionTitleItem);
                    dispList.add(buildSectionTitleComment(sectionTitleItem, displayList.size()));
                    dispList.addAll(displayList);
                    if (getTrimmedRankingBnext().equals("1")) {
                        dispList.add(buildRankActivityItem());
                    }
                }
            }
            //最新评论
            if (NEWCOMMENT.equals(sectionName) && ((serTopList != null && serTopList.size() > 0) || getNewList().size() > 0)) {
                // This is a separate if, not part of the else-if chain above, so it runs for the
                // newest section on its own terms.
                List<Comment[]> newCacheDisplayList = new ArrayList<Comment[]>();
                // Server comments are filtered first so that mHashMap marks their ids as normal.
                // The cached list filtered next then drops any cached comment the server already
                // returned and deletes it from the cache.
                if (getNewList().size() > 0) {
                    displayList = filterAndTagComments(getNewList(), sectionName, baseCommentId,
                            false, true);
                }

                if (serTopList != null && serTopList.size() > 0) {
                    newCacheDisplayList = filterAndTagComments(serTopList, VIRTUALCOMMENT,
                            baseCommentId, false, true);
                    cachedCommentNum = newCacheDisplayList.size();
                }

                // Reconciles the total. cacheedNums was reset to 0 above, so the test compares
                // commentTotal alone with the rows shown. Example: commentTotal 8 with 9 server
                // and 2 cached rows gives 8 < 11, so commentTotal becomes 9 and cacheedNums 2;
                // with commentTotal 30 and the same rows, cacheedNums becomes 2 and the total used
                // is 32.
                int dispcommentTotal = displayList.size()
                        + newCacheDisplayList.size();
                if (getTotalWithCache() < dispcommentTotal) {
                    reportNum = 0;
                    setCommentTotal(dispcommentTotal - cachedCommentNum);
                    cacheedNums = cachedCommentNum;
                } else {
                    // No rows at all: the total is set to 0.
                    if (dispcommentTotal == 0) {
                        reportNum = 0;
                        setCommentTotal(dispcommentTotal);
                    } else {
                        cacheedNums = newCacheDisplayList.size();
                        dispcommentTotal = getTotalWithCache();
                    }
                }

                // The count used for ad placement leaves out reported and filtered comments and,
                // while any id is marked deleted, the deleted ones met; it is clamped at 0.
                if (dispcommentTotal > 0) {
                    int displayCount = dispcommentTotal
                            - reportNum - retHasFilteredReportNum;
                    if (deletedList != null && deletedList.size() > 0) {
                        displayCount -= findDeleteComment;
                    }
                    if (displayCount < 0) {
                        displayCount = 0;
                    }

                    setTagNum(getTagNum() + 1);

                    if (preAdType < 10) {// 只控制前10条评论
                        if ((preAdType + displayCount) >= 10) {
                            adPosition += (10 - preAdType) + 1;
                            preAdType = 10;
                        } else {
                            preAdType += displayCount;
                            adPosition += displayCount + 1;
                        }
                    }

                    // The title shows getDisplayCommentCount, which also adds cached replies and
                    // is not clamped, so it can differ from the count used for the ad.
                    displayCount = getDisplayCommentCount();
                    sectionTitleItem.setNum(displayCount);
                    // The newest section is registered under two keys, 0 and 5.
                    titleItemMap.put(0, sectionTitleItem);
                    titleItemMap.put(5, sectionTitleItem);
                    newTitleComment = buildSectionTitleComment(sectionTitleItem,
                            displayCount);

                    // Hot QA and QA comment pages get no newest title row; QA comment pages get
                    // the answer title at the top instead, unless the hot section already added
                    // it.
                    if (!isQaComments && !isHotQa) {
                        dispList.add(newTitleComment);
                    }
                    if(isQaComments && !isAddHotAnswerTitle){
                        dispList.add(0,buildAnswerSectionTitle());

                        isAddHotAnswerTitle = true;
                    }

                    // 先放本地虚拟评论
                    if (newCacheDisplayList.size() > 0) {
                        // Cached comments go before server ones, so comments the user just posted
                        // show at the top of the newest section.
                        dispList.addAll(newCacheDisplayList);
                    }
                    if (displayList.size() > 0) {
                        dispList.addAll(displayList);
                    }
                }

                // Applied once per newest section, using the deletions recorded through
                // countDeletedBeforeAd.
                adPosition -= deleteItemSumBeforeAd;
            }
        }
        // 只剩附近评论的标题时清空
        if (dispList.size() == 1) {
            // A lone remaining row whose uin is the nearby name is the nearby title with nothing
            // under it, so it is removed and not counted as a section.
            Comment[] it = dispList.get(0);
            String key = it[0].getUin();
            if (it.length > 0 && NEARBYCOMMENT.equals(key)) {
                dispList.clear();
                setTagNum(getTagNum() - 1);
            }
        }

        return dispList;
    }

    private Comment[] buildAnswerSectionTitle(){
        // The count comes from getDisplayCommentCount at the moment this is called; the text comes
        // from a string resource and serves as both title and nick.
        Comment comment = new Comment();
        comment.setReplyId("cantbeup");
        comment.setCommentID(SECTIONTITLE);

        String aboutCount = String.valueOf(getDisplayCommentCount());
        comment.setAgreeCount(aboutCount);
        String title = Application.getInstance().getString(R.string.answer_comment_section_title);
        comment.setTitle(title);
        comment.setNick(title);

        return new Comment[] { comment };
    }

    //热评 最新 要中间插入一条分割线
    private Comment[] buildHotDividerItem() {
        // A divider row carries only its commentID and the synthetic reply id.
        Comment comment = new Comment();
        comment.setReplyId("cantbeup");
        comment.setCommentID(HOT_DIVIDER);

        return new Comment[] { comment };
    }

    // 创建排行榜入口
    private Comment[] buildRankActivityItem() {
        Comment comment = new Comment();
        comment.setReplyId("cantbeup");
        comment.setCommentID(GOTORANKACTIVITY);
        // The entry row shares comment type 7 with ranking comments.
        comment.setCommentType(7);
        return new Comment[]{comment};
    }

    // 将该评论插入到hotList中
    public boolean insertHotComment(Comment[] item, int pos) {
        // Rejects a null or empty group and a negative position. When hotList is missing, the
        // group becomes its only entry whatever pos is, and its type is left as it was. Otherwise
        // pos may equal the size to append: with 3 groups, pos 3 appends and pos 4 returns false.
        if (item == null || pos < 0 || item.length < 1) {
            return false;
        }
        // 插入评论中
        if (hotList == null) {
            hotList = new ArrayList<Comment[]>();
            hotList.add(item);
        } else {
            if (hotList == null || pos > hotList.size()) {
                return false; // 防止越界
            }
            // Marked as type 1, the same type filterAndTagComments gives the hot section.
            item[item.length - 1].setCommentType(1);
            hotList.add(pos, item);
        }

        return true;
    }

    /**
     * Matches on the reply id of the last element of each group and removes the first match only.
     */
    public boolean removeFromHotList(Comment[] item) {
        String replyId = "";
        if (item != null && item.length > 0 && item[item.length - 1] != null
                && item[item.length - 1].getReplyId().length() >= 1) {
            replyId = item[item.length - 1].getReplyId();
        }

        // Returns true when the list is non-empty and the given id is non-empty, whether or not a
        // group matched; false otherwise.
        if (hotList != null && hotList.size() >= 1) {
            // 删除评论中
            if (replyId.length() < 1) {
                return false;
            }

            for (int i = 0; i < hotList.size(); i++) {
                Comment[] existedItem = hotList.get(i);

                if (existedItem != null && existedItem.length > 0
                        && existedItem[existedItem.length - 1] != null) {
                    String existedReplyId = "";
                    if (existedItem[existedItem.length - 1].getReplyId().length() < 1) {
                        existedReplyId = "";
                    } else {
                        existedReplyId = existedItem[existedItem.length - 1].getReplyId();
                    }

                    if (existedReplyId.length() > 0) {
                        if (existedReplyId.equals(replyId)) {
                            try {
                                hotList.remove(i);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }

                    }

                }

            }

            return true;
        }
        return false;
    }

    /**
     * Returns the number of deleted ids. Null, empty and already-listed ids are not added, and a
     * null list gives 0.
     */
    public int addDeletedId(String replyId) {
        if (deletedList == null) {
            return 0;
        }
        if (replyId != null && replyId.length() > 0 && !deletedList.contains(replyId)) {
            deletedList.add(replyId);
        }
        return deletedList.size();
    }

    public boolean isDeleted(String replyId) {
        boolean ret = false;
        if (replyId != null && replyId.length() > 0) {
            if (deletedList != null && deletedList.contains(replyId)) {
                ret = true;
            }
        }
        return ret;
    }

    // 合并本地虚拟评论与服务器返回的最新评论
    public List<Comment[]> mergeWithLocalComments(String serv,
                                                  boolean isTagCenterStyle) {

        // Merges two lists ordered newest first, like a merge step: at each turn the cached
        // comment is taken when the server list is used up or its publish time is later. Keys are
        // reply ids, or request ids for failed publishes. A repeated key keeps one entry and
        // removes the other copy from the comment cache.
        List<Comment[]> rstList = new ArrayList<Comment[]>();
        List<Comment[]> virList = new ArrayList<Comment[]>(); // 虚拟评论 本地的
        // serv is used as the list id; no reply-thread filter is applied because the reply id
        // passed is empty.
        if (serv != null) {
            virList = prepareVirtualList(serv, "", isTagCenterStyle);
        }
        List<Comment[]> servList = new ArrayList<Comment[]>(); // 服务端的
        // A copy, so the loop below never changes newList.
        if (newList != null && newList.size() > 0) {
            try {
                servList.addAll(newList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 判断是否时我的评论,是我的评论则判断本地的评论是否删除了
        if (isFromMyComment) {
            // On the user's own comment list, cached comments are first pruned against the server
            // page: the map holds server reply ids, and maxServTime holds the newest server
            // publish time.
            HashMap<String, Comment[]> servIdMap = new HashMap<String, Comment[]>();
            int servSize = servList.size();
            double maxServTime = 0;
            for (int i = 0; i < servSize; i++) {
                Comment tmpC = getLastCommentAt(servList, i);
                if (tmpC != null) {
                    servIdMap.put(tmpC.getReplyId(), servList.get(0));

                    double tmpT = 0;
                    try {
                        // Publish times are parsed as numbers; an unparsable one counts as 0.
                        tmpT = Double.valueOf(tmpC.getPubTime()).doubleValue();
                    } catch (NumberFormatException ex) {
                        // do nothing
                    }
                    if (tmpT > maxServTime) {
                        maxServTime = tmpT;
                    }
                }
            }

            // In seconds, the unit the publish times are compared in below.
            long currTime = System.currentTimeMillis() / 1000;
            int virSize = virList.size();
            double virTime = 0;
            // Walks backwards so removing index i does not shift entries still to be visited.
            for (int i = virSize - 1; i >= 0; i--) {
                Comment tmpC = getLastCommentAt(virList, i);
                String tmpKey = "cache";
                // A failed publish has no server reply id yet, so its request id is the key.
                if (tmpC != null && tmpC.getStatus().equals(CommentCacheKeys.ERROR_PUBLISH)) {
                    tmpKey = tmpC.getRequestId();
                } else if (tmpC != null) {
                    tmpKey = tmpC.getReplyId();
                }

                // A cached comment whose key is among the server reply ids is already published
                // and is dropped.
                if (servIdMap.containsKey(tmpKey)) {
                    // 虚拟评论在我的评论中已经有了,则去掉
                    virList.remove(i);
                } else if (tmpC != null && !tmpC.getStatus().equals(CommentCacheKeys.ERROR_PUBLISH)) {
                    virTime = 0;
                    try {
                        virTime = Double.valueOf(tmpC.getPubTime()).doubleValue();
                    } catch (NumberFormatException ex) {
                        // do nothing
                    }
                    // Reads as (maxServTime > 0 and maxServTime >= virTime) or currTime < virTime,
                    // so a cached comment is dropped when it is not newer than the newest server
                    // one or is timed in the future. Example: a server maximum of 1000 drops a
                    // cached comment at 990 and keeps one at 1010, unless 1010 is after now.
                    if (maxServTime > 0 && maxServTime >= virTime || currTime < virTime) {
                        virList.remove(i);
                    }
                }
            }
        }

        // Records the first group taken for each key, so later copies can be recognised.
        HashMap<String, Comment[]> replyIdMap = new HashMap<String, Comment[]>();
        Comment virItem = getLastCommentAt(virList, 0);
        Comment servItem = getLastCommentAt(servList, 0);
        int vi = 0;
        int si = 0;

        // Runs until both indices pass the end of their lists; each turn advances exactly one of
        // them.
        while (vi < virList.size() || si < servList.size()) {
            String virKey;
            double virTime;
            if (virItem != null) {
                // A deleted cached comment is skipped and removed from both the cached and the
                // local comment store.
                if (isDeleted(virItem.getReplyId())) {
                    updateVirtualCache(virItem.getCommentID(), virItem.getReplyId(), true);
                    virItem = getLastCommentAt(virList, ++vi);
                    continue;
                }
                virTime = 0;
                try {
                    virTime = Double.valueOf(virItem.getPubTime()).doubleValue();
                } catch (NumberFormatException ex) {
                    // do nothing
                }
                if (virItem.getStatus().equals(CommentCacheKeys.ERROR_PUBLISH)) {
                    // 失败的重新发送
                    virKey = virItem.getRequestId();
                } else {
                    virKey = virItem.getReplyId();
                }
            } else {
                virKey = "cache";
                virTime = 0;
            }

            String servKey;
            double servTime;
            if (servItem != null) {
                // Deleted server comments are skipped without touching the cache.
                if (isDeleted(servItem.getReplyId())) {
                    servItem = getLastCommentAt(servList, ++si);
                    continue;
                }
                servTime = 0;
                try {
                    servTime = Double.valueOf(servItem.getPubTime()).doubleValue();
                } catch (NumberFormatException ex) {
                    // do nothing
                }
                servKey = servItem.getReplyId();
            } else {
                servKey = "new";
                servTime = 0;
            }

            // Take the cached side when the server list is used up, or when cached items remain
            // and the cached time is later; a tie goes to the server comment.
            boolean isVir = si >= servList.size() || (vi < virList.size() && virTime > servTime);
            // A null or empty group on the cached side is passed over.
            if (isVir && virItem == null) {
                virItem = getLastCommentAt(virList, ++vi);
                continue;
            }
            if (isVir) {
                // A later cached copy of a key already taken is dropped and its cache entry
                // removed; the first one stays in the result.
                if (replyIdMap.containsKey(virKey)) {
                    // 覆盖旧的评论
                    Comment[] tmpC = replyIdMap.get(virKey);
                    int tmpIdx = tmpC.length - 1;
                    Comment oldItem = tmpC[tmpIdx];
                    updateVirtualCache(oldItem.getCommentID(), oldItem.reply_id, false);
                } else {
                    replyIdMap.put(virKey, virList.get(vi));
                    rstList.add(virList.get(vi));
                }
                virItem = getLastCommentAt(virList, ++vi);
            } else {
                // A server comment whose key was already taken replaces the earlier group in the
                // result, and that earlier comment's cache entry is removed.
                if (replyIdMap.containsKey(servKey)) {
                    // 覆盖旧的评论
                    Comment[] tmpC = replyIdMap.get(servKey);
                    rstList.remove(tmpC);

                    int tmpIdx = tmpC.length - 1;
                    Comment oldItem = tmpC[tmpIdx];
                    updateVirtualCache(oldItem.getCommentID(), oldItem.reply_id, false);
                } else {
                    replyIdMap.put(servKey, servList.get(si));
                }
                rstList.add(servList.get(si));
                servItem = getLastCommentAt(servList, ++si);
            }
        }

        return rstList;
    }

    /**
     * Returns null when pos is past the end or the group there is null or empty; the merge loops
     * use this to detect an exhausted list.
     */
    private Comment getLastCommentAt(List<Comment[]> comlist, int pos) {
        Comment comment = null;
        if (comlist == null || comlist.size() < pos + 1) {
            return comment;
        }

        Comment[] comarr = comlist.get(pos);
        if (comarr != null && comarr.length != 0) {
            comment = comarr[comarr.length - 1];
        }
        return comment;
    }

    // 更新缓存
    private void updateVirtualCache(String commentID, String replyId, boolean updateLocalCache) {

        // 我的评论的时候删除我的评论后再从网络获取到的评论不需要更新缓存
        if (replyId == null || isFromMyComment) {
            return;
        }

        // Nothing is removed for a null reply id or on the user's own comment list. Otherwise the
        // cached copy is dropped and, when updateLocalCache is set, the local copy as well.
        CommentCache.getInstance().deleteCached(commentID, replyId);

        if (updateLocalCache) {
            CommentCache.getInstance().deleteLocal(commentID, replyId);
        }
    }

    /**
     * Used for further pages of newest comments after a full build. mHashMap is kept, so comments
     * already shown are skipped, and replies are expanded with isLimit true so they append to
     * findedReplyIdHashMap. The filtered count grows even when the page is empty.
     */
    public List<Comment[]> applyFilteredCount(List<Comment[]> resultList, String baseCommentId, int finalDisplayCount) {
        List<Comment[]> dispList = new ArrayList<Comment[]>();
        retHasFilteredReportNum += finalDisplayCount;

        if (resultList != null && resultList.size() > 0) {
            dispList = filterAndTagComments(resultList, NEWCOMMENT, baseCommentId, false, true);
            expandReplies(dispList, false, true);
            if (newTitleComment != null && newTitleComment.length > 0) {
                // Example: a total with cache of 50, 0 reported, 3 filtered and 2 deleted while
                // deletedList is non-empty gives 45; a negative result is shown as 0.
                int displayCount = getTotalWithCache() - reportNum - retHasFilteredReportNum;
                if (deletedList != null && deletedList.size() > 0) {
                    displayCount -= findDeleteComment;
                }
                if (displayCount < 0) {
                    displayCount = 0;
                }
                newTitleComment[0].setAgreeCount(String.valueOf(displayCount));
            }
        }
        return dispList;
    }

    // 将加载到的更多回复追加到已展开评论的回复列表中
    public void appendMoreReplies(String replyId, int order, String replyNext, List<Comment> moreReplies) {
        // Appends a loaded page of replies to a comment expanded earlier. order picks the matching
        // entry in findedReplyIdHashMap; 0 or an out-of-range order picks the first.
        if (findedReplyIdHashMap.containsKey(replyId) && moreReplies != null) {
            List<Comment> foundComments = findedReplyIdHashMap.get(replyId);
            if (foundComments != null && foundComments.size() != 0) {
                Comment comment = foundComments.get(0);
                if (foundComments.size() > order && order > 0) {
                    comment = foundComments.get(order);
                }
                if (comment == null) {
                    return;
                }
                comment.setReplyNext(replyNext);
                ArrayList<ArrayList<Comment>> replyList = comment.getReplyList();
                // Collects the reply ids already present from the first comment of each group.
                // Type 5 rows are left out, so their ids do not block a loaded reply.
                HashMap<String, String> existed = new HashMap<String, String>();
                int size = replyList.size();
                for (int i = 0; i < size; i++) {
                    ArrayList<Comment> group = replyList.get(i);
                    if (group != null && group.size() > 0) {
                        Comment first = group.get(0);
                        if (first != null) {
                            String firstReplyId = first.getReplyId();
                            if (first.getCommentType() != 5
                                    && (TextUtils.isEmpty(firstReplyId) || !existed.containsKey(firstReplyId))) {
                                existed.put(firstReplyId, firstReplyId);
                            }
                        }
                    }
                }
                int moreSize = moreReplies.size();
                int added = 0;
                // Each new reply becomes a one-element group; replies without a reply id are
                // always added.
                for (int i = 0; i < moreSize; i++) {
                    Comment more = moreReplies.get(i);
                    if (more != null) {
                        String moreReplyId = more.getReplyId();
                        if (TextUtils.isEmpty(moreReplyId) || !existed.containsKey(moreReplyId)) {
                            ArrayList<Comment> group = new ArrayList<Comment>();
                            group.add(more);
                            replyList.add(group);
                            added++;
                        }
                    }
                }
                // 没有新增的回复时不再加载更多
                if (moreSize > 0 && added == 0) {
                    // A non-empty page that added nothing sets replyNext to "0" in place of the
                    // value passed in.
                    comment.setReplyNext("0");
                }
            }
        }
    }

    private boolean isCategoryPlaceholder(Comment comment) {
        if (comment == null) {
            return false;
        }
        // True for title rows of the hot, selected, local, nearby, newest, hot-picture and friends
        // sections, where the uin holds the section name and the reply id is the "cantbeup"
        // marker; ranking titles are not included.
        return (HOTCOMMENT.equals(comment.getUin()) || SELECTEDCOMMENT.equals(comment.getUin())
                || LOCALCOMMENT.equals(comment.getUin()) || NEARBYCOMMENT.equals(comment.getUin())
                || NEWCOMMENT.equals(comment.getUin()) || HOTPICCOMMENT.equals(comment.getUin())
                || FRIENDSCOMMENT.equals(comment.getUin())) && "cantbeup".equals(comment.getReplyId());
    }

    // 编辑以及整理分类评论列表
    private List<Comment[]> filterAndTagComments(List<Comment[]> commentList, String belongToCategory, String baseCommentId, boolean hasLineTag, boolean newList) {

        // Three modes chosen by belongToCategory: NEWCOMMENT for server newest comments,
        // VIRTUALCOMMENT for cached comments, and any other name for a plain section. Comments are
        // changed in place, and skipped groups are left out of the result.
        List<Comment[]> filterList = new ArrayList<Comment[]>();

        if (commentList == null || commentList.size() < 1) {
            return filterList;
        }

        if (mHashMap == null) {
            mHashMap = new HashMap<String, String>();
        }

        for (Comment[] it : commentList) {
            if (it != null && it.length > 0 && it[it.length - 1] != null) {
                // A null reply id is read as empty. Empty ids are never treated as seen or
                // deleted, so such comments are kept in every mode.
                String replyId = it[it.length - 1].getReplyId() == null ? "" : it[it.length - 1].getReplyId();
                String commId = it[it.length - 1].getCommentID();
                if (belongToCategory.equals(NEWCOMMENT)) {
                    // Newest mode: a deleted id is counted in findDeleteComment and skipped. An id
                    // already marked is skipped, and if it was marked virtual its cached copy is
                    // removed because the server now has it.
                    if (replyId.length() > 0 && (mHashMap.containsKey(replyId) || isDeleted(replyId))) {
                        if (isDeleted(replyId)) {
                            findDeleteComment++;
                        }
                        if (mHashMap.containsKey(replyId) && mHashMap.get(replyId).equals(VIRTUALCOMMENT)) {
                            updateVirtualCache(commId, replyId, false);// 删除缓存中已经正常发表的评论
                        }
                        continue;
                    } else {
                        // Marks the id as a server comment and resets its type to 0.
                        mHashMap.put(replyId, NORMALCOMMENT);
                        it[it.length - 1].setCommentType(0);
                    }
                } else if (belongToCategory.equals(VIRTUALCOMMENT)) {
                    // Cached mode: an id that is deleted or was already returned by the server is
                    // skipped and removed from both cache stores. A cached id already seen as
                    // cached is skipped but left in the cache.
                    if (replyId.length() > 0
                            && (isDeleted(replyId) || mHashMap.containsKey(replyId))) {
                        if (isDeleted(replyId)
                                || mHashMap.get(replyId).equals(NORMALCOMMENT)) {
                            // 非网络过来的评论直接删除
                            updateVirtualCache(commId, replyId, true);
                        }
                        if (!mHashMap.containsKey(replyId)) {
                            mHashMap.put(replyId, VIRTUALCOMMENT);
                        }
                        continue;
                    } else if (replyId.length() > 0 && !mHashMap.containsKey(replyId)) {

                        mHashMap.put(replyId, VIRTUALCOMMENT);

                    }
                } else {
                    // Plain sections drop deleted ids, do no de-duplication, and set the comment
                    // type by section: hot 1, friends 2, local 3, nearby 4, hot pictures 6,
                    // ranking 7, selected 8.
                    if (replyId.length() > 0 && isDeleted(replyId)) {
                        continue;
                    }
                    if (belongToCategory.equals(HOTCOMMENT)) {
                        it[it.length - 1].setCommentType(1);
                    } else if (belongToCategory.equals(FRIENDSCOMMENT)) {
                        it[it.length - 1].setCommentType(2);
                    } else if (belongToCategory.equals(LOCALCOMMENT)) {
                        it[it.length - 1].setCommentType(3);
                    } else if (belongToCategory.equals(NEARBYCOMMENT)) {
                        it[it.length - 1].setCommentType(4);
                    } else if (belongToCategory.equals(HOTPICCOMMENT)) {
                        it[it.length - 1].setCommentType(6);
                    } else if (belongToCategory.equals(RANKCOMMENT)) {
                        it[it.length - 1].setCommentType(7);
                    } else if (belongToCategory.equals(SELECTEDCOMMENT)) {
                        it[it.length - 1].setCommentType(8);
                    }
                }
                filterList.add(it);
            }
        }

        // With hasLineTag, which the plain sections pass, the last kept comment gets
        // DisplayMode.sortMode as its position flag.
        if (hasLineTag && filterList.size() > 0) {
            if (filterList.get(filterList.size() - 1) != null
                    && filterList.get(filterList.size() - 1)[filterList.get(filterList.size() - 1).length - 1] != null) {
                filterList.get(filterList.size() - 1)[filterList.get(filterList.size() - 1).length - 1]
                        .setPositionFlag(DisplayMode.sortMode);
            }
        }
        return filterList;
    }

    // 将用户发出的评论合入到虚拟待发送列表
    public void addVirtualComment(Comment[] addComment) {
        // Cleared first, so the flag reflects only this call.
        addReplyVirtual = false;
        if (null == addComment || addComment.length == 0) {
            return;
        }
        // The request id of the group's last comment finds an earlier failed attempt, which is
        // removed so a resend replaces it. Only the first match is removed, and the loop breaks
        // right after the removal.
        String requestId = addComment[addComment.length - 1].getRequestId();
        if (cachedVirtualList != null) {
            // 判断是否有发表失败的评论，如果有则删除
            for (Comment[] oldComments : cachedVirtualList) {
                if (oldComments != null
                        && oldComments.length > 0
                        && oldComments[oldComments.length - 1].requestId
                        .equals(requestId)
                        && oldComments[oldComments.length - 1].getStatus()
                        .endsWith(
                                CommentCacheKeys.ERROR_PUBLISH)) {
                    cachedVirtualList.remove(oldComments);
                    break;
                }
            }
        }

        if (null == cachedVirtualList) {
            cachedVirtualList = new ArrayList<Comment[]>();
        }

        boolean isQaComment = C_TYPE_QA_COMMENTS.equals(cType);
        Comment lastComment = addComment[0];
        // Reads as: the group has more than one comment, the page is a reply list, and either
        // there is no first comment or (it is not both an answer reply and a QA comment page) and
        // it is not a reply to orig on a weibo page. Such a reply goes to cachedReplyVirtualMap
        // under its parent; anything else goes to the front of cachedVirtualList.
        if (addComment.length > 1 && isReplyListType && (lastComment == null || (!lastComment.isAnswerReplyComment || !isQaComment) && !isSameAsOrigReply(addComment))) {
            Comment replyComment = addComment[addComment.length - 1];
            String baseReplyId = replyComment.getBaseReplyId();
            // Without a base reply id, the parent is taken to be the second-to-last element of the
            // group.
            if (TextUtils.isEmpty(baseReplyId)) {
                baseReplyId = addComment[addComment.length - 2].getReplyId();
            }
            if (cachedReplyVirtualMap == null) {
                cachedReplyVirtualMap = new HashMap<String, List<Comment>>();
            }
            // When no parent id is found, the reply is stored in neither the map nor the list.
            if (!TextUtils.isEmpty(baseReplyId)) {
                if (cachedReplyVirtualMap.containsKey(baseReplyId) && cachedReplyVirtualMap.get(baseReplyId) != null) {
                    List<Comment> list = cachedReplyVirtualMap.get(baseReplyId);
                    // Replaces any earlier entry with the same request id, so a resend is not
                    // added twice.
                    replaceByRequestId(list, replyComment);
                } else {
                    List<Comment> list = new ArrayList<Comment>();
                    list.add(replyComment);
                    cachedReplyVirtualMap.put(baseReplyId, list);
                }
                addReplyVirtual = true;
                addReplyVirtualNums++;
            }
        } else {
            cachedVirtualList.add(0, addComment);
        }

    }

    /**
     * Removes every entry sharing the comment's request id, walking backwards so removals do not
     * skip entries, then appends the comment at the end.
     */
    private void replaceByRequestId(List<Comment> replyComments, Comment comment) {
        if (replyComments == null) {
            return;
        }
        for (int i = replyComments.size() - 1; i >= 0; i--) {
            Comment replyComment = replyComments.get(i);
            if (replyComment.getRequestId().equals(comment.getRequestId())) {
                replyComments.remove(i);
            }
        }
        replyComments.add(comment);
    }

    /**
     * Only weibo comment pages can match. A missing first element or orig counts as a match;
     * otherwise the first element's reply id is compared with orig's.
     */
    private boolean isSameAsOrigReply(Comment[] addComment) {
        boolean isSame = false;
        if (C_TYPE_WEIBO_COMMENTS.equals(cType)) {
            if (addComment[0] == null || orig == null) {
                isSame = true;
            } else {
                String firstReplyId = addComment[0].getReplyId();
                String origReplyId = orig.getReplyId();
                if (firstReplyId.equals(origReplyId)) {
                    isSame = true;
                }
            }
        }
        return isSame;
    }

    // 准备本地缓存的虚拟评论列表
    public List<Comment[]> prepareVirtualList(String bigListId, String replyId, boolean isFromMyComment) {

        // Returns this object's cachedVirtualList itself, after the filters below have removed
        // entries from it.
        if (cachedVirtualList == null) {
            cachedVirtualList = new ArrayList<Comment[]>();
        }
        // With a non-empty user id and a bound item id, the list is replaced by what CommentCache
        // holds for that item, dropping whatever was held before.
        if (!StringUtils.isEmpty((CharSequence) UserInfoManager.getUserInfo().getUserId())) {
            if (bindItem != null && !StringUtils.isEmpty((CharSequence) bindItem.getId())) {
                cachedVirtualList = CommentCache.getInstance().getCachedCommentsFor(bindItem.getId());
            }
        }
        if (cachedReplyVirtualMap != null) {
            cachedReplyVirtualMap.clear();// 每次回复列表页都会重新添加，所以先清空
        } else {
            cachedReplyVirtualMap = new HashMap<String, List<Comment>>();
        }

        boolean isQaComment = C_TYPE_QA_COMMENTS.equals(cType);
        boolean isWeiboComment = C_TYPE_WEIBO_COMMENTS.equals(cType);
        // On reply list pages, multi-element groups are replies: each is moved into
        // cachedReplyVirtualMap under its base reply id, or the second-to-last element's id, and
        // removed from the list. Single-element groups stay, as do groups matching orig on weibo
        // pages and answer replies on QA comment pages.
        if (isReplyListType) {
            // 如果是回复列表页则先找到回复虚拟列表
            if (cachedVirtualList.size() > 0) {
                for (int i = cachedVirtualList.size() - 1; i >= 0; i--) {
                    Comment[] replyList = cachedVirtualList.get(i);
                    if (isSameAsOrigReply(replyList)) {
                        continue;
                    }
                    if (replyList.length > 1) {
                        Comment firstComment = replyList[0];
                        // 回答里面的追评回复就不加进去了
                        if (firstComment != null && firstComment.isAnswerReplyComment && isQaComment && !isWeiboComment) {
                            continue;
                        }
                        Comment replyComment = replyList[replyList.length - 1];
                        String baseReplyId = replyComment.getBaseReplyId();
                        if (TextUtils.isEmpty(baseReplyId)) {
                            baseReplyId = replyList[replyList.length - 2].getReplyId();
                        }
                        if (!TextUtils.isEmpty(baseReplyId)) {
                            if (cachedReplyVirtualMap.containsKey(baseReplyId) && cachedReplyVirtualMap.get(baseReplyId) != null) {
                                List<Comment> list = cachedReplyVirtualMap.get(baseReplyId);
                                list.add(replyComment);
                            } else {
                                List<Comment> list = new ArrayList<Comment>();
                                list.add(replyComment);
                                cachedReplyVirtualMap.put(baseReplyId, list);
                            }
                        }
                        cachedVirtualList.remove(i);
                    }
                }
            }
        }
        if (!StringUtils.isEmpty((CharSequence) replyId)) {
            if (cachedVirtualList.size() > 0) {
                // 过滤掉不属于该回复的虚拟评论
                for (int i = cachedVirtualList.size() - 1; i >= 0; i--) {
                    // With a reply id, a group stays only if one of its elements before the last
                    // has that reply id, or that root id on QA or weibo pages. Example: group [A,
                    // B] is kept for A, while a one-element group [B] is dropped because the inner
                    // loop checks no element.
                    Comment[] vItem = cachedVirtualList.get(i);
                    boolean isExist = false;
                    for (int j = 0; j < vItem.length - 1; j++) {
                        if (replyId.equals(vItem[j].getReplyId())) {
                            isExist = true;
                            break;
                        }
                        if (isQaComment && replyId.equals(vItem[j].getRootId())) {
                            isExist = true;
                            break;
                        }
                        if (isWeiboComment && replyId.equals(vItem[j].getRootId())) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        cachedVirtualList.remove(i);
                        continue;
                    }
                }
            }

        }
        if (cachedVirtualList != null) {
            // Records how many cached groups survived the filters.
            cachedCommentNum = cachedVirtualList.size();
        }

        return cachedVirtualList;
    }

    /**
     * Walks backwards so reply rows inserted after index i do not shift rows still to be visited.
     * An exception ends expansion for the rows above and leaves rows already expanded in place.
     */
    private void expandReplies(List<Comment[]> commentList, boolean hadAddTag, boolean isLimit) {
        if (commentList == null) {
            return;
        }
        for (int i = commentList.size() - 1; i >= 0; i--) {
            try {
                Comment[] it = commentList.get(i);

                if (it == null || it.length == 0) {
                    continue;
                }

                Comment comment = it[it.length - 1];

                expandRepliesComment(comment, it, commentList, i, hadAddTag, isLimit);
            } catch (Exception e) {
                // 出错时停止展开
                break;
            }
        }
    }

    /**
     * Comments with an empty reply id are not recorded. isAppend adds at the end, otherwise at the
     * front; since full builds expand bottom-up, prepending keeps each list in display order, and
     * assignOrder then renumbers oneMoreOrder as 0, 1, 2 and so on.
     */
    private void addToFindedReplyMap(Comment comment, boolean isAppend) {
        String replyId = comment.getReplyId();
        if (!TextUtils.isEmpty(replyId)) {
            if (findedReplyIdHashMap.containsKey(replyId)) {
                List<Comment> vll = findedReplyIdHashMap.get(replyId);
                if (isAppend) {
                    vll.add(comment);
                } else {
                    vll.add(0, comment);
                }
                assignOrder(vll);
            } else {
                // A new single-element list starts at order 0.
                comment.oneMoreOrder = 0;
                List<Comment> val = new ArrayList<Comment>();
                val.add(0, comment);
                findedReplyIdHashMap.put(replyId, val);
            }
        }
    }

    private void assignOrder(List<Comment> commentList) {
        if (commentList == null || commentList.size() == 0) {
            return;
        }
        int order = 0;
        for (Comment comment : commentList) {
            comment.oneMoreOrder = order;
            order++;
        }
    }

    private void expandRepliesComment(Comment comment, Comment[] arr, List<Comment[]> commentList, int index, boolean hadAddTag, boolean isLimit) {

        CommentHelper.linkReplyWrappers(comment);

        // Comments without a reply id get no reply rows.
        String topReplyId = comment.getReplyId();
        if (TextUtils.isEmpty(topReplyId)) {
            return;
        }

        markTopComment(arr);

        // Reply ids already met for this comment, used to drop repeated replies and cached replies
        // the server has already returned.
        HashMap<String, String> existed = new HashMap<String, String>();
        ArrayList<ArrayList<Comment>> replyList = comment.getReplyList();
        List<Comment[]> dispList = new ArrayList<Comment[]>();
        int commentNum = 0;
        int lenReplyList = replyList.size();

        int deletedRealNums = 0;
        String baseReplyId = comment.getReplyId();
        for (int i=0; i<lenReplyList; i++) {

            commentNum++;
            // At most 5000 reply groups are examined per comment.
            if (commentNum > 5000) { // 防止回复过多导致App过载
                break;
            }

            ArrayList<Comment> value = replyList.get(i);
            int len2 = 0;
            if (value != null) {
                len2 = value.size();
            }
            boolean needEnd = false;
            for (int j = 0; j < len2; j++) {
                Comment em = value.get(j);
                // Each reply is tied to its top comment through the base reply id, which
                // increaseVirtualReplyNum and adjustVirtualReplyCount use to find the parent row.
                em.setBaseReplyId(baseReplyId);
                em.setShowReplyTypeCommentPage(true);

                String replyId = em.getReplyId();
                int type = em.getCommentType();

                // 全部回复可能会出现虚拟回复
                if (type == 5) {
                    // A virtual reply (type 5), a repeated id or a deleted id removes the whole
                    // group from replyList. i is lowered because the next group shifts into the
                    // same index, and needEnd stops the inner loop and keeps the group off the
                    // display.
                    if (replyList.remove(value)) {
                        i--;
                    }
                    len2 = 0;
                    lenReplyList = replyList.size();
                    needEnd = true;
                } else if (!TextUtils.isEmpty(replyId) && existed.containsKey(replyId)) {
                    // 删除重复的回复
                    if (replyList.remove(value)) {
                        i--;
                    }
                    len2 = 0;
                    lenReplyList = replyList.size();
                    needEnd = true;
                } else {
                    // First sighting of this id; even a deleted id is recorded, so a later repeat
                    // of it counts as a duplicate.
                    existed.put(replyId, replyId);
                    if (isDeleted(replyId)) {
                        if (replyList.remove(value)) {
                            i--;
                            // Deleted groups are counted so that a comment whose replies were all
                            // deleted gets no footer.
                            deletedRealNums++;
                        }
                        len2 = 0;
                        lenReplyList = replyList.size();
                        needEnd = true;
                    }
                }
                if (needEnd) {
                    break;
                }
            }

            if (!needEnd && value != null) {
                dispList.add(toCommentArray(value));
            }
        }

        int vitualReplyAdded = 0;
        if (cachedReplyVirtualMap != null && cachedReplyVirtualMap.containsKey(comment.getReplyId())) {
            List<Comment> vll = cachedReplyVirtualMap.get(comment.getReplyId());
            int vSize = vll.size();
            // 增加虚拟回复
            for (int j = 0; j < vSize; j++) {
                // Cached replies for this comment are attached to it. One whose reply id already
                // came from the server is dropped from the cache; the rest are added to replyList
                // and shown above the server replies.
                Comment vc = vll.get(j);
                CommentHelper.setWrapperComment2(vc, comment);
                String vReplyId = vc.getReplyId();
                if (!TextUtils.isEmpty(vReplyId) && existed.containsKey(vReplyId)) {

                    updateVirtualCache(vc.getCommentID(), vReplyId, false);
                } else {
                    ArrayList<Comment> dl = new ArrayList<Comment>();
                    dl.add(vc);
                    replyList.add(dl);
                    vitualReplyAdded++;
                    vc.setShowReplyTypeCommentPage(true);
                    dispList.add(0, toCommentArray(dl));
                }
            }
        }

        if (replyList.size() > 0) {
            comment.setReplyList(replyList);
        }

        // 判断是否有添加过
        if (vitualReplyAdded > 0) {
            // Records whether any cached reply was added in this pass.
            comment.setHasVritual(true);
        } else {
            comment.setHasVritual(false);
        }

        // Footer rows appear when the list type is 0, 9 or 5 and either there are reply rows or
        // the server reports replies and not all of them were removed as deleted. Example:
        // reply_num 3 with all three deleted leaves no rows and equals deletedRealNums, so nothing
        // is added.
        if ((dispList.size() > 0 || (comment.getIntReply_num() > 0 &&
                (dispList.size() != 0 || comment.getIntReply_num() != deletedRealNums)))
                && (commentListType == 0 || commentListType == 9 || commentListType == 5)) {

            // 这三种模式下显示查看全部回复
            Comment allComment = new Comment();
            // Rows added: a type 14 row first, then the replies, then a type 12 row that carries
            // the server reply count when it exceeds the rows shown, then a type 13 row; all use
            // the synthetic reply id.
            allComment.setCommentType(12);
            allComment.setReplyId("cantbeup");

            CommentHelper.setParentAndWrapper(allComment, comment);
            if (comment.getIntReply_num() > dispList.size()) {
                allComment.setReply_num("" + comment.getIntReply_num());// 服务器返回的回复数
            }
            dispList.add(new Comment[]{allComment});

            Comment morebtn = new Comment();
            morebtn.setCommentType(13);
            morebtn.setReplyId("cantbeup");
            dispList.add(new Comment[]{morebtn});

            Comment rpltitle = new Comment();
            rpltitle.setCommentType(14);
            rpltitle.setReplyId("cantbeup");
            dispList.add(0, new Comment[]{rpltitle});

            // The block is spliced in right after the comment. When hadAddTag is set and the
            // comment sits above the ad, adPosition moves down by the number of rows added.
            commentList.addAll(index + 1, dispList);
            if (hadAddTag && index < adPosition) {
                adPosition += dispList.size();
            }

            // Recorded so appendMoreReplies can later find this comment by reply id.
            addToFindedReplyMap(comment, isLimit);
        }
    }

    private void markTopComment(Comment[] comments) {
        if (comments == null || comments.length == 0) {
            return;
        }
        Comment firstComment = comments[0];
        String commId = firstComment.getCommentID();
        // The first element of the group is flagged as a top comment unless it is a section title
        // row.
        if (!SECTIONTITLE.equals(commId)) {
            firstComment.isTopComment = true;
        }
    }

    private Comment[] toCommentArray(ArrayList<Comment> comments) {
        return comments.toArray(new Comment[comments.size()]);
    }

    public void increaseVirtualReplyNum(Comment[] reply, List<Comment[]> list) {
        // Acts only on reply list pages and for groups of at least two comments. The parent is the
        // last comment's base reply id, or else the second-to-last element's reply id.
        if (!isReplyListType || reply == null || reply.length <= 1) {
            return;
        }

        String replyId = reply[reply.length - 1].getBaseReplyId();
        if (TextUtils.isEmpty(replyId)) {
            replyId = reply[reply.length - 2].getReplyId();
        }
        if (TextUtils.isEmpty(replyId)) {
            return;
        }

        int length = list.size();
        // Each row whose comment has that reply id and is not a virtual reply (type 5) gets its
        // virtual reply count raised by one.
        for (int i = 0; i < length; i++) {
            Comment[] targetArr = list.get(i);
            if (targetArr == null || targetArr.length == 0) {
                continue;
            }
            Comment target = targetArr[targetArr.length - 1];
            if (TextUtils.isEmpty(target.getReplyId()) || target.getCommentType() == 5) {
                continue;
            }
            if (replyId.equals(target.getReplyId())) {
                int oldNum = target.getVritual_reply_num();
                target.setVritual_reply_num(oldNum + 1);
            }
        }
    }

    public void adjustVirtualReplyCount(Comment delComment, List<Comment[]> list) {
        // On reply list pages, adjusts the rows whose reply id equals the deleted comment's base
        // reply id.
        if (!isReplyListType || delComment == null) {
            return;
        }
        String replyId = delComment.getBaseReplyId();
        if (TextUtils.isEmpty(replyId)) {
            return;
        }
        int length = list.size();
        for (int i = 0; i < length; i++) {
            Comment[] targetArr = list.get(i);
            if (targetArr == null || targetArr.length == 0) {
                continue;
            }
            Comment target = targetArr[targetArr.length - 1];
            if (TextUtils.isEmpty(target.getReplyId())) {
                continue;
            }
            if (replyId.equals(target.getReplyId())) {
                // A virtual parent row has its count reset to its reply list size. For other rows,
                // the virtual count drops by one when the deleted comment was virtual; otherwise
                // net_reply_del_num is lowered by one.
                if (target.getCommentType() == 5) {// 虚拟回复
                    target.setVritual_reply_num(target.getReplyList().size());
                    continue;
                }
                if (delComment.getCommentType() == 5) {// 删除的是虚拟回复
                    int oldNum = target.getVritual_reply_num();
                    target.setVritual_reply_num(oldNum - 1);
                } else {
                    int oldNum = target.getNet_reply_del_num();
                    target.setNet_reply_del_num(oldNum - 1);
                }
            }
        }
    }

    public int getReportNum() {
        return reportNum;
    }

    public int getRetHasFilteredReportNum() {
        return retHasFilteredReportNum;
    }

    public void setCommentTotal(int total) {
        this.commentTotal = total;
    }

    public void setRetHasFilteredReportNum(int num) {
        retHasFilteredReportNum = num;
    }

    public Comment getOrig() {
        return orig;
    }

    public void setOrig(Comment orig) {
        this.orig = orig;
    }

    public void setNewslocalename(String newslocalename) {
        this.newslocalename = newslocalename;
    }

    /**
     * 设置权威专业评论
     *
     * @param info
     */
    public void setExpertInfo(ExpertInfoList info) {
        this.expertInfo = info;
    }

    public void setQaInfo(CommentQnAInfo info) {
        this.qa_info = info;
    }

    /**
     * 获取权威专业评论
     */
    public ExpertInfoList getExpertInfo() {
        return expertInfo;
    }

    /**
     * A copy of newList without null or empty groups and without groups whose last comment's reply
     * id is marked deleted; newList itself is unchanged.
     */
    public List<Comment[]> getNetCommentsNotDeleted() {
        List<Comment[]> curNetNotDeleted = new ArrayList<Comment[]>();
        List<Comment[]> newCommentList = new ArrayList<Comment[]>();
        if (newList != null && newList.size() > 0) {
            try {
                newCommentList.addAll(newList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        final int servSize = newCommentList.size();
        for (int i = 0; i < servSize; i++) {
            Comment tmpC = getLastCommentAt(newCommentList, i);
            if (tmpC != null && !isDeleted(tmpC.getReplyId())) {
                // 把未删除的评论加入curNetNotDeleted
                curNetNotDeleted.add(newCommentList.get(i));
            }
        }
        return curNetNotDeleted;
    }

    public boolean addTopComments(Comment[] item, int pos) {
        // Same as insertHotComment.
        return insertHotComment(item, pos);
    }

    public void removeVirtualReply(Comment delComment, List<Comment[]> list) {
        // Only adjusts counts on rows in list; no row is removed here.
        adjustVirtualReplyCount(delComment, list);
    }

    /**
     * The reply ids of the comments deleted from this list, which it no longer shows.
     */
    public ArrayList<String> getHiddenList() {
        return getDeletedList();
    }

    public void appendRepliesToReplyList(String replyId, int order, String replyNext, List<Comment> moreReplies) {
        appendMoreReplies(replyId, order, replyNext, moreReplies);
    }

    public List<Comment[]> buildCommentGroups(String baseCommentId, String serTopId,
                                              boolean isFromWritingList, boolean isTagCenterStyle) {
        // Same as getFilteredComments, so it resets the shared state in the same way.
        return getFilteredComments(baseCommentId, serTopId, isFromWritingList, isTagCenterStyle);
    }

    public Comment getOriginalComment() {
        return getOrig();
    }

    public String getHasNext() {
        // Returns the trimmed cursor string, not a boolean.
        return getTrimmedNext();
    }

    /**
     * The comment groups to show: the loaded ones without the deleted replies.
     */
    public List<Comment[]> getDisplayList() {
        return getNetCommentsNotDeleted();
    }

    public void setDisplayList(List<Comment[]> list) {
        // Replaces newList outright.
        setNewList(list);
    }

    public List<Comment[]> addComments(List<Comment[]> list) {
        // Returns the whole newest list after the page is appended.
        return appendNewList(list);
    }

    public int removeReply(String replyId) {
        // Only marks the id as deleted and returns how many ids are marked; the comment stays in
        // its lists until the next filtering pass skips it.
        return addDeletedId(replyId);
    }

    public void setFilteredGroupCount(int num) {
        // Replaces the filtered count, whereas applyFilteredCount adds to it.
        setRetHasFilteredReportNum(num);
    }

    public void setCount(int total) {
        // Sets commentTotal, which buildDisplayList may overwrite when more rows are shown than it
        // reports.
        setCommentTotal(total);
    }
}
