package com.player.panoplayer;

/**
 * Stand-in for the panorama player SDK (a panorama video renderer, not rebuilt here): the player's current
 * content plugin.
 */
public abstract class Plugin {
}
