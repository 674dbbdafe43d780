package com.melnetor.beautycontest.model.infos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A ranked work, as the contest server sends it (gson fields). defeatCount is the share, in
 * percent, of the other works that have fewer likes.
 */
public class DetailWorkInfo implements Parcelable {
    /** The image's path on the contest server, or a full address. */
    private String imgUrl;
    private String instagramId;
    private int likesCount;
    private int defeatCount;
    private String createTime;

    private DetailWorkInfo(Parcel in) {
        imgUrl = in.readString();
        instagramId = in.readString();
        likesCount = in.readInt();
        defeatCount = in.readInt();
        createTime = in.readString();
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getInstagramId() {
        return instagramId;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public int getDefeatCount() {
        return defeatCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgUrl);
        dest.writeString(instagramId);
        dest.writeInt(likesCount);
        dest.writeInt(defeatCount);
        dest.writeString(createTime);
    }

    public static final Creator<DetailWorkInfo> CREATOR = new Creator<DetailWorkInfo>() {
        @Override
        public DetailWorkInfo createFromParcel(Parcel in) {
            return new DetailWorkInfo(in);
        }

        @Override
        public DetailWorkInfo[] newArray(int size) {
            return new DetailWorkInfo[size];
        }
    };
}
