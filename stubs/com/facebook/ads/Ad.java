// Stand-in for the Facebook Audience Network SDK (not rebuilt here): it never fills.
package com.facebook.ads;

public interface Ad {
}
