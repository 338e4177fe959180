/*
 * Gives Fresco its HTTP engine through one shared instance; obtainHttpInterface returns null, so
 * no custom engine is supplied.
 */
package com.tencent.hobby.pubweibo;

import com.tencent.fresco.drawee.backends.pipeline.Fresco;
import com.tencent.fresco.imagepipeline.producers.CustomizeNetworkFetcher;

import org.jetbrains.annotations.Nullable;

public final class FrescoSupplier implements Fresco.FrescoInterface {
    public static final FrescoSupplier INSTANCE = new FrescoSupplier();

    @Override
    @Nullable
    public final CustomizeNetworkFetcher.HttpEngineInterface obtainHttpInterface() {
        return null;
    }
}
