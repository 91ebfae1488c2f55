// Stand-in for the Appnext ad SDK (not rebuilt here): it never fills.
package com.appnext.core.callbacks;

public interface OnAdClosed {
    void onAdClosed();
}
