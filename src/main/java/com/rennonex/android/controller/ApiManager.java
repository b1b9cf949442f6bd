/*
 * Each method wraps one server action. It builds the matching ApiCallbacks subclass around the
 * caller's body and listener, stamps the request code and calls execute, so the reply arrives
 * later through the listener on the main thread. Nothing is returned, and the only state kept is
 * the activity, so one manager can start any number of requests. Creating a new manager per call,
 * as Activity_Splash does, works the same way. Only the request code is set here; every other
 * option stays as the service leaves it.
 */
package com.rennonex.android.controller;

import android.app.Activity;

import com.rennonex.android.communication.ApiCallbacks;

import okhttp3.RequestBody;

/**
 * One method per request the screens send: each builds the WebService that parses its reply,
 * gives it the code the listener gets back and starts it. Bodies come from CustomRequestBodyBuilder.
 */
public class ApiManager {

    /**
     * Passed to every service as its context, so the progress dialog and the finishing check
     * follow this screen.
     */
    private final Activity activity;

    public ApiManager(Activity activity) {
        this.activity = activity;
    }

    private void start(ApiCallbacks service, int requestCode) {
        // The code is set before execute, so it is in place before any reply can be delivered.
        service.setRequestCode(requestCode);
        service.execute();
    }

    private void start(ApiCallbacks service) {
        // Code 0 is also the ApiCallbacks default, so requests started this way cannot be told
        // apart by their code.
        start(service, 0);
    }

    /** common-messages-list → CommonMessage, code 1001. */
    public void getCommonMessages(RequestBody body, ApiCallbacks.ResponseListener listener) {
        // Activity_Splash never reads these codes; its steps check the model type instead.
        start(new CommonMessagesWebService(activity, body, listener), 1001);
    }

    /** language-list → LanguageListParser, code 1002. */
    public void getLanguages(RequestBody body, ApiCallbacks.ResponseListener listener) {
        // Activity_Splash sends this right after the common messages finish, whatever their
        // outcome.
        start(new LanguagesWebService(activity, body, listener), 1002);
    }

    /** translate-words-list → TranslateWordList, code 1003. */
    public void getTranslatedWords(RequestBody body, ApiCallbacks.ResponseListener listener) {
        // In the splash this is followed by the portal key request, which does not go through this
        // class.
        start(new TranslateWordListWebService(activity, body, listener), 1003);
    }

    /** banner-list → BannerListing, code 1004. */
    public void getBanners(RequestBody body, ApiCallbacks.ResponseListener listener) {
        start(new BannerListingWebService(activity, body, listener), 1004);
    }

    /** m-contact-us-department-list → MainContactUsDepartmentParser, code 1005. */
    public void requestContactDepartments(RequestBody body, ApiCallbacks.ResponseListener listener) {
        start(new MainContactUsDepartmentWebService(activity, body, listener), 1005);
    }

    /** m-contact-us → ContactUsParser, code 1006. */
    public void sendContactDetails(RequestBody body, ApiCallbacks.ResponseListener listener) {
        start(new MainContactUsWebService(activity, body, listener), 1006);
    }

    /** customer-logout / user-logout → LogoutParser, code 2101. */
    public void sendLogoutRequest(RequestBody body, ApiCallbacks.ResponseListener listener) {
        start(new LogoutWebService(activity, body, listener), 2101);
    }

    /** m-articles-list of one category → SubmenuCatDDListing. */
    public void requestCategorySubmenu(RequestBody body, ApiCallbacks.ResponseListener listener) {
        // From here on most requests use code 0, so a listener shared between them must tell their
        // replies apart by model type.
        start(new SubmenuCatDDWebService(activity, body, listener));
    }

    /** The list of a menu, act by resolveMenuListAct → SubmenuListing. */
    public void requestSubmenu(RequestBody body, ApiCallbacks.ResponseListener listener) {
        start(new SubmenuWebService(activity, body, listener));
    }

    /** Album categories of a menu → SubmenuPhotoVideoListing. */
    public void getPhotoVideoListing(RequestBody body, ApiCallbacks.ResponseListener listener) {
        start(new SubmenuPhotoVideoWebService(activity, body, listener));
    }

    /** PDF albums (m-albumf-list) → SubmenuPdfDetailListing. */
    public void getSubmenuPdfDetails(RequestBody body, ApiCallbacks.ResponseListener listener) {
        // Audio, PDF and photo-video albums each have their own service and model, though all of
        // them post through the same base.
        start(new SubmenuPdfSubmenuWebService(activity, body, listener));
    }

    /** Photo and video albums of a category → SubmenuPhotoVideoDetailListing. */
    public void getPhotoVideoList(RequestBody body, ApiCallbacks.ResponseListener listener) {
        start(new SubmenuPhotoVideoSubmenuWebService(activity, body, listener));
    }

    /** Audio albums (m-albuma-list) → SubmenuAudiioDetailListing. */
    public void requestAudioSubmenu(RequestBody body, ApiCallbacks.ResponseListener listener) {
        start(new SubmenuAudioSubmenuWebService(activity, body, listener));
    }

    /** Events (m-events-list) → SubmenuEventDatesListing. */
    public void getEventDates(RequestBody body, ApiCallbacks.ResponseListener listener) {
        start(new SubmenuEventDatesWebService(activity, body, listener));
    }

    /** m-menu-list → MenuListing. */
    public void getMenuListing(RequestBody body, ApiCallbacks.ResponseListener listener) {
        start(new MenuListingWebService(activity, body, listener));
    }

    /** agentPin form data → NoParsing. */
    public void sendRequest(String formData, ApiCallbacks.ResponseListener listener) {
        // The String overload wraps the form text as url-encoded UTF-8 and posts it to serverUrl,
        // the same endpoint the body requests use by default.
        start(new TagNgSetMasterPinWebService(activity, ApiCallbacks.serverUrl, formData, listener));
    }

    /** loc-country-list, loc-city-list ... → NoParsing. */
    public void sendRequest(RequestBody body, ApiCallbacks.ResponseListener listener) {
        // The two sendRequest overloads differ only in the body type, so a bare null first
        // argument is ambiguous and does not compile.
        start(new CountryStateCityAreaListingWebService(activity, body, listener));
    }

    /** m-module-comment-count → ArticalCommentCount. */
    public void requestCommentCount(RequestBody body, ApiCallbacks.ResponseListener listener) {
        start(new GetArticalCommentCountWebService(activity, body, listener));
    }

    /** customer-block-unblock → NoParsing. */
    public void blockUnblockCustomer(RequestBody body, ApiCallbacks.ResponseListener listener) {
        start(new BlockUnblockCustomerWebService(activity, body, listener));
    }

    /** m-module-comment-submit → CommentSubmitParser. */
    public void submitModuleComment(RequestBody body, ApiCallbacks.ResponseListener listener) {
        start(new SubmitCommentWebService(activity, body, listener));
    }

    /** conversation-list / admin-conversation-list → MessageConversationParser. */
    public void fetchConversations(RequestBody body, ApiCallbacks.ResponseListener listener) {
        // Both conversation lists use one service; which list comes back depends only on the body
        // the caller built.
        start(new ConversationMessageListWebService(activity, body, listener));
    }

    /** push-token-register / push-token-unregister → NoParsing. */
    public void updateNotificationSettings(RequestBody body, ApiCallbacks.ResponseListener listener) {
        start(new RegisterPushTokenWebService(activity, body, listener));
    }

    /** validateRCode form data → NoParsing. */
    public void validateRegistrationCode(String formData, ApiCallbacks.ResponseListener listener) {
        // Form data again, posted to serverUrl through the String constructor.
        start(new TagNgVerifyAgentRCodeWebService(activity, ApiCallbacks.serverUrl, formData, listener));
    }

    /** user-register-device → NoParsing. */
    public void registerDevice(RequestBody body, ApiCallbacks.ResponseListener listener) {
        start(new TagNgPhoneSetupWebService(activity, body, listener));
    }

    /** profile-report-categories-list → NoParsing, code 1011. */
    public void getReportCategories(RequestBody body, ApiCallbacks.ResponseListener listener) {
        // One of the few requests below with its own code, which sets its replies apart from the
        // code-0 ones.
        start(new ProfileReportCategoryWebService(activity, body, listener), 1011);
    }

    /** profile-report-submit → NoParsing. */
    public void reportProfile(RequestBody body, ApiCallbacks.ResponseListener listener) {
        // Sent with code 0, unlike the category list above it with 1011, so the two can share one
        // listener.
        start(new SubmitProfileReportCategoryWebService(activity, body, listener));
    }

    /** customer-change-password / user-change-password → NoParsing. */
    public void changePassword(RequestBody body, ApiCallbacks.ResponseListener listener) {
        // Customer and user passwords go through one service; the body selects which action runs.
        start(new NoccChangePasswordWebService(activity, body, listener));
    }

    /** conversation-summary / admin-conversation-summary → ConversationSummaryParser. */
    public void getConversationSummary(RequestBody body, ApiCallbacks.ResponseListener listener) {
        start(new ConversationSummaryWebService(activity, body, listener));
    }

    /** m-module-like-list → LikeListParser. */
    public void getLikes(RequestBody body, ApiCallbacks.ResponseListener listener) {
        start(new GetItemLikesListWebService(activity, body, listener));
    }

    /** One conversation (ConversationId), or the one a message was sent to (conversation-message-submit) → MessageConversationSpecificParser. */
    public void getConversationMessages(RequestBody body, ApiCallbacks.ResponseListener listener) {
        // Both actions reply with the same parser, so the caller gets one model type either way.
        start(new ConversationMessageListSpecificWebService(activity, body, listener));
    }

    /** m-module-comment-list → CommentsListParser. */
    public void getComments(RequestBody body, ApiCallbacks.ResponseListener listener) {
        start(new GetItemCommentsListWebService(activity, body, listener));
    }

    /** m-module-liked, m-module-like-dislike-submit → ArticalLike. */
    public void sendLikeRequest(RequestBody body, ApiCallbacks.ResponseListener listener) {
        // One service handles both the liked check and the like submit, so their replies carry the
        // same model type and code 0.
        start(new GetItemLikesWebService(activity, body, listener));
    }

    /** notification-list / customer-… / admin-notification-list → ServerPushNotificationParser. */
    public void requestNotifications(RequestBody body, ApiCallbacks.ResponseListener listener) {
        // The three notification lists differ only in the body; the same service and model handle
        // each of them.
        start(new NotificationListWebService(activity, body, listener));
    }

    /** conversation-subject-list → ConversationSubjectParser. */
    public void getConversationSubjects(RequestBody body, ApiCallbacks.ResponseListener listener) {
        start(new ConversationSubjectWebService(activity, body, listener));
    }

    /** profile-list → NoParsing. */
    public void getProfileListing(RequestBody body, ApiCallbacks.ResponseListener listener) {
        start(new ProfileListingWebService(activity, body, listener));
    }

    /** loginAgent form data → LoginInfoParser. */
    public void login(String formData, ApiCallbacks.ResponseListener listener) {
        // Login posts form text, while loginWithPin below posts a RequestBody; both parse to
        // LoginInfoParser.
        start(new LoginWebService(activity, ApiCallbacks.serverUrl, formData, listener));
    }

    /** user-login-pin → LoginInfoParser. */
    public void loginWithPin(RequestBody body, ApiCallbacks.ResponseListener listener) {
        // Code 0 here, while the customer register below uses 1102.
        start(new LoginPinWebService(activity, body, listener));
    }

    /** customer-register → RegisterParser, code 1102. */
    public void sendRegisterRequest(RequestBody body, ApiCallbacks.ResponseListener listener) {
        start(new RegisterWebService(activity, body, listener), 1102);
    }
}
