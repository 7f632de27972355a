// Stand-in for GSYVideoPlayer's GSYVideoType (com.shuyu:gsyVideoPlayer-java), which no registry
// serves: the render view kind; 0 draws on a TextureView, anything else on a SurfaceView.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {

    private static int renderType = 0;

    public static void setRenderType(int type) {
        renderType = type;
    }

    public static int getRenderType() {
        return renderType;
    }
}
