/*
 * Carries six nullable strings and implements Parcelable by hand, so writeToParcel and the Parcel
 * constructor must handle the fields in the same order.
 */
package com.evtanix.yuqing.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class PasswordParseDTO(val title: String?,
                            val subtitle: String?,
                            val button_title: String?,
                            val icon: String?,
                            val scheme_url: String?,
                            val from: String?
) : Parcelable {
    /**
     * Reads the fields back in the order writeToParcel wrote them, and a null that was written
     * reads back as null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    /**
     * Changing the field order here without matching the constructor shifts values into the wrong
     * properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(button_title)
        parcel.writeString(icon)
        parcel.writeString(scheme_url)
        parcel.writeString(from)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Parcelable framework finds this companion by its CREATOR name when it rebuilds
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<PasswordParseDTO> {
        override fun createFromParcel(parcel: Parcel): PasswordParseDTO {
            return PasswordParseDTO(parcel)
        }

        override fun newArray(size: Int): Array<PasswordParseDTO?> {
            return arrayOfNulls(size)
        }
    }
}
