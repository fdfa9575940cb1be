// Stand-in for the Facebook Audience Network error (see InterstitialAd); the stand-in's loads never
// fail, so it makes none of these itself.
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
