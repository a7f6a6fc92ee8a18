/*
 * Downloads a file from a URL on a background thread into the root of external storage while a
 * non-cancelable horizontal progress dialog is shown, then opens the file with the package
 * installer. The worker thread does all network and file I/O. Each dialog update, the install
 * intent and the failure toast are posted through a main-looper Handler, because views may only be
 * touched on the UI thread.
 */
package com.norralio.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包，下载完成后打开安装界面
 */
public class UpdateUtil {

    /**
     * The dialog is shown before the thread starts and is dismissed only by one of the two posted
     * runnables, the success one or the failure one.
     */
    public void update(final Context context, String title, final String url) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCancelable(false);
        dialog.show();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // getContentLength returns -1 when the server sends no length, and the value
                    // is only used as the dialog maximum.
                    final int max = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    // The file is named after the text after the last slash, so a URL ending in
                    // /app-2.apk saves app-2.apk. An existing file with that name is overwritten.
                    final File file = new File(Environment.getExternalStorageDirectory(), url.substring(url.lastIndexOf("/") + 1));
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    int len, total = 0;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        total += len;
                        // The running total is copied into a final local because the posted
                        // Runnable can only capture effectively final values, and total keeps
                        // changing.
                        final int progress = total;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dialog.setMax(max);
                                dialog.setProgress(progress);
                            }
                        });
                    }
                    out.close();
                    in.close();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            context.startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }
}
