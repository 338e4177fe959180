package gpu.decoder.gl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Direct float buffers for vertex and texture coordinates, in native byte order and rewound to 0,
 * ready for glVertexAttribPointer. One shared instance, reachable as instance or Companion.
 */
public class GlBufferUtils {
    public static final int BYTES_PER_FLOAT = 4;

    public static final GlBufferUtils instance = new GlBufferUtils();

    public static final GlBufferUtils Companion = instance;

    public FloatBuffer createFloatBuffer(float[] coords) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(coords.length * BYTES_PER_FLOAT)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        buffer.put(coords);
        buffer.position(0);
        return buffer;
    }

    public FloatBuffer create(float[] coords) {
        return createFloatBuffer(coords);
    }
}
