package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for the LiteAV SDK's pusher (camera and encoder; the served SDK is native-only): keeps
 * the preview, the camera in use, the torch and the URL it publishes.
 */
public class TXLivePusher {

    private TXCloudVideoView preview;
    private boolean frontCamera = true;
    private boolean torchOn;
    private String url;

    public TXLivePusher(Context context) {
    }

    public void startCameraPreview(TXCloudVideoView view) {
        preview = view;
        view.showStream(frontCamera ? "前置摄像头" : "后置摄像头");
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        if (preview != null && clearLastFrame) {
            preview.showStream(null);
        }
        preview = null;
    }

    public int startPusher(String pushUrl) {
        url = pushUrl;
        LiveStreams.publish(pushUrl);
        return 0;
    }

    public void stopPusher() {
        if (url != null) {
            LiveStreams.unpublish(url);
        }
        url = null;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
        torchOn = false;
        if (preview != null) {
            startCameraPreview(preview);
        }
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    /** Only the back camera has a torch. */
    public boolean turnOnFlashLight(boolean enable) {
        if (frontCamera) {
            return false;
        }
        torchOn = enable;
        return true;
    }
}
