package com.tencent.news.pullrefreshrecyclerview;

public abstract class IListViewClickable {
}
