/*
 * Builds a cache file name from a prefix plus MD5 of the request parameters turned into one
 * string, and stores the file in the app cache directory. isValidCache checks the file's existence
 * and age. readFileCache returns the UTF-8 contents, and saveFile replaces the whole file.
 * readFileCache does not check age, so freshness comes only from calling isValidCache first.
 */
package com.dorrerex.pridenix.dao.file;

import com.dorrerex.pridenix.config.Constants;
import com.dorrerex.pridenix.config.SinoApplication;
import com.dorrerex.pridenix.util.HashMapUtil;
import com.dorrerex.pridenix.util.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * 接口数据的文件缓存：文件放在应用缓存目录，以请求参数排序后的串命名，有效期Constants.CACHE_TIME分钟
 */
public class FileLocalCache {

    /**
     * The prefix keeps caches apart when two kinds of data share the same parameters. The name
     * depends only on HashMapUtil's string for the map, so maps that give the same string share
     * one file.
     */
    public static String getFileName(String prefix, Map<String, Object> params) {
        return prefix + MD5.getMD5Str(HashMapUtil.getStringByMapSort(params));
    }

    private static File getFile(String fileName) {
        return new File(SinoApplication.getInstance().getCacheDir(), fileName);
    }

    public static boolean isValidCache(String prefix, Map<String, Object> params) {
        File file = getFile(getFileName(prefix, params));
        // Example: with a CACHE_TIME of 30, a file modified 29 minutes ago is valid and one
        // modified 31 minutes ago is not. The 1000L makes the final multiplication long, so the
        // millisecond limit does not overflow int.
        return file.exists()
                && System.currentTimeMillis() - file.lastModified() < Constants.CACHE_TIME * 60 * 1000L;
    }

    /**
     * 读取失败或文件不存在时返回""
     */
    public static String readFileCache(String fileName) {
        File file = getFile(fileName);
        if (!file.exists()) {
            return "";
        }
        try {
            FileInputStream in = new FileInputStream(file);
            // The buffer is sized from file.length() cast to int. It is filled in a loop because
            // read may return fewer bytes than requested.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                off += in.read(data, off, data.length - off);
            }
            in.close();
            // Decoded as UTF-8 to match the encoding saveFile writes.
            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // An empty result also stands for an unreadable file, so callers cannot tell a failed
            // read from empty cached content.
            return "";
        }
    }

    public static void saveFile(String fileName, String content) {
        try {
            // FileOutputStream truncates any existing file, so each save replaces the previous
            // body. It also refreshes lastModified, which restarts the validity window.
            FileOutputStream out = new FileOutputStream(getFile(fileName));
            out.write(content.getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            // Failures are only logged; saveFile returns normally either way.
            e.printStackTrace();
        }
    }
}
