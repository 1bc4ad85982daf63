/*
 * Persists serializable objects as files in an ACache folder under the app cache directory, one
 * file per key. Each call to get builds a fresh instance on the same folder, so instances share
 * data only through the files. put writes with Java serialization, and a null value deletes the
 * key instead. getAsObject reads the object back and returns null when the file is missing or
 * cannot be read.
 */
package com.dorrerex.pridenix.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象缓存：每个key一个文件，存放在应用缓存目录的ACache下
 */
public class ACache {

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // Creates the folder when it is absent, so put can open files in it. The result is not
        // checked.
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    private File file(String key) {
        // The file name is the decimal hash code of the key, e.g. key "a" is stored in file "97".
        // The key must not be null.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    /**
     * value为null时删除该key
     */
    public void put(String key, Object value) {
        if (value == null) {
            remove(key);
            return;
        }
        try {
            // The value must be Serializable; otherwise writeObject throws, and the exception is
            // printed and swallowed.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)));
            out.writeObject(value);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            Object value = in.readObject();
            in.close();
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean remove(String key) {
        // Returns false when there was no file for the key.
        return file(key).delete();
    }
}
