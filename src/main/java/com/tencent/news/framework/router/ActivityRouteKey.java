/*
 * Six route key constants; the enum holds no data or behaviour.
 */
package com.tencent.news.framework.router;

public enum ActivityRouteKey {
    scheme,
    newsItem,
    topic,
    customH5,

    channelPreview,
    location,
}
