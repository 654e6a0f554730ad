/*
 * Stand-in for the Google VR SDK's VrVideoEventListener (a VR video renderer, not rebuilt here):
 * the events of a VrVideoView, each doing nothing unless overridden. The stand-in view renders no
 * frames and never reaches the end of a video, so onNewFrame and onCompletion are never called.
 */
package com.google.vr.sdk.widgets.video;

public class VrVideoEventListener {
    public void onLoadSuccess() {
    }

    public void onLoadError(String errorMessage) {
    }

    public void onClick() {
    }

    public void onDisplayModeChanged(int newDisplayMode) {
    }

    public void onNewFrame() {
    }

    public void onCompletion() {
    }
}
