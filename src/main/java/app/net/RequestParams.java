/*
 * Pairs a tag string with a map of extra entries; the constructor and setters store both as given,
 * the map by reference, so either may be null.
 */
package app.net;

import java.util.Map;

public class RequestParams {

    /* token 信息 */
    public String tag;

    /* 扩充参数 */
    public Map<String, String> extras;

    public RequestParams(String tag, Map<String, String> extras) {
        this.tag = tag;
        this.extras = extras;
    }

    /**
     * 获取 token
     * @return  token
     */
    public String getTag() {
        return tag;
    }

    /**
     * 获取扩充参数
     * @return extra
     */
    public Map<String, String> getExtras() {
        return extras;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }
}
