package com.tencent.news.pullrefreshrecyclerview;

import android.view.View;

/**
 * A list item that decides whether a click on the whole row (its root view) opens the item.
 */
public interface IListViewClickable {

    boolean canClickRootView();

    final class Helper {

        private Helper() {
        }

        /**
         * The item behind a row: the item view's tag when it is an IListViewClickable, else the
         * view itself when it is one, else null.
         */
        public static IListViewClickable find(View itemView) {
            if (itemView == null) {
                return null;
            }
            Object tag = itemView.getTag();
            if (tag instanceof IListViewClickable) {
                return (IListViewClickable) tag;
            }
            if (itemView instanceof IListViewClickable) {
                return (IListViewClickable) itemView;
            }
            return null;
        }
    }
}
