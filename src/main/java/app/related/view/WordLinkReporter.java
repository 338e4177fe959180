/*
 * Sends word-link and search-word analytics events through CommonParams. Click and position
 * reports pick their event id from the source string via getSearchEventId, while exposure and
 * half-page-scroll reports use fixed event ids. Exposure reporting reads the static wordCount and
 * wordNames and clears them afterwards.
 */
package app.related.view;

import android.text.TextUtils;

import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;

import java.util.Properties;

public class WordLinkReporter {
    public static final String WORD_CLICK_EVENT = "word_click";
    public static final String WORD_EXPOSURE_EVENT = "word_exposure";
    public static final String FULL_PAGE_EXPOSURE_EVENT = "full_page_exposure";
    public static final String PERSON_CLICK_EVENT = "person_click";
    public static final String PERSON_EXPOSURE_EVENT = "person_exposure";
    public static final String WIKI_CLICK_EVENT = "wiki_click";
    public static final String RELATE_CLICK_EVENT = "relate_click";
    public static final String TAG_CLICK_EVENT = "tag_click";
    public static final String SEARCH_WORDS_EXPOSURE_EVENT = "boss_search_words_exposure";
    public static final String SEARCH_WORDS_CLICK_EVENT = "boss_search_words_click";
    public static final String SEARCH_WORDS_HALF_PAGE_SCROLL_EVENT = "boss_search_words_half_page_scroll";
    /**
     * Shared static state; reportWordExposure sends nothing while wordCount is 0 and resets both
     * fields after each report.
     */
    public static int wordCount = 0;
    public static String wordNames = "";

    public static void reportClickSource(String clickSource) {
        reportWordClick(clickSource, "", "");
    }

    /**
     * "click" is tested first, so a source containing both words maps to the click event; for
     * example WORD_EXPOSURE_EVENT gives SEARCH_WORDS_EXPOSURE_EVENT, and a source with neither
     * word gives "no_event_id".
     */
    public static String getSearchEventId(String clickSource) {
        String eventId = "no_event_id";
        if (clickSource.contains("click")) {
            return SEARCH_WORDS_CLICK_EVENT;
        }
        if (clickSource.contains("exposure")) {
            return SEARCH_WORDS_EXPOSURE_EVENT;
        }
        return eventId;
    }

    public static void reportWordExposure(String newsId) {
        // Both checks come before any other work, so when the flag is off or no words were counted
        // the stored names are neither sent nor cleared.
        if (!CommonValuesHelper.getEnableOpenWordLink()) {
            return;
        }
        if (wordCount == 0) {
            return;
        }
        Properties properties = new PropertiesSafeWrapper();
        properties.put("source", WORD_EXPOSURE_EVENT);
        properties.put("newsID", newsId);
        properties.put("wordCount", wordCount);
        // Drops the final character whenever the string is not empty. For example, "ab,"
        // becomes "ab", and "a," becomes "a".
        if (wordNames.length() > 0) {
            wordNames = wordNames.substring(0, wordNames.length() - 1);
        }
        properties.put("wordName", wordNames);
        CommonParams.reportEventForced(Application.getInstance(),SEARCH_WORDS_EXPOSURE_EVENT, properties);
        // Cleared after sending so each batch of words is reported once.
        wordCount = 0;
        wordNames = "";
    }

    public static void reportWordClick(String clickSource, String wordID, String wordName) {
        Properties properties = new PropertiesSafeWrapper();
        // Empty or null id and name are left out of the properties, so reportClickSource sends
        // only the source.
        if (!TextUtils.isEmpty(wordID)) {
            properties.put("wordID", wordID);
        }
        if (!TextUtils.isEmpty(wordName)) {
            properties.put("wordName", wordName);
        }
        properties.put("source", clickSource);
        CommonParams.reportEventForced(Application.getInstance(),getSearchEventId(clickSource), properties);
    }

    public static void reportPositionClick(String clickSource, int position) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("position", position);
        properties.put("source", clickSource);
        CommonParams.reportEventForced(Application.getInstance(),getSearchEventId(clickSource), properties);
    }

    public static void reportHalfPageScroll(String wordID, String wordNames) {
        Properties properties = new PropertiesSafeWrapper();
        // Unlike reportWordClick, id and name are put here even when empty.
        properties.put("wordID", wordID);
        properties.put("wordName", wordNames);
        CommonParams.reportEventForced(Application.getInstance(),SEARCH_WORDS_HALF_PAGE_SCROLL_EVENT, properties);
    }
}
