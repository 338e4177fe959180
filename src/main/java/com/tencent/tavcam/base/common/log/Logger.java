package com.tencent.tavcam.base.common.log;

public class Logger {
}
