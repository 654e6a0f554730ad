/*
 * Stand-in for the panorama player SDK (a panorama video renderer, not rebuilt here): a scene that the
 * player enters or leaves.
 */
package com.player.data.panoramas;

public class PanoramaData {
    public String name;

    public PanoramaData(String name) {
        this.name = name;
    }
}
