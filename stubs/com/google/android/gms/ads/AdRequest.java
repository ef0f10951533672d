// Stand-in for the ad service's request (the real ads SDK is not rebuilt): it only carries the
// test device id that the editor gives its builder.
package com.google.android.gms.ads;

public final class AdRequest {
    final String testDevice;

    private AdRequest(String testDevice) {
        this.testDevice = testDevice;
    }

    public static final class Builder {
        private String testDevice;

        /** Marks the request as coming from a test device. */
        public Builder addTestDevice(String testDevice) {
            // This keeps only the last id, unlike the SDK, which collects them all.
            this.testDevice = testDevice;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(testDevice);
        }
    }
}
