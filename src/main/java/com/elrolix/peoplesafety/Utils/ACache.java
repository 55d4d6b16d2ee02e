package com.elrolix.peoplesafety.Utils;

import android.content.Context;

import com.elrolix.peoplesafety.PeopleSafetyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * A small file cache under the app's cache folder (cacheDir/ACache): strings and Serializable
 * objects by key, each optionally with a lifetime in seconds after which it reads as absent.
 * SdCard leaves this folder alone when it clears the cache.
 */
public class ACache {
    private static final String DIR = "ACache";
    private static ACache instance;
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static ACache get() {
        return get(PeopleSafetyApplication.getAppContext());
    }

    public static synchronized ACache get(Context context) {
        if (instance == null) {
            instance = new ACache(new File(context.getApplicationContext().getCacheDir(), DIR));
        }
        return instance;
    }

    public void put(String key, String value) {
        put(key, value, -1);
    }

    /**
     * Keeps the text for saveTime seconds; -1 keeps it for good.
     */
    public void put(String key, String value, int saveTime) {
        put(key, (Serializable) value, saveTime);
    }

    public void put(String key, Serializable value) {
        put(key, value, -1);
    }

    public synchronized void put(String key, Serializable value, int saveTime) {
        long deadline = saveTime < 0 ? -1 : System.currentTimeMillis() + saveTime * 1000L;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeLong(deadline);
            out.writeObject(value);
        } catch (IOException e) {
            Lg.e("ACache", "---put===" + e);
        }
    }

    public String getAsString(String key) {
        Object value = getAsObject(key);
        return value instanceof String ? (String) value : null;
    }

    /**
     * The object kept under key, or null when there is none or its time is over.
     */
    public synchronized Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            long deadline = in.readLong();
            if (deadline >= 0 && System.currentTimeMillis() > deadline) {
                in.close();
                file.delete();
                return null;
            }
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            Lg.e("ACache", "---getAsObject===" + e);
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        return file(key).delete();
    }

    private File file(String key) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, String.valueOf(key.hashCode()) + "_"
                + android.util.Base64.encodeToString(key.getBytes(StandardCharsets.UTF_8),
                android.util.Base64.NO_WRAP | android.util.Base64.URL_SAFE | android.util.Base64.NO_PADDING));
    }
}
