package com.tencent.hobby.dispatcher.interface_;

import com.tencent.hobby.dispatcher.pojo.IntegratedUnit;


import org.jetbrains.annotations.NotNull;

public interface OnHookRunFunListener {
    void afterRun(@NotNull IntegratedUnit unit);

    void beforeRun(@NotNull IntegratedUnit unit);

    boolean skipRun(@NotNull IntegratedUnit unit);
}
