/*
 * Stand-in for the panorama player SDK (a panorama video renderer, not rebuilt here): how a panorama is
 * shown. The stand-in draws nothing, so it only keeps the mode.
 */
package com.player.util;

public enum ViewMode {
    VIEWMODE_DEF,
    VIEWMODE_VR_HORIZONTAL,
    VIEWMODE_PLANE
}
