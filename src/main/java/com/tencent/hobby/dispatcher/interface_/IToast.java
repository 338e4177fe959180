package com.tencent.hobby.dispatcher.interface_;


import org.jetbrains.annotations.Nullable;

public interface IToast {
    void toast(@Nullable String msg);
}
