package image.cache;

import app.storage.ByteArrayBuilder;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

public class ObjectPool {
	
	public static final String TAG = "ObjectPool";
	
	public static final int MODE_OFF = 0;
	
	public static final int MODE_ON = 1;
	
	public static final int MODE_LIMITED = 2;
	
	public static volatile ObjectPool instance = null;
	
	public static final int MAX_SIZE_UNLIMITED = Integer.MAX_VALUE;
	
	public static final int BYTE_BUFFER_SIZE = 4096;
	
	public static final int DEFAULT_BUFFER_SIZE = BYTE_BUFFER_SIZE * 4;
	
	public static final int MAX_POOL_SIZE = 10;
	
	public int maxSize = MAX_SIZE_UNLIMITED;
	
	public final Set<Object> objectSet = new HashSet<Object>();
	
	public byte[] emptyBuffer = new byte[0];
	
	public boolean released = false;
	
	public ObjectPool(int maxSize) {
		this.maxSize = maxSize;
	}
	
	/**
	 * Double-checked locking; the volatile field keeps a partly built instance from being seen.
	 */
	public static ObjectPool getInstance() {
		if(instance == null) {
			synchronized(ObjectPool.class) {
				if(instance == null) {
					instance = new ObjectPool(MAX_SIZE_UNLIMITED);
				}
			}
		}
		return instance;
	}
	
	public boolean addObject(Object object) {
		synchronized(objectSet) {
			if(objectSet.size() > maxSize) {
				return false;
			}
			return objectSet.add(object);
		}
	}
	
	public final Queue<byte[]> byteArrayPool = new LinkedList<byte[]>();
	/**
	 * Gets a buffer (byte array) from the pool.
	 * 
	 * @return A free buffer object or a new one if necessary.
	 */
	public byte[] acquireByteArray() {
		// Polling happens under the lock, allocation outside it so other threads are not held up.
		byte[] buffer;
		synchronized(recycledByteArrays) {
			buffer = recycledByteArrays.poll();
		}
		if(buffer == null) {
			// New arrays are 16,384 bytes, but pooled ones may have any length, so callers must
			// check the length.
			buffer = new byte[DEFAULT_BUFFER_SIZE];
		}
		return buffer;
	}
	
	/**
	 * Releases the specified buffer to the queue of free buffers.
	 * 
	 * @param buffer The buffer to return to the queue of free buffers.
	 */
	public void releaseByteArray(byte[] buffer) {
		if(buffer == null) {
			return;
		}
		synchronized(recycledByteArrays) {
			// At most 10 arrays are kept; any more are left for the garbage collector.
			if(recycledByteArrays.size() < MAX_POOL_SIZE) {
				recycledByteArrays.offer(buffer);
			}
		}
	}

	public final Queue<byte[]> recycledByteArrays = new LinkedList<byte[]>();
	
	public final Queue<ByteArrayBuilder> recycledBuffers = new LinkedList<ByteArrayBuilder>();
	/**
	 * Gets a buffer (ByteArrayBuilder) from the pool.
	 * 
	 * @return A free buffer object or a new one if necessary.
	 */
	public ByteArrayBuilder acquireBuffer() {
		ByteArrayBuilder buffer;
		synchronized(recycledBuffers) {
			buffer = recycledBuffers.poll();
		}
		if(buffer == null) {
			buffer = new ByteArrayBuilder(DEFAULT_BUFFER_SIZE);
		}
		return buffer;
	}
	
	public void releaseBuffer(ByteArrayBuilder builder) {
		if(builder == null) {
			return;
		}
		// Oversized buffers are not kept in the pool.
		if(builder.getCapacity() > DEFAULT_BUFFER_SIZE * 10) {
			return;
		}
		// Reset before it becomes visible to other threads through the queue.
		builder.reset();
		synchronized(recycledBuffers) {
			if(recycledBuffers.size() < MAX_POOL_SIZE) {
				recycledBuffers.offer(builder);
			}
		}
	}
}
