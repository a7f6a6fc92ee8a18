/*
 * Shows one attachment row whose button either opens a locally stored copy or downloads it first.
 * initView derives the URL and local file name from the DTO and labels the button by whether that
 * file already exists. A download runs down_file on a new thread, which streams into
 * ImageClass.ALBUM_PATH and reports through handler messages 0, 1 and 2, or 1111 after an
 * IOException. The handler updates the bar and button on the thread that created the view. The
 * button's label doubles as its state, and getWordFileIntent builds the viewing intent from the
 * file extension.
 */
package com.norralio.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norralio.common.ImageClass;
import com.norralio.common.UrlCommon;
import com.norralio.info.EntrepreneurShipDTO;

import employment.hbzl.com.employmentbureau.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.client.ClientProtocolException;

public class DownFileView extends LinearLayout {
    /**
     * Static so that the static getWordFileIntent can pass a Context to FileProvider; it holds the
     * context of the most recently constructed view.
     */
    private static Context cont;
    private TextView open_down;
    private TextView share;
    private View view;
    private TextView name;
    private RoundProgressBar bar;
    private EntrepreneurShipDTO enclosure;
    /**
     * fileSize and downLoadFileSize are written by the download thread and read by the handler to
     * compute the percentage shown on the bar.
     */
    private int fileSize;
    private int downLoadFileSize;
    private String downURL;
    private String fileName;
    /**
     * Receives the attachment path when share is tapped; it must be set through onRouteCallBack
     * first, since the share listener calls it without a check.
     */
    private RouteCallBack routeCallBack;

    /**
     * This constructor sets no DTO and inflates no layout, so the view stays empty.
     */
    public DownFileView(Context context) {
        super(context);
    }

    public DownFileView(Context context, EntrepreneurShipDTO info) {
        super(context);
        enclosure = info;
        DownFileView.cont = context;
        initView(context);
    }

    private void initView(Context context) {
        view = View.inflate(context, R.layout.enclosure_item, this);
        open_down = view.findViewById(R.id.open_down);
        share = view.findViewById(R.id.share);
        name = view.findViewById(R.id.name);
        name.setText(enclosure.getTitle());
        downURL = UrlCommon.URL_BASE_IMAGE+enclosure.getPic();
        // The file name is the last path segment, so a URL ending in /files/report.pdf gives
        // report.pdf, the same name used under ALBUM_PATH for the existence check, opening and
        // saving.
        String[] ste = downURL.split("/");
        fileName = ste[ste.length - 1];
        if (ImageClass.fileIsExists(fileName)) {
            open_down.setText("打 开");
        } else {
            open_down.setText("下 载");
        }
        bar = view.findViewById(R.id.progress_bar);

        // 打开  或下载
        open_down.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The label text is the state: "打 开" opens the stored file and "下 载" starts a
                // download, and the handler sets it back after success or failure.
                if (open_down.getText().toString().equals("打 开")) {
                    Intent it = getWordFileIntent(ImageClass.ALBUM_PATH + fileName);
                    try {
                        context.startActivity(it);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
                    }

                } else if (open_down.getText().toString().equals("下 载")) {
                    // Hiding the button while the bar shows prevents a second download from
                    // starting until the handler makes the button visible again.
                    open_down.setVisibility(View.INVISIBLE);
                    bar.setVisibility(View.VISIBLE);
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                DownFileView.this.down_file();
                            } catch (ClientProtocolException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(1111);
                            } catch (IOException e) {
                                e.printStackTrace();
                                handler.sendEmptyMessage(1111);
                            }
                        }
                    }.start();
                }
            }
        });

        // 转发
        share.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                    routeCallBack.routeback(enclosure.getPic());
            }
        });

    }

    /**
     * 输入文件路径，返回文件的intent
     *
     * @param param '路径＋文件名＋后缀名'
     */
    public static Intent getWordFileIntent(String param) {
        // The dot is escaped because split takes a regex; for /sdcard/x/report.pdf the last piece
        // is pdf.
        String[] sl = param.split("\\.");// 注意正则

        String aa = sl[sl.length - 1];// 后缀
        Intent it = new Intent("android.intent.action.VIEW");
        it.addCategory("android.intent.category.DEFAULT");
        // NEW_TASK lets the intent be started from a Context that is not an Activity.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri=FileProvider.getUriForFile(cont,"employment.hbzl.com.employmentbureau.fileProvider",new File(param));
        }else {
            uri=Uri.fromFile(new File(param));
        }
        // The extension picks the MIME type; docx and xlsx share the older Word and Excel types
        // with doc and xls.
        if (aa.equals("doc") || aa.equals("docx")) {
            it.setDataAndType(uri, "application/msword");
        } else if (aa.equals("pdf")) {
            it.setDataAndType(uri, "application/pdf");
        } else if (aa.equals("xls") || aa.equals("xlsx")) {
            it.setDataAndType(uri, "application/vnd.ms-excel");

        } else if (aa.equals("ppt") || aa.equals("pps") || aa.equals("pptx")
                || aa.equals("ppsx")) {
            it.setDataAndType(uri, "application/vnd.ms-powerpoint");

        } else if (aa.equals("txt")) {
            it.setDataAndType(uri, "text/plain");

        }

        return it;

    }

    public void down_file() throws IOException {
        // 创建连接
        URL url = new URL(downURL);
        URLConnection conn = url.openConnection();
        conn.connect();

        // 获取输入流
        InputStream in = conn.getInputStream();

        // 获取文件大小
        fileSize = conn.getContentLength();
        // The size must be known for the percentage calculation in the handler. A missing
        // Content-Length, which gives -1, aborts the download here as an IO failure.
        if (fileSize <= 0)
            throw new IOException("无法获知文件大小 ");

        if (in == null)
            throw new RuntimeException("stream is null");

        // The folder and an empty file are created before writing; the FileOutputStream below then
        // truncates any existing file at that path.
        File dir = new File(ImageClass.ALBUM_PATH);
        File file = new File(ImageClass.ALBUM_PATH + fileName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (!file.exists()) {
            file.createNewFile();
        }

        // 创建文件
        FileOutputStream out = new FileOutputStream(ImageClass.ALBUM_PATH + fileName);
        // Reads in 1 KB chunks and sends a progress message after each one, so a 2 MB file posts
        // about 2048 updates.
        byte[] buf = new byte[1024];
        int numread;
        downLoadFileSize = 0;
        sendMsg(0);

        // The loop stops at end of stream or once the declared size has been read, whichever comes
        // first; a stream that ends short of the declared size is an IO failure.
        while ((numread = in.read(buf)) != -1) {
            out.write(buf, 0, numread);
            downLoadFileSize += numread;
            sendMsg(1);
            if (downLoadFileSize >= fileSize)
                break;
        }
        if (downLoadFileSize < fileSize)
            throw new IOException("下载未完成");

        // Reached only after the full declared size was written; the streams are closed
        // afterwards, and a failing close is only logged.
        sendMsg(2);
        try {
            in.close();
        } catch (Exception ex) {
            Log.e("tag", "error: " + ex.getMessage(), ex);
        }
        try {
            out.close();
        } catch (Exception ex) {
            Log.e("tag", "error: " + ex.getMessage(), ex);
        }
    }

    private void sendMsg(int what) {

        // The message goes to handler, so the download thread never touches the views itself.
        Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);

    }

    /**
     * Created without a Looper argument during construction, so it binds to the Looper of the
     * thread that built this view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                int percent = 0;
                switch (msg.what) {
                    // Case 0 has no break and falls into case 1, which computes 0 percent because
                    // downLoadFileSize was just reset to 0.
                    case 0: // 开始，显示进度为0

                        bar.setProgress(0);

                    case 1: // 刷新进度值
                        // 100L makes the product a long so large files do not overflow an int:
                        // 512000 bytes of 2048000 gives 25.
                        percent = (int) (downLoadFileSize * 100L / fileSize);

                        bar.setProgress(percent);

                        break;
                    case 2: // 结束，隐藏
                        bar.setVisibility(View.GONE);
                        open_down.setVisibility(View.VISIBLE);
                        open_down.setText("打 开");
                        break;
                    // Sent after any IOException. The partial file is deleted and the row is restored
                    // to "下 载" so the user can retry.
                    case 1111:
                        new File(ImageClass.ALBUM_PATH + fileName).delete();
                        Toast.makeText(cont,"请在设置--应用中打开存储权限",Toast.LENGTH_SHORT).show();
                        bar.setVisibility(View.GONE);
                        open_down.setVisibility(View.VISIBLE);
                        open_down.setText("下 载");
                        break;
                    case -1:
                        String error = msg.getData().getString("error");
                        Toast.makeText(cont, error, Toast.LENGTH_SHORT).show();

                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

    //添加回调;这个接口就是开发者自己定义的一个接口
    public interface RouteCallBack {
        //声明接口里面的方法
        public void routeback(String str);
    }

    //设置这个接口的回调
    public void onRouteCallBack(RouteCallBack route) {
        this.routeCallBack = route;
    }
}
