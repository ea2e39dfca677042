/*
 * Reads and writes whole text files as UTF-8 at absolute paths, and derives a fixed-length file
 * name from a URL by hashing it. readFile and writeFile are blocking I/O on the calling thread.
 * toFileName is static and needs no instance.
 */
package org.cyvirix.lib.file;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Text files at absolute paths, and file names made from URLs.
 */
public class LocalFileStore {
    private final Context context;

    public LocalFileStore(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the file does not exist.
     */
    public String readFile(String absPath) throws IOException {
        File file = new File(absPath);
        if (!file.exists()) {
            return null;
        }
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Bytes are collected in 4 KB chunks and decoded once at the end, so multi-byte UTF-8
            // characters split across chunk boundaries stay intact.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public void writeFile(String absPath, String text) throws IOException {
        File file = new File(absPath);
        // Missing parent directories are created first. A bare file name has no parent, hence the
        // null check. Any existing content is replaced.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /**
     * The MD5 of the URL in hex, or null for a null or empty URL.
     */
    public static String toFileName(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        try {
            // MD5 gives 16 bytes, so the name is always 32 lowercase hex characters, and the same
            // URL always yields the same name.
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes the signed byte non-negative, so byte -1 prints as "ff".
                name.append(String.format("%02x", b & 0xff));
            }
            return name.toString();
        } catch (Exception e) {
            // Any failure, such as MD5 being unavailable, yields null, as an empty URL does.
            return null;
        }
    }
}
