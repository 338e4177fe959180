/*
 * Renders the placeholder row shown for an empty attention feed. It reuses the simple-image item
 * base with a CenterImageRenderer and the view_attention_empty layout. initViews looks up the
 * recommendation container and its text view after the base views exist. bindItem then shows that
 * container only when the item carries a non-empty abstract. The theme and corner hooks are
 * overridden, so the row uses the list background color and no corner rounding.
 */
package app.news.staggered;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.textsize.CustomTextView;

import androidx.annotation.NonNull;

import news.listitem.image.behavior.CenterImageRenderer;
import news.listitem.image.behavior.ImageRenderer;
import app.news.list.item.NewsSimpleImage2Item;

public class AttentionEmptyItemView extends NewsSimpleImage2Item {

    public LinearLayout recommendContainer;
    public TextView titleView3;

    public AttentionEmptyItemView(Context context) {
        super(context);
    }
    
    /**
     * Left empty, so the inherited rounding step applies nothing to this row.
     */
    @Override
    public void applyRoundedCorners() {
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Runs after the base theme, so the list background color is the last one set on
        // rootLayout.
        themeManager.applyBackgroundColor(context, rootLayout, R.color.global_list_item_background_color);
    }

    @Override
    public void bindItem(Item item, String channel, int position) {
        super.bindItem(item, channel, position);
        CustomTextView.refreshTextSize(context, titleView, com.tencent.R.dimen.S13);
        // Starts as an empty string, so a null item falls through to the GONE branch instead of
        // being dereferenced. A null or empty bstract ends up in the same branch.
        String abstractText = "";
        if (item != null) {
            abstractText = item.bstract;
        }
        if (TextUtils.isEmpty(abstractText)) {
            recommendContainer.setVisibility(View.GONE);
        } else {
            recommendContainer.setVisibility(View.VISIBLE);
            titleView3.setText(abstractText);
        }
    }
    
    @Override
    @NonNull
    public ImageRenderer<Item> createPresenter() {
        return new CenterImageRenderer();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_attention_empty;
    }

    @Override
    public void initViews() {
        super.initViews();
        recommendContainer = (LinearLayout)rootLayout.findViewById(R.id.empty_recommend_container_llt);
        titleView3 = (TextView)rootLayout.findViewById(R.id.empty_recommend_title_tv);
        
        // Swallows clicks on the empty placeholder
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
            }
        });
    }

    /**
     * Empty body, so binding through the presenter does nothing for this view.
     */
    @Override
    public void bindWithPresenter(Item data, String channel) {}

}
