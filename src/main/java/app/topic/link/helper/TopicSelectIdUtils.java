/*
 * Picks the next batch of topic entries after the last exposed one and serializes it to a Gson
 * JSON array. A slice function finds the exposed entry's index in the array. It then asks a range
 * function for the entries from the next index up to sliceLimit of them, inclusive. With nothing
 * exposed, the range starts at index 0. Two parallel pairs exist, one for TopicSelectListId
 * objects and one for plain name strings; every function returns "" rather than "[]" when there is
 * nothing to send.
 */
package app.topic.link.helper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.news.model.pojo.topic.TopicSelectListId;

import java.util.ArrayList;
import java.util.List;

public class TopicSelectIdUtils {

    /**
     * For example, with sliceLimit 3 and no exposed id, this covers indices 0..2. If the exposed
     * entry matches at index 4, it covers 5..7.
     */
    public static String sliceIdsAfter(int sliceLimit, TopicSelectListId[] selectids, TopicSelectListId exposeItemIds) {
        if (selectids == null || selectids.length == 0) {
            return "";
        }

        int startPos = 0;
        if (exposeItemIds == null || TextUtils.isEmpty(exposeItemIds.id)) {
            return idRangeToJson(startPos, startPos + sliceLimit - 1, selectids);
        }
        int _len = selectids.length;
        for (int i = 0; i < _len; i++) {
            TopicSelectListId current = selectids[i];
            if (current == null || current.id == null) {
                continue;
            }
            if (current.id.equals(exposeItemIds.id)) {
                // For type "2" entries, matching the id is not enough. The commentid must match
                // too, otherwise the search moves on to later entries.
                if ("2".equals(current.type) && (current.commentid == null || !current.commentid.equals(exposeItemIds.commentid))) {
                    continue;
                }
                startPos = i;
                break;
            }
        }
        // startPos stays 0 both when nothing matched and when the match is at index 0, so both
        // cases return "".
        if (startPos == 0) {
            return "";
        }
        return idRangeToJson(startPos + 1, startPos + sliceLimit, selectids);
    }

    public static String idRangeToJson(int startPos, int endPos, TopicSelectListId[] selectids) {
        if (selectids == null || selectids.length == 0) {
            return "";
        }
        // The (0, 0) pair returns "". So with no exposed item, a sliceLimit of 1 yields "" instead
        // of the first entry, and a sliceLimit of 0 yields the empty range 0..-1.
        if (startPos == 0 && endPos == 0) {
            return "";
        }
        List<TopicSelectListId> list = new ArrayList<TopicSelectListId>();
        int _len = selectids.length;
        // endPos is inclusive and the loop stops at the array's end. Null entries or entries with
        // empty ids are skipped without replacement, so fewer than sliceLimit entries may come
        // back.
        for (int i = startPos; i <= endPos; i++) {
            if (i >= _len) {
                break;
            }
            TopicSelectListId current = selectids[i];
            if (current == null || TextUtils.isEmpty(current.id)) {
                continue;
            }
            list.add(current);
        }
        if (list.size() == 0) {
            return "";
        }
        Gson gson = new Gson();
        String json = gson.toJson(list);
        return json;
    }


    /**
     * Same scheme as sliceIdsAfter, for plain strings. Matching is by equals on the first equal
     * name, with no type or comment check.
     */
    public static String sliceNamesAfter(int sliceLimit, String[] names, String exposeitemnames) {
        if (names == null || names.length == 0) {
            return "";
        }

        int startPos = 0;
        if (exposeitemnames == null || TextUtils.isEmpty(exposeitemnames)) {
            return nameRangeToJson(startPos, startPos + sliceLimit - 1, names);
        }
        int _len = names.length;
        for (int i = 0; i < _len; i++) {
            String current = names[i];
            if (current == null) {
                continue;
            }
            if (current.equals(exposeitemnames)) {
                startPos = i;
                break;
            }
        }
        if (startPos == 0) {
            return "";
        }
        return nameRangeToJson(startPos + 1, startPos + sliceLimit, names);
    }

    /**
     * Mirrors idRangeToJson. Null and empty strings are skipped, and the (0, 0) pair and an empty
     * result both give "".
     */
    public static String nameRangeToJson(int startPos, int endPos, String[] names) {
        if (names == null || names.length == 0) {
            return "";
        }
        if (startPos == 0 && endPos == 0) {
            return "";
        }
        List<String> list = new ArrayList<String>();
        int _len = names.length;
        for (int i = startPos; i <= endPos; i++) {
            if (i >= _len) {
                break;
            }
            String current = names[i];
            if (current == null || TextUtils.isEmpty(current)) {
                continue;
            }
            list.add(current);
        }
        if (list.size() == 0) {
            return "";
        }
        Gson gson = new Gson();
        String json = gson.toJson(list);
        return json;
    }
}
