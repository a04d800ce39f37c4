/*
 * Robolectric tests for AvcEncoder. Each test first calls a helper that registers a video/avc
 * encoder with the chosen color formats through ShadowMediaCodecList and ShadowMediaCodec. That
 * codec records its configured format in a shared field, appends each input frame to a shared list
 * and answers each frame with the next entry from a shared queue. Because every offered frame
 * removes one queued entry, each test queues its outputs before offering frames. The assertions
 * then read the caller's buffer from offset 26 and inspect the recorded inputs and format.
 */
package com.gallelor.android.ActiveMeeting7;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/** H.264 编码器: 选编码器与颜色格式, SPS/PPS 保存并放在关键帧前, 返回长度与 26 字节头. */
@RunWith(RobolectricTestRunner.class)
public class AvcEncoderTest {

    /**
     * Always queued first; the tests expect it to be kept and copied ahead of key frames, so its
     * 16 bytes count toward the expected lengths.
     */
    private static final byte[] CONFIG = {0, 0, 0, 1, 0x67, 0x42, 0, 0x1e, 0, 0, 0, 1, 0x68, (byte) 0xce, 0x38, (byte) 0x80};
    /**
     * 32 is a multiple of 16, so no padding is expected. Y_SIZE is 1024, and a full 4:2:0 frame is
     * 1024 * 3 / 2 = 1536 bytes.
     */
    private static final int W = 32, H = 32, Y_SIZE = W * H;

    /** 替身编码器每收到一帧给出的输出 (按顺序) */
    private final Deque<byte[]> outputs = new ArrayDeque<>();
    /** 替身编码器收到的原始帧 */
    private final List<byte[]> inputs = new ArrayList<>();
    /**
     * Set by the codec's onConfigured callback; a test resets it to null to detect that no codec
     * was configured.
     */
    private MediaFormat configured;

    /** 调用方: 把一组 NV21 帧交给编码器, 首帧之后每帧的输出在同一次调用中返回 */
    @Test
    public void encodesFramesWithHead() {
        AvcEncoder encoder = encoder(CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        // Three outputs for three frames. A fourth offer would find the queue empty.
        outputs.addAll(Arrays.asList(CONFIG, bytes(0, 0, 0, 1, 0x65, 1, 2), bytes(0, 0, 0, 1, 0x41, 3)));
        // 1024 bytes is enough for the 26-byte head plus the largest payload expected here.
        byte[] out = new byte[1024];

        // 首帧: 编码器只给出 SPS/PPS, 保存, 无帧返回
        assertEquals(0, encoder.offerEncoder(nv21(), out));
        // 关键帧: 26 字节头之后是 SPS/PPS + IDR
        assertEquals(CONFIG.length + 7, encoder.offerEncoder(nv21(), out));
        // Only the payload after the head is compared: 16 + 7 = 23 bytes, from offset 26 to 49.
        assertArrayEquals(concat(CONFIG, bytes(0, 0, 0, 1, 0x65, 1, 2)), Arrays.copyOfRange(out, 26, 26 + CONFIG.length + 7));
        // P 帧: 只有帧本身
        assertEquals(6, encoder.offerEncoder(nv21(), out));
        // The 6-byte frame fills offsets 26 to 32 with no config bytes before it.
        assertArrayEquals(bytes(0, 0, 0, 1, 0x41, 3), Arrays.copyOfRange(out, 26, 32));
        // Closed before the recorded inputs are checked, so all three frames have gone through
        // process.
        encoder.close();

        // 编码器按 NV12 收到整帧 (NV21 的 V/U 对已换成 U/V)
        assertEquals(3, inputs.size());
        // The codec receives the whole 1536-byte frame, not just the luma plane.
        assertEquals(Y_SIZE * 3 / 2, inputs.get(1).length);
        // nv21() puts 0x22 at offset 1024 and 0x11 at 1025, so reading 0x11, 0x22 there shows the
        // two bytes swapped.
        assertArrayEquals(bytes(0x11, 0x22), Arrays.copyOfRange(inputs.get(1), Y_SIZE, Y_SIZE + 2));
    }

    @Test
    public void colourFormatChoice() {
        // 两种都支持: 选半平面 (NV12)
        encoder(CodecCapabilities.COLOR_FormatYUV420Planar, CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        assertEquals(CodecCapabilities.COLOR_FormatYUV420SemiPlanar, configured.getInteger(MediaFormat.KEY_COLOR_FORMAT));
        // The bitrate argument of 256 is expected multiplied by 1024, giving 262144.
        assertEquals(256 * 1024, configured.getInteger(MediaFormat.KEY_BIT_RATE));
        // The frame-rate argument of 15 is expected unchanged.
        assertEquals(15, configured.getInteger(MediaFormat.KEY_FRAME_RATE));

        // 宽不是 16 的倍数: 格式的宽与高都按补齐后的大小, 与跨度和送入的帧一致
        new AvcEncoder(Robolectric.buildActivity(ActiveMeeting7Activity.class).setup().get(), 40, 40, 15, 256);
        // 40 rounded up to the next multiple of 16 is 48. This encoder uses the codec registered
        // by the previous helper call.
        assertEquals(48, configured.getInteger(MediaFormat.KEY_WIDTH));
        assertEquals(48, configured.getInteger(MediaFormat.KEY_HEIGHT));

        // 只支持平面: 退而用平面
        encoder(CodecCapabilities.COLOR_FormatYUV420Planar);
        assertEquals(CodecCapabilities.COLOR_FormatYUV420Planar, configured.getInteger(MediaFormat.KEY_COLOR_FORMAT));

        // 都不支持: 不建编码器, 送帧没有输出
        configured = null;
        // ARGB only, so neither YUV format matches: configured stays null, and offering a frame
        // returns 0 without taking an entry from the empty queue.
        AvcEncoder none = encoder(CodecCapabilities.COLOR_Format32bitARGB8888);
        assertNull(configured);
        assertEquals(0, none.offerEncoder(nv21(), new byte[1024]));
    }

    @Test
    public void spsPpsPutBeforeEveryKeyFrame() {
        AvcEncoder encoder = encoder(CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        outputs.addAll(Arrays.asList(CONFIG,
                bytes(0, 0, 0, 1, 6, 5, 1, 2, 0, 0, 0, 1, 0x65, 9),   // SEI + IDR
                bytes(0x65, 7, 7, 7, 7),                              // 无起始码的 IDR
                bytes(0x41, 1, 1, 1, 1)));                            // 无起始码的 P 帧
        byte[] out = new byte[1024];
        encoder.offerEncoder(nv21(), out);

        // SEI 被跳过, IDR 前仍有 SPS/PPS
        assertEquals(CONFIG.length + 6, encoder.offerEncoder(nv21(), out));
        // The expected payload is 16 + 6 = 22 bytes: the config, then the IDR from its own start
        // code, with the 8 SEI bytes before it dropped.
        assertArrayEquals(concat(CONFIG, bytes(0, 0, 0, 1, 0x65, 9)), Arrays.copyOfRange(out, 26, 26 + CONFIG.length + 6));
        // 无起始码: 补上 00 00 00 01, 长度加 4
        assertEquals(CONFIG.length + 4 + 5, encoder.offerEncoder(nv21(), out));
        // 16 config bytes, plus a 4-byte start code, plus 5 frame bytes gives 25.
        assertArrayEquals(concat(CONFIG, bytes(0, 0, 0, 1, 0x65, 7, 7, 7, 7)), Arrays.copyOfRange(out, 26, 26 + CONFIG.length + 9));
        assertEquals(4 + 5, encoder.offerEncoder(nv21(), out));
        // The 9-byte P frame fills offsets 26 to 35 with no config before it.
        assertArrayEquals(bytes(0, 0, 0, 1, 0x41, 1, 1, 1, 1), Arrays.copyOfRange(out, 26, 35));
    }

    @Test
    public void seiOnlyOutputSkipped() {
        // 编码器单独给出一段 SEI (其后没有起始码): 跳过它, 下一帧照常返回
        AvcEncoder encoder = encoder(CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        // The SEI buffer has no second start code, so nothing remains to return for that frame.
        outputs.addAll(Arrays.asList(CONFIG, bytes(0, 0, 0, 1, 6, 5, 1, 2, 3), bytes(0, 0, 0, 1, 0x41, 3)));
        byte[] out = new byte[1024];
        encoder.offerEncoder(nv21(), out);
        assertEquals(0, encoder.offerEncoder(nv21(), out));
        // The next P frame still returns its 6 bytes, so skipping the SEI did not affect the
        // following output.
        assertEquals(6, encoder.offerEncoder(nv21(), out));
    }

    @Test
    public void planarCodecGetsYv12Frame() {
        // 只支持平面格式: 帧转成 YV12 (V 平面, 再 U 平面) 交给编码器, 不再按 NV21 换位
        AvcEncoder encoder = encoder(CodecCapabilities.COLOR_FormatYUV420Planar);
        // One frame is offered, so one queued output is enough.
        outputs.add(CONFIG);
        encoder.offerEncoder(nv21(), new byte[1024]);
        // V fills offsets 1024 to 1279 and U starts at 1024 + 256 = 1280, where the second
        // quarter-size plane begins.
        assertEquals(0x22, inputs.get(0)[Y_SIZE]);
        assertEquals(0x11, inputs.get(0)[Y_SIZE + Y_SIZE / 4]);
    }

    /** 在 MediaCodecList 中登记一个支持给定颜色格式的 video/avc 编码器 (Android 的替身), 再建 AvcEncoder */
    private AvcEncoder encoder(int... colorFormats) {
        // Both registries are cleared so each call sees only this codec; several tests call the
        // helper more than once.
        ShadowMediaCodecList.reset();
        ShadowMediaCodec.clearCodecs();
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("test.avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", W, H)).setIsEncoder(true)
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0]).setColorFormats(colorFormats).build())
                .build());
        // Buffers of 4096 bytes hold a 1536-byte frame and every queued output.
        ShadowMediaCodec.addEncoder("test.avc.encoder", new ShadowMediaCodec.CodecConfig(4096, 4096,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                        configured = format;
                    }

                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        // Copies exactly the remaining bytes, so each list entry is the frame the
                        // encoder submitted.
                        byte[] frame = new byte[in.remaining()];
                        in.get(frame);
                        inputs.add(frame);
                        // remove throws on an empty queue, so a test that offers more frames than
                        // it queued fails here.
                        out.put(outputs.remove());
                    }
                }));
        // A fresh activity is built for each encoder and passed as AvcEncoder's first argument.
        ActiveMeeting7Activity activity = Robolectric.buildActivity(ActiveMeeting7Activity.class).setup().get();
        // The 15 and 256 passed here are the frame rate and bitrate that colourFormatChoice
        // checks.
        return new AvcEncoder(activity, W, H, 15, 256);
    }

    /** 一帧 NV21: 首对色度为 V=0x22, U=0x11 */
    private static byte[] nv21() {
        // Every byte is zero except the first chroma pair.
        byte[] frame = new byte[Y_SIZE * 3 / 2];
        frame[Y_SIZE] = 0x22;
        frame[Y_SIZE + 1] = 0x11;
        return frame;
    }

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < b.length; i++) {
            // The casts let callers write values above 127, such as 0xce, without a (byte) cast on
            // each one.
            b[i] = (byte) values[i];
        }
        return b;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        // copyOf zero-pads to the full length, then b is written into the tail after a.
        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }
}
