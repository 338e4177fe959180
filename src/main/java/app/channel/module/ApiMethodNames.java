/*
 * Remote API method names kept as string constants on an annotation type for shared use.
 */
package app.channel.module;

/**
 * API方法名
 */
public @interface ApiMethodNames {
    String pullDownPicMethod = "getPullDownPicAndroid";
    String fullScreenPicMethod = "getFullScreenPicAndroid";
    String barSkinMethod = "getBarSkinAndroid";
    String reportInterestMethod = "reportInterest";

}
