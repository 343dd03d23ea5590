/*
 * Carries share link, text, icon and owner fields, which can be passed between Android components
 * as a Parcelable or a Serializable. The parcel constructor and writeToParcel must keep the same
 * field order.
 */
package com.evtanix.yuqing.utils

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ShareInfo(
    var share_action_type: Int = 0,
    var share_url: String? = null,
    var share_title: String? = null,
    var share_desc: String? = null,
    var share_icon: String? = null,
    var id: String? = null,
    var name: String? = null,
    var is_org: String? = null,
    var filePath: String? = null
) : Parcelable, Serializable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them, the Int first and then
     * eight strings; any mismatch shifts every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * The write order here is the read order the parcel constructor expects, so adding a field
     * means changing both in step.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(share_action_type)
        parcel.writeString(share_url)
        parcel.writeString(share_title)
        parcel.writeString(share_desc)
        parcel.writeString(share_icon)
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(is_org)
        parcel.writeString(filePath)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR, which naming the companion object this
     * provides.
     */
    companion object CREATOR : Parcelable.Creator<ShareInfo> {
        override fun createFromParcel(parcel: Parcel): ShareInfo {
            return ShareInfo(parcel)
        }

        /**
         * Returns empty slots for the framework to fill with unparcelled instances.
         */
        override fun newArray(size: Int): Array<ShareInfo?> {
            return arrayOfNulls(size)
        }
    }
}
