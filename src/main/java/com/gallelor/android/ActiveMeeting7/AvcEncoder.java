/*
 * Wraps an Android MediaCodec hardware encoder for H.264. The constructor pads the frame size to
 * multiples of 16, picks the first matching encoder and a semi-planar or planar input format, then
 * configures and starts it. offerEncoder converts each raw frame in place, feeds it to the codec
 * and drains every available output. The first output whose first four bytes are 00 00 00 01 is
 * kept in m_info as codec config, and later outputs are queued through getH264ImageData. Each call
 * then writes at most one queued packet into the caller's buffer, with m_info placed before key
 * frames. close stops and releases the codec.
 */
package com.gallelor.android.ActiveMeeting7;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * 文件名： AvcEncoder <br/>
 * 功能描述：avc编码实现 备注：
 */
@SuppressLint("NewApi")
public class AvcEncoder {
    private final String TAG = "AvcEncoder";
	private MediaCodec.BufferInfo mBufferInfo;
	/**
	 * Codec config bytes taken from the first encoder output. The field is null until that output
	 * arrives and close sets it back to null.
	 */
	byte[]	m_info = null;
	private byte[] yuv420 = null;
	private MediaCodec mediaCodec = null;
	int m_width;
	int m_height;
	private int mbitrate = 500 * 1000 / 4;
	private int mframe_rate = 30;
	private String mMimeType = "video/avc";

	private int mState = 0;
	private long mframecnt = 0;
	
	/**
	 * When true and the codec uses the semi-planar format, each frame goes through the native
	 * NV21-to-NV12 conversion. setCustomParsByHandware clears it on the listed boards.
	 */
	public boolean m_bNeedConvertNV21 = true;
	private double m_fBitrateScale = 1;
	/**
	 * The input format chosen by the constructor. swapYV12toI420 uses it to pick which native
	 * conversion runs.
	 */
	int mColorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
	/**
	 * Counts the calls whose first output dequeue returned nothing. Any output resets it to 0, and
	 * reaching 20 triggers a codec flush.
	 */
	public int m_BufferIndex = 0;
	public int m_EncoderSuccess = 0;
	public static final String KEY_STRIDE = "stride";
	ActiveMeeting7Activity mContext;
	int m_srcWidth; 
	int m_srcHeight;
	/**
	 * One queued encoder output: the whole output array, the offset where the payload starts, and
	 * the byte count from that offset to the end.
	 */
	private class H264EncoderBuffer 
	{
		public int mPosOff;
		public byte[] mBuffer;
		public int	  mBufferSize;
	};
	
	/**
	 * FIFO of encoded outputs. getH264ImageData appends and offerEncoder removes only the head on
	 * each call, so when one call drains several outputs the extras wait for later calls.
	 */
	public ArrayList<H264EncoderBuffer> mEncoderBufferList = new ArrayList<H264EncoderBuffer>();
	// 3: H.264, 10: H.265
	public int m_cmpmode = 3;
	/**
	 * Bytes left free at the start of the caller's output array. Encoded data is written from
	 * offset 26, and the returned length does not count these bytes.
	 */
	int m_npack_head = 26;
	/**
	 * Number of frames queued so far; it drives the presentation timestamps.
	 */
	int m_nPacksPutIn = 0;
	/**
	 * If no encoder supports the MIME type, or neither YUV420 format is supported, the constructor
	 * returns before any codec is created. Exceptions are logged and also end construction.
	 */
	@SuppressLint("NewApi")
	public AvcEncoder(Context context, int width, int height, int framerate, int bitrate) {
		mContext = (ActiveMeeting7Activity)context;
		m_srcWidth = width;
		m_srcHeight = height;
		// Rounds each dimension up to a multiple of 16, e.g. width 1000 gives 1000 % 16 = 8 and
		// 1000 + 8 = 1008, while 720 stays 720. The codec is configured with the padded size.
		m_width = width % 16 == 0 ? width : width + (16 - width % 16);
		m_height = height % 16 == 0 ? height : height + (16 - height % 16);
		m_info = null;
		m_BufferIndex = 0;
		setCustomParsByHandware();
		m_cmpmode = 3;// H.264
		mMimeType = "video/avc";

		try {
			MediaCodecInfo mediaCodecInfo = selectCodec(mMimeType);
			if (mediaCodecInfo == null) {
				Util.logE("Unable to find an appropriate codec for " + mMimeType);
				return;
			}

			// The semi-planar format is tried first and the planar format is the fallback.
			int colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
			boolean findCompat = matchColorFormat(mediaCodecInfo, mMimeType, colorFormat);
			if (!findCompat) {
				colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;

				findCompat = matchColorFormat(mediaCodecInfo, mMimeType, colorFormat);
				if (!findCompat) {
					return;
				}
			}

			Util.logD("find colorFormat: " + colorFormat);

			mColorFormat = colorFormat;

			mframe_rate = framerate;
			MediaFormat mediaFormat = MediaFormat.createVideoFormat(mMimeType,
					m_width, m_height);
			mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
					colorFormat);
			// The bitrate argument is scaled by 1024, so 500 becomes 512000 bits per second.
			mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate * 1024);
			mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, mframe_rate);
			// A key frame every 5 seconds.
			mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 5);
			// Stride and slice height are set to the padded width and height, so the planes follow
			// each other with no extra padding.
			mediaFormat.setInteger(KEY_STRIDE, m_width);
			mediaFormat.setInteger("slice-height", m_height);
			mediaCodec = MediaCodec.createByCodecName(mediaCodecInfo.getName());
			Log.i(TAG, "[AvcEncoder] bitRate:" + bitrate * 1024 + " frameRate:" + framerate + " Frame Interval:" + 5);
			mediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			mediaCodec.start();
		} catch (Exception e) {
		    Log.d(TAG, "AvcEncoder error" + e.toString());
		    e.printStackTrace();
			return;
		}
	}

	/**
	 * Compares Build.HARDWARE to five board names, ignoring case. On a match, semi-planar input
	 * skips the NV21-to-NV12 conversion.
	 */
	void setCustomParsByHandware() {
		
		if (Build.HARDWARE.compareToIgnoreCase("Amlogic") == 0 || 
			Build.HARDWARE.compareToIgnoreCase("sun8i") == 0 || 
			Build.HARDWARE.compareToIgnoreCase("hws10101u") == 0 || 
			Build.HARDWARE.compareToIgnoreCase("k3v2oem1") == 0 ||
			Build.HARDWARE.compareToIgnoreCase("rk30board") == 0) {
			m_bNeedConvertNV21 = false;
		}
	}

	/**
	 * Returns the first encoder, in MediaCodecList order, that lists the MIME type (ignoring
	 * case), or null when there is none.
	 */
	@SuppressLint("NewApi")
	public static MediaCodecInfo selectCodec(String mimeType) {
		int numCodecs = MediaCodecList.getCodecCount();
		for (int i = 0; i < numCodecs; i++) {
			MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
			if (codecInfo.isEncoder()) {
				String[] types = codecInfo.getSupportedTypes();
				for (int j = 0; j < types.length; j++) {
					if (types[j].equalsIgnoreCase(mimeType))
						return codecInfo;
				}
			}
		}
		return null;
	}

	/**
	 * Returns true when the codec lists nWantFormat and false when it lists other formats only.
	 */
	@SuppressLint("NewApi")
	private static boolean matchColorFormat(MediaCodecInfo codecInfo, String mimeType, int nWantFormat) {
	    boolean ret = true;

		try {
			MediaCodecInfo.CodecCapabilities ccc = codecInfo
					.getCapabilitiesForType(mimeType);
			for (int i = 0; i < ccc.colorFormats.length; i++) {
			    if (ccc.colorFormats[i] == nWantFormat) {
			        return ret;
			    }
			}

			return false;
		} catch (Exception e) {
		    Log.d("AvcEncoder", "AvcEncoder error" + e.toString());
		    e.printStackTrace();
		}

		// the format is assumed supported when the capabilities cannot be read
		return ret;
	}
	
	/**
	 * Exceptions from stop or release are printed and swallowed.
	 */
	@SuppressLint("NewApi")
	public void close()
	{
		try {
			if(mediaCodec != null)
			{
				mediaCodec.stop();
				mediaCodec.release();
				m_info = null;
			}
	    } catch (Exception e) {  
	        e.printStackTrace();  
	    }  				  		
	}
	
	/**
	 * When the byte after the first 4-byte start code is an SEI or delimiter header, the loop
	 * scans forward from index 4, one byte at a time, to the next 00 00 00 01. mPosOff then points
	 * at that start code. For example, a start code found at index 14 gives mPosOff 14 and size
	 * length - 14. outData needs at least five bytes for the header test.
	 */
	public void getH264ImageData(byte[] outData)
	{
		H264EncoderBuffer h264buff = new H264EncoderBuffer();
		h264buff.mPosOff = 0;
		// skip a leading SEI / access unit delimiter (H.264) or SEI (H.265) up to the next start code
		if((m_cmpmode == 3 && (outData[4] == 6 || outData[4] == 9)) || 
				(m_cmpmode == 10 && outData[4] == 78))
		{
		    h264buff.mPosOff = 4;

			// Stops while four bytes remain, so the start-code test never reads past the array.
			while (h264buff.mPosOff + 3 < outData.length)   
			{
				if (outData[h264buff.mPosOff] == 0 && outData[h264buff.mPosOff+1] == 0 && outData[h264buff.mPosOff + 2] == 0 && outData[h264buff.mPosOff + 3] == 1)
				{
					break;
				}
				else
				{
					h264buff.mPosOff++;
				}
			}
			// no start code after the SEI / delimiter: nothing to send
			if (h264buff.mPosOff + 3 >= outData.length)
			{
				return;
			}
		}

		// The array is stored as is; only mPosOff marks the skipped prefix.
		h264buff.mBuffer = outData;
		h264buff.mBufferSize = outData.length - h264buff.mPosOff;
		mEncoderBufferList.add(h264buff);
	}
	/**
	 * Returns the number of bytes written after the m_npack_head gap, or 0 when nothing is queued.
	 * It returns -1 when the first output does not begin with a start code, and in that case
	 * nothing is stored as config. input must hold at least m_width * m_height * 3 / 2 bytes.
	 */
	@SuppressLint("NewApi")
	public int offerEncoder(byte[] input, byte[] output) {
		// The native conversion rewrites input in place before it is copied into the codec buffer.
		swapYV12toI420(input, yuv420, m_width, m_height);
	    try {
	        ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();
	        ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();
	        // Waits up to 10 ms (10000 microseconds) for an input buffer. With none free the frame
	        // is dropped, but output is still drained.
	        int inputBufferIndex = mediaCodec.dequeueInputBuffer(10000);
	        if (inputBufferIndex >= 0) {
	            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
	            inputBuffer.clear();	
	            int half_y_len = m_width * m_height / 4;
	            // Size of one padded YUV420 frame, e.g. 640 x 480 gives 460800 bytes.
	            int yuv_len = m_width * m_height * 3 / 2;
	            inputBuffer.put(input, 0, yuv_len);
	            m_nPacksPutIn++;
	            // Timestamp in microseconds: at 30 fps, frame 1 gets 33333 and frame 30 gets
	            // 1000000.
	            long pts = 1000000L * m_nPacksPutIn / mframe_rate;
	            mediaCodec.queueInputBuffer(inputBufferIndex, 0, yuv_len, pts, 0);
	        }
			MediaCodec.BufferInfo m_bufferInfo = new MediaCodec.BufferInfo();
            int outputBufferIndex = mediaCodec.dequeueOutputBuffer(m_bufferInfo,10000);
            
            if(outputBufferIndex < 0)
            	m_BufferIndex++;
            
			// flush the codec after 20 calls without output
			if(m_BufferIndex == 20)
			{
				 m_BufferIndex = 0;
				try
				{
					mediaCodec.flush();
				}
				catch(Exception e)
				{
					
				}
			}
	        
	        // Any negative index, including status codes, ends the drain. Each output is copied
	        // into a new array and its buffer is released before the next dequeue.
	        while (outputBufferIndex >= 0) {
	        	m_BufferIndex = 0;
	            ByteBuffer	 outputBuffer = outputBuffers[outputBufferIndex];
	            byte[] outData = new byte[m_bufferInfo.size];
	            outputBuffer.get(outData);
	            mediaCodec.releaseOutputBuffer(outputBufferIndex, false);
	            outputBufferIndex = mediaCodec.dequeueOutputBuffer(m_bufferInfo, 10000);
				m_EncoderSuccess = 0;
				if(m_info != null)
				{
					getH264ImageData(outData);
				}
				else
				{
					// the first output holds the codec config (SPS/PPS)
					ByteBuffer  pp = ByteBuffer.wrap(outData);
					// getInt reads the first four bytes big-endian, so it equals 1 only for 00 00
					// 00 01.
					if(pp.getInt() == 0x01)
					{
						m_info = new byte[outData.length];
						System.arraycopy(outData, 0, m_info, 0, outData.length);
					}
					else
					{
						Log.i(TAG,"AvcEncoder  -1-1-1");
						return -1;
					}
				}
	        }
	    } catch (Throwable t) {
	        t.printStackTrace();
	    }
	    int nEncoderLen = 0;

	    // Nothing queued, so nothing is written.
	    if(mEncoderBufferList.size() == 0)
	    {
	    	return 0;
	    }
	    H264EncoderBuffer H264Buffer = mEncoderBufferList.remove(0);
	    
	    nEncoderLen = H264Buffer.mBufferSize;
	    boolean bHaveStartCode = false;
	    
		// Tests the first four bytes of the whole array, not the bytes at mPosOff.
		if(H264Buffer.mBuffer[0] == 0 && H264Buffer.mBuffer[1] == 0 && H264Buffer.mBuffer[2] == 0 && H264Buffer.mBuffer[3] == 1)
		{
			bHaveStartCode = true;
		}
		int nNalType;
		if(bHaveStartCode)
		{
			// The NAL header byte follows the 4-byte start code at mPosOff.
			nNalType = H264Buffer.mBuffer[H264Buffer.mPosOff + 4];
		}
		else
		{
			nNalType = H264Buffer.mBuffer[0];
		}
		// key frames (H.264 IDR, H.265 IRAP) are preceded by the codec config
		if(m_cmpmode == 3 && (nNalType & 0x1f) == 5 || 
				m_cmpmode == 10 && ((nNalType & 0x7e) >> 1) >= 16 && ((nNalType & 0x7e)>>1) <= 23) 
		{
			// For H.264 the type is the low 5 bits, e.g. 0x65 & 0x1f = 5. For H.265 it is bits 1
			// to 6, e.g. (0x26 & 0x7e) >> 1 = 19, which lies in 16..23. output must hold
			// m_npack_head + m_info.length + mBufferSize bytes, plus 4 when a start code is added.
			System.arraycopy(m_info, 0, output, m_npack_head, m_info.length);
			if(bHaveStartCode)
			{
				System.arraycopy(H264Buffer.mBuffer, H264Buffer.mPosOff, output, m_npack_head + m_info.length, H264Buffer.mBufferSize);
				// The reported length covers the config plus the frame.
				nEncoderLen += m_info.length;
			}
			else
			{
				// Writes a start code between the config and a frame that lacks one.
				output[m_npack_head + m_info.length] = 0;
				output[m_npack_head + m_info.length +1] = 0;
				output[m_npack_head + m_info.length +2] = 0;
				output[m_npack_head + m_info.length +3] = 1;
				nEncoderLen += 4;
				System.arraycopy(H264Buffer.mBuffer, H264Buffer.mPosOff, output, m_npack_head + m_info.length + 4, H264Buffer.mBufferSize);
				nEncoderLen += m_info.length;
			}
		}
		else
		{
			if(bHaveStartCode)
			{
				// For a non-key frame only the frame is written, starting right after the header
				// gap.
				System.arraycopy(H264Buffer.mBuffer, H264Buffer.mPosOff, output, m_npack_head, H264Buffer.mBufferSize);
			}
			else
			{
				output[m_npack_head] = 0;
				output[m_npack_head +1] = 0;
				output[m_npack_head +2] = 0;
				output[m_npack_head +3] = 1;
				System.arraycopy(H264Buffer.mBuffer, H264Buffer.mPosOff, output, m_npack_head + 4, H264Buffer.mBufferSize);
				nEncoderLen += 4;
			}
		}
		
	    // Excludes the m_npack_head bytes in front.
	    return nEncoderLen;
	}
	
	/**
	 * A planar codec gets only the YV12 conversion; otherwise NV21 to NV12 runs when the flag is set.
	 */
	private void swapYV12toI420(byte[] yv12bytes, byte[] i420bytes, int width, int height)  {
		// Both native calls rewrite yv12bytes in place, using the padded width and height.
		if(mColorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar)
		{
			ActiveMeeting7Activity.nativeNv21ToYv12(yv12bytes, width, height);
		}
		else if(m_bNeedConvertNV21)
		{
			ActiveMeeting7Activity.nativeNv21ToNv12(yv12bytes, width, height);
		}
	}

}
