/*
 * Keeps a static list of the video paths recorded by add(), and isFormatError() tests a path
 * against it.
 */
package com.tencent.hobby.pubweibo.utils;

import app.netutil.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 转码错误media缓存，内存缓存，不持久化
 */

public class VideoFormatErrorCache {

    public static final List<String> formatErrorList = new ArrayList<>();
    /**
     * Empty paths are ignored and duplicates are kept; the lookup is a linear contains() on exact
     * string equality.
     */
    public static void add(String localVideoPath){
        if(StringUtils.isEmpty(localVideoPath)){
            return;
        }
        formatErrorList.add(localVideoPath);
    }

    public static boolean isFormatError(String localVideoPath){
        if(StringUtils.isEmpty(localVideoPath)){
            return false;
        }

        if(formatErrorList != null){
            return formatErrorList.contains(localVideoPath);
        }

        return false;
    }
}
