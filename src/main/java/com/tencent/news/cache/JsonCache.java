package com.tencent.news.cache;

public abstract class JsonCache {
    public static class JsonCacheObject {
    }
}
