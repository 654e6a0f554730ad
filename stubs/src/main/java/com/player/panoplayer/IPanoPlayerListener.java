/*
 * Stand-in for the panorama player SDK (a panorama video renderer, not rebuilt here): scene events.
 */
package com.player.panoplayer;

import com.player.data.panoramas.PanoramaData;

public interface IPanoPlayerListener {
    void PanoPlayOnLoading();

    void PanoPlayOnLoaded();

    void PanoPlayOnEnter(PanoramaData panoramaData);

    void PanoPlayOnLeave(PanoramaData panoramaData);

    void PanoPlayOnError(PanoPlayer.PanoPlayerErrorCode errorCode);
}
