package net.jalvovia.direct;

public abstract class DirectTransfer {

    public static final String LOG_TAG = "hllog";

    public static interface Callback {
        // Reports the outcome of a send together with its result data.
        void onResult(boolean success, Object data);
    }

    public Object attachment;

    public Callback callback;

    /**
     * The attachment and callback parameters shadow the public fields of the same names; this
     * signature alone does not set them.
     */
    public abstract boolean send(byte[] data, int packageId, boolean needEncrypt, boolean needCompress, Object attachment, Callback callback, int additional);
}
