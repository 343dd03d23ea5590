/*
 * Parcelable carrier for eight optional strings describing a dialog: text, images, event ids and a
 * scheme url. The Parcel constructor and writeToParcel must handle the fields in the same order,
 * because a Parcel stores values by position, not by name.
 */
package com.evtanix.yuqing.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SdkDialogConfig implements Parcelable {

    public String subtitle;
    public String buttonTitle;
    public String icon;
    public String guideImage;
    public String eventIdShow;
    public String eventIdClick;
    public String eventIdCloseClick;
    public String schemeUrl;

    /**
     * Reads the eight strings in exactly the order writeToParcel writes them; adding or moving a
     * field on only one side shifts every later value into the wrong field.
     */
    protected SdkDialogConfig(Parcel in) {
        subtitle = in.readString();
        buttonTitle = in.readString();
        icon = in.readString();
        guideImage = in.readString();
        eventIdShow = in.readString();
        eventIdClick = in.readString();
        eventIdCloseClick = in.readString();
        schemeUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subtitle);
        dest.writeString(buttonTitle);
        dest.writeString(icon);
        dest.writeString(guideImage);
        dest.writeString(eventIdShow);
        dest.writeString(eventIdClick);
        dest.writeString(eventIdCloseClick);
        dest.writeString(schemeUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel and to allocate typed
     * arrays of them.
     */
    public static final Creator<SdkDialogConfig> CREATOR = new Creator<SdkDialogConfig>() {
        @Override
        public SdkDialogConfig createFromParcel(Parcel in) {
            return new SdkDialogConfig(in);
        }

        @Override
        public SdkDialogConfig[] newArray(int size) {
            return new SdkDialogConfig[size];
        }
    };
}
