/*
 * Exposes the stickers of one category as LiveData. The constructor fetches that LiveData once
 * from the StickerDataSource singleton, so the category stays fixed for the view model's life.
 * Another category needs a new instance, and a null id throws at once.
 */
package com.tencent.hobby.publisher.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.tencent.hobby.publisher.datasource.StickerDataSource;
import com.tencent.hobby.publisher.db.StickerRecord;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class StickerWithCategoryViewModel extends ViewModel {
    @NotNull
    public final LiveData<List<StickerRecord>> stickersLiveData;

    public StickerWithCategoryViewModel(@NotNull String categoryId) {
        Intrinsics.checkParameterIsNotNull(categoryId, "categoryId");
        this.stickersLiveData = StickerDataSource.INSTANCE.getStickersByCategoryId(categoryId);
    }

    @NotNull
    public final LiveData<List<StickerRecord>> getStickersLiveData() {
        return this.stickersLiveData;
    }
}
