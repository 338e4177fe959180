/*
 * Keeps the user's recent search keywords in one history object, loaded from app preferences when
 * the shared instance is built and written back after every change. addKeyword and removeKeyword
 * trim the keyword, edit the list from getHistory, then serialize historyData back to preferences.
 * Entries run newest first and are capped at MAX_HISTORY_SIZE. Load and save failures are only
 * logged.
 */
package search.history;

import com.tencent.news.ui.search.model.NewsSearchHistoryData;

import app.prefs.AppPreferences;
import app.download.config.FileUtils2;
import app.netutil.StringUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class SearchHistoryManager {
    public static final int MAX_HISTORY_SIZE = 10;

    public static class SearchHistoryHolder {
        /**
         * Java creates this field when the holder class is first used, so the history is read from
         * preferences on the first getInstance call.
         */
        public static SearchHistoryManager instance = new SearchHistoryManager();

        public static SearchHistoryManager getInstance() {
            return instance;
        }
    }

    public static SearchHistoryManager getInstance() {
        return SearchHistoryHolder.getInstance();
    }

    public SearchHistoryManager() {
        // loadHistoryData never returns null, so historyData starts out non-null.
        historyData = loadHistoryData();
    }
    public NewsSearchHistoryData historyData;

    @NonNull
    public static NewsSearchHistoryData loadHistoryData() {
        NewsSearchHistoryData history = null;
        // Any exception from deserializing or from the cast is logged, and the code falls through
        // to an empty history below.
        try {
            history = (NewsSearchHistoryData) FileUtils2.deserialize(AppPreferences.getNewsSearchHistoryData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (history==null){
            history = new NewsSearchHistoryData();
        }
        return history;
    }

    /**
     * Returns false if serializing or storing throws; the callers in this class ignore the result.
     */
    public static boolean saveData(NewsSearchHistoryData history) {
        try {
            AppPreferences.setNewsSearchHistoryData(FileUtils2.serialize(history));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isValidKeyword(String keyword){
        // Rejects keywords that are empty or that become empty once trimmed, such as "   ".
        return !StringUtils.isEmpty(keyword) && !StringUtils.isEmpty(keyword.trim());
    }

    public List<String> addKeyword(String keyword) {
        if (!isValidKeyword(keyword)) {
            return getHistory();
        }

        keyword = keyword.trim();
        List<String> result = getHistory();
        //  将已经存在的返回前部
        result.remove(keyword);
        result.add(0, keyword);

        // Only one entry is added per call, so one removal is enough: with ten entries, adding a
        // new "k" gives eleven and index 10, the oldest, is dropped, while re-adding an existing
        // one gives ten and nothing is dropped.
        if (result.size() > MAX_HISTORY_SIZE) {
            result.remove(MAX_HISTORY_SIZE);
        }
        saveData(historyData); // 将最新的本地数据进行保存
        return result;
    }

    public List<String> removeKeyword(String keyword) {
        if (!isValidKeyword(keyword)) {
            return getHistory();
        }

        keyword = keyword.trim();
        List<String> result = getHistory();
        result.remove(keyword);
        saveData(historyData); // 将最新的本地数据进行保存
        return result;
    }

    @Nullable
    public List<String> clearHistory() {
        // 清空历史记录
        final List<String> result = getHistory();
        result.clear();
        saveData(historyData); // 将最新的本地数据进行保存
        // Callers get null here, not the emptied list.
        return null;
    }

    @NonNull
    public List<String> getHistory() {
        return historyData.getSearchHistoryData();
    }

}
