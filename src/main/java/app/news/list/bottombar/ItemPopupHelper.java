/*
 * Shows a recommendation card as a full-width drop-down popup under an anchor view, with an
 * optional overlay view that appears with the popup and is hidden again on dismiss. The
 * constructor hides the overlay, subscribes the card to sticky list write-back events, and then
 * builds the card and the popup. bindItem must supply a non-null item before showPopup will
 * display anything. Whether the popup is closed by the card's dismiss view, a tap on the wrapper
 * layout or an outside touch, it runs the single dismiss listener, which hides the overlay and
 * notifies the DismissCallback.
 */
package app.news.list.bottombar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tencent.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.model.pojo.Item;

import app.list.item.RecommendCpCard;
import app.rx.StickyEventBus;
import rx.functions.Action1;
import report.api.click.ClickReporter;

public class ItemPopupHelper {
    public Context context;
    public DropDownPopupWindow popupWindow;
    /**
     * This is a colour resource id, not a colour value; it is resolved only when showPopup runs.
     */
    public int backgroundColor = R.color.transparent;
    public Item item;
    public RecommendCpCard itemView;
    public View anchorView;
    public View overlayView;
    public DismissCallback dismissCallback;
    /**
     * PopupWindow treats -1 as the platform's default popup animation.
     */
    public int animationStyle = -1;
    public static final int NO_VALUE = -1;
    public String itemTag;

    public ItemPopupHelper(Context context, View anchorView, View overlayView) {
        this.context = context;
        this.anchorView = anchorView;
        this.overlayView = overlayView;
        if (this.overlayView != null) {
            this.overlayView.setVisibility(View.GONE);
        }
        subscribeWriteBack();
        initPopup();
    }


    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }


    /**
     * Forwards every ListWriteBackEvent from the sticky bus to the card that createContentView
     * assigns to itemView.
     */
    public void subscribeWriteBack() {
        StickyEventBus.getInstance().observe(ListWriteBackEvent.class).subscribe(new Action1<ListWriteBackEvent>() {
            @Override
            public void call(ListWriteBackEvent listWriteBackEvent) {
                itemView.onReceiveWriteBackEvent(listWriteBackEvent);
            }
        });
    }


    public void showPopup() {
        // Both the popup and a bound item are required; with a null item nothing is shown and the
        // overlay stays hidden.
        if (popupWindow != null && item != null) {
            // The background and animation are reapplied on every show, so setBackgroundColorRes
            // and setDefaultAnimationStyle take effect from the next showPopup call.
            popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(backgroundColor)));
            popupWindow.setAnimationStyle(animationStyle);
            popupWindow.showAsDropDown(anchorView);
            if (overlayView != null) {
                overlayView.setVisibility(View.VISIBLE);
            }
        }
    }


    public void setDismissCallback(DismissCallback callback) {
        this.dismissCallback = callback;
    }


    /**
     * Wraps the card, with a white background and its dismiss view visible, in a LinearLayout
     * whose card height is fixed by the D222 dimension.
     */
    public View createContentView() {
        itemView = new RecommendCpCard(context);
        itemView.getCardView().setBackgroundColor(context.getResources().getColor(R.color.white));
        itemView.setDismissVisible(true);
        View dismissView = itemView.getDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This goes through dismissPopup, so the dismiss listener from initPopup still
                    // hides the overlay and fires the callback.
                    dismissPopup();
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.addView(itemView.getCardView(), ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelOffset(R.dimen.D222));
        // Taps that reach the wrapper rather than the card close the popup if it is showing, and
        // the click is reported either way.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });
        return linearLayout;
    }


    public void setBackgroundColorRes(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void initPopup() {
        View view = createContentView();
        popupWindow = new DropDownPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT);
        // Outside-touchable plus focusable lets a touch outside the window close it; focusable
        // overrides the false passed in the constructor.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (overlayView != null) {
                    overlayView.setVisibility(View.GONE);
                }

                if (dismissCallback != null) {
                    dismissCallback.onDismiss();
                }
            }
        });
    }

    /**
     * This applies to the popup at once, but showPopup overwrites it with the animationStyle
     * field. For example, setAnimationStyle(5) with the field still at -1 shows the window with
     * the default animation.
     */
    public void setAnimationStyle(int animationStyle) {
        popupWindow.setAnimationStyle(animationStyle);
    }

    public PopupWindow getPopup() {
        return popupWindow;
    }

    public interface DismissCallback {
        void onDismiss();
    }


    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * The item and tag are stored even when the item is null, which is what makes showPopup do
     * nothing afterwards; position is only passed on to the card.
     */
    public void bindItem(Item item, String itemTag, int position) {
        this.item = item;
        this.itemTag = itemTag;
        if (item == null) {
            return;
        }
        itemView.bindItem(item, itemTag, position);

    }

    /**
     * Only stores the value in the popup's offset field.
     */
    public void applyOffset(int offsetY) {
        popupWindow.setOffset(offsetY);
    }

    public void setDefaultAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }
}
