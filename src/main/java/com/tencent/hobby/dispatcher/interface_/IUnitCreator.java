package com.tencent.hobby.dispatcher.interface_;

import com.tencent.hobby.dispatcher.pojo.IntegratedUnit;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IUnitCreator {
    @Nullable
    IntegratedUnit createUnit(@NotNull String name);
}
