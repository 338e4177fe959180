/*
 * A single row of emoji for a list of related words, held in a ScrollView. setWords turns off the
 * old emoji spans, builds one fixed-size TextView per word in one LinearLayout, and sizes this
 * view to fit the items but no wider than its parent's content width. Tapping an item inserts the
 * emoji's bracketed display name at the cursor of the EditText given to setInput, renders it as an
 * emoji, passes the word to the CommonEmojiView given to setCommonEmojiView, and reports the
 * click. Both setters are optional and checked for null, but without setInput a tap only reports
 * the view click.
 */
package com.tencent.news.ui.emojiinput.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.system.Application;
import com.tencent.news.ui.emojiinput.model.EmojiItem;

import app.emoji.config2.EmojiCache;
import emoji.network.EmojiBossReporter;
import emoji.network.EmojiTextHelper;
import app.util.CollectionUtils2;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

import java.util.List;

/**
 * 关联的表情view
 * */
public class AssociationEmojiView extends ScrollView {

    /**
     * Pixel sizes read from the application's resources once, when the class loads, and shared by
     * all instances.
     */
    public static final int marginTop = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.D7);
    public static final int paddingHorizontal = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.D10);
    public static final int itemMargin = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.D2);

    public Context context;

    public LinearLayout emojiContainer;

    public EditText inputEditText;
    public CommonEmojiView commonEmojiView;
    public boolean isBlack;

    public AssociationEmojiView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public AssociationEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public AssociationEmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public void setCommonEmojiView(CommonEmojiView view) {
        this.commonEmojiView = view;
    }

    public void setInput(EditText input) {
        this.inputEditText = input;
    }

    public void setIsBlack(boolean isBlack) {
        this.isBlack = isBlack;
        if (ThemeManager.getInstance().usesAlternateTheme() || isBlack) {
            setBackgroundResource(R.drawable.emoji_association);
        } else {
            setBackgroundResource(R.drawable.emoji_association);
        }
    }

    private TextView createTextView() {
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                EmojiCache.emojiSize, EmojiCache.emojiSize);
        // Each item is a square of EmojiCache.emojiSize with itemMargin on both sides; this is the
        // per-item width that setWords adds up.
        layoutParams.setMargins(itemMargin, 0, itemMargin, 0);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    private void initViews() {
        emojiContainer = new LinearLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The container is the ScrollView's only child, with paddingHorizontal on both sides and
        // marginTop above.
        layoutParams.setMargins(paddingHorizontal, marginTop, paddingHorizontal, 0);
        emojiContainer.setLayoutParams(layoutParams);
        emojiContainer.setGravity(Gravity.CENTER_VERTICAL);

        this.addView(emojiContainer);
    }

    public void setWords(List<String> words) {
        clear();

        // 计算最大展现宽度
        ViewGroup itemView = ((ViewGroup) getParent());
        // Width available inside the parent: its width minus its horizontal padding and this
        // view's X translation. getParent is cast without a check, so this view has to be inside a
        // ViewGroup before setWords is called.
        float maxWidth = itemView.getWidth() - itemView.getPaddingLeft() - itemView.getPaddingRight()
                - getTranslationX();

        // Null or empty input stops here, after clear but before the container is emptied.
        if (CollectionUtils2.isEmpty(words)) {
            return;
        }

        // 先清除 再添加
        emojiContainer.removeAllViews();

        for (int i = 0; i < words.size(); i++) {
            TextView textView = createTextView();
            emojiContainer.addView(textView);
            // A word with no matching emoji still gets an empty TextView that counts toward the
            // width, because bindEmojiView returns before setting any text.
            bindEmojiView(words.get(i), textView);
        }

        // Width = n × (emojiSize + 2 × itemMargin) + 2 × paddingHorizontal, capped at maxWidth;
        // e.g. 3 words with emojiSize 60, itemMargin 4 and paddingHorizontal 20 give 180 + 24 + 40
        // = 244 pixels.
        getLayoutParams().width = (int) Math.min(
                EmojiCache.emojiSize * words.size()
                        + itemMargin * 2 * (words.size())
                        + paddingHorizontal * 2, maxWidth);
    }

    private void bindEmojiView(final String word, TextView textView) {
        // The word is looked up by name among the available emojis; on no match the view gets no
        // text and no click listener.
        final EmojiItem item = EmojiTextHelper.findEmojiByName(EmojiTextHelper.getAvailableEmojis(), word);
        if (item == null) {
            return;
        }
        textView.setText(item.getDisplayName());
        EmojiTextHelper.setEmojiTextSized(textView, true, 0,
                EmojiCache.emojiSize,
                EmojiCache.emojiSize, context);
        EmojiTextHelper.enableEmojiSpans(textView);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputEditText != null) {
                    int index = inputEditText.getSelectionStart();
                    Editable edit = inputEditText.getText();
                    edit.insert(index, item.getDisplayName());
                    // The selection start is read again after the insert, so the emoji formatting
                    // runs at the updated cursor position.
                    EmojiTextHelper.setEmojiTextAt(inputEditText, false,
                            inputEditText.getSelectionStart(), context);

                    // 放置到常用表情中
                    if (commonEmojiView != null) {
                        commonEmojiView.addRecentWord(word);
                    }

                    // 上报
                    EmojiBossReporter.reportRelatedEmojiClick(word);
                    EmojiBossReporter.reportEmojiClick(word);
                }
                // The view click is reported even when no input is set.
                ClickReporter.getInstance().onViewClicked(v);
            }
        });
    }

    /**
     * Only turns off emoji spans on the current children and keeps them in place; setWords removes
     * the views itself afterwards.
     */
    public void clear() {
        if (emojiContainer == null) {
            return;
        }

        int childCount = emojiContainer.getChildCount();
        if (childCount <= 0) {
            return;
        }

        for (int i = 0; i < childCount; i++) {
            View childView = emojiContainer.getChildAt(i);
            if (childView instanceof TextView) {
                EmojiTextHelper.disableEmojiSpans((TextView) childView);
            }
        }
    }


}
