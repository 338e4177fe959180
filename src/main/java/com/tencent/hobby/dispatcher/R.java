package com.tencent.hobby.dispatcher;

public final class R {
}
