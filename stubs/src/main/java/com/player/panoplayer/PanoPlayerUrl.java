/*
 * Stand-in for the panorama player SDK (a panorama video renderer, not rebuilt here): what to play, either
 * a scene document or a video URL with its preview image.
 */
package com.player.panoplayer;

public class PanoPlayerUrl {
    String xmlContent;
    String videoUrl;
    String imageUrl;

    public void setXmlContent(String xml) {
        xmlContent = xml;
    }

    public void SetVideoUrlImage(String videoUrl, String imageUrl) {
        this.videoUrl = videoUrl;
        this.imageUrl = imageUrl;
    }

    boolean isEmpty() {
        return (xmlContent == null || xmlContent.isEmpty()) && (videoUrl == null || videoUrl.isEmpty());
    }
}
