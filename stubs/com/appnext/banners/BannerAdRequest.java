// Stand-in for the Appnext ad SDK (not rebuilt here): it never fills.
package com.appnext.banners;

public class BannerAdRequest {
}
