package com.tencent.news.topic.toppop;

public abstract class TopPopActivity {
}
