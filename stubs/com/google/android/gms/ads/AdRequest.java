package com.google.android.gms.ads;

/** Stand-in for AdMob's AdRequest: a request for the placeholder banner. */
public class AdRequest {
    AdRequest() {
    }

    /** Builds a request. */
    public static class Builder {
        /**
         * The device id is ignored here; AdMob's serves test ads to it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
