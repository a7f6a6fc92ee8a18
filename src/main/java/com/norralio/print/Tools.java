/*
 * Copies a raw resource byte for byte into a named file, under an inspection folder on external
 * storage or under a folder the caller gives, creating that folder first when it is absent.
 */
package com.norralio.print;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 把raw里的文件复制到外部存储的 inspection 文件夹，或给定的文件夹
 */
public class Tools {

    public static void saveFile(String name, Context context, int rawId) throws IOException {
        saveFile(new File(Environment.getExternalStorageDirectory() + "/inspection"), name, context, rawId);
    }

    public static void saveFile(File dir, String name, Context context, int rawId) throws IOException {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        InputStream in = context.getResources().openRawResource(rawId);
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        byte[] buf = new byte[1024];
        int len;
        // read returns -1 at end of stream, and only len bytes are written each time, so a short
        // last chunk writes no stale buffer bytes.
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        out.close();
        in.close();
    }
}
