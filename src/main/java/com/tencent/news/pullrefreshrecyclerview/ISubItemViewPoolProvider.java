package com.tencent.news.pullrefreshrecyclerview;

public interface ISubItemViewPoolProvider {
}
