package com.melnetor.event.eventlist;

/**
 * One event of the events server's list, filled by Gson from the list's JSON objects (keys as the
 * field names). Type 1 is the beauty contest; other types are web pages at actUrl.
 */
public class EventItem {
    private int actId;
    private String actTitle;
    private int actType;
    private String actUrl;
    private String actIconOriginalUri;
    private int clicks;

    public int getActId() {
        return actId;
    }

    public String getActTitle() {
        return actTitle;
    }

    public int getActType() {
        return actType;
    }

    public String getActUrl() {
        return actUrl;
    }

    public String getActIconOriginalUri() {
        return actIconOriginalUri;
    }

    public int getClicks() {
        return clicks;
    }

    public void setClicks(int clicks) {
        this.clicks = clicks;
    }

    @Override
    public String toString() {
        return "EventItem{actId=" + actId + ", actTitle=" + actTitle + ", actType=" + actType
                + ", actUrl=" + actUrl + ", clicks=" + clicks + "}";
    }
}
