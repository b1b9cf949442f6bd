package com.rennonex.android.fctubebnew.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * One term result in the `term_list` of [StudentResult]; the JSON keys are the `term` table's
 * columns, in the order [com.rennonex.android.fctubebnew.dao.ResultDaoImpl] binds them.
 *
 * @property pdfurl path of the downloaded PDF, set when it is saved
 */
@Parcelize
data class TermResult(
    @SerializedName("result_id") val resultId: String = "",
    @SerializedName("result_fpsn") val resultFpsn: String = "",
    @SerializedName("result_fnam") val resultFnam: String = "",
    @SerializedName("result_lnam") val resultLnam: String = "",
    @SerializedName("result_dob") val resultDob: String = "",
    @SerializedName("result_ayear") val resultAyear: String = "",
    @SerializedName("result_arm") val resultArm: String = "",
    @SerializedName("result_arm_id") val resultArmId: String = "",
    @SerializedName("result_class") val resultClass: String = "",
    @SerializedName("result_ubeb") val resultUbeb: String = "",
    @SerializedName("result_avg_age_class") val resultAvgAgeClass: String = "",
    @SerializedName("result_no_in_class") val resultNoInClass: String = "",
    @SerializedName("result_attandance") val resultAttandance: String = "",
    @SerializedName("result_school_open") val resultSchoolOpen: String = "",
    @SerializedName("result_class_lowest") val resultClassLowest: String = "",
    @SerializedName("result_class_highest") val resultClassHighest: String = "",
    @SerializedName("result_term") val resultTerm: String = "",
    @SerializedName("result_avg_class") val resultAvgClass: String = "",
    @SerializedName("result_position") val resultPosition: String = "",
    @SerializedName("result_pass_fail") val resultPassFail: String = "",
    @SerializedName("result_acode") val resultAcode: String = "",
    @SerializedName("result_scode") val resultScode: String = "",
    @SerializedName("result_dcode") val resultDcode: String = "",
    @SerializedName("result_total") val resultTotal: String = "",
    @SerializedName("result_term_qr") val resultTermQr: String = "",
    @SerializedName("result_paystatus") val resultPaystatus: String = "",
    @SerializedName("result_promoted") val resultPromoted: String = "",
    @SerializedName("result_promoted_by") val resultPromotedBy: String = "",
    @SerializedName("result_ipin") val resultIpin: String = "",
    @SerializedName("result_option") val resultOption: String = "",
    @SerializedName("result_step") val resultStep: String = "",
    @SerializedName("app_img") val appImg: String = "",
    @SerializedName("activation_count") val activationCount: Int = 0,
    @SerializedName("act_err_msg") val actErrMsg: String = "",
    @SerializedName("pdfurl") var pdfurl: String = ""
) : Parcelable
