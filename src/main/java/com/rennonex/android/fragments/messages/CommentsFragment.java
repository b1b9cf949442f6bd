/*
 * Shows the comments on one object, identified by an objectType/objectId pair from the fragment
 * arguments, as a vertical list of inflated rows, each with its nested replies, a like count and a
 * like toggle. onCreateView reads the arguments and calls fetchComments, whose reply arrives in
 * onResponseReceived, which passes the records to addComments and then to addCommentView for each
 * row. Tapping a comment's reply box stores that comment and its reply container in replyTarget
 * and replyContainer before another screen opens. loadReplies later reads those two fields to
 * refresh only that comment's replies, or the whole list when replyTarget is null. Each row also
 * sends its own like-state request while it is built.
 */
package com.rennonex.android.fragments.messages;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennonex.android.LocalizedStrings;
import com.rennonex.android.activity.Activity_Splash;
import com.rennonex.android.activity.SlidingContent;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.controller.ApiManager;
import com.rennonex.android.controller.CustomRequestBodyBuilder;
import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.model.AppInfo;
import com.rennonex.android.model.ArticalLike;
import com.rennonex.android.model.CommentsListParser;
import com.rennonex.android.model.CommentsRecords;
import com.rennonex.android.model.CustomerInfo;
import com.rennonex.android.model.CustomerInfoLike;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.SubRecords;
import com.rennonex.android.utils.AppUtils;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.DeviceUtils;
import com.rennonex.android.utils.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import gov.fctubeb.fctubeb.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.RequestBody;

/**
 * Acts as the listener for the page request that fetchComments sends; reply reloads and like
 * requests use their own anonymous listeners instead.
 */
public class CommentsFragment extends Fragment implements ApiCallbacks.ResponseListener, View.OnClickListener {
    int pageSize = 10;
    /**
     * Neither field is changed anywhere in this class, so every list request and every reply
     * request asks for the same page.
     */
    int pageIndex = 1;
    private View rootView;
    private Context context;
    public CustomerInfo customerInfo;
    public TextView titleText, noDataText;
    private ImageView toggleButton, iconButton, settingButton;
    private Button addCommentButton;
    private ProgressBar progressBar;
    private TextView screenTitle;
    private LinearLayout listLayout, replyContainer;
    private boolean loading = false;
    /**
     * Holds every top-level record added to the list; it is cleared together with listLayout's
     * views when loadReplies reloads the whole list.
     */
    private List<CommentsRecords> comments;
    /**
     * Stays empty unless the arguments carry ArticleId; loadReplies sends it with each reply
     * request.
     */
    private String articleId = "";
    private LayoutInflater inflater;
    /**
     * Width and height in pixels, from Activity_Splash.getDensity, shared through itemLayoutParams
     * by every avatar row.
     */
    private int avatarSize;
    private LinearLayout.LayoutParams itemLayoutParams;
    /**
     * The comment whose reply box was tapped last; the add-comment button sets it to null, which
     * makes loadReplies reload the whole list instead of one reply block.
     */
    private CommentsRecords replyTarget;
    /**
     * Passed on to the screens opened for adding a comment or a reply, and used to request the
     * page of comments.
     */
    private String objectType, objectId;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so layout attributes on the XML root are not resolved against
        // container.
        rootView = inflater.inflate(R.layout.activity_comments_list, null);
        context = getActivity();
        // Any exception while binding views or reading arguments is logged, and the view is still
        // returned as far as it was set up.
        try {
            this.inflater = LayoutInflater.from(context);
            avatarSize = Activity_Splash.getDensity(context);
            itemLayoutParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
            toggleButton = (ImageView) rootView.findViewById(R.id.img_btn_ictoggle);
            iconButton = (ImageView) rootView.findViewById(R.id.img_btn_icicon);
            settingButton = (ImageView) rootView.findViewById(R.id.img_btn_icsetting);
            titleText = (TextView) rootView.findViewById(R.id.txt_title);
            titleText.setVisibility(View.VISIBLE);
            noDataText = (TextView) rootView.findViewById(R.id.txt_clist_nodata);
            toggleButton.setOnClickListener(this);
            iconButton.setOnClickListener(this);
            settingButton.setOnClickListener(this);
            toggleButton.setVisibility(View.VISIBLE);
            iconButton.setVisibility(View.GONE);
            settingButton.setVisibility(View.VISIBLE);
            titleText.setText("");
            toggleButton.setImageResource(R.drawable.back);
            // Replaces the listener set above, so this button shows the back icon and pops back
            // instead of reaching onClick.
            toggleButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();

                }
            });
            progressBar = (ProgressBar) rootView.findViewById(R.id.progress);

            // Tints the spinner with the app's progress colour by multiplying it over the
            // drawable.
            progressBar.getIndeterminateDrawable().setColorFilter(getActivity().getResources().getColor(R.color.progress),
                    PorterDuff.Mode.MULTIPLY);

            // The cast requires the host to be a SlidingContent; its customer token goes into
            // every request this fragment sends.
            customerInfo = ((SlidingContent) getActivity()).getCustomerInfo();

            screenTitle = (TextView) rootView.findViewById(R.id.txtScreenTitle);
            listLayout = (LinearLayout) rootView.findViewById(R.id.llParent);
            addCommentButton = (Button) rootView.findViewById(R.id.btnAddComment);
            addCommentButton.setOnClickListener(this);
            Bundle extras = getArguments();
            // ArticleId sets articleId and both parts of the object pair; an object key read
            // afterwards overrides the pair, while articleId keeps its value.
            if (extras != null) {
                if (extras.containsKey("ArticleId")) {
                    articleId = extras.getString("ArticleId");
                    objectType = "ArticleId";
                    objectId = articleId;
                }
            }

            if (extras.containsKey("object")) {
                objectType = extras.getString("object");
                objectId = extras.getString("object2");
            }

            // Must exist before fetchComments, because the response handler appends every record
            // to it.
            comments = new ArrayList<>();
            fetchComments();
        } catch (Exception e) {
            AppUtils2.logException(e);
        }
        return rootView;
    }

    /**
     * Reloads the replies of replyTarget into replyContainer, both set when the reply box of a
     * comment was tapped. With no target (a new top-level comment) the whole list is reloaded.
     */
    public void loadReplies() {
        // Clearing both the rows and the records before refetching keeps comments from appearing
        // twice.
        if (replyTarget == null) {
            listLayout.removeAllViews();
            comments.clear();
            fetchComments();
            return;
        }
        // Asks by CommentId with the target's id; the handler below reads the replies as the
        // sub-records of the first returned record.
        RequestBody body = CustomRequestBodyBuilder.buildArticleCommentListBody(DeviceUtils.getDeviceId(context),
                customerInfo.getToken(), "CommentId", (replyTarget != null) ? replyTarget.getCommentId() : "",
                String.valueOf(pageSize), String.valueOf(pageIndex), articleId);
        new ApiManager(getActivity()).getComments(body, new ApiCallbacks.ResponseListener() {
            @Override
            public void onResponseReceived(IModel model, int responseCode) {
                // The old reply rows are removed before status is checked, so a false status or an
                // empty result leaves the container empty.
                setLoading(false);
                if (replyContainer != null) {
                    replyContainer.removeAllViews();
                }
                CommentsListParser parser = (CommentsListParser) model;
                if (parser.getStatus()) {
                    CommentsRecords[] commentRecords = parser.getRecords();
                    if (commentRecords == null || commentRecords.length == 0) {
                        return;
                    }
                    List<CommentsRecords> commentsList = new ArrayList<>(Arrays.asList(commentRecords));
                    // Only the first record is read, as the parent of the returned replies; an
                    // empty records array shows no replies.
                    CommentsRecords comment = commentsList.get(0);
                    SubRecords[] subComments = (comment != null) ? comment.getSubRecords() : null;
                    if (subComments == null) {
                        return;
                    }
                    for (SubRecords record : subComments) {
                        // Passing null as the comment builds a reply row, which has no reply box
                        // and no reply count.
                        addCommentView(null, record, replyContainer);
                    }
                }
            }

            @Override
            public void onRequestStarted() {
                setLoading(true);
            }

            @Override
            public void onRequestFailed(ApiError error) {
                setLoading(false);
            }

            @Override
            public void onRequestFinished() {

            }
        });
    }

    /**
     * Requests page pageIndex of size pageSize, default page 1 of 10, for objectType/objectId; the
     * result comes back to this fragment's onResponseReceived.
     */
    private void fetchComments() {
        // The header text is set on every fetch, including the full reload started by loadReplies.
        screenTitle.setText("Comments:");
        RequestBody body = CustomRequestBodyBuilder.buildModuleCommentListBody(DeviceUtils.getDeviceId(context),
                customerInfo.getToken(), objectType, objectId, String.valueOf(pageSize),
                String.valueOf(pageIndex));
        // With the fragment as listener, the spinner follows onRequestStarted and onRequestFailed.
        new ApiManager(getActivity()).getComments(body, this);

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.img_btn_ictoggle: {
                try {
                    ((DrawerActivity) getActivity()).toggleDrawer();

                    if (((DrawerActivity) getActivity()).drawerState.isOpen) {
                        ((DrawerActivity) getActivity()).drawerState.isOpen = false;
                        toggleButton.setImageResource(R.drawable.nav_drawer);
                    } else {
                        ((DrawerActivity) getActivity()).drawerState.isOpen = true;

                    }

                } catch (Exception er) {
                    AppUtils2.logException(er);
                }
                break;
            }
            // Dismisses any popup still held in SampleListFragment's static field before a new one
            // replaces it, then drops it below the tapped view, shifted 5 pixels left.
            case R.id.img_btn_icsetting: {
                try {

                    SampleListFragment.dismissPopup();
                    SampleListFragment.popupWindow = SampleListFragment.createPopup(getActivity());
                    SampleListFragment.popupWindow.showAsDropDown(v,
                            -5, 0);

                } catch (Exception er) {
                    AppUtils2.logException(er);
                }

            }
            break;

            // Clearing replyTarget first means that when loadReplies runs after the new comment,
            // it reloads the whole list. The reply box opens the same screen code 65 and also
            // passes ParentCommentId.
            case R.id.btnAddComment: {
                try {
                    replyTarget = null;
                    Bundle args = new Bundle();
                    args.putString("object", objectType);
                    args.putString("object2", objectId);
                    ((SlidingContent) context).openFragment(args, 65);
                } catch (Exception e) {
                    AppUtils2.logException(e);
                }
            }
            break;


        }

    }

    /**
     * Returns without effect when the spinner was never found, for example when onCreateView threw
     * before assigning it.
     */
    private void setLoading(boolean loading) {
        if (progressBar == null) {
            return;
        }

        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The localized record text is replaced a line later by the string resource, so the resource
     * text is what stays visible; the list layout is not hidden.
     */
    private void showNoData() {
        setLoading(false);
        noDataText.setText(LocalizedStrings.lookupRecordText("15"));
        noDataText.setVisibility(View.VISIBLE);
        noDataText.setText(context.getResources().getString(R.string.error_no_content));
    }

    @Override
    public void onResponseReceived(IModel model, int responseCode) {
        setLoading(false);
        // A null model or a false status changes nothing except hiding the spinner.
        if (model != null) {
            CommentsListParser parser = (CommentsListParser) model;
            if (parser.getStatus()) {
                CommentsRecords[] commentsRecords = parser.getRecords();
                // Each non-empty page is appended after the rows already shown; an empty page
                // shows the no-data text instead.
                List<CommentsRecords> commentsList = new ArrayList<>(Arrays.asList(commentsRecords));
                if (commentsList.size() > 0) {
                    addComments(commentsList);
                } else {
                    showNoData();
                }
            }
        }
    }

    @Override
    public void onRequestStarted() {
        setLoading(true);
    }

    @Override
    public void onRequestFailed(ApiError error) {
        setLoading(false);

    }

    @Override
    public void onRequestFinished() {

    }

    /**
     * Keeps comments in the same order as the rows added to listLayout.
     */
    private void addComments(List<CommentsRecords> commentsList) {

        comments.addAll(commentsList);
        for (CommentsRecords comment : commentsList) {
            addCommentView(comment, null, listLayout);
        }

    }

    /**
     * Builds one row and adds it to container. comment takes priority; when it is null, subComment
     * supplies the row's data and id. A comment's replies are built recursively into that row's
     * llContainer, one level below their parent.
     */
    private void addCommentView(final CommentsRecords comment, SubRecords subComment, final LinearLayout container) {
        final View commentView = inflater.inflate(R.layout.cell_comment_item, null);
        final TextView titleText = (TextView) commentView.findViewById(R.id.txtTitle);
        final TextView subtitleText = (TextView) commentView.findViewById(R.id.txtSubTitle);
        final TextView contentText = (TextView) commentView.findViewById(R.id.txtContent);
        final TextView commentCountText = (TextView) commentView.findViewById(R.id.txtCommentCount);
        final TextView likeCountText = (TextView) commentView.findViewById(R.id.txtLikeCount);
        final ImageView likeImage = (ImageView) commentView.findViewById(R.id.imgLike);
        CircleImageView avatarImage = (CircleImageView) commentView.findViewById(R.id.imgPic);
        final EditText replyText = (EditText) commentView.findViewById(R.id.edtCommentReply);
        final LinearLayout containerLayout = (LinearLayout) commentView.findViewById(R.id.llContainer);
        final LinearLayout subContainer = (LinearLayout) commentView.findViewById(R.id.llEdtSubContainer);
        // Every avatar shares one LayoutParams object, avatarSize square.
        avatarImage.setLayoutParams(itemLayoutParams);
        if (comment != null) {
            CustomerInfoLike customerInfo = comment.getCustomerInfo();
            // Without customer info the row keeps the layout's default texts and builds no
            // replies, but it still gets its reply box and like controls.
            if (customerInfo != null) {
                titleText.setText(String.format("%s %s", customerInfo.getFirstName(), customerInfo.getLastName()));
                subtitleText.setText(AppUtils.toReadableDateTime(comment.getEntryDateTime()));
                contentText.setText(comment.getContent());
                ImageLoader.loadCircleImage(context, customerInfo.getPhotoThumbFileName(), avatarImage, R.mipmap.ic_launcher);
                SubRecords[] subRecords = comment.getSubRecords();
                // Example: 3 sub-records give "3 Replies" and 1 gives "1 Reply"; with none, the
                // count keeps the layout text and gets no click listener.
                if (subRecords != null && subRecords.length > 0) {
                    if (subRecords.length > 1) {
                        commentCountText.setText(String.format("%s Replies", String.valueOf(comment.getSubRecords().length)));
                    } else {
                        commentCountText.setText(String.format("%s Reply", String.valueOf(comment.getSubRecords().length)));
                    }
                    // Tapping the count shows llEdtSubContainer and hides the count itself, so it
                    // can be tapped only once per row.
                    commentCountText.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            subContainer.setVisibility(View.VISIBLE);
                            commentCountText.setVisibility(View.GONE);
                        }
                    });
                    // Reply rows are built right away into containerLayout, whatever that
                    // container's visibility is at the time.
                    for (SubRecords subRecord : subRecords) {
                        addCommentView(null, subRecord, containerLayout);
                    }
                }
            }
            // The count is shown even when the comment has no replies.
            commentCountText.setVisibility(View.VISIBLE);

            replyText.setVisibility(View.VISIBLE);

            // Stores this comment and its reply container before another screen opens, so
            // loadReplies can later refresh just these replies; the opened screen also receives
            // ParentCommentId.
            replyText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    replyTarget = comment;
                    replyContainer = containerLayout;
                    Bundle args = new Bundle();
                    args.putString("object", objectType);
                    args.putString("object2", objectId);
                    args.putString("ParentCommentId", comment.getCommentId());
                    ((SlidingContent) getActivity()).openFragment(args, 65);

                }

            });
        } else if (subComment != null) {
            // Reply rows get no reply box and no count, so replies stay one level deep.
            replyText.setVisibility(View.GONE);
            commentCountText.setVisibility(View.GONE);

            CustomerInfoLike custInfo = subComment.getCustomerInfo();
            AppInfo appInfo = subComment.getAppInfo();
            if (custInfo != null) {
                titleText.setText(String.format("%s %s", custInfo.getFirstName(), custInfo.getLastName()));
                subtitleText.setText(AppUtils.toReadableDateTime(subComment.getEntryDateTime()));
                contentText.setText(subComment.getContent());
                ImageLoader.loadCircleImage(context, custInfo.getPhotoThumbFileName(), avatarImage, R.mipmap.ic_launcher);
            } else if (appInfo != null) {
                titleText.setText(appInfo.getAppSupportTitle());
                ImageLoader.loadCircleImage(context, appInfo.getAppSupportPhoto(), avatarImage, R.mipmap.ic_launcher);

                subtitleText.setText(AppUtils.toReadableDateTime(subComment.getEntryDateTime()));

                contentText.setText(subComment.getContent());
            }
        }
        // Both like requests and the screen opened from the like count use this id, taken from
        // whichever record built the row.
        final String commentId = (comment != null) ? comment.getCommentId() : subComment.getCommentId();
        // Opens screen code 63 with the object pair set to CommentId and this row's id.
        likeCountText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle args = new Bundle();
                args.putString("object", "CommentId");
                args.putString("object2", commentId);
                ((SlidingContent) getActivity()).openFragment(args, 63);
            }
        });
        try {
            // Each row asks for its own like count and liked state as it is built, so a comment
            // with 2 replies sends 3 such requests.
            RequestBody body = CustomRequestBodyBuilder.buildModuleLikedBody(DeviceUtils.getDeviceId(context),
                    customerInfo.getToken(), "CommentId", commentId);
            new ApiManager(getActivity()).sendLikeRequest(body, new ApiCallbacks.ResponseListener() {
                @Override
                public void onResponseReceived(IModel model, int responseCode) {
                    ArticalLike likeObj = (ArticalLike) model;
                    if (likeObj != null) {
                        if (likeObj.getStatus()) {
                            likeCountText.setText(likeObj.getTotalLikes());
                            if (likeObj.getLikedByYou()) {
                                likeImage.setSelected(true);
                            } else {
                                likeImage.setSelected(false);
                            }
                        }
                    }
                }

                @Override
                public void onRequestStarted() {

                }

                @Override
                public void onRequestFailed(ApiError error) {

                }

                @Override
                public void onRequestFinished() {

                }
            });
        } catch (Exception e) {
            // A failure while building or sending the request is only printed; the row is still
            // added.
            e.printStackTrace();
        }
        try {
            likeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String likeFlag;
                    // The selected state flips before the request, so the icon changes at once. A
                    // failed request leaves it flipped, because onRequestFailed does nothing. "1" likes
                    // and "0" unlikes.
                    if (likeImage.isSelected()) {
                        likeFlag = "0";
                        likeImage.setSelected(false);
                    } else {
                        likeFlag = "1";
                        likeImage.setSelected(true);
                    }
                    // Sends the flag chosen above; a successful response then overwrites the count
                    // and the selected state with the server's values.
                    RequestBody body = CustomRequestBodyBuilder.buildModuleLikeDislikeSubmitBody(DeviceUtils.getDeviceId(context),
                            customerInfo.getToken(), "CommentId", commentId, likeFlag);
                    new ApiManager(getActivity()).sendLikeRequest(body, new ApiCallbacks.ResponseListener() {
                        @Override
                        public void onResponseReceived(IModel model, int responseCode) {
                            ArticalLike likeObj = (ArticalLike) model;
                            if (likeObj != null) {
                                if (likeObj.getStatus()) {
                                    likeCountText.setText(likeObj.getTotalLikes());
                                    if (likeObj.getLikedByYou()) {
                                        likeImage.setSelected(true);
                                    } else {
                                        likeImage.setSelected(false);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onRequestStarted() {

                        }

                        @Override
                        public void onRequestFailed(ApiError error) {

                        }

                        @Override
                        public void onRequestFinished() {

                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The row is attached last, after its listeners and like request are set up.
        container.addView(commentView);
    }

}
