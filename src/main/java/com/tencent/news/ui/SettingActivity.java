package com.tencent.news.ui;

public abstract class SettingActivity {
}
