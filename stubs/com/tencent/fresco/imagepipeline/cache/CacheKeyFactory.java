/* Replacement for the image pipeline library's CacheKeyFactory: the cache keys of a request's encoded and decoded image. */
package com.tencent.fresco.imagepipeline.cache;

import com.tencent.fresco.cache.common.CacheKey;
import com.tencent.fresco.imagepipeline.request.ImageRequest;

public class CacheKeyFactory {

    /** The source and its cache tag. */
    public CacheKey getEncodedCacheKey(ImageRequest request) {
        return getEncodedCacheKey(request.getSourceUri().toString(), request.getCustomizeTag());
    }

    public CacheKey getEncodedCacheKey(String uriString, String customizeTag) {
        return new CacheKey(uriString, customizeTag);
    }

    /** Also tells apart the decode size, first-frame decoding and auto rotation. */
    public CacheKey getBitmapCacheKey(ImageRequest request) {
        StringBuilder qualifier = new StringBuilder();
        if (request.getCustomizeTag() != null) {
            qualifier.append(request.getCustomizeTag());
        }
        qualifier.append('|');
        if (request.getResizeOptions() != null) {
            qualifier.append(request.getResizeOptions());
        }
        qualifier.append('|').append(request.getImageDecodeOptions().isNeedFirstFrameOnly() ? "first" : "all");
        qualifier.append('|').append(request.isAutoRotateEnabled() ? "rotate" : "asis");
        return new CacheKey(request.getSourceUri().toString(), qualifier.toString());
    }
}
