/*
 * A TextView that converts its text into emoji spans through EmojiTextHelper, and turns span
 * handling on and off as the view enters and leaves its window, including temporary detaches.
 * setText is the single path for content. It skips conversion when the text has not changed or
 * when setTextPure asks for plain text. It keeps the attached flag in step with the helper, so
 * spans are turned back on after a rebuild only if the view was attached.
 */
package com.tencent.news.ui.emojiinput.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import emoji.network.EmojiTextHelper;

/**
 * Emoji文本显示控件,免去调用者为Emoji适配view
 */
@SuppressLint("AppCompatCustomView")
public class EmojiTextView extends TextView {
    // constuct
    public EmojiTextView(Context context) {
        super(context);
        this.context = context;
    }

    public EmojiTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public EmojiTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    //判断文字是否改变，减少Emoji的字符串判断
    private boolean hasTextChanged(CharSequence text) {
        // Identical references count as unchanged, so the string comparison below runs only for
        // different objects.
        if(text == getText())
        {
            return false;
        }
        // A null on either side counts as a change. Otherwise the characters decide, so a new
        // String with the same characters counts as unchanged.
        return (text == null) || (getText() == null) || !text.toString().equals(getText().toString());
    }

    /**
     * 绑定emoji控件帮助类
     */
    private void attachEmojiHelper() {
        EmojiTextHelper.enableEmojiSpans(this);
        attached = true;
    }

    /**
     * 解绑，view detach
     */
    private void detachEmojiHelper() {
        EmojiTextHelper.disableEmojiSpans(this);
        attached = false;
    }

    //屏幕激活事件
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachEmojiHelper();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detachEmojiHelper();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        attachEmojiHelper();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        detachEmojiHelper();
    }

    private boolean isInListView() {
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof ListView)
            {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        //当前的emoji转换逻辑
        if(pureTextMode)
        {
            super.setText(text, type);
            return;
        }

        if((!textSetOnce || hasTextChanged(text)))
        {
            // Spans are disabled while the spannable is rebuilt and turned back on only if the
            // view was attached before. A detached view stays disabled until onAttachedToWindow.
            boolean lastAttached = attached;
            EmojiTextHelper.disableEmojiSpans(this);
            //正式设置
            super.setText(EmojiTextHelper.buildEmojiSpannableFor(this, text, true, context), type);

            if(lastAttached)
            {
                EmojiTextHelper.enableEmojiSpans(this);
            }

            textSetOnce = true;
        }
        else
        {
            // Unchanged text is passed back as the current content, which applies only the new
            // buffer type without another emoji conversion.
            super.setText(getText(), type);
        }
    }

    //设置纯文字显示
    public void setTextPure(CharSequence text){
        // The flag is true only for the length of this call, so setText(text, type) takes its
        // plain branch. textSetOnce is left as it is, so a later call with the same characters is
        // not converted.
        pureTextMode = true;
        setText(text);
        pureTextMode = false;
    }

    public Context context;
    //是否已经完成过一次emoji转换
    public boolean textSetOnce;
    //是否已经绑定帮助类
    public boolean attached;
    public boolean pureTextMode;
}
