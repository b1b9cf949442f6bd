/*
 * Builds the form bodies the app posts to its server API. Most methods return an OkHttp
 * RequestBody, while the three agent methods return a hand-encoded form string. Every body carries
 * an act field naming the server action and a pair of API credential fields, followed by the
 * call's own parameters. Several builders choose the act value from a user type or a menu type,
 * and many add optional fields only when the value is non-empty. Some methods read shared state
 * directly: the language from LocalizedStrings, the device id from DeviceUtils, and the saved push
 * token from MyFirebaseInstanceIDService through MyApplication.instance.
 */
package com.rennonex.android.controller;

import android.content.Context;
import android.text.TextUtils;

import com.rennonex.android.LocalizedStrings;
import com.rennonex.android.MyApplication;
import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.pushnotifications.MyFirebaseInstanceIDService;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.DeviceUtils;

import java.net.URLEncoder;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class CustomRequestBodyBuilder {


    /**
     * This is the minimal body shape: the act plus the two credential fields, with no per-call
     * parameters. buildLanguageListBody and buildCountryListBody use the same shape.
     */
    public static RequestBody buildCommonMessagesListBody() {
        return new FormBody.Builder()
                .add("act", "common-messages-list")
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword", "YOUR_API_PASSWORD")
                .build();
    }

    public static RequestBody buildLanguageListBody() {
        return new FormBody.Builder()
                .add("act", "language-list")
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword", "YOUR_API_PASSWORD")
                .build();
    }

    /**
     * LanguageId is read from LocalizedStrings.getLanguageMode() when the body is built, so a body
     * built before a language switch still carries the old language.
     */
    public static RequestBody buildTranslateWordsListBody() {
        return new FormBody.Builder()
                .add("act", "translate-words-list")
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword", "YOUR_API_PASSWORD")
                .add("LanguageId", LocalizedStrings.getLanguageMode())
                .build();
    }

    /**
     * ProfileId is fixed at "0" here. buildProfileMenuListBody sends the same "m-menu-list" act
     * with a caller-supplied profile id instead.
     */
    public static RequestBody buildMenuListBody() {
        return new FormBody.Builder()
                .add("act", "m-menu-list")
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword", "YOUR_API_PASSWORD")
                .add("ProfileId", "0")
                .add("LanguageId", LocalizedStrings.getLanguageMode())
                .build();
    }

    public static RequestBody buildBannerListBody() {
        return new FormBody.Builder()
                .add("act", "banner-list")
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword", "YOUR_API_PASSWORD")
                .add("LanguageId", LocalizedStrings.getLanguageMode())
                .build();
    }

    /**
     * MenuId is always sent, even when it is empty, because no isEmpty check guards it.
     */
    public static RequestBody buildContactDepartmentListBody(String menuId) {
        return new FormBody.Builder()
                .add("act", "m-contact-us-department-list")
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword", "YOUR_API_PASSWORD")
                .add("MenuId", menuId)
                .build();
    }

    /**
     * All six user fields are added unconditionally, unlike the optional fields in other builders.
     * ProfileId is fixed at "0", as in buildMenuListBody.
     */
    public static RequestBody buildContactUsBody(String name, String email, String phone, String departmentId, String subjectId, String message) {
        return new FormBody.Builder()
                .add("act", "m-contact-us")
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword", "YOUR_API_PASSWORD")
                .add("Name", name)
                .add("Email", email)
                .add("Phone", phone)
                .add("DepartmentId", departmentId)
                .add("SubjectId", subjectId)
                .add("Message", message)

                .add("ProfileId", "0")
                .build();
    }

    /**
     * The act comes from resolveMenuListAct, so menuType "3" sends "m-albumv-list" with the given
     * MenuId. The body is built before the act is logged, so the log line only reports the value
     * and never affects what is sent.
     */
    public static RequestBody buildMenuTypeListBody(String menuId, String menuType) {
        // resolveMenuListAct calls menuType.equals, so a null menuType throws NullPointerException
        // here, before any body is built.
        String act = resolveMenuListAct(menuType);
        RequestBody body = new FormBody.Builder()
                .add("act", act)
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword", "YOUR_API_PASSWORD")
                .add("MenuId", menuId)
                .build();
        AppUtils2.logDebug("API TAG", "API ACT : " + act);
        return body;
    }

    /**
     * This body matches buildMenuTypeListBody plus a page field. The page is passed through as a
     * string and always sent.
     */
    public static RequestBody buildMenuTypePagedListBody(String menuId, String menuType, String page) {
        String act = resolveMenuListAct(menuType);
        RequestBody body = new FormBody.Builder()
                .add("act", act)
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword", "YOUR_API_PASSWORD")
                .add("MenuId", menuId)
                .add("page", page)
                .build();
        AppUtils2.logDebug("API TAG", "API ACT : " + act);
        return body;
    }


    /**
     * CategoryId, FromDate and ToDate are optional. TextUtils.isEmpty is true for both null and
     * "", so either value leaves that filter out of the request entirely. For example, categId "5"
     * with empty dates sends only MenuId and CategoryId=5 after the shared fields.
     */
    public static RequestBody buildMenuTypeFilteredListBody(String menuId, String menuType, String categId, String fromDate, String toDate) {
        String act = resolveMenuListAct(menuType);
        FormBody.Builder builder = new FormBody.Builder()
                .add("act", act)
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword", "YOUR_API_PASSWORD")
                .add("MenuId", menuId);

        if (!TextUtils.isEmpty(categId))
            builder.add("CategoryId", categId);

        if (!TextUtils.isEmpty(fromDate)) {
            builder.add("FromDate", fromDate);
        }

        if (!TextUtils.isEmpty(toDate)) {
            builder.add("ToDate", toDate);
        }


        // The filters are appended in a fixed order before build, so the body always lists
        // CategoryId before FromDate before ToDate when they are present.
        RequestBody body = builder.build();
        AppUtils2.logDebug("API TAG", "API ACT : " + act);
        return body;
    }


    // Maps a menu type code to the list action requested from the server
    public static String resolveMenuListAct(String menuType) {
        // The tests run top to bottom and the first match wins. Only exact strings match, so " 1"
        // or "01" fall through to the default. For example, "21" fails the first test and matches
        // the second, giving "m-albump-list", while "7" matches no test and gives
        // "m-categories-list". A null menuType throws on the first equals call.
        return (menuType.equals("1")) ? "m-articles-list" :
                (menuType.equals("2") || menuType.equals("21")) ? "m-albump-list" :
                        (menuType.equals("3") || menuType.equals("31")) ? "m-albumv-list" :
                                (menuType.equals("13") || menuType.equals("12")) ? "m-albuma-list" :
                                        (menuType.equals("15") || menuType.equals("14")) ? "m-albumf-list" :
                                                (menuType.equals("11") || menuType.equals("10")) ? "m-events-list" :
                                                        "m-categories-list";
    }


    /**
     * This combines paging and filtering. page is always added, while the three filters follow the
     * same rule as buildMenuTypeFilteredListBody: a null or empty value is left out.
     */
    public static RequestBody buildMenuTypePagedFilteredListBody(String menuId, String menuType, String categId, String page, String fromDate, String toDate) {
        String act = resolveMenuListAct(menuType);
        FormBody.Builder builder = new FormBody.Builder()
                .add("act", act)
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword", "YOUR_API_PASSWORD")
                .add("MenuId", menuId)
                .add("page", page);

        if (!TextUtils.isEmpty(categId))
            builder.add("CategoryId", categId);

        if (!TextUtils.isEmpty(fromDate)) {
            builder.add("FromDate", fromDate);
        }

        if (!TextUtils.isEmpty(toDate)) {
            builder.add("ToDate", toDate);
        }


        RequestBody body = builder.build();
        AppUtils2.logDebug("API TAG", "API ACT : " + act);
        return body;
    }


    /**
     * The act is fixed to "m-articles-list" instead of being resolved from a menu type, and
     * CategoryId is always sent, even when it is empty.
     */
    public static RequestBody buildArticleListByCategoryBody(String menuId, String categId) {
        return new FormBody.Builder()
                .add("act", "m-articles-list")
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword", "YOUR_API_PASSWORD")
                .add("MenuId", menuId)
                .add("CategoryId", categId)
                .build();
    }

    public static RequestBody buildCountryListBody() {
        return new FormBody.Builder()
                .add("act", "loc-country-list")
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword", "YOUR_API_PASSWORD")
                .build();
    }

    /**
     * The location lookups narrow step by step. States need a country, cities need a country and a
     * state, and areas need all three ids. No id in these builders is checked for emptiness before
     * it is sent.
     */
    public static RequestBody buildStateListBody(String cntrId) {
        return new FormBody.Builder()
                .add("act", "loc-state-list")
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword", "YOUR_API_PASSWORD")
                .add("CountryId", cntrId)
                .build();
    }


    public static RequestBody buildCityListBody(String cntrId, String stateId) {
        return new FormBody.Builder()
                .add("act", "loc-city-list")
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword", "YOUR_API_PASSWORD")
                .add("CountryId", cntrId)
                .add("StateId", stateId)
                .build();
    }

    public static RequestBody buildAreaListBody(String cntrId, String stateId, String cityId) {
        return new FormBody.Builder()
                .add("act", "loc-area-list")
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword", "YOUR_API_PASSWORD")
                .add("CountryId", cntrId)
                .add("StateId", stateId)
                .add("CityId", cityId)
                .build();
    }


    /**
     * This sends the current LanguageId like the other profile builders, with no per-call
     * parameters.
     */
    public static RequestBody buildProfileCategoriesListBody() {

        return new FormBody.Builder()
                .add("act", "profile-categories-list")
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword", "YOUR_API_PASSWORD")
                .add("LanguageId", LocalizedStrings.getLanguageMode())
                .build();
    }

    /**
     * MenuId and ParentProfileId are each optional. Calling with both null or empty sends a
     * request filtered by language alone.
     */
    public static RequestBody buildProfileListBody(String menuId, String parentProfileId) {
        FormBody.Builder builder = new FormBody.Builder()
                .add("act", "profile-list")
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword", "YOUR_API_PASSWORD")
                .add("LanguageId", LocalizedStrings.getLanguageMode());

        if (!TextUtils.isEmpty(menuId))
            builder.add("MenuId", menuId);

        if (!TextUtils.isEmpty(parentProfileId))
            builder.add("ParentProfileId", parentProfileId);

        return builder.build();
    }

    /**
     * This shape matches buildProfileCategoriesListBody, differing only in the act value.
     */
    public static RequestBody buildProfileReportCategoriesListBody() {
        return new FormBody.Builder()
                .add("act", "profile-report-categories-list")
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword", "YOUR_API_PASSWORD")
                .add("LanguageId", LocalizedStrings.getLanguageMode())
                .build();
    }

    /**
     * The server field names differ from the parameter names: the issue text goes out as "note"
     * and the category as "RCategoryId". All fields are sent unconditionally along with the
     * current LanguageId.
     */
    public static RequestBody buildProfileReportSubmitBody(String profileId, String reportCategoryId, String issueText, String reporterName,
                                                  String reporterEmail, String reporterPhone) {
        return new FormBody.Builder()
                .add("act", "profile-report-submit")
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword", "YOUR_API_PASSWORD")
                .add("LanguageId", LocalizedStrings.getLanguageMode())
                .add("ProfileId", profileId)
                .add("RCategoryId", reportCategoryId)
                .add("note", issueText)
                .add("Name", reporterName)
                .add("Email", reporterEmail)
                .add("Phone", reporterPhone)
                .build();
    }

    /**
     * Same act as buildMenuListBody, but the menu is requested for the given profile rather than
     * profile "0".
     */
    public static RequestBody buildProfileMenuListBody(String profileId) {
        return new FormBody.Builder()
                .add("act", "m-menu-list")
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword", "YOUR_API_PASSWORD")
                .add("ProfileId", profileId)
                .add("LanguageId", LocalizedStrings.getLanguageMode())
                .build();
    }

    /**
     * The required identity fields are always sent, together with the device id from DeviceUtils
     * and OS "Android". CountryId, CityId and the free-text other-city value are each added only
     * when non-empty.
     */
    public static RequestBody buildCustomerRegisterBody(Context context, String email, String password, String fName, String lName, String phone,
                                               String countryId, String cityId, String otherCity) {
        FormBody.Builder builder = new FormBody.Builder()
                .add("act", "customer-register")
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword", "YOUR_API_PASSWORD")
                .add("Email",email)
                .add("Password",password)
                .add("FirstName",fName)
                .add("LastName",lName)
                .add("Phone",phone)
                .add("DeviceToken",DeviceUtils.getDeviceId(context))
                .add("OS", "Android");

        if (!TextUtils.isEmpty(countryId))
            builder.add("CountryId",countryId);

        if (!TextUtils.isEmpty(cityId))
            builder.add("CityId",cityId);

        if (!TextUtils.isEmpty(otherCity))
            builder.add("Other City",otherCity);

        // PushToken is whatever MyFirebaseInstanceIDService has saved for this context. It is left
        // out when nothing is saved, so a registration built before a push token exists still
        // succeeds as a body.
        String pToken =  MyFirebaseInstanceIDService.getSavedToken(context);
        if (!TextUtils.isEmpty(pToken))
            builder.add("PushToken",pToken);



        return builder.build();
    }

    /**
     * Here the act is added after the shared fields. It is "customer-forgot-password" only when
     * accType equals the CUSTOMER user type's string; any other value gives
     * "user-forgot-password". A null accType throws NullPointerException at the equals call.
     */
    public static RequestBody buildForgotPasswordBody(String email, String accType) {
        FormBody.Builder builder = new FormBody.Builder()
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword", "YOUR_API_PASSWORD")
                .add("Email",email);

        if (accType.equals(DrawerActivity.UserType.CUSTOMER.toString()))
            builder.add("act", "customer-forgot-password");
        else
            builder.add("act", "user-forgot-password");

        return builder.build();
    }

    /**
     * The session Token and DeviceToken are always sent. The act follows the same
     * customer-or-other split as buildForgotPasswordBody, so every non-customer type gets
     * "user-logout".
     */
    public static RequestBody buildLogoutBody(String fireToken, String deviceToken, String uType) {
        FormBody.Builder builder = new FormBody.Builder()
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword", "YOUR_API_PASSWORD")
                .add("Token",fireToken)
                .add("DeviceToken",deviceToken);

        if (uType.equals(DrawerActivity.UserType.CUSTOMER.toString()))
            builder.add("act","customer-logout");
        else
            builder.add("act", "user-logout");

        return builder.build();
    }

    /**
     * Both passwords are sent as given, with no check that they are non-empty or differ. The act
     * again splits on the CUSTOMER type string.
     */
    public static RequestBody buildChangePasswordBody(String fireToken, String deviceToken, String oldPassword, String newPassword, String uType) {
        FormBody.Builder builder = new FormBody.Builder()
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword", "YOUR_API_PASSWORD")
                .add("Token",fireToken)
                .add("DeviceToken",deviceToken)
                .add("OldPassword", oldPassword)
                .add("NewPassword",newPassword);

        if (uType.equals(DrawerActivity.UserType.CUSTOMER.toString()))
            builder.add("act","customer-change-password");
        else
            builder.add("act", "user-change-password");

        return builder.build();
    }

    /**
     * ProfileId is optional. Without it the request carries only the act and the credentials.
     */
    public static RequestBody buildConversationSubjectListBody(String profileId) {
        FormBody.Builder builder = new FormBody.Builder()
                .add("act", "conversation-subject-list")
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword", "YOUR_API_PASSWORD");

        if (!TextUtils.isEmpty(profileId))
            builder.add("ProfileId",profileId);


        return  builder.build();

    }

    /**
     * Customers get "conversation-list" and every other account type gets
     * "admin-conversation-list". ProfileId, ConversationStatus and ConversationId each narrow the
     * list only when non-empty, so all three empty asks for the account's whole list.
     */
    public static RequestBody buildConversationListBody(String profileId, String chatStatus, String convoId, String fireToken, String deviceToken, String accType) {
        FormBody.Builder builder = new FormBody.Builder()
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword", "YOUR_API_PASSWORD")
                .add("DeviceToken", deviceToken)
                .add("Token", fireToken);

        if (accType.equals(DrawerActivity.UserType.CUSTOMER.toString()))
            builder.add("act","conversation-list");
        else
            builder.add("act","admin-conversation-list");


        if (!TextUtils.isEmpty(profileId))
            builder.add("ProfileId",profileId);

        if (!TextUtils.isEmpty(chatStatus))
            builder.add("ConversationStatus",chatStatus);

        if (!TextUtils.isEmpty(convoId))
            builder.add("ConversationId",convoId);

        return  builder.build();

    }

    /**
     * Content, Token and DeviceToken are always sent. The act and the optional ids depend on the
     * account type and on which id arguments are non-empty.
     */
    public static RequestBody buildConversationMessageSubmitBody(String profileId, String subjectId, String convoId, String content, String fireToken, String deviceToken, String accType) {
        FormBody.Builder builder = new FormBody.Builder()
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword", "YOUR_API_PASSWORD")
                .add("DeviceToken", deviceToken)
                .add("Token", fireToken)
                .add("Content", content);

        // Same split as buildConversationListBody.
        if (accType.equals(DrawerActivity.UserType.CUSTOMER.toString()))
            builder.add("act","conversation-message-submit");
        else
            builder.add("act","admin-conversation-message-submit");

        // A reply names its conversation; a new message its subject and, unless it goes to the
        // app support, its profile.
        if (!TextUtils.isEmpty(profileId))
            builder.add("ProfileId",profileId);

        // The subject id is sent under the server key "CSubjectId", not "SubjectId" as in
        // buildContactUsBody.
        if (!TextUtils.isEmpty(subjectId))
            builder.add("CSubjectId",subjectId);

        if (!TextUtils.isEmpty(convoId))
            builder.add("ConversationId",convoId);

        return  builder.build();
    }

    /**
     * This uses the same session fields and the same customer-versus-admin act split as
     * buildConversationListBody, with no filters.
     */
    public static RequestBody buildConversationSummaryBody(String fireToken, String deviceToken, String accType) {
        FormBody.Builder builder = new FormBody.Builder()
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword", "YOUR_API_PASSWORD")
                .add("DeviceToken", deviceToken)
                .add("Token", fireToken);

        if (accType.equals(DrawerActivity.UserType.CUSTOMER.toString()))
            builder.add("act","conversation-summary");
        else
            builder.add("act","admin-conversation-summary");

        return builder.build();
    }

    /**
     * Unlike the other RequestBody builders, this one catches any exception thrown while building,
     * prints it and returns null. Callers must therefore check for null before posting. The device
     * id and push token are read through MyApplication.instance rather than a passed Context.
     */
    public static RequestBody buildUserLoginPinBody(String pin_token, String pin1, String pin2, String pin3, String pin4, String pin5) {
        FormBody.Builder builder;
        RequestBody body = null;


        try {

            // PushToken is added unconditionally here, unlike buildCustomerRegisterBody, which
            // omits it when no token is saved.
            builder = new FormBody.Builder()
                .add("act", "user-login-pin")
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword", "YOUR_API_PASSWORD")
                .add("DeviceToken", DeviceUtils.getDeviceId(MyApplication.instance))
                .add("OS", "Android")
                .add("PinToken", pin_token)
                .add("PushToken", MyFirebaseInstanceIDService.getSavedToken(MyApplication.instance));


            // The five pin parts go into separate fields Pin1 to Pin5, each added exactly as
            // given, with no length or emptiness check.
            builder.add("Pin1", pin1);
            builder.add("Pin2", pin2);
            builder.add("Pin3", pin3);
            builder.add("Pin4", pin4);
            builder.add("Pin5", pin5);


            // body is assigned only if every add above completed. An exception at any step leaves
            // it at its initial null.
            body = builder.build();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return body;
    }


    /**
     * Email, OS and the device id from DeviceUtils are always sent. No push token is included
     * here.
     */
    public static RequestBody buildRegisterDeviceBody(String email) {

        return  new FormBody.Builder()
                .add("act","user-register-device")
                .add("APIKey","YOUR_API_KEY")
                .add("APIPassword","YOUR_API_PASSWORD")
                .add("Email",email)
                .add("OS","Android")
                .add("DeviceToken",DeviceUtils.getDeviceId(MyApplication.instance))
                .build();
    }

    /**
     * TurnOnOff is sent as given, alongside the profile id and the push token saved by
     * MyFirebaseInstanceIDService.
     */
    public static RequestBody buildPushTokenProfileBody(String turnOnOff, String profileId) {
        return  new FormBody.Builder()
                .add("act","push-token-profile")
                .add("APIKey","YOUR_API_KEY")
                .add("APIPassword","YOUR_API_PASSWORD")
                .add("TurnOnOff",turnOnOff)
                .add("ProfileId",profileId)
                .add("OS","Android")
                .add("PushToken", MyFirebaseInstanceIDService.getSavedToken(MyApplication.instance))
                .build();
    }




    /**
     * This builds an application/x-www-form-urlencoded string by hand. It uses lowercase agent
     * field names and takes its credentials from LocalizedStrings. A null or empty pin1 selects
     * email and password login with login_type 1; any other pin1 selects phone plus five pins with
     * login_type 2. For example, pin1 "" appends agnt_email, agnt_pass and login_type=1 after the
     * base fields.
     */
    public static String buildLoginAgentFormData(String email, String password, String agentPhone, String pin1, String pin2, String pin3, String pin4, String pin5) {
        String data = "";

        try {
            // URLEncoder.encode with a charset name declares UnsupportedEncodingException, which
            // is why the whole build sits in a try block. It encodes spaces as "+", so a value "a
            // b" becomes "a+b".
            data = URLEncoder.encode("api_key", "UTF-8") + "=" + URLEncoder.encode(LocalizedStrings.getApiKey(), "UTF-8") + "&"
                    + URLEncoder.encode("api_pass", "UTF-8") + "=" + URLEncoder.encode(LocalizedStrings.getApiPassword(), "UTF-8") + "&"
                    + URLEncoder.encode("act", "UTF-8") + "=" + URLEncoder.encode("loginAgent", "UTF-8") + "&"
                    + URLEncoder.encode("agnt_OS", "UTF-8") + "=" + URLEncoder.encode("Android", "UTF-8") + "&"
                    + URLEncoder.encode("agnt_device_token", "UTF-8") + "=" + URLEncoder.encode(DeviceUtils.getDeviceId(MyApplication.instance), "UTF-8");


            //Account Credentials
            if (TextUtils.isEmpty(pin1)) {
                // The += assigns only after the whole right side has been evaluated. If encoding
                // throws here, data keeps just the base fields, with no credentials and no
                // login_type.
                data += "&" + URLEncoder.encode("agnt_email", "UTF-8") + "=" + URLEncoder.encode(email, "UTF-8") + "&"
                        + URLEncoder.encode("agnt_pass", "UTF-8") + "=" + URLEncoder.encode(password, "UTF-8") + "&"
                        + URLEncoder.encode("login_type", "UTF-8") + "=" + URLEncoder.encode("1", "UTF-8");
            }

            //PIN
            else {
                // In the pin branch, email and password are ignored and the agent's phone goes out
                // as member_phone.
                data += "&" + URLEncoder.encode("member_phone", "UTF-8") + "=" + URLEncoder.encode(agentPhone, "UTF-8") + "&"
                        + URLEncoder.encode("login_type", "UTF-8") + "=" + URLEncoder.encode("2", "UTF-8") + "&"
                        + URLEncoder.encode("pin1", "UTF-8") + "=" + URLEncoder.encode(pin1, "UTF-8") + "&"
                        + URLEncoder.encode("pin2", "UTF-8") + "=" + URLEncoder.encode(pin2, "UTF-8") + "&"
                        + URLEncoder.encode("pin3", "UTF-8") + "=" + URLEncoder.encode(pin3, "UTF-8") + "&"
                        + URLEncoder.encode("pin4", "UTF-8") + "=" + URLEncoder.encode(pin4, "UTF-8") + "&"
                        + URLEncoder.encode("pin5", "UTF-8") + "=" + URLEncoder.encode(pin5, "UTF-8");
            }



        } catch (Exception e) {
            // Printing the trace is the only handling. The method still returns whatever data held
            // when the exception was thrown.
            e.printStackTrace();
        }
        // The result is "" if the base fields themselves failed. Otherwise it is the fields built
        // so far, joined by "&" with no leading separator.
        return data;
    }

    /**
     * There is no branch here: the agent id, login_type 1 and all five pins are always present. If
     * any encode throws, data stays "".
     */
    public static String buildAgentPinFormData(String agentId, String pin1, String pin2, String pin3, String pin4, String pin5) {
        String data = "";
        try {

            data = URLEncoder.encode("api_key", "UTF-8") + "=" + URLEncoder.encode(LocalizedStrings.getApiKey(), "UTF-8") + "&"
                    + URLEncoder.encode("api_pass", "UTF-8") + "=" + URLEncoder.encode(LocalizedStrings.getApiPassword(), "UTF-8") + "&"
                    + URLEncoder.encode("agnt_id", "UTF-8") + "=" + URLEncoder.encode(agentId, "UTF-8") + "&"
                    + URLEncoder.encode("act", "UTF-8") + "=" + URLEncoder.encode("agentPin", "UTF-8") + "&"
                    + URLEncoder.encode("login_type", "UTF-8") + "=" + URLEncoder.encode("1", "UTF-8") + "&"
                    + URLEncoder.encode("pin1", "UTF-8") + "=" + URLEncoder.encode(pin1, "UTF-8") + "&"
                    + URLEncoder.encode("pin2", "UTF-8") + "=" + URLEncoder.encode(pin2, "UTF-8") + "&"
                    + URLEncoder.encode("pin3", "UTF-8") + "=" + URLEncoder.encode(pin3, "UTF-8") + "&"
                    + URLEncoder.encode("pin4", "UTF-8") + "=" + URLEncoder.encode(pin4, "UTF-8") + "&"
                    + URLEncoder.encode("pin5", "UTF-8") + "=" + URLEncoder.encode(pin5, "UTF-8");


        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * This is the smallest agent form: the credentials, the act "validateRCode" and the code
     * itself. It returns "" if encoding throws.
     */
    public static String buildValidateRegCodeFormData(String regCode) {
        String data = "";

        try {

            data = URLEncoder.encode("api_key", "UTF-8") + "=" + URLEncoder.encode(LocalizedStrings.getApiKey(), "UTF-8") + "&"
                    + URLEncoder.encode("api_pass", "UTF-8") + "=" + URLEncoder.encode(LocalizedStrings.getApiPassword(), "UTF-8") + "&"
                    + URLEncoder.encode("act", "UTF-8") + "=" + URLEncoder.encode("validateRCode", "UTF-8") + "&"
                    + URLEncoder.encode("agnt_regcode", "UTF-8") + "=" + URLEncoder.encode(regCode, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }



    /**
     * The token is sent under "PushToken". buildPushTokenRegisterWithOptionBody and
     * buildPushTokenUnregisterBody put their token argument under "DeviceToken" instead.
     */
    public static RequestBody buildPushTokenRegisterBody(String pToken) {
        return  new FormBody.Builder()
                .add("act","push-token-register")
                .add("APIKey","YOUR_API_KEY")
                .add("APIPassword","YOUR_API_PASSWORD")
                .add("OS","Android")
                .add("PushToken",pToken)
                .build();
    }

    /**
     * This uses the same act as buildPushTokenRegisterBody, but the fireToken argument is sent as
     * DeviceToken, together with NotificationOption. LanguageId is added only when non-empty, so
     * an empty languageId sends no language at all.
     */
    public static RequestBody buildPushTokenRegisterWithOptionBody(String fireToken, String languageId, String notifOption) {

        FormBody.Builder builder = new FormBody.Builder()
                .add("act","push-token-register")
                .add("APIKey","YOUR_API_KEY")
                .add("APIPassword","YOUR_API_PASSWORD")
                .add("OS","Android")
                .add("DeviceToken",fireToken)
                .add("NotificationOption",notifOption)
                ;

        if (!TextUtils.isEmpty(languageId))
            builder.add("LanguageId",languageId);


        return  builder.build();
    }


    /**
     * The token argument goes out as DeviceToken with OS "Android". There is no LanguageId and no
     * notification option.
     */
    public static RequestBody buildPushTokenUnregisterBody(String pToken) {
        return  new FormBody.Builder()
                .add("act","push-token-unregister")
                .add("APIKey","YOUR_API_KEY")
                .add("APIPassword","YOUR_API_PASSWORD")
                .add("OS","Android")
                .add("DeviceToken",pToken)
                .build();
    }


    /**
     * itemKey is used as the field name, so the caller chooses which id field the server reads.
     * For example, itemKey "ArticleId" with itemId "42" sends ArticleId=42. The item pair is added
     * unconditionally here.
     */
    public static RequestBody buildModuleLikedBody(String deviceToken, String fireToken, String itemKey, String itemId) {
        return  new FormBody.Builder()
                .add("act","m-module-liked")
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword","YOUR_API_PASSWORD")
                .add("Token",fireToken)
                .add(itemKey,itemId)
                .add("DeviceToken",deviceToken)
                .build();

    }


    /**
     * DoLike is sent as given next to the caller-named item field. Token and DeviceToken identify
     * the session, as in the other module builders.
     */
    public static RequestBody buildModuleLikeDislikeSubmitBody(String deviceToken, String fireToken, String itemKey, String itemId, String doLike) {
        return  new FormBody.Builder()
                .add("act","m-module-like-dislike-submit")
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword","YOUR_API_PASSWORD")
                .add("Token",fireToken)
                .add("DoLike",doLike)
                .add(itemKey,itemId)
                .add("DeviceToken",deviceToken)
                .build();
    }


    /**
     * page and limit travel together and only when page is non-empty, so limit is never sent on
     * its own. The item pair and the profile/status pair are each added only when both the key and
     * the value are non-empty, because FormBody needs a name for every field.
     */
    public static RequestBody buildModuleLikeListBody(String deviceToken, String fireToken, String itemKey, String itemId, String limit, String page, String myProfilesKey, String statusKey) {
        FormBody.Builder builder = new FormBody.Builder()
                .add("act","m-module-like-list")
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword","YOUR_API_PASSWORD")
                .add("Token",fireToken)
                .add("DeviceToken",deviceToken);

        if (!TextUtils.isEmpty(page)) {
            builder
                    .add("page",page)
                    .add("limit",limit);

        }


        if (!TextUtils.isEmpty(itemKey) && !TextUtils.isEmpty(itemId))
            builder.add(itemKey,itemId);

        if (!TextUtils.isEmpty(myProfilesKey) && !TextUtils.isEmpty(statusKey))
            builder.add(myProfilesKey,statusKey);





        return  builder.build();

    }


    /**
     * This shape matches buildModuleLikedBody with the comment-count act, and the item pair is
     * always added.
     */
    public static RequestBody buildModuleCommentCountBody(String deviceToken, String fireToken, String itemKey, String itemId) {
        return  new FormBody.Builder()
                .add("act","m-module-comment-count")
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword","YOUR_API_PASSWORD")
                .add("Token",fireToken)
                .add(itemKey,itemId)
                .add("DeviceToken",deviceToken)
                .build();
    }


    /**
     * Unlike buildModuleLikeListBody, the item pair here is always added. Paging follows the same
     * rule: an empty page omits both page and limit.
     */
    public static RequestBody buildModuleCommentListBody(String deviceToken, String fireToken, String itemKey, String itemId, String limit, String page) {
        FormBody.Builder builder =  new FormBody.Builder()
                .add("act","m-module-comment-list")
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword","YOUR_API_PASSWORD")
                .add("Token",fireToken)
                .add(itemKey,itemId)
                .add("DeviceToken",deviceToken)
                ;

        if (!TextUtils.isEmpty(page)) {
            builder
                    .add("page",page)
                    .add("limit",limit);
        }

                return  builder.build();

    }

    /**
     * This matches buildModuleCommentListBody but also sends ArticleId alongside the caller-named
     * item pair, so both ids reach the server.
     */
    public static RequestBody buildArticleCommentListBody(String deviceToken, String fireToken, String itemKey, String itemId, String limit, String page, String articleId) {

        FormBody.Builder builder =  new FormBody.Builder()
                .add("act","m-module-comment-list")
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword","YOUR_API_PASSWORD")
                .add("Token",fireToken)
                .add("ArticleId",articleId)
                .add(itemKey,itemId)
                .add("DeviceToken",deviceToken)
                ;

        if (!TextUtils.isEmpty(page)) {
            builder
                    .add("page",page)
                    .add("limit",limit);
        }

        return  builder.build();

    }


    /**
     * Content and the item pair are always sent. ParentCommentId is added only when non-empty, so
     * an empty parent id sends no ParentCommentId field at all.
     */
    public static RequestBody buildModuleCommentSubmitBody(String deviceToken, String fireToken, String itemKey, String itemId, String parentCmntId, String content) {
        FormBody.Builder builder =  new FormBody.Builder()
                .add("act","m-module-comment-submit")
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword","YOUR_API_PASSWORD")
                .add("Token",fireToken)
                .add("Content",content)
                .add(itemKey,itemId)
                .add("DeviceToken",deviceToken);


        if (!TextUtils.isEmpty(parentCmntId)) {
            builder.add("ParentCommentId",parentCmntId);
        }


        return  builder.build();
    }


    /**
     * DoBlock and OppAccountId are sent exactly as given. The act is always the customer one, with
     * no user-type split.
     */
    public static RequestBody buildBlockUnblockBody(String deviceToken, String fireToken, String doBlock, String oppAccountId) {
        return  new FormBody.Builder()
                .add("act","customer-block-unblock")
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword","YOUR_API_PASSWORD")
                .add("Token",fireToken)
                .add("DoBlock",doBlock)
                .add("OppAccountId",oppAccountId)
                .add("DeviceToken",deviceToken)
                .build();

    }




    /**
     * The OS and the saved push token are sent in every case, and page gates limit as in the
     * module lists. The act then has three cases: a null or empty accType gives
     * "notification-list" with no session fields; the CUSTOMER type gives
     * "customer-notification-list"; any other value gives "admin-notification-list".
     */
    public static RequestBody buildNotificationListBody(String fireToken, String deviceToken, String accType, String page, String limit) {
        FormBody.Builder builder = new FormBody.Builder()
                .add("APIKey", "YOUR_API_KEY")
                .add("APIPassword", "YOUR_API_PASSWORD")
                .add("OS", "Android")
                .add("PushToken", MyFirebaseInstanceIDService.getSavedToken(MyApplication.instance));

        if (!TextUtils.isEmpty(page)) {
            builder
                    .add("page",page)
                    .add("limit",limit);
        }

        // Checking for emptiness first lets a caller with no account type pass null without
        // reaching the equals call below.
        if (TextUtils.isEmpty(accType))
            builder.add("act", "notification-list");

        else if (accType.equals(DrawerActivity.UserType.CUSTOMER.toString())) {
            // Only the two account-type branches add DeviceToken and Token. The anonymous
            // "notification-list" request relies on the push token alone.
            builder.add("act", "customer-notification-list");
            builder.add("DeviceToken", deviceToken);
            builder.add("Token", fireToken);
        }

        else {
            builder.add("act", "admin-notification-list");
            builder.add("DeviceToken", deviceToken);
            builder.add("Token", fireToken);
        }

        return builder.build();
    }



}
