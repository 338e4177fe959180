package gpu.decoder.gl;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads shader sources shipped in the assets.
 */
public class ShaderLoader {

    /**
     * The whole asset as UTF-8 text, e.g. loadFromAssets(context, "shaders/basketball.vert").
     */
    public static String loadFromAssets(Context context, String path) throws IOException {
        if (context == null) {
            throw new IOException("no context to read " + path);
        }
        InputStream in = context.getAssets().open(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
