/*
 * Stand-in for the panorama player SDK (a panorama video renderer, not rebuilt here): the player's current
 * content plugin.
 */
package com.player.panoplayer;

public abstract class Plugin {
}
