/*
 * Describes the "load more" cell of the focus list: it carries a position and a NORMAL, LOADING or
 * ERROR state, reports its layout as its view type and never draws a bottom divider.
 */
package com.tencent.news.ui.my.focusfans.focus.model;

import com.tencent.news.R;

import app.list.cell.CellDataHolder;

public class MyFocusLoadMoreCellDataHolder extends CellDataHolder {

    public int position;
    /**
     * Starts as NORMAL; isLoading is true only for LOADING.
     */
    public MyFocusLoadMoreCellState state = MyFocusLoadMoreCellState.NORMAL;

    public MyFocusLoadMoreCellDataHolder(int position) {
        this.position = position;
    }

    public void setState(MyFocusLoadMoreCellState state) {
        this.state = state;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

    /**
     * Equality and the hash code use only the position, so two holders at the same position match
     * even when their states differ.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MyFocusLoadMoreCellDataHolder)) {
            return false;
        }

        MyFocusLoadMoreCellDataHolder that = (MyFocusLoadMoreCellDataHolder) obj;

        return this.getPosition3() == that.getPosition3();
    }

    @Override
    public int hashCode() {
        return this.getPosition3();
    }

    public int getPosition3() {
        return this.position;
    }

    public boolean isLoading() {
        return this.state == MyFocusLoadMoreCellState.LOADING;
    }

    public MyFocusLoadMoreCellState getState() {
        return this.state;
    }

    @Override
    public int getViewType() {
        return R.layout.view_my_focus_load_more_cell;
    }

    public enum MyFocusLoadMoreCellState {
        /**
         * The values 0, 1 and 2 follow declaration order but are stored separately, so reordering
         * the constants does not change getValue.
         */
        NORMAL(0), LOADING(1), ERROR(2);

        public int value;

        MyFocusLoadMoreCellState(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
