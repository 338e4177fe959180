/*
 * Merges a comment thread's server-loaded top-level replies with locally cached "virtual" replies
 * and flattens them, together with their second-level replies, into one display list.
 * filterVirtualReplyComment runs a full pass. It splits the cached virtual comments from
 * mCommentList by parent, dedupes the hot and news lists by reply id, concatenates hot, virtual
 * and news into allReplyList, and then expands each root in place. Several maps carry state
 * between calls: findedReplyIdHashMap holds the server roots seen, cacheReplyIdHashMap the virtual
 * roots, addVritualMaplist the virtual children by parent id, and mMapMapReplyList the children
 * already placed under each root. When a server copy replaces a cached one, the cached entry is
 * dropped from CommentCache.
 */
package com.tencent.news.model.pojo;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentList;

import androidx.annotation.NonNull;

import app.netutil.StringUtils;
import app.comment.cache.CommentCache;
import app.comment.image.CommentHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReplyCommentList implements Serializable{

	public static final long serialVersionUID = -6128136649142535229L;
	public String info;
	public List<Comment> allReplyList;
	public List<Comment> allNewsList;

	public List<Comment> replyHotList;
	public List<Comment> replyList;
	public Comment origComment;
	public String ret;
	@SerializedName("first")
	public String first;
	@SerializedName("last")
	public String last;
	public String next;
	
	/**
	 * Created lazily by getCachedComments or addVirtualComment with the reply-list flag set.
	 * filterVirtualReplyComment calls getCachedComments first, so this is non-null when it reads
	 * the cached virtual map.
	 */
	public CommentList mCommentList;
	
	/**
	 * Keyed by a root's reply id. Each inner map holds the children already placed under that
	 * root, so the same child is not emitted twice. It is cleared before every rebuild.
	 */
	public HashMap<String, HashMap<String, Comment>> mMapMapReplyList = new HashMap<String, HashMap<String, Comment>>();
	
	/**
	 * Removes from rComment's nested reply groups each group found to contain a comment with
	 * replyComm's reply id, and the whole group goes. Groups are walked from the end so that a
	 * removal does not shift the indices still to visit. The break stops reading a group once it
	 * has been removed.
	 */
	private void deleteReplyComment(Comment rComment, Comment replyComm) {
		if (rComment == null || replyComm == null) {
			return;
		}
		
		String replyId = replyComm.getReplyId();
		if (TextUtils.isEmpty(replyId)) {
			return;
		}
		ArrayList<ArrayList<Comment>> replies = rComment.getReplyList();
		if (replies != null && replies.size() > 0) {
			for (int i = replies.size() - 1; i >= 0; i--) {
				ArrayList<Comment> replyGroup = replies.get(i);
				int replyTwoSize = replyGroup != null ? replyGroup.size() : 0;
				for (int j = 0; j < replyTwoSize; j++) {
					Comment tmpRComment = replyGroup.get(j);
					if (tmpRComment != null) {
						String replyIdNext = tmpRComment.getReplyId();
						if (!TextUtils.isEmpty(replyIdNext) && replyId.equals(replyIdNext)) {
							replies.remove(replyGroup);
							break;
						}
					}
				}
			}
		}
	}
	
	// 过滤二级回复评论
	private List<Comment> filterReplyTwoComment(Comment rComment) {
		// Returns the flattened child rows for one root: first the server children from its reply
		// groups, then the virtual children cached under its reply id. A child is skipped when its
		// reply id is already in the root's map. A root without a reply id yields an empty list
		// with no marker rows.
		List<Comment> list = new ArrayList<Comment>();
		
		ArrayList<ArrayList<Comment>> replies = rComment.getReplyList();
		String replyId = rComment.getReplyId();
		if (TextUtils.isEmpty(replyId)) {
			return list;
		}
		
		HashMap<String, Comment> mapReplyTwoList = getReplyTwoHashMap(replyId);
		
		if (replies != null && replies.size() > 0) {
			int size = replies.size();
			for (int i = 0; i < size; i++) {
				ArrayList<Comment> replyGroup = replies.get(i);
				int replyTwoSize = replyGroup != null ? replyGroup.size() : 0;
				for (int j = 0; j < replyTwoSize; j++) {
					Comment tmpRComment = replyGroup.get(j);
					if (tmpRComment == null) {
						continue;
					}
					String replyIdNext = tmpRComment.getReplyId();
					if (TextUtils.isEmpty(replyIdNext)) {
						continue;
					}
					// Drops the duplicate. If the copy already shown is type 5 and the new one has
					// another type, the cached entry for that id is deleted from CommentCache.
					if ((mapReplyTwoList.containsKey(replyIdNext))) { 
						Comment existComment = mapReplyTwoList.get(replyIdNext);
						int commentType = existComment.getCommentType();
						if (commentType == 5 && commentType != tmpRComment.getCommentType()) {
							delCachedComment(this.cachedCommentID, replyIdNext, false);
						}
					} else {
						tmpRComment.setShowReplyType(true);
						CommentHelper.setParentAndWrapper(tmpRComment, rComment);
						tmpRComment.setChildParentId(replyId);
						if (!TextUtils.isEmpty(rComment.getBaseReplyId())) {
							tmpRComment.setBaseReplyId(rComment.getBaseReplyId());
						}
						list.add(tmpRComment);
						mapReplyTwoList.put(replyIdNext, tmpRComment);
					}
				}
			}
		}
		
		List<Comment> dlist = null;
		if (addVritualMaplist.containsKey(replyId)) {
			dlist = addVritualMaplist.get(replyId);
		}
		
		if (dlist != null && dlist.size() > 0) {
			int size = dlist.size();
			for (int i = 0; i < size; i++) {
				Comment tmpRComment = dlist.get(i);
				if (tmpRComment == null) {
					continue;
				}
				String replyIdNext = tmpRComment.getReplyId();
				// Unlike the server loop, a virtual child with an empty reply id is never checked
				// against the map, so it is always added.
				if (!TextUtils.isEmpty(replyIdNext) && mapReplyTwoList.containsKey(replyIdNext)) {
					if (tmpRComment.getCommentType() == 5) {
						delCachedComment(this.cachedCommentID, replyIdNext, false);
					}
				} else {
					tmpRComment.setShowReplyType(true);
					CommentHelper.setWrapperComment2(tmpRComment, rComment);
					tmpRComment.setChildParentId(replyId);
					if (!TextUtils.isEmpty(rComment.getBaseReplyId())) {
						tmpRComment.setBaseReplyId(rComment.getBaseReplyId());
					}
					list.add(tmpRComment);
					
					mapReplyTwoList.put(replyIdNext, tmpRComment);
				}
			}
		}
		
		// Example: three children and getIntReply_num() of 10 give six rows: header 14, the three
		// children, footer 12 carrying "10", and end row 13. With a count of 2 the footer carries
		// no count, because 2 is not above the three children. With no children but a count above
		// zero, only the three marker rows are returned.
		if (list.size() > 0 || rComment.getIntReply_num() > 0) { // 有回复评论，或者回评数量大于0
			Comment commentAll = new Comment();
			commentAll.setCommentType(12); // 尾部条目，回评数量多于已展示数量时带上总数
			CommentHelper.setParentAndWrapper(commentAll, rComment);
			if (rComment.getIntReply_num() > list.size()) {
				commentAll.setReply_num(rComment.getIntReply_num() + "");
			}
			list.add(commentAll);
			
			Comment commentEnd = new Comment();
			commentEnd.setCommentType(13); // 回复评论之后的占位条目
			list.add(commentEnd);
			
			Comment commentHeader = new Comment();
			commentHeader.setCommentType(14); // 回复评论之前的占位条目
			list.add(0, commentHeader);
		}
		
		return list;
	}
	
	/**
	 * Comments with no parent id, or whose parent is sReplyId itself, become top-level rows in
	 * addVirtualList and are indexed by reply id. The rest are grouped by parent id in
	 * addVritualMaplist for filterReplyTwoComment. Both are reset here, but cacheReplyIdHashMap is
	 * cleared by the caller.
	 */
	private void initVritualComment(List<Comment> rList, String sReplyId) {
		addVirtualList.clear();
		addVritualMaplist.clear();
		
		int replyHotListSize = rList.size();
		for (int i = 0; i < replyHotListSize; i++) {
			Comment cmt = rList.get(i);
			
			String replyId = cmt.getReplyId();
			if (TextUtils.isEmpty(cmt.getParentid()) || cmt.getParentid().equals(sReplyId)) {
				addVirtualList.add(cmt);
				if (!TextUtils.isEmpty(replyId)) {
					cacheReplyIdHashMap.put(replyId, cmt);
				}
			} else {
				String preId = cmt.getParentid();
				if (addVritualMaplist.containsKey(preId)) {
					addVritualMaplist.get(preId).add(cmt);
				} else {
					List<Comment> tList = new ArrayList<Comment>();
					tList.add(cmt);
					addVritualMaplist.put(preId, tList);
				}
			}
		}
	}
	
	// 过滤一级评论
	public HashMap<String, Comment> cacheReplyIdHashMap = new HashMap<String, Comment>();
	/**
	 * Removes, in place, rows with no reply id and rows whose id was already seen since
	 * findedReplyIdHashMap was last cleared, so the earlier row wins a duplicate. A new id that
	 * matches a virtual root replaces it: the virtual row leaves addVirtualList and, unless the
	 * server row is type 5, its cache entry is deleted.
	 */
	private void filterReplycomment(List<Comment> rList) {
		if (rList == null) {
			return;
		}
		
		List<Integer> flist = new ArrayList<Integer>();
		
		int rsize = rList.size();
		for (int i =0; i < rsize; i++) {
			Comment cmt = null;
			try {
				cmt = rList.get(i);
			} catch (Exception e) {
				break;
			}
			
			String replyId = cmt.getReplyId();
			int commentType = cmt.getCommentType();
			if (TextUtils.isEmpty(replyId)) {
				flist.add(i);
			} else if (findedReplyIdHashMap.containsKey(replyId)) {
				flist.add(i);
			} else {
				if (cacheReplyIdHashMap.containsKey(replyId)) { // 本次返回数据不能和cachereplyid重复
					addVirtualList.remove(cacheReplyIdHashMap.get(replyId));
					if (commentType != 5) {
						delCachedComment(this.cachedCommentID, replyId, false);
					}
				}
				findedReplyIdHashMap.put(replyId, cmt);
			}
		}
		
		// Indices are removed from highest to lowest so that earlier removals do not shift queued
		// positions. intValue() selects remove(int) rather than remove(Object).
		for (int i = flist.size() - 1; i >= 0; i--) {
			try {
				rList.remove(flist.get(i).intValue());
			} catch (Exception e) {
				break;
			}
		}
		
	}
	
	public String cachedCommentID = "";

	/**
	 * Maps the reply ids of server top-level rows accepted by filterReplycomment to those rows.
	 * addReplyTwoComment looks roots up here, so it does nothing for a virtual root.
	 */
	public HashMap<String, Comment> findedReplyIdHashMap = new HashMap<String, Comment>();
	
	// 合并最后获取到vritual数据
	public void filterVirtualReplyComment(String commentId, String sReplyId) {
		// Does nothing without a thread reply id. The virtual split must run before filtering,
		// because filtering prunes virtual roots the server now returns. The hot list is filtered
		// before the news list, so a comment that appears in both stays in the hot list.
		if (TextUtils.isEmpty(sReplyId)) {
			return;
		}
		
		cachedCommentID = commentId;
		getCachedComments(commentId, "", false);
		
		if (replyHotList == null) {
			replyHotList = new ArrayList<Comment>();
		}
		
		if (allNewsList == null) {
			allNewsList = new ArrayList<Comment>();
		}
		
		if (allReplyList == null) {
			allReplyList = new ArrayList<Comment>();
		}
		
		HashMap<String, List<Comment>> rVirtualMaplist = mCommentList.getCachedReplyVirtualMap();
		List<Comment> rList;
		if (rVirtualMaplist != null && rVirtualMaplist.containsKey(sReplyId)) {
			rList = rVirtualMaplist.get(sReplyId);
		} else {
			rList = new ArrayList<Comment>();
		}
		
		cacheReplyIdHashMap.clear();
		initVritualComment(rList, sReplyId);
		
		mMapMapReplyList.clear();
		findedReplyIdHashMap.clear();
		filterReplycomment(replyHotList);
		filterReplycomment(allNewsList);
		
		allReplyList.clear();
		allReplyList.addAll(replyHotList);
		allReplyList.addAll(addVirtualList);
		allReplyList.addAll(allNewsList);
		
		buildReplyTwoComment(allReplyList);
	}
	
	/**
	 * Walks the roots from the end, so inserting a root's children at i+1 never moves the roots
	 * still to be visited. Each root is linked to origComment, and haveReply records whether any
	 * rows were inserted. An exception ends the pass and leaves the roots before it unexpanded.
	 */
	private void buildReplyTwoComment(List<Comment> list) {
		int size = list.size();
		//初始化：添加回复列表
		try {
			for (int i = size - 1; i >= 0; i--) {
				Comment root = list.get(i);
				CommentHelper.setParentAndWrapper(root, origComment);
				
				List<Comment> rReplyList = filterReplyTwoComment(root);
				
				if (rReplyList != null && rReplyList.size() > 0) {
					// 将2级评论插入一级评论下面
					list.addAll(i+1, rReplyList);
					root.setHaveReply(true);
				} else {
					root.setHaveReply(false);
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Rebuilds allReplyList from the current lists without re-running the dedupe. Clearing the
	 * child maps lets children placed by the last build be placed again. allReplyList must already
	 * be non-null, as it is after filterVirtualReplyComment or getAllReplyList.
	 */
	public void buildAllReplyList() {
		allReplyList.clear();
		
		if (replyHotList != null) {
			allReplyList.addAll(replyHotList);
		}
		
		if (addVirtualList != null) {
			allReplyList.addAll(addVirtualList);
		}
		
		if (allNewsList != null) {
			allReplyList.addAll(allNewsList);
		}
		
		// 删除老的cache
		mMapMapReplyList.clear();
		buildReplyTwoComment(allReplyList);
	}
	
	
	public void addVirtualComment(Comment[] commentArray) {
		if (mCommentList == null) {
			mCommentList = new CommentList();
			mCommentList.setReplyListType(true);
		}
		mCommentList.addVirtualComment(commentArray);
	}
	
	/**
	 * Applies the removal to the hot, virtual and news lists. allReplyList itself changes only
	 * when it is rebuilt.
	 */
	public void deleteComment(Comment rComment, String sReplyId) {
		deleteComment(replyHotList, rComment, sReplyId);
		deleteComment(addVirtualList, rComment, sReplyId);
		deleteComment(allNewsList, rComment, sReplyId);
	}
	
	/**
	 * Sets replyNext to sNext, then appends each new child as a one-comment group to the root's
	 * reply list, where the next build picks it up. If the page adds nothing and at least one of
	 * its children was already shown, replyNext becomes "0".
	 */
	public void addReplyTwoComment(String sReplyId, String sNext, List<Comment> newsTwoList) {
		if (findedReplyIdHashMap.containsKey(sReplyId) && newsTwoList != null) {
			Comment rCommment = findedReplyIdHashMap.get(sReplyId);
			if (rCommment == null) {
				return;
			}
			rCommment.setReplyNext(sNext);
			
			ArrayList<ArrayList<Comment>> addList = new ArrayList<ArrayList<Comment>>();
			int size = newsTwoList.size();
			boolean mExist = false;
			HashMap<String, Comment> mapReplyTwoList = getReplyTwoHashMap(sReplyId);
			for (int i = 0; i < size; i++) {
				Comment tmpRComment = newsTwoList.get(i);
				if (tmpRComment == null) {
					continue;
				}
				String replyIdNext = tmpRComment.getReplyId();
				if ((mapReplyTwoList.containsKey(replyIdNext))) { 
					Comment existComment = mapReplyTwoList.get(replyIdNext);
					int commentType = existComment.getCommentType();
					if (commentType == 5 && commentType != tmpRComment.getCommentType()) {
						delCachedComment(this.cachedCommentID, replyIdNext, false);
					}
					mExist = true;
				} else {
					tmpRComment.setChildParentId(sReplyId);
					tmpRComment.setShowReplyType(true);
					CommentHelper.setParentAndWrapper(tmpRComment, rCommment);
					if (!TextUtils.isEmpty(rCommment.getBaseReplyId())) {
						tmpRComment.setBaseReplyId(rCommment.getBaseReplyId());
					}
					
					mapReplyTwoList.put(replyIdNext, tmpRComment);
					
					ArrayList<Comment> tmpArrayList = new ArrayList<Comment>();
					tmpArrayList.add(tmpRComment);
					addList.add(tmpArrayList);
				}
			}
			
			// 更新原list
			if (addList.size() > 0) {
				rCommment.getReplyList().addAll(addList);
			} else if (mExist) {
				rCommment.setReplyNext("0");
			}
		}
	}
	
	/**
	 * Dedupes a newly loaded page in place against the rows already seen, and registers its new
	 * ids.
	 */
	public void filterMoreNewCommments(List<Comment> rList) {
		filterReplycomment(rList);
	}

	public void setReplyList(List<Comment> replyList) {
		this.replyList = replyList;
	}

	public List<Comment> getReplyList() {
		if (replyList == null) {
			replyList = new ArrayList<Comment>();
		}
		return replyList;
	}
	
	public List<Comment[]> getReplyArrayList() {
		if (replyList == null) {
			replyList = new ArrayList<Comment>();
		}
		
		List<Comment[]> allComments = new ArrayList<Comment[]>();
		for (Comment comment : replyList) {
			allComments.add(new Comment[]{comment});
		}
		
		return allComments;
	}

	public String getOrigReplyId(){
		if(this.origComment!=null)
			return origComment.getReplyId();
		return "";
	}
	public Comment getOrigComment() {
		return origComment;
	}
	
	public void setOrigComment(Comment rComment) {
		this.origComment = rComment;
	}

	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getNext() {
		return next;
	}
	public void setNext(String next){
		this.next = next;
	}

	/**
	 * Returns next trimmed, or an empty string when unset, as a string rather than a boolean.
	 */
	public String hasNext() {
		return StringUtils.nullToEmpty(next).trim();
	}

	public List<Comment> getReplyHotList() {
		if (replyHotList == null) {
			replyHotList = new ArrayList<Comment>();
		}
		return replyHotList;
	}

	public void setReplyHotList(List<Comment> replyHotList) {
		this.replyHotList = replyHotList;
	}
	/**
	 * Holds the virtual top-level rows of the current thread. They are filled by
	 * initVritualComment and pruned when a server row with the same reply id arrives.
	 */
	public List<Comment> addVirtualList = new ArrayList<Comment>();	
	
	public HashMap<String, List<Comment>> addVritualMaplist = new HashMap<String, List<Comment>>();
	public int getVirtualCommentCount() {
		if (addVirtualList != null) {
			return addVirtualList.size();
		}
		return 0;
	}
	
	/**
	 * Creates and registers an empty map the first time a root is seen, so later lookups for the
	 * same root share it.
	 */
	private HashMap<String, Comment> getReplyTwoHashMap(@NonNull String sReplyId) {
		HashMap<String, Comment> replyMap;
		if (mMapMapReplyList.containsKey(sReplyId)) {
			replyMap = mMapMapReplyList.get(sReplyId);
		} else {
			replyMap = new HashMap<String, Comment>();
			mMapMapReplyList.put(sReplyId, replyMap);
		}
		
		return replyMap;
	}
	
	/**
	 * Matches by reply id, so every row in sList with that id is removed. Other rows lose their
	 * reply groups that contain it. Removal happens after the scan so the indices read stay valid.
	 * The cached virtual list is edited only when mCommentList holds one for sReplyId.
	 */
	private void deleteComment(List<Comment> sList, Comment rComment, String sReplyId) {
		if (sList == null || rComment == null) {
			return;
		}
		
		String replyId = rComment.getReplyId();
		if (TextUtils.isEmpty(replyId)) {
			return;
		}
		
		List<Comment> deletePendingList = new ArrayList<Comment>();
		
		int size = sList.size();
		for (int i = 0; i < size; i++) {
			Comment cmt = null;
			try {
				cmt = sList.get(i);
			} catch (Exception e) {
				break;
			}
			
			if (replyId.equals(cmt.getReplyId())) {
				deletePendingList.add(cmt);
			} else {
				deleteReplyComment(cmt, rComment);
			}
		}
		
		for (int i = deletePendingList.size() - 1; i >= 0; i--) {
			try {
				sList.remove(deletePendingList.get(i));
			} catch (Exception e) {
				break;
			}
		}
		
		deletePendingList.clear();
		
		HashMap<String, List<Comment>> map = mCommentList != null ? mCommentList.getCachedReplyVirtualMap() : null;
		if (map == null || !map.containsKey(sReplyId)) {
			return;
		}
		List<Comment> nlist = map.get(sReplyId);
		if (nlist == null) {
			return;
		}
		
		size = nlist.size();
		for (int i = 0; i < size; i++) {
			Comment co = nlist.get(i);
			if (replyId.equals(co.getReplyId())) {
				deletePendingList.add(co);
			}
		}
		
		size = deletePendingList.size();
		for (int i = 0; i < size; i++) {
			Comment cc = deletePendingList.get(i);
			nlist.remove(cc);
		}
	}
	
	public int getFilterNums() {
		return filterNums;
	}

	public void setFilterNums(int filterNums) {
		this.filterNums = filterNums;
	}

	public int filterNums = 0;


	public int getCommentTotal() {
		return commentTotal;
	}

	public void setCommentTotal(int commentTotal) {
		this.commentTotal = commentTotal;
	}

	public int commentTotal = 0; // 评论总数量

	/**
	 * Counts only hot and news rows; virtual rows and second-level rows are left out.
	 */
	public void hasGetAllData() {
		
		int ccount = 0;
		if (replyHotList != null) {
			ccount += replyHotList.size();
		}
		
		if (allNewsList != null) {
			ccount += allNewsList.size();
		}
		
		commentTotal = ccount;
	}
	
	public List<Comment> getAllReplyList() {
		if (allReplyList == null) {
			allReplyList = new ArrayList<Comment>();
		}
		return allReplyList;
	}
	

	public void setAllNewsList(List<Comment> allNewsList) {
		this.allNewsList = allNewsList;
	}

	/**
	 * Returns the same allNewsList instance, creating it when null. A null or empty rList changes
	 * nothing.
	 */
	public List<Comment> appendToAllNewsList(List<Comment> rList) {
		if (allNewsList == null) {
			allNewsList = new ArrayList<Comment>();
		}
		if (rList != null && rList.size() > 0) {
			allNewsList.addAll(rList);
		}
		return allNewsList;
	}
	
	public List<Comment[]> getCachedComments(String commentId,String sReplyId, boolean needSetCount){
		if(mCommentList == null){
			mCommentList = new CommentList();
			mCommentList.setReplyListType(true);
		}
		return mCommentList.prepareVirtualList(commentId, sReplyId, needSetCount);
	}
	
	/**
	 * Every call in this class passes false, so only the cached entry is deleted and the local one
	 * is kept. A null comment id skips deletion.
	 */
	private void delCachedComment(String commentId, String commentReplyId, boolean isDeleteCache){
		if (commentId != null) {
			CommentCache.getInstance().deleteCached(commentId, commentReplyId);
			if (isDeleteCache) {
				CommentCache.getInstance().deleteLocal(commentId, commentReplyId);
			}
		}
	}

}
