package com.tencent.hobby.publisher.http;

public abstract class NetStatus {
}
