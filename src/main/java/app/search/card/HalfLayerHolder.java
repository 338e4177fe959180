/*
 * Binds a header card that shows the item's tag name as title and an optional subtitle, plus a
 * close button whose visibility other code controls through sticky TypedText events on
 * StickyEventBus. onBindData records the header title in currentId. While the view is attached,
 * the observer shows or hides the close button only for events whose text equals that id. Tapping
 * the close button posts its own TypedText and reports the click. Detaching ends the subscription
 * and removes the sticky TypedText, so the holder listens only between attach and detach.
 */
package app.search.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.TagLinkInfo;
import com.tencent.news.textsize.CustomTextView;

import app.aldemex.AldeMexHeaderItem;
import app.aldemex.TypedText;
import app.list.cell.BaseViewHolder;
import app.rx.StickyEventBus;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

public class HalfLayerHolder extends BaseViewHolder<AldeMexHeaderItem> {
    public TextView titleView;

    public TextView subtitleView;

    /**
     * Field initializers run after the superclass constructor returns, so findView can already
     * reach itemView here.
     */
    public ImageView closeButton = (ImageView) findView(R.id.close_layer_btn);

    /**
     * Header title of the last bound item, null until a bind with non-null tagInfo; used only to
     * filter incoming TypedText events.
     */
    public String currentId;

    private rx.Subscription stickySubscription;

    public HalfLayerHolder(View itemView) {
        super(itemView);
        titleView = (TextView) findView(R.id.half_layer_title);
        subtitleView = (TextView) findView(R.id.half_layer_subtitle);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 matches neither branch of this holder's own observer, so the post leaves
                // this button's visibility unchanged.
                StickyEventBus.getInstance().post(new TypedText(1, ""));
                ClickReporter.getInstance().report(v);
            }
        });
    }

    @Override
    public void onAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onAttachedToWindow(holder);

        // A new subscription is made on every attach, and observeSticky lets a previously posted
        // event reach this holder as soon as it attaches.
        stickySubscription = StickyEventBus.getInstance().observeSticky(TypedText.class)
                .subscribe(new rx.functions.Action1<TypedText>() {

                    @Override
                    public void call(TypedText typedText) {
                        // Events arriving before any bind are dropped because currentId is still
                        // null; events for other headers are dropped by the equals check.
                        if (null != closeButton && null != currentId
                                && currentId.equals(typedText.text)) {
                            // 3 shows the close button, 2 hides it
                            if (3 == typedText.type) {
                                closeButton.setVisibility(View.VISIBLE);
                            } else if (2 == typedText.type) {
                                closeButton.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    @Override
    public void onDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onDetachedFromWindow(holder);
        // Unsubscribing stops the observer from touching closeButton after the view leaves the
        // window.
        if (null != stickySubscription) {
            stickySubscription.unsubscribe();
            stickySubscription = null;
        }

        StickyEventBus.getInstance().removeSticky(TypedText.class);
    }

    @Override
    public void onBindData(AldeMexHeaderItem data) {
        // With null data or null tagInfo nothing is updated, so the views keep whatever an earlier
        // bind showed.
        if (null != data   && data.tagInfo != null) {
            titleView.setText(data.tagInfo.getTagname());
            currentId = data.headerTitle;

            // A null or empty subtitle hides the view instead of leaving blank space.
            if (!TextUtils.isEmpty(data.headerSubtitle)) {
                subtitleView.setText(data.headerSubtitle);
                subtitleView.setVisibility(View.VISIBLE);
            } else {
                subtitleView.setVisibility(View.GONE);
            }

            // Text sizes are refreshed after the text is set, for both views on every successful
            // bind.
            CustomTextView.refreshTextSize(getContext(), titleView);
            CustomTextView.refreshTextSize(getContext(), subtitleView);
        }
    }

    @Override
    public void onApplyTheme(Context context, AldeMexHeaderItem item,
                             ThemeManager themeManager) {
        themeManager.setViewBackgroundColor(getContext(), itemView,
                R.color.webview_list_item_background_color);
        themeManager.setTextColor(getContext(), titleView,
                R.color.channel_list_item_new_divider_text);
        themeManager.setTextColor(getContext(), subtitleView,
                R.color.list_title_color);
    }
}
