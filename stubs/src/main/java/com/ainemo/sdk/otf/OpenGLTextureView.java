// Nemo video SDK, plain stand-in: the video render surface is a plain View (no video here).
package com.ainemo.sdk.otf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class OpenGLTextureView extends View {

    public OpenGLTextureView(Context context) {
        super(context);
    }

    public OpenGLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
