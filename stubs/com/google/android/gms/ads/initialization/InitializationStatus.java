// Stand-in for Google Mobile Ads (not served): the state after start-up; with no ad network it holds nothing.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
