// Nemo video SDK, plain stand-in: the layout info of one video stream (type only).
package com.ainemo.sdk.otf;

public class VideoInfo {
}
