/*
 * One page of an emoji keyboard. It inflates a grid, fills it with this page's slice of the items,
 * and connects the grid to an input field, a preview popup and a comment view that it finds inside
 * a container. Tapping a normal emoji inserts its display name at the cursor and re-renders the
 * text. Tapping the delete entry removes the image span or character before the cursor. A long
 * press shows a preview above the cell until the gesture ends. The input, preview and comment
 * views are only looked up when a container is given, so the three shorter constructors leave them
 * null.
 */
package com.tencent.news.ui.emojiinput.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.tencent.news.R;
import com.tencent.news.system.Application;
import com.tencent.news.ui.emojiinput.model.EmojiItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.emoji.adapter.EmojiAdapter;
import emoji.network.EmojiTextHelper;
import emoji.network.EmojiBossReporter;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

public class EmojiPageView extends FrameLayout {

    public GridView emojiGrid;
    public EditText inputText;
    public EmojiPreviewView previewView;
    public ViewGroup writingCommentView;
    public View rootView;
    public Context context;
    public int pageIndex;
    /**
     * Defaults to an empty list, so the shorter constructors build their adapter from no items and
     * page index 0.
     */
    public List<EmojiItem> items = new ArrayList<>();


    public ViewGroup container;
    public EmojiPanel panel;
    public EmojiAdapter adapter;

    public EmojiPageView(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public EmojiPageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public EmojiPageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Only this constructor sets the container, and it does so before init, which findViews needs
     * in order to locate the input, preview and comment views.
     */
    public EmojiPageView(@NonNull final Context context, int pageIndex, List<EmojiItem> items, ViewGroup container) {
        super(context);
        this.context = context;
        this.pageIndex = pageIndex;
        this.items = items;
        this.container = container;
        init();
    }

    /**
     * The order is required because setupAdapter and setupListeners both use emojiGrid, which only
     * findViews assigns.
     */
    private void init() {
        findViews();
        setupAdapter();
        setupListeners();
    }

    private void setupAdapter() {
        // The adapter holds only the slice that getEmojiPage returns for this page, so positions
        // in the listeners below index that slice, not the whole items list.
        adapter = new EmojiAdapter(context, EmojiTextHelper.getEmojiPage(items,pageIndex));
        emojiGrid.setAdapter(adapter);
    }

    private void setupColumns(){

        emojiGrid.setNumColumns(EmojiTextHelper.getEmojiColumnCount());

    }

    /**
     * 监听表情item点击、长按和按下抬起事件
     */
    private void setupListeners() {
        emojiGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                EmojiItem item = (EmojiItem) adapter.getItem(position);
                if(item!=null  && item.isTypeZero() && previewView!=null) {
                    // Here container is dereferenced unchecked, which holds up because previewView
                    // can only be non-null when a container was given.
                    panel = container.findViewById(100000);
                    //显示表情预览View
                    previewView.setVisibility(VISIBLE);
                    //预览View放置到表情中间，和表情上方一个表情高度的位置
                    float previewX = Math.max(view.getX() + view.getWidth()/2 - EmojiPreviewView.previewSize/2, 0);
                    // The arrow shifts left by whatever previewX was clamped off, so it still
                    // points at the cell. Example with previewSize 120 and a cell at x 10, width
                    // 40: centre 30, 30 minus 60 gives -30, previewX clamps to 0, and the arrow
                    // offset is 60 plus -30, which is 30, the cell centre.
                    int arrowOffsetX = (int)(EmojiPreviewView.previewSize/2
                            + (Math.min(view.getX() + view.getWidth()/2 - EmojiPreviewView.previewSize/2, 0)));
                    int dp30 = Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.D30);
                    // Vertical placement adds the panel's y, a 30dp margin and the cell's y, then
                    // subtracts the preview height and the comment view's top padding.
                    float previewY = panel.getY() + dp30 + view.getY() - EmojiPreviewView.previewHeight
                            - writingCommentView.getPaddingTop();
                    previewView.setTranslationX(previewX);
                    previewView.setTranslationY(previewY);
                    previewView.setArrowPosition(arrowOffsetX);
                    previewView.postInvalidate();
                    //确保修改后的预览View被显示到最外层，防止被遮盖
                    previewView.bringToFront();
                    // 设置预览View对应的表情
                    previewView.setEmojiItem(item);
                }
                // Returning true consumes the long press, so the click listener does not also fire
                // and insert the emoji.
                return true;
            }
        });
        emojiGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(inputText!=null && adapter.getItem(position)!=null) {
                    EmojiItem item = (EmojiItem) adapter.getItem(position);
                    if (item!=null) {
                        if(item.isTypeOne()) {
                            //完成按钮

                        }else if(item.isTypeZero()) {
                            //正常表情
                            int emojiStart = inputText.getSelectionStart();
                            inputText.getText().insert(emojiStart,item.getDisplayName());
                            // The new cursor position is passed on, and it now sits just after the
                            // inserted display name.
                            EmojiTextHelper.setEmojiTextWithFlag(inputText, false, inputText.getSelectionStart(),context, false);
                            //点击后上报emojiId
                            EmojiBossReporter.reportEmojiClick(item.getId());
                        }else if(item.isTypeTwo()) {
                            //删除按钮
                            deleteEmojiBeforeCursor();
                        }
                    }
                }
                // Reported on every tap, including when the input is missing or the item is null.
                ClickReporter.getInstance().reportItemClick(parent, view, position, id);
            }
        });
        emojiGrid.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        //隐藏表情预览View
                        if(previewView!=null) {
                            previewView.setVisibility(GONE);
                            previewView.releaseEmoji();
                        }
                        break;
                    }
                }
                // Returning false leaves the event to the grid, so clicks and long presses still
                // work; this listener only hides the preview on up or cancel.
                return false;
            }
        });
    }

    private void findViews() {
        rootView = (View)LayoutInflater.from(context).inflate(R.layout.fragment_emoji, this, true);
        emojiGrid = rootView.findViewById(R.id.emoji_page);
        // A transparent selector removes the grid's default press highlight.
        emojiGrid.setSelector(new ColorDrawable(0));
        // When container is set, the input, preview and comment views are looked up inside it.
        if (container != null) {
            inputText = container.findViewById(R.id.input);
            previewView = container.findViewById(R.id.emoji_preview);
            writingCommentView = container.findViewById(R.id.writing_comment);
        }

        // Called only after emojiGrid has been found, since setupColumns uses it.
        setupColumns();

    }

    /**
     * 删除光标前的表情或字符
     */
    private void deleteEmojiBeforeCursor() {
        if(inputText == null) {
            return;
        }
        Editable editable = inputText.getText();
        int cursor = inputText.getSelectionStart();
        // Returns on a cursor at 0, and also on -1 when there is no selection.
        if (cursor <= 0) {
            return;
        }
        Spanned spannable = inputText.getEditableText();
        if (spannable != null) {
            ImageSpan[] spans = spannable.getSpans(0, spannable.length(), ImageSpan.class);
            // A span ending exactly at the cursor is deleted whole. Example: a span covering 2 to
            // 9 with the cursor at 9 deletes characters 2 to 9 and returns.
            for (int i = spans.length - 1; i >= 0; --i) {
                if (spannable.getSpanEnd(spans[i]) == cursor) {
                    ImageSpan upSpan = spans[i];
                    int start = spannable.getSpanStart(upSpan);
                    int end = spannable.getSpanEnd(upSpan);
                    editable.delete(start, end);
                    return;
                }
            }
        }
        // Reached when no image span ends at the cursor, so a single character is deleted.
        editable.delete(cursor - 1, cursor);

    }

    /**
     * 刷新emoji页
     */
    public void refresh() {
        if(adapter!=null) {
            // Only redraws from the data the adapter already holds; the page slice is not
            // recomputed.
            adapter.notifyDataSetChanged();
        }
    }
}
