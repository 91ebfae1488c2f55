// Stand-in for the Google AdMob SDK (not rebuilt here): it never fills.
package com.google.ads.mediation.admob;

/** Only names the network that extras are meant for. */
public class AdMobAdapter {
}
