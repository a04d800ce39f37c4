// iActive ActiveMeeting7 SDK, plain stand-in of its meeting screen: an Activity that shows the meeting it
// was started for (no meeting service here) plus the SDK's two frame converters, written in Java in place of the missing
// native library. Both convert a width x height NV21 frame (Y plane, then interleaved V/U) in place.
package com.gallelor.android.ActiveMeeting7;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ActiveMeeting7Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView info = new TextView(this);
        info.setText("会议室 " + getIntent().getIntExtra("roomId", 0) + "\n服务器 " + getIntent().getStringExtra("srvIP")
                + "\n用户 " + getIntent().getStringExtra("username"));
        setContentView(info);
    }

    /** NV21 -> YV12：Y 平面不变，交错的 VU 拆成 V 平面再接 U 平面 */
    public static void nativeNv21ToYv12(byte[] data, int width, int height) {
        int ySize = width * height;
        int quarter = ySize / 4;
        if (data == null || width <= 0 || height <= 0 || data.length < ySize + 2 * quarter) {
            return;
        }
        byte[] vu = new byte[2 * quarter];
        System.arraycopy(data, ySize, vu, 0, vu.length);
        int vStart = ySize;
        int uStart = ySize + quarter;
        for (int i = 0; i < quarter; i++) {
            data[vStart + i] = vu[2 * i];
            data[uStart + i] = vu[2 * i + 1];
        }
    }

    /** NV21 -> NV12：Y 平面不变，每对 V/U 换成 U/V */
    public static void nativeNv21ToNv12(byte[] data, int width, int height) {
        int ySize = width * height;
        int quarter = ySize / 4;
        if (data == null || width <= 0 || height <= 0 || data.length < ySize + 2 * quarter) {
            return;
        }
        for (int i = ySize; i < ySize + 2 * quarter; i += 2) {
            byte v = data[i];
            data[i] = data[i + 1];
            data[i + 1] = v;
        }
    }
}
