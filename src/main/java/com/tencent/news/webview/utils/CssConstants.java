/*
 * String constants naming page modes (QA, music, comment, text mode) used as CSS mode values.
 */
package com.tencent.news.webview.utils;

public class CssConstants {

    // query问答模式
    public static String QA = "QA";

    // 新闻webview打开模式,使用新样式
    public static String MUSIC = "music";

    // 新闻webview打开模式，样式和问答一样，但是使用新的class
    public static String COMMENT_ITEM = "comment";

    // 文本模式
    public static String TEXT_MODE = "text_mode";
}
