package com.tencent.hobby.dispatcher.interface_;

import com.tencent.hobby.dispatcher.pojo.IntegratedUnit;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\bf\u0018\u00002\u00020\u0001J\u0012\u0010\u0002\u001a\u0004\u0018\u00010\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&\u00a8\u0006\u0006", d2 = {"Lcom/tencent/hobby/dispatcher/interface/IUnitCreator;", "", "createUnit", "Lcom/tencent/hobby/dispatcher/pojo/IntegratedUnit;", "name", "", "dispatcher_release"}, k = 1, mv = {1, 1, 16})
public interface IUnitCreator {
    @Nullable
    IntegratedUnit createUnit(@NotNull String name);
}
