/* Stand-in for the ads SDK (not served here): an ad request, built with AdRequest.Builder. */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
