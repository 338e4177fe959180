/*
 * Presents a list of BroadCast items in a ViewPager as pages of up to pageSize tiles, each page
 * being a vertical LinearLayout of horizontal rows of image-and-caption tiles. On the first
 * instantiateItem call, initResources loads dimensions and colors once. Tile width and height are
 * then derived from the screen width for the current orientation and cached. createItemView and
 * createPlaceholderView read the per-orientation values that instantiateItem copies into
 * itemWidth, itemHeight, leftMargin and rightMargin, so they depend on that method running first.
 * A click on a tile or on a page hides the container FrameLayout and is reported; tile clicks also
 * reach itemClickListener.
 */
package app.broadcast.pager;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.tencent.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.BroadCast;
import com.tencent.news.model.pojo.ImageType;

import image.cache.DefaultBitmaps;
import app.image.manager.decode.DecodeOption;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

public class BroadcastPagerAdapter extends PagerAdapter {
    /**
     * Static, so it is shared by every adapter instance. initResources fills it with a fixed
     * fallback only when it is empty, and createItemView adds the 1-based index to it for items
     * that have no name.
     */
    public static String defaultNamePrefix = "";
    public Context context;

    public int topMargin;
    public int bottomMargin;
    public int textColor;
    public int xlTextColor;
    public int badgeRightMargin;
    public int badgeBottomMargin;
    public int selectedTextColor;
    public ThemeManager themeManager = null;
    /**
     * Loaded on first use in day mode and then reused for every tile.
     */
    public Bitmap defaultBitmap = null;
    public Bitmap nightDefaultBitmap = null;
    public ArrayList<BroadCast> items = new ArrayList<BroadCast>();
    /**
     * Largest number of tiles on one page; getCount and the row loop in instantiateItem both
     * depend on it.
     */
    public int pageSize = 6;
    public boolean initialized = false;
    /**
     * Stays null until initResources runs, so initResources must be called before instantiateItem
     * writes the size at its width and height assignments.
     */
    public DecodeOption decodeOption = null;
    public FrameLayout container;
    public View.OnClickListener itemClickListener;
    public int textSize;
    public int textTopMargin;
    public int textWidth;
    public int selectedPadding;
    public String selectedProgid;
    /**
     * Chooses the 2-column layout when true and the 3-column layout when false; read on each
     * instantiateItem call.
     */
    public boolean verticalFlag = false;
    /**
     * A value of zero means the size has not been computed yet; once set it is kept, so a later
     * change in screen width does not resize tiles.
     */
    public int verticalItemWidth = 0;
    public int verticalItemHeight = 0;
    public int horizontalItemWidth = 0;
    public int horizontalItemHeight = 0;
    public int verticalItemImgLeftMargin;
    public int verticalItemImgRightMargin;

    public int verticalLeftMargin;
    public int verticalRightMargin;

    public int horizontalLeftMargin;
    public int horizontalRightMargin;

    public int itemImgLeftMargin;
    public int itemImgRightMargin;
    /**
     * Working values copied from the active orientation on each instantiateItem call and read by
     * both tile builders.
     */
    public int itemWidth;
    public int itemHeight;
    public int leftMargin;
    public int rightMargin;

    public BroadcastPagerAdapter(Context context, FrameLayout container) {
        this.container = container;
        this.context = context;
        themeManager = ThemeManager.getInstance();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem added and returned as the page key.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        int count = 0;
        // Ceiling division: 7 items with pageSize 6 gives 7/6 = 1, then 6 < 7 raises it to 2
        // pages; 0 items gives 0 pages.
        count = items.size() / pageSize;

        if (count * pageSize < items.size()) {
            count++;
        }

        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout column21Layout;

        column21Layout = null;
        int count = getCount();
        // An out-of-range position gets no view and returns null.
        if (position < 0 || position >= count) {
            return null;
        }

        int offset = position * pageSize;
        int dataSize = items.size();

        if (!initialized) {
            initResources();
        }

        final int displayWidth = DeviceConfig.getScreenWidth();

        if (verticalFlag) {
            if (verticalItemWidth == 0) {
                // Worked example: screen 1080, outer margins 30 each, image margins 10 each gives
                // (1080 - 60 - 40) / 2 = 490 wide and 490 * 9 / 16 = 275 high, using integer
                // division for a 16:9 tile.
                verticalItemWidth = (displayWidth
                        - verticalLeftMargin - verticalRightMargin - (verticalItemImgLeftMargin + verticalItemImgRightMargin) * 2) / 2;
                verticalItemHeight = verticalItemWidth * 9 / 16;
            }

            itemWidth = verticalItemWidth;
            itemHeight = verticalItemHeight;
            leftMargin = verticalItemImgLeftMargin;
            rightMargin = verticalItemImgRightMargin;
        } else {
            if (horizontalItemWidth == 0) {
                // With the same numbers across three columns: (1080 - 60 - 60) / 3 = 320 wide and
                // 180 high.
                horizontalItemWidth = (displayWidth - horizontalLeftMargin
                        - horizontalRightMargin - (itemImgLeftMargin + itemImgRightMargin) * 3) / 3;
                horizontalItemHeight = horizontalItemWidth * 9 / 16;
            }
            itemWidth = horizontalItemWidth;
            itemHeight = horizontalItemHeight;
            leftMargin = itemImgLeftMargin;
            rightMargin = itemImgRightMargin;
        }
        // Captions are exactly as wide as the tile above them.
        textWidth = itemWidth;

        decodeOption.height = itemHeight;
        decodeOption.width = itemWidth;

        column21Layout = new LinearLayout(context);
        column21Layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        column21Layout.setGravity(Gravity.CENTER);
        column21Layout.setPadding(0, 0, 0, 0);
        column21Layout.setOrientation(LinearLayout.VERTICAL);
        int columns = 3; // 每行的图片数量

        // rest counts every item from this page's start to the end of the list, not just this
        // page's share. One or two left gives that many columns, three or four gives 2, and five
        // or more keeps 3. For example, 7 items gives 3 columns on page 0 (rest 7) and 1 column on
        // page 1 (rest 1).
        int rest = dataSize - offset;
        if (rest <= 2) {
            columns = rest;
        } else if (rest <= 4) {
            columns = 2;
        }
        // Vertical mode never uses more than two columns.
        if (verticalFlag && columns > 2) {
            columns = 2;
        }

        // Rows stop once r * columns reaches pageSize or the data runs out. With 3 columns that
        // means rows 0 and 1, which is 6 tiles. With 2 columns it means three rows. With 5 items
        // left, the second row gets 2 tiles and 1 placeholder.
        for (int r = 0; r * columns < pageSize && offset < dataSize; r++) {
            LinearLayout row21Layout = new LinearLayout(
                    context);
            row21Layout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            row21Layout.setGravity(Gravity.CENTER);
            row21Layout.setPadding(0, 0, 0, 0);
            row21Layout.setOrientation(LinearLayout.HORIZONTAL);
            int c = 0;
            while (c < columns && offset < dataSize) {
                row21Layout.addView(createItemView(offset));
                offset++;
                c++;
            }
            // 不完整的一行
            while (c < columns) {
                // Placeholders fill the last row so its tiles keep the same column positions as
                // full rows.
                row21Layout.addView(createPlaceholderView());
                c++;
            }
            column21Layout.addView(row21Layout);
        }
        // A click on the page area outside any tile only hides the overlay and reports the click;
        // it never reaches itemClickListener.
        column21Layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (BroadcastPagerAdapter.this.container != null) {
                    BroadcastPagerAdapter.this.container.setVisibility(View.GONE);
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });
        // Adds the page to the pager's container; the same object is returned so isViewFromObject
        // can match it by identity.
        container.addView(column21Layout, 0);

        return column21Layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    /**
     * Copies the references into the adapter's own list, so later changes to the caller's list do
     * not affect the pages.
     */
    public void setData(List<BroadCast> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * Marks the item whose progid equals this value as selected; an empty value means no tile is
     * highlighted.
     */
    public void setSelectedProgid(String progid) {
        selectedProgid = progid;
    }

    public int getDataSize() {
        return items.size();
    }

    public void clearData() {
        items.clear();
    }

    public void setVertical(boolean flag) {
        verticalFlag = flag;
    }

    /**
     * Builds one tile for items[index]: an image with a hidden badge overlaid at bottom-right,
     * then a two-line caption. The tile view is tagged with its BroadCast so click handlers can
     * read it.
     */
    private View createItemView(int index) {
        if (themeManager == null) {
            themeManager = ThemeManager.getInstance();
        }

        BroadCast item = items.get(index);
        // A null entry in the list is drawn as a blank placeholder instead of a tile.
        if (null == item) {
            return createPlaceholderView();
        }

        // Stores the index in the whole list, not the position within the page.
        item.setListPosition(index);

        if (!initialized) {
            initResources();
        }

        LinearLayout v = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (!TextUtils.isEmpty(selectedProgid)
                && selectedProgid.equals(item.progid)) {
            // Each margin shrinks by selectedPadding because the selected image gains the same
            // padding later. With margin 10 and padding 4, it becomes 6 + 4 = 10, so a selected
            // tile takes the same space as the others.
            params.leftMargin = leftMargin - selectedPadding;
            params.topMargin = topMargin - selectedPadding;
            params.rightMargin = rightMargin - selectedPadding;
            params.bottomMargin = bottomMargin - selectedPadding;
        } else {
            params.leftMargin = leftMargin;
            params.topMargin = topMargin;
            params.rightMargin = rightMargin;
            params.bottomMargin = bottomMargin;
        }

        v.setLayoutParams(params);
        v.setPadding(0, 0, 0, 0);
        v.setOrientation(LinearLayout.VERTICAL);
        v.setTag(item);

        // 图片
        AsyncImageView imgView = new AsyncImageView(context);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                itemWidth, itemHeight);
        params1.gravity = Gravity.CENTER;
        imgView.setLayoutParams(params1);

        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
                itemWidth, itemHeight);
        // The FrameLayout wrapper lets the badge sit on top of the image at its bottom-right
        // corner.
        FrameLayout imgView1 = new FrameLayout(context);
        imgView1.setLayoutParams(params4);
        imgView1.addView(imgView);

        TextView badge = new TextView(context);
        FrameLayout.LayoutParams params6 = new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params6.rightMargin = badgeRightMargin;
        params6.bottomMargin = badgeBottomMargin;
        params6.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        badge.setLayoutParams(params6);
        badge.setLines(1);
        badge.setEllipsize(TruncateAt.END);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        badge.setTextColor(xlTextColor);
        imgView1.addView(badge);

        if (!TextUtils.isEmpty(selectedProgid)
                && selectedProgid.equals(item.progid)) {
            // Only the selected tile gets this padded wrapper, and that padding is what the
            // reduced margins above make room for.
            LinearLayout imgContainer = new LinearLayout(context);
            imgContainer.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            imgContainer.setPadding(selectedPadding, selectedPadding,
                    selectedPadding, selectedPadding);
            imgContainer.addView(imgView1);
            v.addView(imgContainer);
        } else {
            v.addView(imgView1);
        }

        // 文字
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                textWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params3.topMargin = textTopMargin;
        textView.setLayoutParams(params3);
        textView.setLines(2);
        textView.setEllipsize(TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (!TextUtils.isEmpty(selectedProgid)
                && selectedProgid.equals(item.progid)) {
            textView.setTextColor(selectedTextColor);
        } else {
            textView.setTextColor(textColor);
        }
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        v.addView(textView);

        imgView.setDecodeOption(decodeOption);
        String picUrl = item.getPic();
        String name = item.getChname();
        // An unnamed item at index 0 is captioned with the prefix followed by "1".
        if (TextUtils.isEmpty(name)) {
            name = defaultNamePrefix + (index + 1);
        }

        imgView.setDefaultImageScaleType(ScaleType.CENTER_INSIDE);

        Bitmap defalutBmp;
        // Picks the placeholder image and the background color by night mode, and creates each
        // bitmap only once.
        if (!themeManager.isNightMode()) {
            if (null == defaultBitmap) {
                defaultBitmap = DefaultBitmaps.getSmallLogo();
            }
            defalutBmp = defaultBitmap;
            imgView.setBackgroundColor(context.getResources().getColor(com.tencent.news.R.color.comment_bg_edge));
        } else {
            if (null == nightDefaultBitmap) {
                nightDefaultBitmap = DefaultBitmaps.getSmallLogoB();
            }
            defalutBmp = nightDefaultBitmap;
            imgView.setBackgroundColor(context.getResources().getColor(com.tencent.news.R.color.night_comment_bg_edge));
        }
        imgView.setUrl(picUrl, ImageType.SMALL_IMAGE, defalutBmp);

        textView.setText(name);

        // 角标
        badge.setVisibility(View.GONE);

        // Every real tile shares one listener, which uses the tile's tag to decide whether to
        // forward the click.
        v.setOnClickListener(defaultClickListener);
        return v;
    }

    /**
     * 默认的点击监听：隐藏浮层，并转发非占位项的点击
     */
    public OnClickListener defaultClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (container != null) {
                container.setVisibility(View.GONE);
            }
            if (itemClickListener != null) {
                Object tag = v.getTag();
                if (tag != null) {
                    // Views tagged with the string "empty" are not forwarded, and neither are
                    // views with no tag. Tiles carry a BroadCast tag, so their clicks are
                    // forwarded.
                    if (!(tag instanceof String && "empty".equals((String)tag))) {
                        itemClickListener.onClick(v);
                    }
                }
            }

            ClickReporter.getInstance().reportClick(v);
        }
    };

    public void setItemClickListener(OnClickListener onClickListener) {
        itemClickListener = onClickListener;
    }

    private View createPlaceholderView() {
        // Takes the current tile size and the unselected margins, so a blank slot occupies exactly
        // the space of a real tile.
        View v = new View(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        layoutParams.leftMargin = this.leftMargin;
        layoutParams.topMargin = this.topMargin;
        layoutParams.rightMargin = this.rightMargin;
        layoutParams.bottomMargin = this.bottomMargin;
        v.setLayoutParams(layoutParams);
        v.setTag("empty");
        return v;
    }

    private void initResources() {
        // Runs its body once per adapter. Both instantiateItem and createItemView call it, so
        // whichever is reached first does the loading.
        if (!initialized) {
            initialized = true;

            decodeOption = new DecodeOption();

            topMargin = context.getResources().getDimensionPixelOffset(
                    R.dimen.D5);
            bottomMargin = context.getResources().getDimensionPixelOffset(
                    R.dimen.D5);

            itemImgLeftMargin = context
                    .getResources()
                    .getDimensionPixelOffset(
                            com.tencent.news.R.dimen.video_pager_adapter_horizontal_item_img_left_margin);
            itemImgRightMargin = context
                    .getResources()
                    .getDimensionPixelOffset(
                            com.tencent.news.R.dimen.video_pager_adapter_horizontal_item_img_right_margin);

            horizontalLeftMargin = context
                    .getResources()
                    .getDimensionPixelOffset(
                            com.tencent.news.R.dimen.video_pager_adapter_horizontal_left_margin);
            horizontalRightMargin = context
                    .getResources()
                    .getDimensionPixelOffset(
                            com.tencent.news.R.dimen.video_pager_adapter_horizontal_right_margin);

            verticalItemImgLeftMargin = context
                    .getResources()
                    .getDimensionPixelOffset(
                            com.tencent.news.R.dimen.video_pager_adapter_vertical_item_img_left_margin);
            verticalItemImgRightMargin = context
                    .getResources()
                    .getDimensionPixelOffset(
                            com.tencent.news.R.dimen.video_pager_adapter_vertical_item_img_right_margin);

            verticalLeftMargin = context.getResources()
                    .getDimensionPixelOffset(
                            com.tencent.news.R.dimen.video_pager_adapter_vertical_left_margin);
            verticalRightMargin = context
                    .getResources()
                    .getDimensionPixelOffset(
                            com.tencent.news.R.dimen.video_pager_adapter_vertical_right_margin);

            selectedPadding = context.getResources()
                    .getDimensionPixelOffset(R.dimen.D2);
            textSize = context.getResources().getDimensionPixelOffset(
                    R.dimen.S14);
            textTopMargin = context
                    .getResources()
                    .getDimensionPixelOffset(
                            com.tencent.news.R.dimen.video_pager_adapter_item_txt_top_margin);
            textColor = context
                    .getResources()
                    .getColor(
                            com.tencent.news.R.color.video_pager_adapter_item_txt_text_color);
            selectedTextColor = context
                    .getResources()
                    .getColor(
                            com.tencent.news.R.color.video_pager_adapter_current_item_txt_text_color);
            xlTextColor = context
                    .getResources()
                    .getColor(
                            com.tencent.news.R.color.video_pager_adapter_xl_txt_text_color);

            badgeRightMargin = context.getResources().getDimensionPixelOffset(
                    R.dimen.D6);
            badgeBottomMargin = context.getResources()
                    .getDimensionPixelOffset(R.dimen.D8);

            // A prefix set before the first page is built is kept; only an empty one is replaced.
            if (TextUtils.isEmpty(defaultNamePrefix)) {
                defaultNamePrefix = "线路";
            }

            // On the first call these sizes are still zero, and instantiateItem overwrites them
            // with the computed tile size right after this call.
            decodeOption.height = itemHeight;
            decodeOption.width = itemWidth;
            decodeOption.fixedSize = true;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager destroy and rebuild all pages whenever the
        // data set changes, so they pick up the new items and selection.
        return POSITION_NONE;
    }
}
