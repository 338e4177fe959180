package com.tencent.news.ui.my.msg;

public abstract class MyMsgActivity {
}
