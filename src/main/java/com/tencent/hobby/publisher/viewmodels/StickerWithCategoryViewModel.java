package com.tencent.hobby.publisher.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.tencent.hobby.publisher.datasource.StickerDataSource;
import com.tencent.hobby.publisher.db.StickerRecord;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = {"\0\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u001d\u0010\u0005\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\b0\u00070\u0006\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\n\u00a8\u0006\u000b"}, d2 = {"Lcom/tencent/hobby/publisher/viewmodels/StickerWithCategoryViewModel;", "Landroidx/lifecycle/ViewModel;", "categoryId", "", "(Ljava/lang/String;)V", "stickersLiveData", "Landroidx/lifecycle/LiveData;", "", "Lcom/tencent/hobby/publisher/db/StickerRecord;", "getStickersLiveData", "()Landroidx/lifecycle/LiveData;", "publisher_release"}, k = 1, mv = {1, 1, 16})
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
