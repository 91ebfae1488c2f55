package com.lornenix.hotstartguide.tvhdshowguide.model;

/**
 * One slide of the dashboard's banner slider: its image and the link a tap opens.
 */
public class BannerAd {
    String banner;
    String url;

    public String getBanner() {
        return banner;
    }

    public String getUrl() {
        return url;
    }
}
