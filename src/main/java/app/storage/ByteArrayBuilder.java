package app.storage;

import java.io.ByteArrayOutputStream;

/**
 * A growable byte buffer that can be emptied and used again (pooled by ObjectPool).
 */
public class ByteArrayBuilder extends ByteArrayOutputStream {

    public ByteArrayBuilder(int initialCapacity) {
        super(Math.max(0, initialCapacity));
    }

    /**
     * The size of the backing array, which stays after reset.
     */
    public int getCapacity() {
        return buf.length;
    }
}
