/*
 * A row of up to MAX_COUNT recently used emoji, kept as a list of words that is loaded from
 * EmojiPreferences when the view is built and saved back as a joined string after each change.
 * Loading falls back to EmojiCache.typeCodes when nothing is stored, drops words that have no
 * available emoji, and creates one ImageView per remaining word by decoding the emoji's image
 * file, found by its id. addRecentWord, which AssociationEmojiView calls on a tap, moves or
 * inserts a word at the front and rebinds the image views in list order. Tapping an image inserts
 * the bracketed display name into the EditText given to setInput and reports the click.
 */
package com.tencent.news.ui.emojiinput.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.ui.emojiinput.model.EmojiItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.emoji.config2.EmojiCache;
import emoji.network.EmojiBossReporter;
import emoji.network.EmojiTextHelper;
import emoji.resource.EmojiFileUtils;
import emoji.resource.EmojiPreferences;
import app.util.CollectionUtils2;
import app.util.ImageUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 常用表情view
 * */
public class CommonEmojiView extends ScrollView {

    public static final int MAX_COUNT = 4;

    public Context context;

    public EditText inputEditText;

    public LinearLayout emojiWrapper;
    public TextView tipsView;

    /**
     * Order matters: the word at index i is bound to the child ImageView at index i of
     * emojiWrapper, most recent first.
     */
    public List<String> recentWords = new ArrayList<>();

    public boolean isBlack;

    public CommonEmojiView(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CommonEmojiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CommonEmojiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        initViews();
        // initViews must run first, because loadRecentWords adds views into emojiWrapper.
        loadRecentWords();
    }

    private void loadRecentWords() {
        recentWords = new ArrayList<>();
        String local = EmojiPreferences.getCommonEmoji();
        if (StringUtils.isEmpty((CharSequence) local)) {
            recentWords.addAll(Arrays.asList(EmojiCache.typeCodes));
        } else {
            // The stored value is split on commas, so e.g. "a,b,c" gives three words.
            recentWords.addAll(Arrays.asList(local.split(",")));
        }

        if (CollectionUtils2.isEmpty(recentWords)) {
            return;
        }

        List<EmojiItem> emojis = EmojiTextHelper.getAvailableEmojis();
        // With no emojis available, no views are created and the unfiltered words remain in
        // recentWords.
        if (CollectionUtils2.isEmpty(emojis)) {
            return;
        }
        Iterator<String> it = recentWords.iterator();
        while (it.hasNext()) {
            String word = it.next();
            if (!EmojiTextHelper.containsEmoji(emojis, word)) {
                it.remove();
            }
        }

        // Keeps at most the first MAX_COUNT words; e.g. 6 words left after filtering become the
        // first 4.
        recentWords = recentWords.subList(0, Math.min(recentWords.size(), MAX_COUNT));
        for (int i = 0; i < recentWords.size(); i++) {
            String word = recentWords.get(i);
            ImageView imageView = createImageView();
            emojiWrapper.addView(imageView);
            // bindEmojiView may return early and leave an empty ImageView, but its position still
            // matches its word.
            bindEmojiView(word, imageView);
        }
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_common_emoji, this, true);
        tipsView = (TextView) findViewById(R.id.tips);
        emojiWrapper = (LinearLayout) findViewById(R.id.emoji_wrapper);

        updateTextColor();
    }

    private void refreshViews() {
        // Assumes emojiWrapper has at least as many children as recentWords; past the last child
        // getChildAt returns null and bindEmojiView returns without binding.
        for (int i = 0; i < recentWords.size(); i++) {
            String word = recentWords.get(i);
            View imageView = emojiWrapper.getChildAt(i);
            bindEmojiView(word, (ImageView) imageView);
        }
    }

    public void setInput(EditText editText) {
        this.inputEditText = editText;
    }

    public void setIsBlack(boolean isBlack) {
        this.isBlack = isBlack;
        updateTextColor();
    }

    private void updateTextColor() {
        if (ThemeManager.getInstance().usesAlternateTheme() || isBlack) {
            tipsView.setTextColor(getResources().getColor(R.color.text_color_9b9b9b));
        } else {
            tipsView.setTextColor(getResources().getColor(R.color.text_color_9b9b9b));
        }
    }

    private void bindEmojiView(final String word, ImageView imageView) {
        final EmojiItem item = EmojiTextHelper.findEmojiByName(EmojiTextHelper.getAvailableEmojis(), word);
        if (item == null) {
            return;
        }

        if (imageView == null) {
            return;
        }

        // The image is read from a local file path built from the emoji id and decoded as
        // ARGB_8888; if decoding gives null, the view keeps its previous bitmap and listener.
        Bitmap bitmap = ImageUtil.decodeFileWithConfig(EmojiFileUtils.getImagePath(item.getId()),
                Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            return;
        }

        imageView.setImageBitmap(bitmap);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputEditText != null) {
                    int index = inputEditText.getSelectionStart();
                    Editable edit = inputEditText.getText();
                    edit.insert(index, item.getDisplayName());
                    EmojiTextHelper.setEmojiTextAt(inputEditText, false,
                            inputEditText.getSelectionStart(), context);

                    // 上报
                    EmojiBossReporter.reportLatestEmojiClick(item.getId());
                    EmojiBossReporter.reportEmojiClick(item.getId());
                }
                ClickReporter.getInstance().onViewClicked(v);
            }
        });
    }

    private ImageView createImageView() {
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(EmojiCache.emojiSize,
                EmojiCache.emojiSize);
        imageView.setLayoutParams(layoutParams);
        // Setting margins after setLayoutParams still takes effect, because the view holds this
        // same params object.
        layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.D2), 0,
                getResources().getDimensionPixelOffset(R.dimen.D2), 0);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        return imageView;
    }

    public void addRecentWord(String word) {
        if (recentWords.contains(word)) {
            int index = recentWords.indexOf(word);
            // A word that is already first leaves the list, the views and the stored preference
            // unchanged.
            if (index == 0) {
                return;
            }
            recentWords.remove(word);
            // Moving an existing word: e.g. [a,b,c,d] with c gives [c,a,b,d], and every view is
            // rebound.
            recentWords.add(0, word);
            refreshViews();

        } else {
            if (recentWords.size() < MAX_COUNT) {
                ImageView imageView = createImageView();
                // Below capacity, a new view is inserted at child index 0 so the children stay
                // aligned with the list.
                emojiWrapper.addView(imageView, 0);
                recentWords.add(0, word);
                bindEmojiView(word, imageView);

            } else {
                // At capacity the last word is dropped and the existing views are reused:
                // [a,b,c,d] with e gives [e,a,b,c].
                recentWords.remove(recentWords.size() - 1);
                recentWords.add(0, word);
                refreshViews();
            }
        }
        // The saved string is read back by loadRecentWords, which splits it on commas.
        String newWords = CollectionUtils2.join(recentWords);
        EmojiPreferences.setCommonEmoji(newWords);
    }

}
