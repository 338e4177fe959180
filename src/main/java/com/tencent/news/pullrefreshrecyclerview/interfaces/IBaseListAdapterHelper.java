package com.tencent.news.pullrefreshrecyclerview.interfaces;

public interface IBaseListAdapterHelper {
}
