/* Replacement for the image pipeline library's local fetch producers: reads files, resources, assets and content URIs into encoded bytes. */
package com.tencent.fresco.imagepipeline.producers;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.tencent.fresco.common.references.CloseableReference;
import com.tencent.fresco.common.util.StreamUtil;
import com.tencent.fresco.imagepipeline.image.EncodedImage;
import com.tencent.fresco.imagepipeline.memory.PooledByteBuffer;
import com.tencent.fresco.imagepipeline.memory.PooledByteBufferFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Executor;

public class LocalFetchProducer implements Producer<EncodedImage> {

    public static final String PRODUCER_NAME = "LocalFetchProducer";
    /** res:///1234 names a resource by id. */
    public static final String SCHEME_RES = "res";
    /** asset:///images/a.png names a file in the app's assets. */
    public static final String SCHEME_ASSET = "asset";

    public final Executor mExecutor;
    public final PooledByteBufferFactory mPooledByteBufferFactory;
    public final Context mContext;

    public LocalFetchProducer(Executor executor, PooledByteBufferFactory pooledByteBufferFactory, Context context) {
        mExecutor = executor;
        mPooledByteBufferFactory = pooledByteBufferFactory;
        mContext = context;
    }

    @Override
    public void produceResults(Consumer<EncodedImage> consumer, final ProducerContext producerContext) {
        final Uri uri = producerContext.getImageRequest().getSourceUri();
        final StatefulProducerRunnable<EncodedImage> task = new StatefulProducerRunnable<EncodedImage>(
                consumer, producerContext.getListener(), PRODUCER_NAME, producerContext.getId()) {
            @Override
            public EncodedImage getResult() throws Exception {
                InputStream in = openStream(uri);
                try {
                    PooledByteBuffer buffer = mPooledByteBufferFactory.newByteBuffer(in);
                    CloseableReference<PooledByteBuffer> ref = CloseableReference.of(buffer);
                    try {
                        return new EncodedImage(ref);
                    } finally {
                        ref.close();
                    }
                } finally {
                    StreamUtil.safeClose(in);
                }
            }

            @Override
            public void disposeResult(EncodedImage result) {
                EncodedImage.closeSafely(result);
            }
        };
        producerContext.addCallbacks(new BaseProducerContextCallbacks() {
            @Override
            public void onCancellationRequested() {
                task.cancel();
            }
        });
        mExecutor.execute(task);
    }

    /** A plain path (no scheme) counts as a file. */
    public InputStream openStream(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return new FileInputStream(uri.getPath());
        }
        if (mContext == null) {
            throw new IOException("no context to open " + uri);
        }
        try {
            if (SCHEME_RES.equals(scheme)) {
                return mContext.getResources().openRawResource(Integer.parseInt(uri.getPath().substring(1)));
            }
            if (SCHEME_ASSET.equals(scheme)) {
                return mContext.getAssets().open(uri.getPath().substring(1));
            }
            if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
                return mContext.getResources().openRawResource(resourceId(uri));
            }
            if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                InputStream in = mContext.getContentResolver().openInputStream(uri);
                if (in == null) {
                    throw new IOException("no content at " + uri);
                }
                return in;
            }
        } catch (Resources.NotFoundException | NumberFormatException e) {
            throw new IOException("cannot open " + uri, e);
        }
        throw new IOException("unsupported uri " + uri);
    }

    /** android.resource://package/1234 or android.resource://package/type/name. */
    private int resourceId(Uri uri) throws IOException {
        List<String> segments = uri.getPathSegments();
        if (segments.size() == 1) {
            return Integer.parseInt(segments.get(0));
        }
        if (segments.size() == 2) {
            int id = mContext.getResources().getIdentifier(segments.get(1), segments.get(0), uri.getAuthority());
            if (id != 0) {
                return id;
            }
        }
        throw new IOException("no resource for " + uri);
    }
}
