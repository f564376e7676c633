// Stand-in for the Facebook Audience Network ad service, which no registry here serves: only the
// sizes that the app asks for.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50),
    BANNER_HEIGHT_90(90);

    final int height;

    AdSize(int height) {
        this.height = height;
    }
}
