/*
 * Interface fields are implicitly public static final, which makes these five fixed string
 * identifiers.
 */
package app.settings;

public interface ShareActivityNames {
    String WX_SHARE = "wx_share_activity";
    String QQ_SHARE = "qq_share_activity";
    String QQ_ZONE = "qq_zone_activity";
    String SINA_SHARE = "sina_share_activity";
    String CUSTOM_H5 = "custom_h5_activity";
}
