/*
 * Scans QR codes from the camera preview and, on the first successful decode, opens the efficiency
 * supervision screen with the decoded text as its "json" extra. The camera is opened in onResume
 * and released in onPause, while the preview surface comes and goes through the holder callbacks.
 * The preview starts once both the camera and the surface exist, whichever arrives last. Every
 * preview frame goes to onPreviewFrame, and a frame with no code just waits for the next.
 */
package com.xys.libzxing.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.xys.libzxing.R;

import java.io.IOException;

/**
 * 扫码：解析相机预览帧中的二维码，扫到后打开效能监督评价界面
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Camera camera;
    private SurfaceHolder holder;
    private boolean hasSurface;// 预览界面是否已创建
    private QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        ((TextView) findViewById(R.id.title_text)).setText("扫一扫");
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        holder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        camera.setPreviewCallback(this);
        // Surface creation may come before or after onResume, so each path checks for the other
        // before starting.
        if (hasSurface) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Reads the whole frame, unmirrored, as luminance; the default NV21 preview format stores
        // the Y plane first.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            // The camera is closed first, so no later frame decodes again while the next screen
            // starts.
            closeCamera();
            Intent intent = new Intent(this, EfficiencySupervisionActivity.class);
            intent.putExtra("json", text);
            startActivity(intent);
            finish();
        } catch (ReaderException e) {
            // 本帧没有二维码，等下一帧
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // Clearing the callback before stop and release keeps frames from reaching a released
            // camera. Nulling the field makes a second call, such as onPause after a decode, do
            // nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
