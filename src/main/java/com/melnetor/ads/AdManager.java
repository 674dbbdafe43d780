package com.melnetor.ads;

import android.app.Activity;
import android.content.res.Resources;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Beauty.Camera.R;
import com.bumptech.glide.Glide;
import com.ms.monetize.ads.NativeAdAssets;
import com.ms.monetize.ads.mediation.adapter.AdAdapter;
import com.ms.monetize.ads.mediatizon.pingstart.PingStartNativeAdapter;
import com.ms.monetize.base.bundle.ParamBundle;
import com.ms.monetize.base.debug.Logger;
import com.ms.monetize.config.data.adn.entry.AdnEntry;
import com.ufotosoft.ad.nativead.NativeViewBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's native ads, one per slot, loaded through the library's PingStart adapter. Each slot's
 * placement id and the network come from the ad config (res/values/ads.xml). Main thread only.
 */
public class AdManager {
    private static final String TAG = "AdManager";
    /** A loaded ad older than this is expired. */
    private static final long EXPIRY_MS = 60 * 60 * 1000L;

    private static final SparseArray<Slot> slots = new SparseArray<>();

    public interface AdListener {
        void onAdLoaded();

        void onAdClicked();
    }

    public static boolean hasLoadedAd(int slot) {
        Slot s = slots.get(slot);
        return s != null && s.loadedAt >= 0;
    }

    public static boolean isAdExpired(int slot) {
        Slot s = slots.get(slot);
        return s != null && s.loadedAt >= 0 && SystemClock.elapsedRealtime() - s.loadedAt > EXPIRY_MS;
    }

    /**
     * Starts loading the slot's ad, unless its ad is still loading or loaded and unexpired: that
     * one is reused.
     */
    public static void preloadAd(Activity activity, int slot) {
        if (slots.get(slot) != null && !isAdExpired(slot)) {
            return;
        }
        destroyAd(slot);
        AdnEntry entry = new AdnEntry(activity.getString(R.string.ad_network),
                placementId(activity.getResources(), slot));
        Slot s = new Slot(slot, new PingStartNativeAdapter(String.valueOf(slot), entry));
        slots.put(slot, s);
        s.adapter.loadAd();
    }

    /**
     * Binds the slot's ad into the binder's views, now if it is loaded, else when it arrives; then
     * calls listener.onAdLoaded. Nothing happens for a slot that was not preloaded or failed.
     */
    public static void showAd(int slot, NativeViewBinder binder, AdListener listener) {
        Slot s = slots.get(slot);
        if (s == null) {
            return;
        }
        s.binder = binder;
        s.listener = listener;
        if (s.loadedAt >= 0) {
            s.bind();
        }
    }

    public static void destroyAd(int slot) {
        Slot s = slots.get(slot);
        if (s != null) {
            slots.remove(slot);
            s.adapter.getEventBus().unregister(s);
            s.adapter.destroy();
        }
    }

    /** The config's "slot:placement id" entry for the slot; "" when the slot has none. */
    private static String placementId(Resources res, int slot) {
        String prefix = slot + ":";
        for (String entry : res.getStringArray(R.array.ad_slot_placements)) {
            if (entry.startsWith(prefix)) {
                return entry.substring(prefix.length());
            }
        }
        return "";
    }

    /** One slot's ad and the show request waiting on it. Public for the adapter's event bus. */
    public static final class Slot {
        private final int id;
        private final PingStartNativeAdapter adapter;
        /** SystemClock.elapsedRealtime() of the load, -1 while loading. */
        private long loadedAt = -1;
        private NativeViewBinder binder;
        private AdListener listener;

        private Slot(int id, PingStartNativeAdapter adapter) {
            this.id = id;
            this.adapter = adapter;
            adapter.getEventBus().register(this);
        }

        public void onEventMainThread(AdAdapter.Event e) {
            if (!String.valueOf(id).equals(e.adId)) {
                return;
            }
            if (e.code == 1001) {
                loadedAt = SystemClock.elapsedRealtime();
                if (binder != null) {
                    bind();
                }
            } else if (e.code == 1000) {
                Logger.warn(TAG, "slot %d failed to load: %s", id, e.error);
                destroyAd(id);
            } else if (e.code == 1004 && listener != null) {
                listener.onAdClicked();
            }
        }

        private void bind() {
            View root = binder.getAdView();
            ParamBundle params = adapter.nativeAdParams();
            List<View> views = new ArrayList<>();
            setText(root, binder.getTitleId(), params.get(100), views);
            setText(root, binder.getDescriptionId(), params.get(101), views);
            setText(root, binder.getCallToActionId(), params.get(102), views);
            setImage(root, binder.getIconId(), params.get(201), views);
            List<NativeAdAssets.Image> images = params.get(301);
            setImage(root, binder.getMainImageId(), images == null || images.isEmpty() ? null : images.get(0), views);
            adapter.registerViewForInteraction((ViewGroup) root, views.toArray(new View[0]));
            if (listener != null) {
                listener.onAdLoaded();
            }
        }

        private static void setText(View root, int id, CharSequence text, List<View> views) {
            TextView view = root.findViewById(id);
            if (view != null) {
                view.setText(text);
                views.add(view);
            }
        }

        private static void setImage(View root, int id, NativeAdAssets.Image image, List<View> views) {
            ImageView view = root.findViewById(id);
            if (view != null && image != null) {
                Glide.with(view.getContext()).load(image.getUrl()).into(view);
                views.add(view);
            }
        }
    }
}
