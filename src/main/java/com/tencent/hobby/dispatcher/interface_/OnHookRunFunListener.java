package com.tencent.hobby.dispatcher.interface_;

import com.tencent.hobby.dispatcher.pojo.IntegratedUnit;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&J\u0010\u0010\u0006\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&J\u0010\u0010\u0007\u001a\u00020\b2\u0006\u0010\u0004\u001a\u00020\u0005H&\u00a8\u0006\t", d2 = {"Lcom/tencent/hobby/dispatcher/interface/OnHookRunFunListener;", "", "afterRun", "", "unit", "Lcom/tencent/hobby/dispatcher/pojo/IntegratedUnit;", "beforeRun", "skipRun", "", "dispatcher_release"}, k = 1, mv = {1, 1, 16})
public interface OnHookRunFunListener {
    void afterRun(@NotNull IntegratedUnit unit);

    void beforeRun(@NotNull IntegratedUnit unit);

    boolean skipRun(@NotNull IntegratedUnit unit);
}
