package com.zalvira.facemorphing.makerapp.jh8.Ads.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The last home ads JSON the server sent, kept for when it cannot be reached.
 */
public class AdStorage {

    public static File getCacheFile(Context context) {
        return new File(context.getFilesDir(), "home_ads.json");
    }

    public static void writeCache(File file, String json) throws IOException {
        FileWriter writer = new FileWriter(file);
        try {
            writer.write(json);
        } finally {
            writer.close();
        }
    }
}
