/*
 * Callbacks for video playback state, progress, seeks and errors, forwarded by EVVrPlayer from its
 * video plugin.
 */
package com.brivatix.vrplayer;

public interface IEVVrPlayerControlListener
{
    void OnInit();
    void OnStatusChanged(EVVrPlayer.VideoStatus playerStatus);
    void OnProgressChanged(int curPosition, int duration, int percent);
    void OnSeekFinished();
    void OnPlayerError(EVVrPlayer.ErrorStatus panoplayerErrorStatus, String errMsg);
}
