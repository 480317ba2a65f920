// STAND-IN for the AdMob SDK (com.google.ads.AdRequest): an ad request that is never sent.
package com.google.ads;

public final class AdRequest {
}
