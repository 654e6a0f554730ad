/*
 * Stand-in for the panorama player SDK (a panorama video renderer, not rebuilt here): video plugin events.
 */
package com.player.panoplayer;

public interface IPanoPlayerVideoPluginListener {
    void PluginVideoOnInit();

    void PluginVideoOnStatusChanged(PanoPlayer.PanoVideoPluginStatus status);

    void PluginVideoOnProgressChanged(int curPosition, int duration, int percent);

    void PluginVideoOnSeekFinished();

    void PluginVideOnPlayerError(PanoPlayer.PanoPlayerErrorStatus errorStatus, String errMsg);
}
