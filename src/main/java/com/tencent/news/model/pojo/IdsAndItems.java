/*
 * Holds one page of a news list: an id array that carries per-item counters, the matching item
 * array, an ad list, a selected list and a map of comment counts. hasMore and getMoreIds compare
 * the two arrays to find ids that have no loaded item yet. refreshData merges a load-more page by
 * swapping in fresh ids, appending new items and then pruning ids without an item through
 * deleteNotExitItem. putCommentNumIntoItem copies counters from each id onto its item and fills
 * commentIdNumber, so it must run after both arrays are set. Null arrays are read as empty through
 * getIds and getNewslist.
 */
package com.tencent.news.model.pojo;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tencent.news.ui.cp.model.CpInfo;

import app.util.CollectionUtils2;
import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class IdsAndItems implements Serializable, ICalLineItemsProvider {
    public static final long serialVersionUID = 1836508984395224239L;
    public String type;
    public String section;
    public Id[] ids;
    @SerializedName("newslist")
    public Item[] newslist;
    public List<CpInfo> selected;

    /**
     * Filled only by putCommentNumIntoItem, keyed by the item's comment id with the comment number
     * the item holds right after setCommentNumFromId.
     */
    public HashMap<String, String> commentIdNumber = new HashMap<String, String>();

    /**
     * Grows only through addAd; nothing here clears it or merges it into newslist.
     */
    public List<Item> mAdList = new ArrayList<Item>();

    public HashMap<String, String> getCommentIdNumber() {
        return commentIdNumber;
    }

    public void addAd(Item item) {
        mAdList.add(item);
    }

    public List<Item> getAdList() {
        return mAdList;
    }

    /**
     * 得到统一类型
     */
    public String getType() {
        return StringUtils.nullToEmpty(type);
    }

    public IdsAndItems() {
        super();
    }

    public Id[] getIds() {
        return null == ids ? new Id[0] : ids;
    }

    /**
     * Returns the ids that no item in newslist matches by getId, joined by CollectionUtils2.join,
     * and an empty join when hasMore is false. For example, ids [a, b, c] with items [a] give [b,
     * c]. Id entries that are null or have a null id are skipped. Each id scans the whole item
     * array.
     */
    public String getMoreIds() {
        List<String> list = new ArrayList<String>();
        if (hasMore()) {
            for (Id id : ids) {
                if (id == null || null == id.id) {
                    continue;
                }
                if (null != newslist) {
                    boolean isIdExist = false;
                    for (Item item : newslist) {
                        if (null == item) {
                            continue;
                        }
                        if (id.id.equals(item.getId())) {
                            isIdExist = true;
                            break;
                        }
                    }

                    if (!isIdExist) {
                        list.add(id.id);
                    }
                } else {
                    list.add(id.id);
                }
            }
        }


        return CollectionUtils2.join(list);
    }

    public Item[] getNewslist() {
        return null == newslist ? new Item[0] : newslist;
    }

    public String getSection() {
        return StringUtils.nullToEmpty(section);
    }

    public List<CpInfo> getSelectedList() {
        if (null == selected) {
            selected = new ArrayList<CpInfo>();
        }
        return selected;
    }

    /**
     * Compares counts only, not values. For example, 20 ids and 10 items give true, and no items
     * at all also gives true. Ten ids with ten unrelated items give false even though none of them
     * match.
     */
    public boolean hasMore() {
        return null != ids && ids.length != 0 && (null == newslist || ids.length > newslist.length);
    }

    public void setIds(Id[] ids) {
        this.ids = ids;
    }

    public void setNewsList(Item[] newslist) {
        this.newslist = newslist;
    }

    public void setSelectedList(List<CpInfo> selected) {
        this.selected = selected;
    }

    /**
     * For each item, takes the first id whose getId equals the item's id and copies its counters
     * onto the item. The comment number is set before the map put, so the map records the updated
     * value. Items with no matching id are left unchanged.
     */
    public void putCommentNumIntoItem() {
        if (null == ids || null == newslist) {
            return;
        }
        for (Item item : newslist) {
            for (Id id : ids) {
                if (null == id || null == item) {
                    continue;
                }
                if (id.getId().equals(item.getId())) {
                    item.setCommentNumFromId(id.getComments());
                    commentIdNumber.put(item.getCommentid(), item.getCommentNum());
                    item.setVideo_hits(id.getVideo_hits());
                    item.setDay(id.getDay());
                    item.setNight(id.getNight());
                    item.setWidth(id.getWidth());
                    item.setSpecial(id.getSpecial());
                    break;
                }
            }
        }
    }

    // 重新赋值ids和newslist
    public void refreshData(final ItemsByLoadMore value) {
        // A null page leaves ids and newslist as they are.
        if (null == value) {
            return;
        }

        // 替换value.ids的值到this.ids里面
        if (null != value.ids && null != this.ids) {
            // Every slot whose id equals a new id is overwritten with the new Id object, including
            // duplicates. Ids that appear only in the new page are not added.
            for (Id parent : value.ids) {
                if (null != parent && null != parent.id) {
                    for (int i = 0; i < this.ids.length; i++) {
                        if (null != this.ids[i] && null != this.ids[i].id && this.ids[i].id.equals(parent.id)) {
                            this.ids[i] = parent;
                        }
                    }
                }
            }
        }

        // 合并newslist
        if (!CollectionUtils2.isEmpty(value.getNewslist())) {
            // Keeps the existing items first and appends the new page after them. getNewslist lets
            // a null current array start the merge from empty.
            List<Item> items = new ArrayList<Item>();
            items.addAll(Arrays.asList(getNewslist()));
            items.addAll(value.getNewslist());
            this.newslist = items.toArray(new Item[items.size()]);
        }

        // 去掉在newslist中没有对应数据的id
        deleteNotExitItem();
    }

	/**
	 * With no items, ids becomes an empty array. Otherwise it keeps, in their order, the non-null
	 * ids that have an item with an equal getId. For example, ids [a, null, b] with items [b]
	 * become [b].
	 */
	public void deleteNotExitItem() {
		if (null == newslist || newslist.length == 0) {
			ids = new Id[0];
			return;
		}

		List<Id> validIds = new ArrayList<Id>();
		// The ids are copied into an ArrayList because the list from Arrays.asList is fixed-size
		// and its iterator cannot remove.
		validIds.addAll(Arrays.asList(getIds()));

		Iterator<Id> iterator = validIds.iterator();
		while (iterator.hasNext()) {
			Id id = iterator.next();
			if (id == null) {
				iterator.remove();
			} else {
				boolean hasItem = false;
				for(Item item: newslist){
					if (item != null && item.getId().equals(id.getId())) {
						hasItem = true;
						break;
					}
				}
				if (!hasItem) {
					iterator.remove();
				}
			}
		}

		ids = validIds.toArray(new Id[validIds.size()]);
	}

    @Override
    public List<Item> getCalItems() {
        // The list is a fixed-size view backed by the item array. ItemCalLineHelper copies it into
        // its result list.
        return Arrays.asList(getNewslist());
    }

    @Override
    public String toString() {
        // Gson writes all non-transient fields, including the ad list and the comment map.
        return new Gson().toJson(this);
    }
}
