// Stand-in for the Facebook Audience Network ad service, which no registry here serves. The app
// only declares fields of this type.
package com.facebook.ads;

public class InterstitialAd {
}
