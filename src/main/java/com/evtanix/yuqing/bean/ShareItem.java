/*
 * Parcelable share option with an int code, a title, an int image value and an optional top
 * message. The three-argument constructor leaves shareTopMsg null. writeToParcel and the Parcel
 * constructor move the four fields in the same order.
 */
package com.evtanix.yuqing.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareItem implements Parcelable {
    public int shareCode;
    public String shareTitle;
    public int image;
    public String shareTopMsg;

    public ShareItem(int shareCode, String shareTitle, int image) {
        this.shareCode = shareCode;
        this.shareTitle = shareTitle;
        this.image = image;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(shareCode);
        dest.writeString(shareTitle);
        dest.writeInt(image);
        dest.writeString(shareTopMsg);
    }

    public ShareItem(int shareCode, String shareTitle, int image, String shareTopMsg) {
        this.shareCode = shareCode;
        this.shareTitle = shareTitle;
        this.image = image;
        this.shareTopMsg = shareTopMsg;
    }

    /**
     * Reads int, string, int, string in the order writeToParcel writes them, so a null shareTopMsg
     * written there comes back as null.
     */
    protected ShareItem(Parcel in) {
        shareCode = in.readInt();
        shareTitle = in.readString();
        image = in.readInt();
        shareTopMsg = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable so Android can recreate items and arrays of them.
     */
    public static final Creator<ShareItem> CREATOR = new Creator<ShareItem>() {
        @Override
        public ShareItem createFromParcel(Parcel in) {
            return new ShareItem(in);
        }

        @Override
        public ShareItem[] newArray(int size) {
            return new ShareItem[size];
        }
    };

}
