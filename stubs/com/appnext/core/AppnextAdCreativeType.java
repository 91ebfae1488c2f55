// Stand-in for the Appnext ad SDK (not rebuilt here): it never fills.
package com.appnext.core;

public enum AppnextAdCreativeType {
    STATIC, VIDEO
}
