package com.tencent.tavcam.ui.camera.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.tencent.tavcam.uibusiness.camera.beauty.data.MagicData;

import java.util.ArrayList;
import java.util.List;

/**
 * Diff of two magic material lists: items are the same when their ids match, and their contents when name,
 * icon and checked state match too. The old list is copied, since the adapter clears it right after.
 */
public class MagicDiffCallback extends DiffUtil.Callback {
    private final List<MagicData> mOldList;
    private final List<MagicData> mNewList;

    public MagicDiffCallback(@NonNull List<MagicData> oldList, @NonNull List<MagicData> newList) {
        mOldList = new ArrayList<>(oldList);
        mNewList = newList;
    }

    @Override
    public int getOldListSize() {
        return mOldList.size();
    }

    @Override
    public int getNewListSize() {
        return mNewList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return TextUtils.equals(mOldList.get(oldItemPosition).getId(), mNewList.get(newItemPosition).getId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        MagicData oldItem = mOldList.get(oldItemPosition);
        MagicData newItem = mNewList.get(newItemPosition);
        return TextUtils.equals(oldItem.getName(), newItem.getName())
                && TextUtils.equals(oldItem.getIconUrl(), newItem.getIconUrl())
                && oldItem.isChecked() == newItem.isChecked();
    }
}
