// Stand-in for the IM/VoIP SDK's ECOpenGlView (the SDK is not served); only the members this app calls.
package com.yuntongxun.ecsdk.voip.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A video window (remote or local preview); it draws nothing. */
public class ECOpenGlView extends View {

    public enum RenderType {
        RENDER_REMOTE, RENDER_PREVIEW
    }

    public enum AspectMode {
        CROP
    }

    private RenderType glType;
    private AspectMode aspectMode;

    public ECOpenGlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGlType(RenderType type) {
        glType = type;
    }

    public void setAspectMode(AspectMode mode) {
        aspectMode = mode;
    }

    public void onResume() {
    }
}
