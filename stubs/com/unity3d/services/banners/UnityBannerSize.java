// Stand-in for the Unity Ads SDK (not rebuilt here): it never fills.
package com.unity3d.services.banners;

public class UnityBannerSize {
    public UnityBannerSize(int width, int height) {
    }
}
