/*
 * Adds resume-from-partial-download to the encoded-image pipeline for requests that enable both
 * disk caching and continue-last, while any other request goes to the wrapped producer untouched.
 * For eligible requests, produceResults asks the default XBufferedDiskCache on the IO executor for
 * a temp file of received bytes and a conf file with the recorded full size. It sets the context
 * range to the temp length and runs the next producer with a ContinueLastConsumer. On the last
 * result, that consumer stores an incomplete part, discards inconsistent data, or emits one image
 * of temp bytes followed by new bytes.
 */
package com.tencent.fresco.imagepipeline.producers;

import com.tencent.fresco.binaryresource.XFileBinaryResource;
import com.tencent.fresco.cache.common.CacheKey;
import com.tencent.fresco.common.file.FileUtils;
import com.tencent.fresco.common.internal.Preconditions;
import com.tencent.fresco.common.internal.VisibleForTesting;
import com.tencent.fresco.common.references.CloseableReference;
import com.tencent.fresco.drawee.backends.pipeline.Fresco;
import com.tencent.fresco.imagepipeline.cache.BufferedDiskCache;
import com.tencent.fresco.imagepipeline.cache.CacheKeyFactory;
import com.tencent.fresco.imagepipeline.cache.XBufferedDiskCache;
import com.tencent.fresco.imagepipeline.common.Priority;
import com.tencent.fresco.imagepipeline.image.EncodedImage;
import com.tencent.fresco.imagepipeline.memory.ByteArrayPool;
import com.tencent.fresco.imagepipeline.memory.PooledByteBuffer;
import com.tencent.fresco.imagepipeline.memory.PooledByteBufferFactory;
import com.tencent.fresco.imagepipeline.memory.PooledByteBufferInputStream;
import com.tencent.fresco.imagepipeline.memory.PooledByteBufferOutputStream;
import com.tencent.fresco.imagepipeline.request.ImageRequest;

import bolts.Continuation;
import bolts.Task;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class ContinueLastProducer implements Producer<EncodedImage> {

    @VisibleForTesting
    public static final String PRODUCER_NAME = "ContinueLastProducer";
    public static final int READ_LOCK_TIME_LIMIT = 15;
    public static final int READ_SIZE = 16384;

    @VisibleForTesting
    public static final String VALUE_FOUND = "tmp_value_found";
    public final ByteArrayPool mByteArrayPool;
    public final XBufferedDiskCache mDefaultBufferedDiskCache;
    public final CacheKeyFactory mCacheKeyFactory;
    public final Producer<EncodedImage> mNextProducer;
    public final PooledByteBufferFactory mPooledByteBufferFactory;
    public final XBufferedDiskCache mSmallImageBufferedDiskCache;
    public final Executor mIOExecutor;
    public String mUrl;
    public boolean isContinueLastEnable = false;
    public boolean isDiskCacheEnable = false;

    /**
     * Both cache arguments are cast to XBufferedDiskCache, so any other BufferedDiskCache subtype
     * throws ClassCastException here; the executor must be non-null, and the other arguments are
     * stored unchecked.
     */
    public ContinueLastProducer(BufferedDiskCache defaultBufferedDiskCache, BufferedDiskCache smallImageBufferedDiskCache, CacheKeyFactory cacheKeyFactory, Producer<EncodedImage> inputProducer, ByteArrayPool byteArrayPool, PooledByteBufferFactory pooledByteBufferFactory, Executor inputIOExecutor) {
        this.mDefaultBufferedDiskCache = (XBufferedDiskCache) defaultBufferedDiskCache;
        this.mSmallImageBufferedDiskCache = (XBufferedDiskCache) smallImageBufferedDiskCache;
        this.mCacheKeyFactory = cacheKeyFactory;
        this.mNextProducer = inputProducer;
        this.mByteArrayPool = byteArrayPool;
        this.mPooledByteBufferFactory = pooledByteBufferFactory;
        this.mIOExecutor = Preconditions.checkNotNull(inputIOExecutor);
    }

    /**
     * Callers pass the original consumer to skip resume handling, or the ContinueLastConsumer to
     * enable it.
     */
    private void startNextProducer(Consumer<EncodedImage> consumer, ProducerContext producerContext) {
        this.mNextProducer.produceResults(consumer, producerContext);
    }

    /**
     * Registers a callback that sets the flag when the request is cancelled and ignores priority
     * changes; the flag object is the one handed to getTempAndConf just before this call.
     */
    private void subscribeTaskForRequestCancellation(final AtomicBoolean isCancelled, ProducerContext producerContext) {
        producerContext.addCallbacks(new BaseProducerContextCallbacks() {

            @Override
            public void onCancellationRequested() {
                isCancelled.set(true);
            }

            @Override
            public void onPriorityChanged(Priority priority) {
            }
        });
    }

    @Override
    public void produceResults(Consumer<EncodedImage> consumer, ProducerContext producerContext) {
        if (Fresco.isOpenLog()) {
            Fresco.uploadLog("FrescoTag", ContinueLastProducer.class.getSimpleName() + " produce result " + producerContext.getImageRequest().getSourceUri().toString(), null);
        }
        ImageRequest imageRequest = producerContext.getImageRequest();
        imageRequest.getSourceUri().toString();
        // These fields are overwritten on every call. The consumer reads the same flags from its
        // own request when results arrive.
        this.isContinueLastEnable = imageRequest.isIsContinueLastEnabled();
        this.isDiskCacheEnable = imageRequest.isDiskCacheEnabled();
        this.mUrl = imageRequest.getSourceUri().toString();
        // Resume needs both flags, so a request lacking either goes straight to the next producer
        // with the caller's consumer.
        if (!this.isDiskCacheEnable || !this.isContinueLastEnable) {
            startNextProducer(consumer, producerContext);
            return;
        }
        // The encoded cache key identifies the temp/conf pair in the disk cache and is later used
        // to store partial data and to remove the pair.
        final CacheKey cacheKey = this.mCacheKeyFactory.getEncodedCacheKey(imageRequest);
        final ContinueLastConsumer continueLastConsumer = new ContinueLastConsumer(consumer);
        Continuation<XFileBinaryResource, Void> continuation = new Continuation<XFileBinaryResource, Void>() {
            @Override
            public Void then(Task<XFileBinaryResource> task) throws Exception {
                // A cancelled lookup, or one that failed with CancellationException, cancels the
                // caller's consumer and starts no download.
                if (task.isCancelled() || (task.isFaulted() && (task.getError() instanceof CancellationException))) {
                    if (Fresco.isOpenLog()) {
                        Fresco.uploadLog("FrescoTag", ContinueLastProducer.class.getSimpleName() + " isCancelled " + producerContext.getImageRequest().getSourceUri().toString(), null);
                    }
                    consumer.onCancellation();
                } else if (task.isFaulted()) {
                    if (Fresco.isOpenLog()) {
                        Fresco.uploadLog("FrescoTag", ContinueLastProducer.class.getSimpleName() + " isFaulted " + producerContext.getImageRequest().getSourceUri().toString(), null);
                    }
                    // Any other lookup failure falls back to a plain download through the caller's
                    // consumer, with no resume handling.
                    ContinueLastProducer.this.startNextProducer(consumer, producerContext);
                } else {
                    XFileBinaryResource result = task.getResult();
                    // Without both files there is nothing to resume from, so this also falls back
                    // to a plain download.
                    if (result == null || result.getmTemp() == null || result.getmConf() == null) {
                        if (Fresco.isOpenLog()) {
                            Fresco.uploadLog("FrescoTag", ContinueLastProducer.class.getSimpleName() + " result == null || result.getmTemp() == null " + producerContext.getImageRequest().getSourceUri().toString(), null);
                        }
                        ContinueLastProducer.this.startNextProducer(consumer, producerContext);
                        return null;
                    }
                    File mTemp = result.getmTemp();
                    File mConf = result.getmConf();
                    try {
                        int length;
                        if (Fresco.isOpenLog()) {
                            Fresco.uploadLog("FrescoTag", ContinueLastProducer.class.getSimpleName() + " tryAcquire " + producerContext.getImageRequest().getSourceUri().toString(), null);
                        }
                        // The consumer gets the files, key and context before the next producer
                        // starts, because handleContinueLast and the progress callback read them.
                        continueLastConsumer.setConfFile(mConf);
                        continueLastConsumer.setTmp(mTemp);
                        continueLastConsumer.setCacheKey(cacheKey);
                        continueLastConsumer.setmContext(producerContext);
                        if (mTemp.exists()) {
                            // resume the download from the bytes already stored in the temp file
                            length = (int) mTemp.length();
                            if (Fresco.isOpenLog()) {
                                Fresco.uploadLog("FrescoTag", "continueLast range = " + length + "  url = " + cacheKey.toString(), null);
                            }
                            producerContext.setRange(length);
                            continueLastConsumer.setCurSize(length);
                        }
                        // The conf file holds the full size as a decimal string; if it does not
                        // parse, fileSize stays 0 and progress uses the sizes the network reports.
                        if (mConf != null && mConf.exists()) {
                            try {
                                int valueOf = Integer.valueOf(FileUtils.readString(mConf.getAbsolutePath())).intValue();
                                continueLastConsumer.setFileSize(valueOf);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        ContinueLastProducer.this.startNextProducer(continueLastConsumer, producerContext);
                    } catch (Exception e2) {
                        // Failures while preparing, including ones thrown synchronously by the
                        // next producer, go to the caller's consumer, not the wrapper.
                        e2.printStackTrace();
                        consumer.onFailure(e2);
                    }
                }
                return null;
            }
        };
        // Starts false and is set only by the cancellation callback, which is registered after the
        // lookup has already been started.
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        this.mDefaultBufferedDiskCache.getTempAndConf(cacheKey, atomicBoolean).continueWith(continuation, this.mIOExecutor);
        subscribeTaskForRequestCancellation(atomicBoolean, producerContext);
    }

    /**
     * Wraps the caller's consumer for one resumable request. produceResults fills its file, key,
     * context and size fields before the next producer runs; handleContinueLast then merges or
     * stores the last result, and onProgressUpdateImpl rescales progress against the whole file.
     */
    public class ContinueLastConsumer extends DelegatingConsumer<EncodedImage, EncodedImage> {
        public CacheKey cacheKey;
        /**
         * Bytes already in the temp file when the request began; 0 when there was no temp file.
         */
        public int curSize = 0;
        public File confFile;
        public File tmp;
        /**
         * Full size from the conf file or, failing that, from a progress update; 0 means not yet
         * known.
         */
        public int fileSize = 0;
        public ProducerContext mContext;

        public void setConfFile(File file) {
            this.confFile = file;
        }

        public void setTmp(File file) {
            this.tmp = file;
        }

        public void setCurSize(int curSize) {
            this.curSize = curSize;
        }

        public CacheKey getCacheKey() {
            return this.cacheKey;
        }

        public void setCacheKey(CacheKey cacheKey) {
            this.cacheKey = cacheKey;
        }

        private ContinueLastConsumer(Consumer<EncodedImage> consumer) {
            super(consumer);
        }

        public void setmContext(ProducerContext context) {
            this.mContext = context;
        }

        public void setFileSize(int fileSize) {
            this.fileSize = fileSize;
        }

        /**
         * Removes whichever of the two files exist; once the fields are cleared after a last
         * result, this does nothing.
         */
        private void deleteTmpAndConf() {
            if (this.confFile != null && this.confFile.exists()) {
                this.confFile.delete();
            }
            if (this.tmp != null && this.tmp.exists()) {
                this.tmp.delete();
            }
        }

        /**
         * Overwrites the conf file with the size as a decimal string, e.g. 600 becomes "600"; the
         * writer is closed even if writing fails, and the exception still reaches the caller.
         */
        private void writeConf(int totalSize) throws Exception {
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(this.confFile));
            try {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(totalSize);
                bufferedWriter.write(new String(stringBuilder.toString()));
                bufferedWriter.flush();
            } finally {
                bufferedWriter.close();
            }
        }

        public File getTmp() {
            return this.tmp;
        }

        @Override
        public void onNewResultImpl(EncodedImage encodedImage, boolean isLast) {
            if (Fresco.isOpenLog()) {
                Fresco.uploadLog("FrescoTag", ContinueLastProducer.class.getSimpleName() + " onNewResultImpl " + this.cacheKey.toString(), null);
            }
            handleContinueLast(encodedImage, isLast);
        }

        /**
         * Only the last result of an eligible request is inspected; intermediate results and
         * requests without both flags pass through unchanged. The flags come from this consumer's
         * own request, not from the producer's shared fields.
         */
        private void handleContinueLast(EncodedImage encodedImage, boolean isLast) {
            CloseableReference<PooledByteBuffer> byteBufferRef = encodedImage.getByteBufferRef();
            boolean continueLastEnabled = this.mContext.getImageRequest().isIsContinueLastEnabled();
            boolean diskCacheEnabled = this.mContext.getImageRequest().isDiskCacheEnabled();
            try {
                if (diskCacheEnabled && continueLastEnabled && isLast && byteBufferRef != null && byteBufferRef.get() != null) {
                    PooledByteBuffer pooledByteBuffer = byteBufferRef.get();
                    // A negative total size means the response size is unknown, and a finished
                    // buffer with no conf file has no recorded size to check against; both are
                    // passed through as they are, and any leftover files are deleted.
                    if (pooledByteBuffer.getTotalSize() < 0 || (this.confFile != null && !this.confFile.exists() && pooledByteBuffer.isFinished())) {
                        getConsumer().onNewResult(encodedImage, isLast);
                        deleteTmpAndConf();
                        return;
                    }
                    // Both files are created if missing so that the stream and conf reads below
                    // have something to open.
                    if (!this.tmp.exists()) {
                        Fresco.mkDirAndCreateFile(this.tmp.getPath());
                    }
                    if (!(this.confFile == null || this.confFile.exists())) {
                        Fresco.mkDirAndCreateFile(this.confFile.getPath());
                    }
                    PooledByteBufferInputStream pooledByteBufferInputStream = new PooledByteBufferInputStream(pooledByteBuffer);
                    FileInputStream fileInputStream = new FileInputStream(this.tmp);
                    // The temp file is loaded into a pooled buffer so its length (available) and
                    // its bytes can be read the same way as the new data.
                    PooledByteBuffer tmpByteBuffer = ContinueLastProducer.this.mPooledByteBufferFactory.newByteBuffer(fileInputStream);
                    PooledByteBufferInputStream tmpInputStream = new PooledByteBufferInputStream(tmpByteBuffer);
                    PooledByteBufferOutputStream newOutputStream = ContinueLastProducer.this.mPooledByteBufferFactory.newOutputStream();
                    byte[] readBuffer = (byte[]) ContinueLastProducer.this.mByteArrayPool.get(ContinueLastProducer.READ_SIZE);
                    CloseableReference<PooledByteBuffer> pooledByteBufferRef = null;
                    EncodedImage imageToClose = null;
                    try {
                        int available = tmpInputStream.available();
                        int confValue = 0;
                        if (this.confFile != null) {
                            try {
                                // If the conf content is not a number, confValue stays 0, which
                                // makes the size check below fail.
                                confValue = Integer.valueOf(FileUtils.readString(this.confFile.getAbsolutePath())).intValue();
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        int totalSize = pooledByteBuffer.getTotalSize();
                        // expectedSize is stored bytes plus the total the response reports; e.g.
                        // conf says 1000, temp holds 400 and the response total is 600, giving
                        // 1000, which matches.
                        int expectedSize = available + totalSize;
                        boolean shouldWriteConf = this.confFile != null && !this.confFile.exists() && !pooledByteBuffer.isFinished();
                        // When there are no stored bytes, a mismatch simply makes the reported
                        // total the new recorded size. With stored bytes, continue-last is
                        // switched off through the static ImageRequest setter, a null result is
                        // sent and both files are deleted.
                        if (expectedSize != confValue) {
                            if (available != 0) {
                                // the stored partial data does not match the recorded size
                                ImageRequest.setIsSupportContinuelast(false);
                                getConsumer().onNewResult(null, isLast);
                                deleteTmpAndConf();
                                return;
                            }
                            shouldWriteConf = true;
                        }
                        if (shouldWriteConf) {
                            writeConf(totalSize);
                        }
                        // This compares the received buffer size with the reported total;
                        // continuing the example, if only 250 of 600 bytes arrived, 400 + 250 =
                        // 650 ≠ 1000, so the part is put into the default cache with the flag true
                        // and the caller gets a null result.
                        if (available + pooledByteBuffer.size() != expectedSize) {
                            // download still incomplete: keep the received part for a later resume
                            ContinueLastProducer.this.mDefaultBufferedDiskCache.put(this.cacheKey, encodedImage, true);
                            getConsumer().onNewResult(null, isLast);
                            return;
                        }
                        // join the previously stored bytes with the newly received ones
                        while (true) {
                            int read = tmpInputStream.read(readBuffer);
                            if (read < 0) {
                                break;
                            } else if (read > 0) {
                                newOutputStream.write(readBuffer, 0, read);
                            }
                        }
                        while (true) {
                            int read2 = pooledByteBufferInputStream.read(readBuffer);
                            if (read2 < 0) {
                                break;
                            } else if (read2 > 0) {
                                newOutputStream.write(readBuffer, 0, read2);
                            }
                        }
                        pooledByteBufferRef = CloseableReference.of(newOutputStream.toByteBuffer());
                        int size = pooledByteBufferRef.get().size();
                        // The merged buffer's total size is set to its own length, e.g. 400 + 600
                        // gives 1000, so downstream code sees a complete image.
                        pooledByteBufferRef.get().setTotalSize(size);
                        imageToClose = encodedImage;
                        // The merged image is closed right after delivery and the original is
                        // closed in the finally block; the key's temp/conf pair is then removed
                        // from the disk cache.
                        EncodedImage mergedImage = new EncodedImage(pooledByteBufferRef);
                        try {
                            getConsumer().onNewResult(mergedImage, isLast);
                        } finally {
                            mergedImage.close();
                        }
                        ContinueLastProducer.this.mDefaultBufferedDiskCache.removeTempAndConf(this.cacheKey);
                    } catch (NumberFormatException e2) {
                        // A parse failure here also removes the cache's temp/conf pair and sends a
                        // null result instead of failing the request.
                        e2.printStackTrace();
                        ContinueLastProducer.this.mDefaultBufferedDiskCache.removeTempAndConf(this.cacheKey);
                        getConsumer().onNewResult(null, isLast);
                    } finally {
                        // Runs on every path through the merge, including the early returns:
                        // streams and buffers are closed, and the borrowed read array goes back to
                        // the pool.
                        if (imageToClose != null) {
                            imageToClose.close();
                        }
                        fileInputStream.close();
                        tmpInputStream.reset();
                        pooledByteBufferInputStream.reset();
                        if (pooledByteBufferRef != null) {
                            pooledByteBufferRef.close();
                        }
                        if (newOutputStream != null) {
                            newOutputStream.close();
                        }
                        if (tmpByteBuffer != null) {
                            tmpByteBuffer.close();
                        }
                        ContinueLastProducer.this.mByteArrayPool.release(readBuffer);
                    }
                    return;
                }
                getConsumer().onNewResult(encodedImage, isLast);
            } catch (Exception e3) {
                // Any other exception deletes the files and reports the failure to the caller's
                // consumer.
                e3.printStackTrace();
                deleteTmpAndConf();
                getConsumer().onFailure(e3);
            } finally {
                try {
                    // After the last result of an eligible request the file fields are cleared, so
                    // a later onFailureImpl deletes nothing. The reference taken at the start is
                    // closed here whenever it is non-null.
                    if (!(!isLast || !diskCacheEnabled || !continueLastEnabled || this.tmp == null)) {
                        this.tmp = null;
                        this.confFile = null;
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                if (byteBufferRef != null) {
                    byteBufferRef.close();
                }
            }
        }

        /**
         * Deletes the partial files before forwarding the failure, unless the fields were already
         * cleared; deletion errors are only printed.
         */
        @Override
        public void onFailureImpl(Throwable t) {
            try {
                deleteTmpAndConf();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (Fresco.isOpenLog()) {
                Fresco.uploadLog("FrescoTag", ContinueLastProducer.class.getSimpleName() + " onFailureImpl " + this.cacheKey.toString(), null);
            }
            super.onFailureImpl(t);
        }

        @Override
        public synchronized void onCancellation() {
            if (Fresco.isOpenLog()) {
                Fresco.uploadLog("FrescoTag", ContinueLastProducer.class.getSimpleName() + " onCancellation " + this.cacheKey.toString(), null);
            }
            super.onCancellation();
        }

        /**
         * With a known fileSize, both progress and downloaded count include the stored bytes:
         * curSize 400, fileSize 1000 and downloadedSize 300 give calculateProgress(700, 1000) and
         * a reported count of 700. Otherwise the reported size is taken as fileSize, and once that
         * is non-zero, later updates use the first branch.
         */
        @Override
        public void onProgressUpdateImpl(float progress, int size, int downloadedSize) {
            System.currentTimeMillis();
            if (this.fileSize != 0) {
                // progress counts the bytes already stored from the previous download
                progress = NetworkFetchProducer.calculateProgress(downloadedSize + this.curSize, this.fileSize);
                downloadedSize += this.curSize;
            } else {
                this.fileSize = size;
            }
            super.onProgressUpdateImpl(progress, this.fileSize, downloadedSize);
        }
    }
}
