package com.ufotosoft.ad.nativead;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the ufotosoft ad SDK's NativeViewBinder: a native ad's view and the ids of the views
 * inside it that take the ad's assets (0 = no such view).
 */
public class NativeViewBinder {
    private final Builder ids;

    private NativeViewBinder(Builder ids) {
        this.ids = ids;
    }

    public View getAdView() {
        return ids.adView;
    }

    public int getTitleId() {
        return ids.titleId;
    }

    public int getMainImageId() {
        return ids.mainImageId;
    }

    public int getIconId() {
        return ids.iconId;
    }

    public int getDescriptionId() {
        return ids.descriptionId;
    }

    public int getCallToActionId() {
        return ids.callToActionId;
    }

    public static class Builder {
        private final View adView;
        private int titleId;
        private int mainImageId;
        private int iconId;
        private int descriptionId;
        private int callToActionId;

        public Builder(View adView) {
            this.adView = adView;
        }

        /** The stand-in needs no activity: the views carry their context. */
        public Builder setActivity(Activity activity) {
            return this;
        }

        public Builder setTitleId(int id) {
            titleId = id;
            return this;
        }

        public Builder setMainImageId(int id) {
            mainImageId = id;
            return this;
        }

        public Builder setIconId(int id) {
            iconId = id;
            return this;
        }

        public Builder setDescriptionId(int id) {
            descriptionId = id;
            return this;
        }

        public Builder setCallToActionId(int id) {
            callToActionId = id;
            return this;
        }

        /** The stand-in networks bring no ad-choices view, so the container is left as it is. */
        public Builder setAdChoicesContainerId(int id) {
            return this;
        }

        public NativeViewBinder build() {
            return new NativeViewBinder(this);
        }
    }
}
