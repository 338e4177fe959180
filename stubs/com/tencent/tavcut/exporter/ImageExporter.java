// Stand-in for the picture editing SDK's com.tencent.tavcut.exporter.ImageExporter: writes a session's pictures as JPEG files. Stickers are not drawn into the output (the stand-in has no PAG renderer); each picture is written scaled to the configured maximum size.
package com.tencent.tavcut.exporter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ImageExporter {

    public interface ExportListener {
        void onImageExport(String path);

        void onCancelled();

        void onExportComplete();

        void onFailed(Collection<String> errorMsgs);
    }

    private final List<String> sources;
    private final ExportConfig config;

    public ImageExporter(List<String> sources, ExportConfig config) {
        this.sources = sources == null ? new ArrayList<String>() : new ArrayList<>(sources);
        this.config = config;
    }

    /**
     * Starts the export on a worker thread; the listener hears of each picture and of the end.
     */
    public void setListener(final ExportListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                export(listener);
            }
        }, "ImageExporter").start();
    }

    private void export(ExportListener listener) {
        List<String> errors = new ArrayList<>();
        List<String> outputs = config == null || config.outputPaths == null ? new ArrayList<String>() : config.outputPaths;
        for (int i = 0; i < sources.size(); i++) {
            if (i >= outputs.size()) {
                errors.add("no output path for " + sources.get(i));
                continue;
            }
            String error = write(sources.get(i), outputs.get(i));
            if (error != null) {
                errors.add(error);
            } else if (listener != null) {
                listener.onImageExport(outputs.get(i));
            }
        }
        if (listener == null) {
            return;
        }
        if (errors.isEmpty()) {
            listener.onExportComplete();
        } else {
            listener.onFailed(errors);
        }
    }

    private String write(String source, String output) {
        int maxSize = config == null ? 0 : config.maxSize;
        int quality = config == null ? 90 : config.quality;
        Bitmap bitmap = decode(source, maxSize);
        if (bitmap == null) {
            return "cannot decode " + source;
        }
        File target = new File(output);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(target)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                return "cannot write " + output;
            }
            return null;
        } catch (Exception e) {
            return "cannot write " + output + ": " + e;
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * Decodes a picture with its longer side at most maxSize (no limit when maxSize is 0).
     */
    public static Bitmap decode(String path, int maxSize) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        while (maxSize > 0 && longer / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || maxSize <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (Math.max(width, height) <= maxSize) {
            return bitmap;
        }
        float scale = maxSize * 1f / Math.max(width, height);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
