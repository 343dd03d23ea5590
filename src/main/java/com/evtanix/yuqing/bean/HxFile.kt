/*
 * Serializable file record in which every field defaults to null.
 */
package com.evtanix.yuqing.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson alternates accept fileName and fileSize keys, and batch_id also fills file_id; scene alone
 * is var.
 */
@Keep
data class HxFile(
    @SerializedName("file_name", alternate = ["fileName"])
    val file_name: String? = null,
    @SerializedName("file_size", alternate = ["fileSize"])
    val file_size: Long? = null,
    val file_type: String? = null,
    val file_url: String? = null,

    @SerializedName("file_id", alternate = ["batch_id"])
    val file_id: String? = null,
    val icon: String? = null,
    var scene: String? = null,
) : Serializable
