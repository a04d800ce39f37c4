/*
 * Scans QR codes with ZXing from one of two frame sources, chosen in onCreate by whether the
 * device has a camera. On the camera path, the preview starts only once both the surface exists
 * and CAMERA permission is granted; frames are decoded one at a time, and each miss re-arms the
 * one-shot callback 200 ms later through previewRunnable. On the no-camera path, frameRunnable
 * polls the frame file and decodes only new versions of it. onDestroy drops all pending callbacks
 * and releases the camera.
 */
package com.norsalio.webapplication.views;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.norsalio.webapplication.MainActivity;
import com.norsalio.webapplication.R;
import com.norsalio.webapplication.utils.ToastUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫描二维码：结果写入 MainActivity.QRCODE_RESULT，退出时写入"qrcode_exit"
 * 没有相机的设备（如Robolectric）从替代来源取画面：Intent参数"frame_path"指定的图片，
 * 没有该参数时为 cacheDir 下的 qrcode_frame.png，每隔0.5秒读取一次
 */
@SuppressWarnings("deprecation")
@ContentView(R.layout.activity_capture)
public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public static final String FRAME_PATH = "frame_path";
    public static final String FRAME_FILE = "qrcode_frame.png";
    private static final int REQUEST_CODE_CAMERA = 1;
    /**
     * Poll interval for the frame file, in milliseconds.
     */
    private static final long FRAME_DELAY = 500;

    @ViewInject(R.id.tv_capture_back)
    private TextView tv_capture_back;
    @ViewInject(R.id.sv_capture_preview)
    private SurfaceView sv_capture_preview;
    @ViewInject(R.id.iv_capture_frame)
    private ImageView iv_capture_frame;

    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * Set only on the no-camera path; the camera path never reads it.
     */
    private File frameFile;
    /**
     * Last modification time seen; starting at 0 means the first existing file is decoded.
     */
    private long frameModified;
    private Handler handler = new Handler();
    private QRCodeReader reader = new QRCodeReader();
    /**
     * Decode hints shared by every decode call; onCreate adds TRY_HARDER.
     */
    private Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    private Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            readFrameFile();
        }
    };

    /**
     * Re-arms the one-shot preview callback after a miss; the null check covers a camera already
     * released by stopCamera.
     */
    private Runnable previewRunnable = new Runnable() {
        @Override
        public void run() {
            if (camera != null) {
                camera.setOneShotPreviewCallback(CaptureActivity.this);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        tv_capture_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (Camera.getNumberOfCameras() > 0) {
            sv_capture_preview.getHolder().addCallback(this);
            // A missing permission is requested here, and startCamera then runs from
            // onRequestPermissionsResult; that result and surfaceCreated may come in either order,
            // and the camera opens on whichever call finds both a surface and the permission.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
            }
        } else {
            //没有相机，从替代来源取画面
            String path = getIntent().getStringExtra(FRAME_PATH);
            // TextUtils here is the platform one, so a null or empty extra falls back to the file
            // in the cache directory.
            frameFile = TextUtils.isEmpty(path) ? new File(getCacheDir(), FRAME_FILE) : new File(path);
            iv_capture_frame.setVisibility(View.VISIBLE);
            // The first read runs right away; readFrameFile then reschedules itself.
            handler.post(frameRunnable);
        }
    }

    private void readFrameFile() {
        // A missing file, or one whose modification time matches the last read, is skipped, so an
        // unchanged frame is decoded only once.
        if (frameFile.exists() && frameFile.lastModified() != frameModified) {
            frameModified = frameFile.lastModified();
            Bitmap bitmap = BitmapFactory.decodeFile(frameFile.getPath());
            if (bitmap != null) {
                iv_capture_frame.setImageBitmap(bitmap);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // getPixels gives the packed ARGB ints that RGBLuminanceSource takes, one int per
                // pixel.
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                String text = decode(new RGBLuminanceSource(width, height, pixels));
                if (text != null) {
                    onResult(text);
                    // Returning without rescheduling ends the polling once a code is found.
                    return;
                }
            }
        }
        // A missing, unchanged, unreadable or code-free frame is checked again after FRAME_DELAY.
        handler.postDelayed(frameRunnable, FRAME_DELAY);
    }

    private String decode(LuminanceSource source) {
        try {
            // Any failure, including ZXing's not-found, checksum and format exceptions, gives
            // null; reset in finally clears the reader's state before the next frame.
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (Exception e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private void onResult(String text) {
        // The text is handed over through this static field; finish then keeps it, because it is
        // no longer empty.
        MainActivity.QRCODE_RESULT = text;
        finish();
    }

    private void startCamera() {
        // The camera opens only when none is open yet, a surface exists and the permission is
        // granted.
        if (camera != null || surfaceHolder == null
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            camera = Camera.open();
            // Rotates only the on-screen preview for portrait; the frames passed to onPreviewFrame
            // keep the sensor orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            // A one-shot callback delivers a single frame, so decoding runs on one frame at a
            // time.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            // Any failure releases whatever was opened and tells the user.
            stopCamera();
            ToastUtil.showToast(this, "打开相机失败");
        }
    }

    private void stopCamera() {
        // Removing the pending re-arm keeps it from running after release.
        handler.removeCallbacks(previewRunnable);
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // Frame dimensions come from the preview size; in the default NV21 preview format the
        // first width times height bytes are luminance, which this source reads over the full
        // frame without mirroring.
        Camera.Size size = cam.getParameters().getPreviewSize();
        String text = decode(new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false));
        if (text != null) {
            onResult(text);
        } else {
            // No code yet, so the next frame is tried 200 ms later.
            handler.postDelayed(previewRunnable, 200);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // With the surface gone, the camera is released, and startCamera will not open it again
        // until a new surface arrives.
        surfaceHolder = null;
        stopCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_CAMERA) {
            // An empty result array, as when the request is interrupted, counts as a denial and
            // closes the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCamera();
            } else {
                ToastUtil.showToast(this, "未获得相机权限");
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        //返回键结束扫码
        finish();
    }

    @Override
    public void finish() {
        //没有扫描结果（返回键、返回按钮）时通知网页已退出扫码
        if (TextUtils.isEmpty(MainActivity.QRCODE_RESULT)) {
            MainActivity.QRCODE_RESULT = "qrcode_exit";
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // A null token removes both runnables, which stops file polling and preview re-arming.
        handler.removeCallbacksAndMessages(null);
        stopCamera();
        super.onDestroy();
    }
}
