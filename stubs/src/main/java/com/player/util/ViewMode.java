package com.player.util;

/**
 * Stand-in for the panorama player SDK (a panorama video renderer, not rebuilt here): how a panorama is
 * shown. The stand-in draws nothing, so it only keeps the mode.
 */
public enum ViewMode {
    VIEWMODE_DEF,
    VIEWMODE_VR_HORIZONTAL,
    VIEWMODE_PLANE
}
