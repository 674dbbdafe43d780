package com.ms.monetize.ads.mediation.adapter;

import android.content.Context;

import com.ms.monetize.ads.AdError;
import com.ms.monetize.base.context.AppContext;
import com.ms.monetize.base.event.EventDispatcher;
import com.ms.monetize.base.event.types.SourceEvent;
import com.ms.monetize.config.data.adn.entry.AdnEntry;

/**
 * One ad of one network. The adapter reports on its own event bus: subscribers registered there
 * receive {@link Event}s in onEventMainThread(AdAdapter.Event).
 */
public abstract class AdAdapter {
    protected final Context mContext;
    protected final String mAdId;
    protected final AdnEntry mADNEntry;
    protected final EventDispatcher mEventBus;

    public AdAdapter(String adId, AdnEntry adnEntry) {
        mContext = AppContext.get();
        mAdId = adId;
        mADNEntry = adnEntry;
        mEventBus = EventDispatcher.builder().build();
    }

    public EventDispatcher getEventBus() {
        return mEventBus;
    }

    public abstract void loadAd();

    protected abstract boolean isLoaded();

    public abstract void destroy();

    /**
     * What happened to the ad: the adapters post 1000 (error, with error set), 1001 (loaded),
     * 1002 (shown / view registered), 1003 (closed) and 1004 (clicked).
     */
    public static class Event extends SourceEvent {
        public final int code;
        public final String adId;
        public final AdError error;

        public Event(Object source, int code, String adId) {
            this(source, code, adId, null);
        }

        public Event(Object source, int code, String adId, AdError error) {
            super(source);
            this.code = code;
            this.adId = adId;
            this.error = error;
        }
    }
}
