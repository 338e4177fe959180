/* Replacement for the image pipeline library's CacheKey: the key of an image in the memory and disk caches. */
package com.tencent.fresco.cache.common;

import android.net.Uri;

public class CacheKey {

    public final String mUriString;
    public final String mQualifier;

    /**
     * @param uriString the source address
     * @param qualifier what else tells entries of one source apart (cache tag, decode size); may be
     *                  empty
     */
    public CacheKey(String uriString, String qualifier) {
        mUriString = uriString != null ? uriString : "";
        mQualifier = qualifier != null ? qualifier : "";
    }

    public boolean containsUri(Uri uri) {
        return uri != null && mUriString.equals(uri.toString());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CacheKey)) {
            return false;
        }
        CacheKey other = (CacheKey) o;
        return mUriString.equals(other.mUriString) && mQualifier.equals(other.mQualifier);
    }

    @Override
    public int hashCode() {
        return mUriString.hashCode() * 31 + mQualifier.hashCode();
    }

    @Override
    public String toString() {
        return mQualifier.isEmpty() ? mUriString : mUriString + "#" + mQualifier;
    }
}
