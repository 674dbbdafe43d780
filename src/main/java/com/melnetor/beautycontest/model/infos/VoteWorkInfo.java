package com.melnetor.beautycontest.model.infos;

/**
 * A work handed out to vote on, as the contest server sends it (gson fields).
 */
public class VoteWorkInfo {
    private String workId;
    /** Full address of the work's image. */
    private String imgUrl;
    private String instagramId;

    public String getWorkId() {
        return workId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getInstagramId() {
        return instagramId;
    }
}
