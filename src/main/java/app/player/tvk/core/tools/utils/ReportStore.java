package app.player.tvk.core.tools.utils;

import android.content.Context;

import app.util.AppLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Player reports that could not be sent yet, kept on disk until they are: each under its key, in
 * a folder of the app's files named after the store. save writes a report (Properties, or a list
 * of them), remove and flush drop it once sent, the get methods read back everything kept.
 */
public class ReportStore {

    private static final String TAG = "ReportStore";

    private final File dir;

    public ReportStore(Context context, String name) {
        dir = new File(new File(context.getFilesDir(), "report_store"), name);
    }

    private File fileOf(String key) {
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }

    public synchronized void save(String key, Serializable value) {
        if (key == null || value == null) {
            return;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)))) {
            out.writeObject(new Object[]{key, value});
        } catch (Exception e) {
            AppLog.error(TAG, "save " + key, e);
        }
    }

    public synchronized void remove(String key) {
        if (key == null) {
            return;
        }
        File file = fileOf(key);
        if (file.exists() && !file.delete()) {
            AppLog.error(TAG, "remove " + key + " failed");
        }
    }

    /**
     * A report under key was sent: it is no longer kept.
     */
    public void flush(String key) {
        remove(key);
    }

    /**
     * Every kept report by key; unreadable files are dropped.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> Map<String, T> getAll() {
        Map<String, T> all = new HashMap<>();
        File[] files = dir.listFiles();
        if (files == null) {
            return all;
        }
        for (File file : files) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                Object[] entry = (Object[]) in.readObject();
                all.put((String) entry[0], (T) entry[1]);
            } catch (Exception e) {
                AppLog.error(TAG, "read " + file.getName(), e);
                file.delete();
            }
        }
        return all;
    }

    /**
     * The kept reports without their keys.
     */
    @SuppressWarnings("rawtypes")
    public ArrayList getAllAsList() {
        return new ArrayList<>(getAll().values());
    }

    @SuppressWarnings("rawtypes")
    public ArrayList loadAll() {
        return getAllAsList();
    }
}
