/*
 * Renders a header row for a special child list from an item whose title packs two numbers and a
 * title into one string. bindTitle splits the title on spaces and takes the first and third tokens
 * as the left and right numbers, and extractChildTitle cuts out the text that follows them.
 * bindItem also gives the first row a smaller top padding. Static helpers let callers detect such
 * items and views, and read a header view's title through its tag.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.newslist.R;

import app.netutil.StringUtils;
import app.util.ThemeManager;

public class SpecialChildHeaderItemView extends BaseNewsListItem {

    /**
     * Field initializers run after the BaseNewsListItem constructor returns, so these lookups
     * depend on rootLayout being set there.
     */
    public TextView leftNumText = rootLayout.findViewById(R.id.left_num);

    public View middleLine = rootLayout.findViewById(R.id.middle_vertical_line);

    public TextView rightNumText = rootLayout.findViewById(R.id.right_num);

    public TextView childTitleText = rootLayout.findViewById(R.id.child_list_title);

    public View bottomLine = rootLayout.findViewById(R.id.bottom_line);

    public SpecialChildHeaderItemView(Context context) {
        super(context);
    }

    private String getLeftNumber(String title) {
        String leftNumber = title.split(" ")[0];
        return leftNumber;
    }

    private String getRightNumber(String title) {
        String rightNumber = title.split(" ")[2];
        return rightNumber;
    }

    public static boolean isSpecialChildItem(Item item) {
        return item != null && 28 == item.moduleItemType;
    }

    public void bindTitle(Item item) {
        // An empty title clears only the child title; the two number views keep their earlier
        // text. A non-empty title needs at least three space-separated tokens.
        if (item == null || StringUtils.isEmpty((CharSequence) item.getTitle())) {
            childTitleText.setText("");
            return;
        }
        String leftNumber = getLeftNumber(item.getTitle());
        String rightNumber = getRightNumber(item.getTitle());
        leftNumText.setText(leftNumber);
        rightNumText.setText(rightNumber);
        childTitleText.setText(extractChildTitle(leftNumber, rightNumber, item.getTitle()));
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        ThemeManager.getInstance().setTextColor(context, leftNumText, R.color.color_2d3445);
        ThemeManager.getInstance().setViewBackgroundColor(context, middleLine, R.color.color_2d3445);
        ThemeManager.getInstance().setTextColor(context, rightNumText, R.color.color_2d3445);
        ThemeManager.getInstance().setTextColor(context, childTitleText, R.color.color_2d3445);
        ThemeManager.getInstance().setViewBackgroundResource(context, bottomLine, R.drawable.special_child_head_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_special_child_list_header;
    }

    public static String getItemTitle(View view) {
        if (!isSpecialChildView(view)) {
            return "";
        }
        // The tag was checked above to be a SpecialChildHeaderItemView, so this cast holds.
        BaseNewsListItem tempView = (SpecialChildHeaderItemView) view.getTag();
        if (tempView.getItem() == null) {
            return "";
        }
        return tempView.getItem().getTitle();
    }

    @Override
    public void bindItem(Item item, String channelKey, final int position) {
        super.bindItem(item, channelKey, position);
        bindTitle(item);
        // Only the top padding changes: D25 for the first row and D32 for every other row, with
        // the other three sides kept.
        if (position == 0) {
            rootLayout.setPadding(rootLayout.getPaddingLeft(), context.getResources().getDimensionPixelOffset(R.dimen.D25),
                    rootLayout.getPaddingRight(), rootLayout.getPaddingBottom());
        } else {
            rootLayout.setPadding(rootLayout.getPaddingLeft(), context.getResources().getDimensionPixelOffset(R.dimen.D32),
                    rootLayout.getPaddingRight(), rootLayout.getPaddingBottom());
        }
    }

    private String extractChildTitle(String leftNumber, String rightNumber, String detailStr) {
        // The 4 covers three single spaces plus a one-character middle token. For "3 / 10 Title",
        // left "3" and right "10" give start 1+2+4 = 7, and substring(7) is "Title".
        int startPosition = leftNumber.length() + rightNumber.length() + 2 + 2;
        int endPosition = detailStr.length();
        String childTitle = detailStr.substring(startPosition, endPosition);
        return childTitle;
    }

    @Override
    public boolean canShow(Item data) {
        return isSpecialChildItem(data);
    }

    public static boolean isSpecialChildView(View view) {
        return view != null && view.getTag() != null && (view.getTag() instanceof SpecialChildHeaderItemView);
    }

    @Override
    public boolean canClickRootView() {
        return false;
    }

}
