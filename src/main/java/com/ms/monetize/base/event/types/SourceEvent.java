package com.ms.monetize.base.event.types;

/**
 * An event that knows who posted it, so a subscriber on a shared bus can keep to its own.
 */
public class SourceEvent {
    private final Object source;

    public SourceEvent(Object source) {
        this.source = source;
    }

    public boolean isFrom(Object object) {
        return source == object;
    }
}
