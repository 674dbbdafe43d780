package com.ms.monetize.base.event;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusBuilder;

/**
 * An event bus: greenrobot EventBus does the work, so subscribers receive events in their
 * onEvent / onEventMainThread / onEventBackgroundThread / onEventAsync methods.
 */
public final class EventDispatcher {
    private final EventBus bus;

    private EventDispatcher(EventBus bus) {
        this.bus = bus;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void post(Object event) {
        bus.post(event);
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    public static final class Builder {
        private final EventBusBuilder builder = EventBus.builder();

        private Builder() {
        }

        /**
         * Whether an event nobody subscribes to is logged (default true).
         */
        public Builder logMissingSubscribers(boolean log) {
            builder.logNoSubscriberMessages(log);
            return this;
        }

        /**
         * Whether an event nobody subscribes to is reposted as a NoSubscriberEvent (default true).
         */
        public Builder postMissingSubscriberEvent(boolean post) {
            builder.sendNoSubscriberEvent(post);
            return this;
        }

        public EventDispatcher build() {
            return new EventDispatcher(builder.build());
        }
    }
}
