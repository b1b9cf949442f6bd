/*
 * Parses an admission-check JSON response into nullable string fields, on top of the inherited msg
 * and Status. Gson creates the object through the protected no-argument constructor and assigns
 * the fields by reflection. Some fields are private and reach callers only through equals,
 * hashCode and toString. equals and hashCode cover the same sixteen fields, so equal objects
 * always hash equal; the inherited fields take no part in either.
 */
package com.rennonex.android.fctubebnew.model

import com.google.gson.annotations.SerializedName

class AdmissionCheckerParser protected constructor() : BaseResponse() {
    // These null assignments below tells Kotlin to not check nullability of these fields
    @SerializedName("ar")
    val ar: String? = null

    /**
     * Private, like className, arm and ayear: callers can't read it, but it still counts in
     * equality, hashing and toString.
     */
    @SerializedName("fpsn")
    private val fpsn: String? = null

    @SerializedName("name")
    val name: String? = null

    @SerializedName("school")
    val school: String? = null

    /**
     * The property name differs from its JSON key, so Gson can match it only through the
     * SerializedName annotation.
     */
    @SerializedName("class")
    private val className: String? = null // "class" is a reserved keyword in Kotlin

    @SerializedName("qrimage")
    val qrImage: String? = null

    @SerializedName("image")
    val image: String? = null

    @SerializedName("arm")
    private val arm: String? = null

    @SerializedName("ayear")
    private val ayear: String? = null

    /**
     * Read from the JSON key status, which is separate from the inherited Status boolean because
     * Gson matches keys case-sensitively.
     */
    @SerializedName("status")
    val applicationStatus: String? = null

    @SerializedName("reason")
    val reason: String? = null

    @SerializedName("noapdf")
    val noapdf: String? = null

    @SerializedName("loapdf")
    val loapdf: String? = null

    @SerializedName("noahtml")
    val noahtml: String? = null

    @SerializedName("loahtml")
    val loahtml: String? = null

    @SerializedName("dob")
    val dob: String? = null

    /**
     * Compares every field with ==, which handles null, so two responses that lack the same fields
     * still compare equal.
     */
    override fun equals(other: Any?) = if (other == null) false
    else if (this === other) true
    else if (other !is AdmissionCheckerParser) false
    else ar == other.ar
            && fpsn == other.fpsn
            && name == other.name
            && school == other.school
            && className == other.className
            && qrImage == other.qrImage
            && image == other.image
            && arm == other.arm
            && ayear == other.ayear
            && applicationStatus == other.applicationStatus
            && reason == other.reason
            && noapdf == other.noapdf
            && loapdf == other.loapdf
            && noahtml == other.noahtml
            && loahtml == other.loahtml
            && dob == other.dob

    /**
     * Folds the same fields as equals with a multiplier of 31, and a null field adds 0. An
     * all-null object hashes to 0; with only ar = "a" (hash 97), the result is 97 * 31^15, which
     * wraps on Int overflow.
     */
    override fun hashCode(): Int {
        var result = ar.hashCode()
        result = 31 * result + fpsn.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + school.hashCode()
        result = 31 * result + className.hashCode()
        result = 31 * result + qrImage.hashCode()
        result = 31 * result + image.hashCode()
        result = 31 * result + arm.hashCode()
        result = 31 * result + ayear.hashCode()
        result = 31 * result + applicationStatus.hashCode()
        result = 31 * result + reason.hashCode()
        result = 31 * result + noapdf.hashCode()
        result = 31 * result + loapdf.hashCode()
        result = 31 * result + noahtml.hashCode()
        result = 31 * result + loahtml.hashCode()
        result = 31 * result + dob.hashCode()
        return result
    }

    override fun toString() = "AdmissionCheckerParser(ar=$ar" +
            ", fpsn=$fpsn" +
            ", name=$name" +
            ", school=$school" +
            ", classX=$className" +
            ", qrimage=$qrImage" +
            ", image=$image" +
            ", arm=$arm" +
            ", ayear=$ayear" +
            ", applicantionStatus=$applicationStatus" +
            ", reason=$reason" +
            ", noapdf=$noapdf" +
            ", loapdf=$loapdf" +
            ", noahtml=$noahtml" +
            ", loahtml=$loahtml" +
            ", dob=$dob" +
            ")"
}
