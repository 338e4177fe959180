/*
 * Finds the objects bound to a list row view: a video detail holder, a card layout callback, and
 * the row's height. Each lookup checks in turn the view itself, its tag, the content view tag
 * inside an underlined item, and last the view holder BaseViewHolder reports for the view.
 */
package app.player.detail.anim;

import android.view.View;

import com.tencent.news.R;
import com.tencent.news.welmemex.videotab.KkChannelListItemView;
import com.tencent.news.ui.listitem.common.ListItemUnderline;

import app.list.cell.BaseViewHolder;
import app.list.item.CardLayoutCallback;
import app.news.list.item.BigVideoListItem2;
import app.video.channel.list.DetailPageView;
import boutique.item.view.BoutiqueVideoItemHolder;

import androidx.annotation.Nullable;

public class ViewResolver {
    @Nullable
    public static DetailPageView getVideoHolder(View itemView) {
        // itemView must be non-null: once the first type test fails, its tag is read with no null
        // check.
        if (itemView instanceof DetailPageView) {
            return (DetailPageView) itemView;
        } else if (itemView.getTag() instanceof DetailPageView) {
            return (DetailPageView) itemView.getTag();
        } else if (itemView instanceof ListItemUnderline) {
            Object tag = ((ListItemUnderline) itemView).getContentView().getTag();
            if (tag instanceof DetailPageView) {
                return (DetailPageView) tag;
            }
        }
        // Also reached when an underlined item's content tag did not match, so the holder lookup
        // is the last resort.
        if (BaseViewHolder.getFromView(itemView) instanceof DetailPageView) {
            return (DetailPageView)BaseViewHolder.getFromView(itemView);
        }
        return null;
    }

    public static int getItemHeight(View itemView) {
        // Returns -1 for a null or unrecognised view; a real height reads 0 before the view has
        // been laid out.
        if (itemView == null) {
            return -1;
        }
        if (itemView instanceof KkChannelListItemView) {
            KkChannelListItemView layout = (KkChannelListItemView) itemView;
            // The channel item's height is that of its base_content child, not of the whole row.
            View contentView = layout.findViewById(R.id.base_content);
            return contentView.getHeight();
        } else {
            BaseViewHolder fromView = BaseViewHolder.getFromView(itemView);
            if (fromView instanceof BoutiqueVideoItemHolder) {
                BoutiqueVideoItemHolder videoItemHolder = (BoutiqueVideoItemHolder) fromView;
                // Boutique holders report their whole item view's height.
                return videoItemHolder.itemView.getHeight();
            }
            DetailPageView video = getVideoHolder(itemView);
            if (video != null) {
                // Any other view with a video holder gets BigVideoListItem2's player width as its
                // value.
                return BigVideoListItem2.getVideoPlayerWidth();
            }
        }
        return -1;
    }

    @Nullable
    public static CardLayoutCallback getListItemHolder(View view) {
        // Unlike getVideoHolder, a null view is accepted and gives null.
        if (view == null) {
            return null;
        }
        if (view instanceof CardLayoutCallback) {
            return (CardLayoutCallback) view;
        } else if (view.getTag() instanceof CardLayoutCallback) {
            return (CardLayoutCallback) view.getTag();
        } else if (view instanceof ListItemUnderline) {
            Object tag = ((ListItemUnderline) view).getContentView().getTag();
            if (tag instanceof CardLayoutCallback) {
                return (CardLayoutCallback) tag;
            }
        }
        if (BaseViewHolder.getFromView(view) instanceof CardLayoutCallback) {
            return (CardLayoutCallback) BaseViewHolder.getFromView(view);
        }
        return null;
    }
}
