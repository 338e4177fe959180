/*
 * A horizontal strip of definition choices shown over the player. setDefList stores the selected
 * index and the list of names, then rebuilds one TextView per name, highlighting the selected one.
 * Tapping an item reports it to the listener, moves the highlight if the choice changed, and hides
 * the strip. Tapping blank space only hides the strip. currentIndex, definitions and itemViews are
 * shared by setDefList, rebuildItems, createItemView and the item click listener, and itemViews is
 * indexed in step with definitions. The pause button and paused flag are only stored and returned.
 */
package com.tencent.news.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;

import report.api.click.ClickReporter;

/**
 * 横排清晰度设置View
 */
public class DefinitionView extends LinearLayout {

    /**
     * 清晰度切换事件监听器
     */
    public static interface DefinitionChangedListener {

        /**
         * 清晰度改变监听器
         *
         * @param definitionChanged 清晰度是否发生改变
         * @param index             当前选中的索引
         * @param definitionName    当前选中的清晰度的名称
         */
        public void onDefinitionChanged(boolean definitionChanged, int index, String definitionName);

        /**
         * A definition was picked in the list (selected: whether it differs from the current one).
         */
        default void onDefinitionSelected(boolean selected, int index, String definitionName) {
        }
    }


    /**
     * -1 means nothing is selected. No item gets the highlighted background, and the click
     * listener skips clearing a previous highlight.
     */
    public int currentIndex = -1;

    public String[] definitions = null;

    public Context context;

    public DefinitionChangedListener definitionChangedListener = null;

    public ImageButton pauseButton;

    public TextView itemViews[];

    public boolean paused = false;

    public OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the position set in createItemView, so it indexes definitions and
            // itemViews directly.
            int index = (Integer) v.getTag();
            int currentPage = currentIndex;
            if (definitionChangedListener != null) {
                // The listener is called before the highlight moves, and also when the
                // already-selected item is tapped, in which case the first argument is false.
                definitionChangedListener.onDefinitionChanged(index != currentIndex, index, definitions[index]);
            }
            if (index != currentIndex) {
                itemViews[index].setBackgroundResource(R.drawable.definition_item_selected_bg);
                // Guards the -1 state, so the first selection does not index itemViews out of
                // range.
                if (currentIndex >= 0) {
                    itemViews[currentIndex].setBackgroundColor(context.getResources().getColor(R.color.transparent));
                }
                currentIndex = index;
            }
            setVisibility(GONE);
            ClickReporter.getInstance().onViewClicked(v);
        }
    };

    /**
     * 设置定义清晰度list
     */
    public void setDefList(int currentIndex, String[] definitions) {
        // Array equals compares references. A new array with the same contents counts as different
        // and rebuilds the items.
        if (currentIndex == this.currentIndex && definitions != null && definitions.equals(this.definitions)) {
            return;
        }
        // The index is stored before the rebuild because createItemView reads currentIndex to
        // choose each item's background. When the array is null, only the index changes and the
        // existing items keep their backgrounds. The same array rebuilds the items for the new index.
        this.currentIndex = currentIndex;
        if (definitions != null && !definitions.equals(this.definitions)) {
            this.definitions = definitions;

            // Sized to the new array before rebuildItems fills every slot in order.
            this.itemViews = new TextView[this.definitions.length];
            rebuildItems();
        } else if (definitions != null) {
            rebuildItems();
        }
    }

    /**
     * 设置定义切换监听
     */
    public void setDefinitionChangedListener(DefinitionChangedListener definitionChangedListener) {
        this.definitionChangedListener = definitionChangedListener;
    }

    public void setPauseButton(ImageButton pauseButton) {
        this.pauseButton = pauseButton;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }


    private void rebuildItems() {

        // Clears the previous items so repeated calls do not stack duplicates.
        removeAllViews();

        int itemWidth = context.getResources().getDimensionPixelOffset(R.dimen.definition_item_width);
        int itemHeight = context.getResources().getDimensionPixelOffset(R.dimen.definition_item_height);
        LayoutParams llp = new LayoutParams(itemWidth, itemHeight);
        // The 20 margins are raw pixels on each side, while the item width and height come from
        // dimension resources.
        llp.setMargins(20, 0, 20, 0);

        for (int i = 0; i < definitions.length; i++) {
            TextView item = createItemView(i, definitions[i]);
            addView(item, llp);
            itemViews[i] = item;
        }

        //view的空白处点击消费，不外泄事件
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Hides the strip without calling the definition listener, unlike a tap on an
                // item.
                setVisibility(View.GONE);
                ClickReporter.getInstance().onViewClicked(v);
            }
        });
    }

    private void setupContext(Context context) {
        // Every constructor calls this. The stored context is later used for resource lookups in
        // createItemView and in the item click listener.
        this.context = context;

        setBackgroundColor(this.context.getResources().getColor(R.color.definition_layout_bg_color));
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public DefinitionView(Context context) {
        super(context);
        setupContext(context);
    }

    public DefinitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupContext(context);
    }

    public DefinitionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupContext(context);
    }

    private TextView createItemView(int index, String definition) {
        TextView item = new TextView(context);
        item.setText(definition);
        item.setTag(index);
        item.setGravity(Gravity.CENTER);

        // Relies on setDefList having stored currentIndex before rebuilding.
        if (index == currentIndex) {
            item.setBackgroundResource(R.drawable.definition_item_selected_bg);
        } else {
            item.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        // The dimension is already converted to pixels, so it is applied as px rather than being
        // scaled again as sp.
        item.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                .getDimensionPixelSize(R.dimen.title_bar_text_size));
        item.setTextColor(context.getResources().getColor(R.color.white));
        item.setOnClickListener(itemClickListener);
        return item;
    }
}
