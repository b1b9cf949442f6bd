/*
 * Declares the remote endpoints as Retrofit methods: each one POSTs a form-encoded body to a path
 * resolved against ApiClient.baseUrl and returns an RxJava Observable that emits the Gson-parsed
 * reply, through the adapter and converter that ApiClient installs. Every method except getKey
 * also sends api_key and api_pass as form fields, on top of the query parameters the interceptor
 * appends. The act field comes first in every call, and its value is left to the caller.
 */
package com.rennonex.android.fctubebnew.network

import com.rennonex.android.controller.ApiKeyPasswordParser
import com.rennonex.android.fctubebnew.model.AdmissionCheckerParser
import com.rennonex.android.fctubebnew.model.AdminMessageParser
import com.rennonex.android.fctubebnew.model.DocumentAuthenticationParser
import com.rennonex.android.fctubebnew.model.ReceiptsParser
import com.rennonex.android.fctubebnew.model.ResultListParser
import com.rennonex.android.fctubebnew.model.ResultPdfParser
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ApiService {

    /**
     * Takes no credential fields, so it can be called while stored credentials are still empty; in
     * that case the interceptor adds no query parameters either.
     */
    @FormUrlEncoded
    @POST("getkey")
    fun getKey(@Field("act") act: String,
               @Field("api_type") apiType: String,
               @Field("api_owner") apiOwner: String): Observable<ApiKeyPasswordParser>

    @FormUrlEncoded
    @POST("admissionchecker")
    fun admissionChecker(@Field("act") act: String,
                         @Field("code") code: String,
                         @Field("api_key") apiKey: String,
                         @Field("api_pass") apiPass: String): Observable<AdmissionCheckerParser>

    /**
     * Returns the same ResultListParser type as getTospsListByTag, differing only in the path and
     * in searching by search_fpsn rather than search_tag.
     */
    @FormUrlEncoded
    @POST("get_tosps_list")
    fun getTospsList(@Field("act") act: String,
                     @Field("search_fpsn") searchFpsn: String,
                     @Field("search_spspin") searchSpspin: String,
                     @Field("api_key") apiKey: String,
                     @Field("api_pass") apiPass: String): Observable<ResultListParser>

    /**
     * Shares the get_pdf_result path with getPdfResultWithTerm; this variant sends no result_term
     * field at all.
     */
    @FormUrlEncoded
    @POST("get_pdf_result")
    fun getPdfResult(@Field("act") act: String,
                     @Field("api_key") apiKey: String,
                     @Field("api_pass") apiPass: String,
                     @Field("result_fpsn") resultFpsn: String,
                     @Field("result_ubeb") resultUbeb: String,
                     @Field("result_ayear") resultAyear: String,
                     @Field("result_class") resultClass: String,
                     @Field("result_arm") resultArm: String,
                     @Field("pdf_type") pdfType: String): Observable<ResultPdfParser>

    /**
     * Takes the same fields as getPdfResult plus result_term last; the non-null String parameters
     * mean every field is always sent.
     */
    @FormUrlEncoded
    @POST("get_pdf_result")
    fun getPdfResultWithTerm(@Field("act") act: String,
                             @Field("api_key") apiKey: String,
                             @Field("api_pass") apiPass: String,
                             @Field("result_fpsn") resultFpsn: String,
                             @Field("result_ubeb") resultUbeb: String,
                             @Field("result_ayear") resultAyear: String,
                             @Field("result_class") resultClass: String,
                             @Field("result_arm") resultArm: String,
                             @Field("pdf_type") pdfType: String,
                             @Field("result_term") resultTerm: String): Observable<ResultPdfParser>

    /**
     * Needs only act and the credentials; no search or result fields are sent.
     */
    @FormUrlEncoded
    @POST("get_tosps_admin_msg")
    fun getTospsAdminMsg(@Field("act") act: String,
                         @Field("api_key") apiKey: String,
                         @Field("api_pass") apiPass: String): Observable<AdminMessageParser>

    @FormUrlEncoded
    @POST("get_tosps_list_by_tag")
    fun getTospsListByTag(@Field("act") act: String,
                          @Field("search_tag") searchTag: String,
                          @Field("search_spspin") searchSpspin: String,
                          @Field("api_key") apiKey: String,
                          @Field("api_pass") apiPass: String): Observable<ResultListParser>

    /**
     * Field names here use the app_ prefix rather than search_ for its fpsn and spspin values.
     */
    @FormUrlEncoded
    @POST("invoicebyfpsn")
    fun getInvoiceByFpsn(@Field("act") act: String,
                         @Field("app_fpsn") appFpsn: String,
                         @Field("app_spspin") appSpspin: String,
                         @Field("api_key") apiKey: String,
                         @Field("api_pass") apiPass: String): Observable<ReceiptsParser>

    /**
     * Posts to document with a code and type pair; admissionChecker also sends a code field, but
     * to a different path and parser.
     */
    @FormUrlEncoded
    @POST("document")
    fun getDocument(@Field("act") act: String,
                    @Field("code") code: String,
                    @Field("type") type: String,
                    @Field("api_key") apiKey: String,
                    @Field("api_pass") apiPass: String): Observable<DocumentAuthenticationParser>
}
