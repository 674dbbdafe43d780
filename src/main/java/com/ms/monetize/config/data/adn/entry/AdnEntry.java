package com.ms.monetize.config.data.adn.entry;

/**
 * One ad network's slot: which network (source) and its placement id.
 */
public class AdnEntry {
    private final String source;
    private final String placementId;

    public AdnEntry(String source, String placementId) {
        this.source = source;
        this.placementId = placementId;
    }

    public String getSource() {
        return source;
    }

    public String getPlacementId() {
        return placementId;
    }
}
