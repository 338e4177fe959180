/*
 * Inflates a search bar layout into itself and keeps references to its input box, clear button and
 * back button. Callers attach their own click, touch, editor-action and text listeners, set a hint
 * and read or clear the text through setters. A click on the input box is reported to two
 * reporters. Each constructor stores the context before init, because findViews inflates with it
 * and setListeners needs the views that findViews found.
 */
package com.tencent.news.topic.selectOptions.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.netutil.StringUtils;
import app.util.ViewUtils;
import app.report.topic.TopicBossReporter;
import report.api.click.ClickReporter;

/**
 * 话题选择的搜索View
 */
public class TopicSelectSearchView extends FrameLayout {

    public EditText searchBox;    // 搜索的输入框
    public ImageView clearBtn;    // 清除输入框的按钮。
    public ImageView backBtn;     // 返回按钮
    public Context context;

    public TopicSelectSearchView(@NonNull Context context) {
        super(context);
        // The context must be stored before init(), since findViews inflates the layout with this
        // field.
        this.context = context;
        init();
    }

    public TopicSelectSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TopicSelectSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // findViews must run first, because setListeners uses searchBox.
        findViews();
        setListeners();
    }

    private void setListeners() {
        if (searchBox != null) {
            searchBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One click produces two reports: a topic-specific search click and a generic
                    // click report for the view.
                    TopicBossReporter.reportSearchClick();
                    ClickReporter.getInstance().reportClick(v);
                }
            });
            searchBox.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                }
            });
        }
    }
    private void findViews() {
        // Passing true attaches the inflated views as children of this FrameLayout, so the
        // findViewById calls below search that layout.
        LayoutInflater.from(context).inflate(R.layout.view_topic_select_search, this, true);
        searchBox = (EditText) findViewById(R.id.search_page_box);
        clearBtn = (ImageView) findViewById(R.id.search_page_clear_btn);
        backBtn = (ImageView) findViewById(R.id.imgBackInTopicSearch);
    }


    /**
     * Passing null here removes the clear button's listener, whereas setOnBackClickListener
     * ignores null and keeps the earlier listener.
     */
    public void setClearSearchContentBtnClickListener(OnClickListener onClickListener) {
        if (clearBtn != null) {
            clearBtn.setOnClickListener(onClickListener);
        }
    }

    public void setOnBackClickListener(OnClickListener onClickListener) {
        if (backBtn != null && onClickListener != null) {
            backBtn.setOnClickListener(onClickListener);
        }
    }

    public void setOnSearchBoxTouchListener(OnTouchListener onTouchListener) {
        if (searchBox != null) {
            searchBox.setOnTouchListener(onTouchListener);
        }
    }

    public void setSearchBoxHint(String hint) {
        if (searchBox != null) {
            searchBox.setHint(hint);
        }
    }

    public void setonEditorActionListener(TextView.OnEditorActionListener listener) {
        if (searchBox != null) {
            searchBox.setOnEditorActionListener(listener);
        }
    }

    /**
     * Watchers are added, not replaced, so each call stacks another watcher on the box.
     */
    public void addTextWatcher(TextWatcher textWatcher) {
        if (searchBox != null) {
            searchBox.addTextChangedListener(textWatcher);
        }
    }

    public void clearText() {
        if (searchBox != null) {
            // setText notifies the registered TextWatchers, so clearing the box also fires them.
            searchBox.setText("");
        }
    }

    public ImageView getBackBtn() {
        return backBtn;
    }

    public ImageView getClearBtn() {
        return clearBtn;
    }

    public EditText getSearchBox() {
        return searchBox;
    }

    public String getSearchText() {
        // Unlike the other accessors, this has no null check on searchBox. Leading and trailing
        // whitespace is trimmed before normalizing, so input of "  abc " is passed on as "abc".
        return StringUtils.normalize(searchBox.getText().toString().trim());
    }

    public void enableSearchBox(){
        if (searchBox != null) {
            searchBox.setEnabled(true);
            // The box is enabled and also made focusable, so it can take input again.
            ViewUtils.setFocusableState(searchBox, true);
        }
    }

    public void hideCursor() {
        if (searchBox != null) {
            searchBox.setCursorVisible(false);
        }
    }

    /**
     * 隐藏搜索框
     */
    public void hide() {
        // GONE also frees the bar's space in the parent layout.
        setVisibility(GONE);
    }
}
