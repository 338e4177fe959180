/*
 * Supplies rows for a list of related items, choosing for each row a text layout, one of two image
 * layouts, or a blank view. getItemViewType picks the row kind from the item, the text-mode
 * setting read at construction and the title line count. getView then builds a new underlined
 * wrapper, fills it through bindTextView or bindImageView, and attaches a click handler that opens
 * the detail intent and sends two reports. Each row's exposure is reported whenever the row is
 * built.
 */
package com.tencent.news.ui.videopage.livevideo.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.listitem.common.ListItemUnderline;

import app.list.adapter.NullSafeBaseAdapter;
import app.valtalio.CommonParams;
import app.news.list.item.SingleImageItem;
import app.news.list.item.SingleImageThreeItemView;
import app.news.list.item.TextItem;
import app.list.item.ChannelChoiceApi;
import app.setting.cache.SettingManager;
import report.api.click.ClickReporter;

public class LiveVideoMoreVideoAdapter extends NullSafeBaseAdapter {
    public Context context;
    public Item[] items;
    public String source;
    /**
     * Read only once, in the constructor, so a later change to the text-mode setting applies only
     * to a newly created adapter.
     */
    public boolean textMode = false;

    /**
     * Each id doubles as the view-type value. It must stay below getViewTypeCount, which is the
     * number of constants (four), so only ids 0 to 3 are valid.
     */
    public enum ItemType {
        TYPE_DEFAULT(0),
        TYPE_TEXT(1),
        TYPE_IMG_2(2),
        TYPE_IMG_3(3);

        public int id;

        ItemType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }
    }

    public LiveVideoMoreVideoAdapter(Context context, Item[] items, String source) {
        this.context = context;
        this.items = items;
        this.source = source;
        textMode = SettingManager.getInstance().getModel().isTextMode();
    }

    @Override
    public int getCount() {
        // A null array counts as empty and gives zero rows instead of throwing.
        return (this.items == null || this.items.length == 0) ? 0 : this.items.length;
    }

    @Override
    public Object getItem(int position) {
        return this.items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return ItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // The order matters: a null item is TYPE_DEFAULT even in text mode, and text mode
        // overrides the title check. For example, a non-null item whose single-image title needs 3
        // lines outside text mode gives TYPE_IMG_3, which getView draws with
        // SingleImageThreeItemView.
        Item item = this.items[position];
        if (item == null) {
            return ItemType.TYPE_DEFAULT.getId();
        }
        if (textMode) {
            return ItemType.TYPE_TEXT.getId();
        }
        // Titles longer than two lines use the three-line single-image layout
        if (item.getSingleImageTitleLineCount() > 2) {
            return ItemType.TYPE_IMG_3.getId();
        } else {
            return ItemType.TYPE_IMG_2.getId();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // A null slot is replaced by an empty Item, so the click handler below still has an object
        // to pass on and to read an id from.
        final Item item = items[position] == null ? new Item() : items[position];

        // For TYPE_DEFAULT no branch below matches, so this blank View gets the click handler and
        // is placed in the wrapper.
        View view = new View(this.context);
        ListItemUnderline res = new ListItemUnderline(this.context);
        if (ItemType.TYPE_TEXT.getId() == type) {
            view = bindTextView(res, position);
        } else if (ItemType.TYPE_IMG_2.getId() == type) {
            view = bindImageView(res, position, false);
        } else if (ItemType.TYPE_IMG_3.getId() == type) {
            view = bindImageView(res, position, true);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ListItemHelper.createDetailIntent(LiveVideoMoreVideoAdapter.this.context,
                        item, LiveVideoMoreVideoAdapter.this.source, "", position);
                // On Android, starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(LiveVideoMoreVideoAdapter.this.context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                LiveVideoMoreVideoAdapter.this.context.startActivity(intent);

                PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
                properties.put("newsId", item.getId());
                CommonParams.reportEventForced(Application.getInstance(), "live_more_item_click", properties);

                ClickReporter.getInstance().reportClick(v);
            }
        });

        setTransparentBackground(view);
        res.setContentView(view);

        int paddingH = LiveVideoMoreVideoAdapter.this.context.getResources()
                .getDimensionPixelSize(R.dimen.news_list_item_paddinghor);
        res.setUnLine(R.color.global_list_item_divider_color, paddingH, paddingH);

        // The position doubles as the reported id, because getItemId returns the position.
        ClickReporter.getInstance().reportExposure(position, convertView, parent, this.getItemId(position));

        return res;
    }

    private void setTransparentBackground(View view) {
        view.setBackgroundResource(R.color.transparent);
    }

    private View bindImageView(View container, int position, boolean isLarge) {
        ChannelChoiceApi res = null;
        // The container is reused only when its tag already holds a ChannelChoiceApi. Otherwise a
        // new item view is built, using the large variant for titles longer than two lines.
        if (container != null && container.getTag() != null &&
                container.getTag() instanceof ChannelChoiceApi) {
            res = (ChannelChoiceApi) container.getTag();
        } else {
            if (isLarge) {
                res = new SingleImageThreeItemView(this.context);
            } else {
                res = new SingleImageItem(this.context);
            }
        }

        if (res != null) {
            // The returned view is the item's own view, not the container that was passed in.
            // Tagging that view with its item object lets a later call that receives this view
            // reuse it.
            container = res.getView2();
            if (container != null) {
                container.setTag(res);
            }
        }

        Item item = this.items[position];
        if (item != null && res != null) {
            res.bindItem(item, this.source, position);
            // Only the image path refreshes the flag; bindTextView skips this step.
            bindItemToTag(item, res);
        }

        return container;

    }

    private View bindTextView(View container, int position) {
        ChannelChoiceApi res = null;
        if (container != null && container.getTag() != null &&
                container.getTag() instanceof ChannelChoiceApi) {
            res = (ChannelChoiceApi) container.getTag();
        } else {
            res = new TextItem(this.context);
        }

        if (res != null) {
            container = res.getView2();
            if (container != null) {
                container.setTag(res);
            }
        }

        Item item = this.items[position];
        if (item != null && res != null) {
            res.bindItem(item, this.source, position);
        }

        return container;
    }

    /**
     * Calls updateFlag(item, true) only on the two single-image item classes. Any other
     * ChannelChoiceApi, and any null argument, is left untouched.
     */
    private void bindItemToTag(Item item, ChannelChoiceApi res) {
        if (item == null || res == null) {
            return;
        }
        if (res instanceof SingleImageItem) {
            ((SingleImageItem) res).updateFlag(item, true);
        }
        if (res instanceof SingleImageThreeItemView) {
            ((SingleImageThreeItemView) res).updateFlag(item, true);
        }

    }
}
