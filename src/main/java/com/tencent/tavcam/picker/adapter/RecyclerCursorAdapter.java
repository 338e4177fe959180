package com.tencent.tavcam.picker.adapter;

import android.database.Cursor;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter over the rows of a Cursor: subclasses bind the cursor moved to the row's position.
 * setCursor swaps the cursor (null empties the list) and refreshes the whole list.
 */
public abstract class RecyclerCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    @Nullable
    private Cursor mCursor;
    private int mRowIdColumn = -1;

    public RecyclerCursorAdapter(@Nullable Cursor cursor) {
        setHasStableIds(true);
        setCursor(cursor);
    }

    public abstract void onBindViewHolder(VH holder, Cursor cursor);

    public abstract int getItemViewType(int position, Cursor cursor);

    @Nullable
    public Cursor getCursor() {
        return mCursor;
    }

    public void setCursor(@Nullable Cursor newCursor) {
        if (newCursor == mCursor) {
            return;
        }
        mCursor = newCursor;
        mRowIdColumn = newCursor != null ? newCursor.getColumnIndex(MediaStore.MediaColumns._ID) : -1;
        notifyDataSetChanged();
    }

    private boolean isDataValid(@Nullable Cursor cursor) {
        return cursor != null && !cursor.isClosed();
    }

    private void moveTo(int position) {
        if (!isDataValid(mCursor) || !mCursor.moveToPosition(position)) {
            throw new IllegalStateException("Could not move cursor to position " + position);
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        moveTo(position);
        onBindViewHolder(holder, mCursor);
    }

    @Override
    public int getItemViewType(int position) {
        moveTo(position);
        return getItemViewType(position, mCursor);
    }

    @Override
    public int getItemCount() {
        return isDataValid(mCursor) ? mCursor.getCount() : 0;
    }

    @Override
    public long getItemId(int position) {
        if (!isDataValid(mCursor) || !mCursor.moveToPosition(position)) {
            return RecyclerView.NO_ID;
        }
        if (mRowIdColumn >= 0) {
            return mCursor.getLong(mRowIdColumn);
        }
        // Album rows carry no _id: their position stands for it (the list is replaced as a whole).
        return position;
    }
}
