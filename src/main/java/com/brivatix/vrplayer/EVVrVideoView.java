package com.brivatix.vrplayer;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The GL view a panorama is drawn in: EVVrPlayer hands it to PanoPlayer and sets the player as
 * its renderer. The player draws with OpenGL ES 2.
 */
public class EVVrVideoView extends GLSurfaceView {
    public EVVrVideoView(Context context) {
        super(context);
        setEGLContextClientVersion(2);
    }

    public EVVrVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
    }
}
