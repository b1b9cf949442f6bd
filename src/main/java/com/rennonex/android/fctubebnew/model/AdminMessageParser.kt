/*
 * Gson wrapper holding an optional AdminMessage under the result key; equality and hashing use
 * only result and ignore the inherited msg and Status.
 */
package com.rennonex.android.fctubebnew.model

import com.google.gson.annotations.SerializedName

class AdminMessageParser protected constructor() : BaseResponse() {
    @SerializedName("result")
    val result: AdminMessage? = null

    override fun equals(other: Any?) = if (other == null) false
    else if (this === other) true
    else if (other !is AdminMessageParser) false else result == other.result

    /**
     * A null result hashes to 0.
     */
    override fun hashCode(): Int {
        return result.hashCode()
    }

    override fun toString() = "AdminMessageParser(result=$result)"
}
