/*
 * Colours matches in text by attaching ForegroundColorSpans to one static SpannableStringBuilder.
 * highlight marks every case-insensitive occurrence of each word in the static hot-word list,
 * coloured by night mode. The highlightKeyword methods mark one keyword, in a fixed red, a given
 * colour int or a parsed hex string. Every call clears and refills sharedBuilder, so a returned
 * builder changes on the next call to any of these methods; use or copy it first.
 */
package app.search.slide;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.tencent.news.model.pojo.SearchSingleWord;

import app.common.utils.CommonUtils2;
import app.netutil.StringUtils;
import app.util.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class SearchTextHighlighter {

    public static final String TAG = "SetTextMoreColor";
    /**
     * Static, so the constructor's initWords replaces the list for every instance, not just the
     * new one.
     */
    public static List<SearchSingleWord> searchWords;
    public static SearchTextHighlighter INSTANCE = new SearchTextHighlighter();
    public static SpannableStringBuilder sharedBuilder = new SpannableStringBuilder();

    public SearchTextHighlighter() {
        initWords();
    }

    private void initWords() {
        searchWords = new ArrayList<>();
    }

    public static SearchTextHighlighter getInstance() {
        return INSTANCE;
    }

    public void setWords(List<SearchSingleWord> words) {
        // Null or empty input leaves the current words untouched; only clearWords empties the
        // list.
        if (words != null && words.size() > 0) {
            if (searchWords != null) {
                searchWords.clear();
            } else {
                searchWords = new ArrayList<>();
            }
            searchWords.addAll(words);
        }
    }

    public List<SearchSingleWord> getWords() {
        if (searchWords == null) {
            searchWords = new ArrayList<>();
        }
        return searchWords;
    }

    /**
     * 返回高亮的CharSequence，由调用者设置给TextView
     *
     * @param result 要高亮的字符串
     */
    public static CharSequence highlightOrRaw(String result) {
        SearchTextHighlighter highlighter = SearchTextHighlighter.getInstance();

        SpannableStringBuilder text = highlighter.highlight(result);
        // Null means there was no text or no words to match, so the plain string is returned
        // instead.
        if (text != null) {
            return text;
        }
        return result;
    }

    public void clearWords() {
        if (searchWords != null) {
            searchWords.clear();
        }
    }

    /**
     * 根据热词取出搜索结果，热词的结果高亮显示
     *
     * @param result
     */
    public SpannableStringBuilder highlight(String result) {
        if (result == null || result.length() <= 0) {
            return null;
        }

        if (searchWords == null || searchWords.size() <= 0) {
            return null;
        }
        // Both text and spans are cleared, or spans from the previous call would carry over.
        sharedBuilder.clear();
        sharedBuilder.clearSpans();
        sharedBuilder.append(result);
        int index = 0;
        // Matching uses a lowercased copy while spans go on the original-case text held in the
        // builder.
        result = result.toLowerCase();
        int maxLength = result.length();

        SearchSingleWord hotWord = new SearchSingleWord();

        int hotWordSize = searchWords.size();
        String colorString;
        WORDS:
        for (int o = 0; o < hotWordSize; o++) {
            hotWord = searchWords.get(o);
            String word = hotWord.getWord();
            if (word != null) {
                word = word.toLowerCase();
            }
            // The colour is chosen per word from the current night-mode state.
            if (ThemeManager.getInstance().isNightMode()) {
                colorString = "#ff168eff";
            } else {
                colorString = "#ff0f63b2";
            }

            // Null words and words longer than the text are skipped.
            if (word == null || maxLength < word.length()) {
                continue WORDS;
            }
            index = 0;
            // Matches do not overlap: for "abcab" and "ab" it spans 0-2, then resumes at 2 and
            // spans 3-5, then stops because 5 equals the length; a miss returns -1, which also
            // ends the loop.
            do {
                index = result.indexOf(word, index);
                if (index >= 0) {
                    sharedBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(colorString)), index, index + word.length(), 0);
                    index += word.length();
                }
            } while (index > 0 && index < maxLength);
        }
        return sharedBuilder;
    }


    /**
     * @param keyword   关键字
     * @param srcString 原字符串
     */

    public static CharSequence highlightKeyword(String keyword, String srcString) {
        if (StringUtils.isEmpty(keyword) || StringUtils.isEmpty(srcString)) {
            // With no keyword or no text, nothing is highlighted and plainText of the source is
            // returned.
            return StringUtils.plainText(srcString);
        }
        int index;

        sharedBuilder.clear();
        sharedBuilder.clearSpans();
        sharedBuilder.append(srcString);
        srcString = srcString.toLowerCase();
        keyword = keyword.toLowerCase();
        int maxLength = srcString.length();
        String highlightStrXml = "#de1c31";
        ThemeManager.getInstance().isNightMode();

        index = 0;
        do {
            index = srcString.indexOf(keyword, index);
            if (index >= 0) {
                sharedBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(highlightStrXml)), index, index + keyword.length(), 0);
                index += keyword.length();
            }
        } while (index > 0 && index < maxLength);
        return sharedBuilder;
    }

    public static CharSequence highlightKeywordWithColor(String keyword, String srcString, int color) {
        if (StringUtils.isEmpty(keyword) || StringUtils.isEmpty(srcString)) {
            return StringUtils.plainText(srcString);
        }
        int index;

        sharedBuilder.clear();
        sharedBuilder.clearSpans();
        sharedBuilder.append(srcString);
        srcString = srcString.toLowerCase();
        keyword = keyword.toLowerCase();
        int maxLength = srcString.length();
        index = 0;
        do {
            index = srcString.indexOf(keyword, index);
            if (index >= 0) {
                // Uses the given colour int directly, so no parsing can fail here.
                sharedBuilder.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(), 0);
                index += keyword.length();
            }
        } while (index > 0 && index < maxLength);
        return sharedBuilder;
    }

    public static CharSequence highlightKeywordWithHex(String keyword, String srcString, String hexColor) {
        if (StringUtils.isEmpty(keyword) || StringUtils.isEmpty(srcString)) {
            return StringUtils.plainText(srcString);
        }
        int index;

        sharedBuilder.clear();
        sharedBuilder.clearSpans();
        sharedBuilder.append(srcString);
        srcString = srcString.toLowerCase();
        keyword = keyword.toLowerCase();
        int maxLength = srcString.length();
        index = 0;
        // Color.parseColor throws on a malformed hex string; the error is logged and the builder
        // is returned with whatever spans were set before it.
        try {
            do {
                index = srcString.indexOf(keyword, index);
                if (index >= 0) {
                    sharedBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(hexColor)), index, index + keyword.length(), 0);
                    index += keyword.length();
                }
            } while (index > 0 && index < maxLength);
        } catch (Throwable e) {
            CommonUtils2.getErrorHandler().e(TAG, "error", e);
        }
        return sharedBuilder;
    }

}
