/*
 * Builds the no-result tip row: the server's tip text with the user's search word highlighted,
 * plus an empty-state image. A missing tip, an empty highlighter word list or an empty first word
 * each fall back to the default tip string resource. Binding and theme changes both reload the
 * image.
 */
package app.search.result.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.SearchSingleWord;
import com.tencent.news.ui.search.resultpage.model.NewsSearchSectionData;

import app.image.util.ImageUtils2;
import app.list.cell.BaseViewHolder;
import app.search.result.item.NoResultTipItem;
import app.search.slide.SearchTextHighlighter;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.util.ThemeManager;

import java.util.List;

public class NoResultTipViewHolder extends BaseViewHolder<NoResultTipItem> {
    public AsyncImageView tipImage = (AsyncImageView) $(R.id.no_result_tip_img);
    public TextView tipText = (TextView) $(R.id.no_result_tip_text);

    /**
     * Words longer than MAX_WORD_LENGTH are shortened to WORD_HALF_LENGTH characters from each
     * end, joined by an ellipsis.
     */
    public static final int MAX_WORD_LENGTH = 10;
    public static final int WORD_HALF_LENGTH = 5;
    public static final String FALLBACK_IMAGE_URL = "https://img.example/empty_view/0";
    public static final String DEFAULT_IMAGE_URL = "https://img.example/empty_view/0";

    public NoResultTipViewHolder(View view) {
        super(view);
    }

    @Override
    public void onBindData(NoResultTipItem item) {
        NewsSearchSectionData.SectionNoResultTip tip = item.tip;
        if (tip == null || StringUtils.isEmpty(tip.getTipStr())) {
            tipText.setText(R.string.search_no_result_tip);
        } else {
            String tipStr = tip.getTipStr();
            // The word comes from the shared highlighter singleton, not from the bound item, and
            // only its first entry is used.
            List<SearchSingleWord> words = SearchTextHighlighter.getInstance().getWords();
            if (CollectionUtils2.isEmpty(words)) {
                tipText.setText(R.string.search_no_result_tip);
            } else {
                SearchSingleWord word = words.get(0);
                if (word == null || StringUtils.isEmpty(word.getWord())) {
                    tipText.setText(R.string.search_no_result_tip);
                } else {
                    String wordString = word.getWord();
                    // Example: "abcdefghijkl" (12 characters) becomes "abcde…hijkl", while a
                    // 10-character word is kept whole.
                    if (wordString.length() > MAX_WORD_LENGTH) {
                        // 前后部分
                        String str = new StringBuilder(wordString.substring(0, WORD_HALF_LENGTH))
                                .append("…")
                                .append(wordString.substring(wordString.length()-WORD_HALF_LENGTH, wordString.length())).toString();
                        // replace swaps every occurrence in the tip, so the shortened form is what
                        // appears and gets highlighted; if the tip lacks the full word, nothing is
                        // replaced.
                        tipStr = tipStr.replace(wordString, str);
                        wordString = str;
                    }

                    tipText.setText(SearchTextHighlighter.highlightKeyword(wordString, tipStr));
                }
            }
        }

        // image
        boolean nightMode = ThemeManager.getInstance().usesAlternateTheme();
        // Loaded on bind as well as in onApplyTheme, so the image is set whether or not a theme
        // pass follows the bind.
        loadEmptyImage(getContext(), nightMode);
    }

    @Override
    public void onApplyTheme(Context context, NoResultTipItem data, ThemeManager themeManager) {
        if (themeManager.usesAlternateTheme()) {
            tipText.setTextColor(context.getResources().getColor(com.tencent.R.color.text_color_222222));
        } else {
            tipText.setTextColor(context.getResources().getColor(com.tencent.R.color.text_color_222222));
        }

        loadEmptyImage(context, themeManager.usesAlternateTheme());
    }

    private void loadEmptyImage(Context context, boolean nightMode) {
        // all theme use same empty image
        int imgRes = com.tencent.R.drawable.empty_view;
        ImageUtils2.loadImageIntoViewDefault(context, tipImage, imgRes, "");
    }
}
