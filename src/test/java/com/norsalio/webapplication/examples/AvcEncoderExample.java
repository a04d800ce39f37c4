/*
 * Drives AvcEncoder through six synthetic NV21 frames inside Robolectric and prints what each call
 * returns. installStandInEncoder must run before the encoder is built. It registers a video/avc
 * encoder in ShadowMediaCodecList and a ShadowMediaCodec whose process callback writes a fixed
 * header on its first call after configure, then an 8-byte packet built from the input. Each frame
 * carries its frame number in its first luma byte, so the printed hex shows which input each
 * packet came from.
 */
package com.norsalio.webapplication.examples;

import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import com.gallelor.android.ActiveMeeting7.ActiveMeeting7Activity;
import com.gallelor.android.ActiveMeeting7.AvcEncoder;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.nio.ByteBuffer;

/**
 * H.264 编码器 AvcEncoder 的调用示例, 在 Robolectric 中运行 (MediaCodec 是 Android 的替身):
 * mvn -q test-compile exec:exec@example-avc
 * 替身编码器先输出 SPS/PPS, 之后每 4 帧一个关键帧 (IDR), 其余为 P 帧; 帧内容是收到的首个 Y 字节和首对色度字节.
 */
@RunWith(RobolectricTestRunner.class)
public class AvcEncoderExample {

    private static final String CODEC = "example.avc.encoder";

    public static void main(String[] args) {
        // Runs this class through JUnitCore so the RobolectricTestRunner still applies when
        // started from main, and exits 0 only when the test passed.
        Result result = JUnitCore.runClasses(AvcEncoderExample.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void encode() {
        installStandInEncoder();
        ActiveMeeting7Activity activity = Robolectric.buildActivity(ActiveMeeting7Activity.class).setup().get();

        // 176x144, 15 帧/秒, 256 kbit/s
        AvcEncoder encoder = new AvcEncoder(activity, 176, 144, 15, 256);
        byte[] output = new byte[64 * 1024];
        for (int i = 1; i <= 6; i++) {
            // 176*144 = 25344 luma bytes plus 12672 interleaved chroma bytes gives 38016, the NV21
            // size for this frame.
            byte[] nv21 = new byte[176 * 144 * 3 / 2];
            nv21[0] = (byte) i;           // 首个 Y
            nv21[176 * 144] = 0x22;       // 首个 V
            nv21[176 * 144 + 1] = 0x11;   // 首个 U
            int length = encoder.offerEncoder(nv21, output);
            // hex reads length bytes starting at index 26, so length + 26 must stay within the 64
            // KiB output array.
            System.out.println("frame " + i + " -> " + length + " bytes after the 26-byte head: " + hex(output, 26, length));
        }
        encoder.close();
    }

    /** 在 MediaCodecList 中登记一个 video/avc 编码器 (支持 NV12), 并给出它的输出. */
    private static void installStandInEncoder() {
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(CODEC).setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 176, 144)).setIsEncoder(true)
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0])
                        .setColorFormats(new int[]{CodecCapabilities.COLOR_FormatYUV420SemiPlanar}).build())
                .build());
        // Input and output buffers are 64 KiB each, the same size as the output array in encode.
        ShadowMediaCodec.addEncoder(CODEC, new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    int frames;

                    @Override
                    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                        System.out.println("codec configured: " + format);
                        frames = 0;
                    }

                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        // Treats the input as a 4:2:0 frame: for 38016 bytes, ySize = 38016*2/3 =
                        // 25344, so c0 and c1 are the first two bytes after the luma plane, in
                        // whatever order the encoder wrote them.
                        int ySize = in.remaining() * 2 / 3;
                        byte y = in.get(0), c0 = in.get(ySize), c1 = in.get(ySize + 1);
                        // frames is compared before it is incremented, so only the first call
                        // after configure writes the header; on call 2 frames becomes 2 and 2 % 4
                        // == 2 picks 0x65, as on call 6, while calls 3 to 5 get 0x41.
                        if (frames++ == 0) {
                            out.put(new byte[]{0, 0, 0, 1, 0x67, 0x42, 0, 0x1e, 0, 0, 0, 1, 0x68, (byte) 0xce, 0x38, (byte) 0x80});
                        } else {
                            out.put(new byte[]{0, 0, 0, 1, (byte) (frames % 4 == 2 ? 0x65 : 0x41), y, c0, c1});
                        }
                    }
                }));
    }

    private static String hex(byte[] b, int from, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < from + length; i++) {
            sb.append(String.format("%02x ", b[i]));
        }
        return sb.toString().trim();
    }
}
