/*
 * Request settings assembled with the nested builder: the builder's chainable setters collect
 * name, type, scope, key, value, token and headers, and build passes the builder to the
 * constructor, which copies each one through the builder's static getters. Unless set, key and
 * value are empty strings while name, type, scope, token and headers are null. The headers map is
 * stored by reference, not copied, so later changes to it show through both builder and config.
 */
package app.net;

import java.util.Map;

/*
 * 网络配置类
 */
public class RequestConfig {

    /* 请求 Url */
    public String key;

    /* 外部的网络请求标识，token */
    public String token;

    /* 请求 Range 字段 */
    public String scope;

    /* 能力名称 */
    public String name;

    /* 能力 Tag */
    public String type;

    /* 扩充参数 */
    public String value;

    /* 请求 headers */
    public Map<String, String> headers;

    /* 获取 */

    public String getKey() {
        return key;
    }

    public String getToken() {
        return token;
    }

    public String getScope() {
        return scope;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getValue() {
        return value;
    }

    /**
     * The builder is read only here, so changing it after build does not affect this config,
     * except through the shared headers map.
     */
    public RequestConfig(RequestConfigBuilder builder) {
        this.name = RequestConfigBuilder.getName(builder);
        this.type = RequestConfigBuilder.getType(builder);
        this.scope = RequestConfigBuilder.getScope(builder);
        this.key = RequestConfigBuilder.getKey(builder);
        this.value = RequestConfigBuilder.getValue(builder);
        this.token = RequestConfigBuilder.getToken(builder);
        this.headers = RequestConfigBuilder.getHeaders(builder);
    }

    /**
     * Each setter returns the same builder for chaining, e.g. new
     * RequestConfigBuilder().setName("n").setKey("k").build(), and build may be called again to
     * make a separate config from the current values.
     */
    public static final class RequestConfigBuilder {

        /* * * * 请求参数 * * * * */

        /* 能力名称 */
        public String name;

        /* 能力 Tag */
        public String type;

        /* 请求 Range 字段 */
        public String scope;

        /* 请求 Url */
        public String key = "";

        /* 扩充参数 */
        public String value = "";

        /* 外部的网络请求标识，token */
        public String token;

        /* 请求 headers */
        public Map<String, String> headers;

        public RequestConfigBuilder setToken(String token) {
            this.token = token;
            return this;
        }

        /**
         * The argument named params becomes the value field.
         */
        public RequestConfigBuilder setValue(String params) {
            this.value = params;
            return this;
        }

        /* 获取 */

        public static String getName(RequestConfigBuilder builder) {
            return builder.name;
        }

        public static String getType(RequestConfigBuilder builder) {
            return builder.type;
        }

        public static String getScope(RequestConfigBuilder builder) {
            return builder.scope;
        }

        public static String getToken(RequestConfigBuilder builder) {
            return builder.token;
        }

        public static String getKey(RequestConfigBuilder builder) {
            return builder.key;
        }

        public static String getValue(RequestConfigBuilder builder) {
            return builder.value;
        }

        public static Map getHeaders(RequestConfigBuilder builder) {
            return builder.headers;
        }

        public RequestConfigBuilder setScope(String scope) {
            this.scope = scope;
            return this;
        }

        public RequestConfigBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public RequestConfigBuilder setType(String type) {
            this.type = type;
            return this;
        }

        public RequestConfigBuilder setKey(String key) {
            this.key = key;
            return this;
        }

        public RequestConfigBuilder setHeaders(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public RequestConfig build() {
            return new RequestConfig(this);
        }
    }
}
