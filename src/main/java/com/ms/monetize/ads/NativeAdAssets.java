package com.ms.monetize.ads;

/**
 * Asset types a native ad's params bundle holds.
 */
public final class NativeAdAssets {

    /**
     * An image asset (icon or cover) given by its URL.
     */
    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
