/*
 * Shows the like count and comment count for one object, given by objectId and objectType, and
 * lets a signed-in customer like or unlike it or open its like list, comment list or comment entry
 * screen. The constructor only stores its arguments, so initViews must run next: it inflates the
 * layout, binds the views, reads the customer from the host activity and requests both counts.
 * Like requests and count requests both answer through onResponseReceived, which tells them apart
 * by the model's type and updates the matching text view. The start and failure callbacks share
 * one progress dialog, and every action first checks for a customer and otherwise offers a login
 * prompt that switches the host to tabIndex.
 */
package com.rennonex.android.fragments.messages;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonex.android.activity.SlidingContent;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.controller.ApiManager;
import com.rennonex.android.controller.CustomRequestBodyBuilder;
import com.rennonex.android.model.ArticalCommentCount;
import com.rennonex.android.model.ArticalLike;
import com.rennonex.android.model.CustomerInfo;
import com.rennonex.android.model.IModel;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.DeviceUtils;
import com.rennonex.android.utils.DialogCallback;

import gov.fctubeb.fctubeb.R;

import okhttp3.RequestBody;

public class LikeCommentView extends RelativeLayout implements View.OnClickListener, ApiCallbacks.ResponseListener {
	private View view;
	private LinearLayout actionsLayout, likeListLayout, commentListLayout;
	private ImageView likeButton, commentButton;
	private TextView likeCountView, commentCountView;
	/**
	 * Null while nobody is signed in; in that case every request is skipped and every click shows
	 * the login prompt instead.
	 */
	private CustomerInfo customer;
	private Activity activity;
	private String objectId, objectType;
	private ProgressDialog loadingDialog;
	/**
	 * Tab that the host switches to when the login prompt is accepted.
	 */
	private int tabIndex;

	/**
	 * The activity must also be a SlidingContent, since initViews and the click handlers cast it
	 * to one; nothing is inflated until initViews is called.
	 */
	public LikeCommentView(FragmentActivity activity, String objectId, String objectType, int tabIndex) {
		super(activity);
		this.activity = activity;
		this.objectId = objectId;
		this.objectType = objectType;
		this.tabIndex = tabIndex;
	}

	public void initViews() {
		view = inflate(getContext(), R.layout.fragment_comment_like, this);
		actionsLayout = (LinearLayout) view.findViewById(R.id.llLikeAndComments);
		// Read before the two load calls below, because both return without sending anything when
		// customer is null.
		customer = ((SlidingContent) activity).getCustomerInfo();

		actionsLayout.setVisibility(View.VISIBLE);

		loadLikes(objectType);
		loadCommentCount(objectType);

		likeListLayout = (LinearLayout) view.findViewById(R.id.llLikeList);
		likeListLayout.setOnClickListener(this);

		commentListLayout = (LinearLayout) view.findViewById(R.id.llCommentsList);
		commentListLayout.setOnClickListener(this);

		likeButton = (ImageView) view.findViewById(R.id.imgArticalLike);
		likeButton.setOnClickListener(this);

		commentButton = (ImageView) view.findViewById(R.id.imgArticalComment);
		commentButton.setOnClickListener(this);

		likeCountView = (TextView) view.findViewById(R.id.txtArticalLikes);
		commentCountView = (TextView) view.findViewById(R.id.txtArticalComments);

	}

	/**
	 * Re-reads the customer so that the guarded loads below now send requests with the new token,
	 * then clears the host's inAddMode flag.
	 */
	public void getCommentAndLikesAfterLogin() {
		customer = ((SlidingContent) activity).getCustomerInfo();
		loadLikes(objectType);
		loadCommentCount(objectType);
		((SlidingContent) activity).inAddMode = false;
	}

	private void loadLikes(String objectType) {
		if (customer == null) {
			return;
		}

		// The body pairs the device id and customer token with the object's id and type; the
		// answer comes back as an ArticalLike through onResponseReceived.
		RequestBody body = CustomRequestBodyBuilder.buildModuleLikedBody(
				DeviceUtils.getDeviceId(activity),
				customer.getToken(),
				objectId,
				objectType);
		new ApiManager(activity).sendLikeRequest(body, this);
	}

	private void loadCommentCount(String objectType) {
		if (customer == null) {
			return;
		}

		RequestBody body = CustomRequestBodyBuilder.buildModuleCommentCountBody(
				DeviceUtils.getDeviceId(activity),
				customer.getToken(),
				objectId,
				objectType
		);
		new ApiManager(activity).requestCommentCount(body, this);
	}

	/**
	 * likeFlag is "1" to like and "0" to unlike. It goes through the same sendLikeRequest call as
	 * loadLikes, so its reply is handled like a fresh like count and resets both the count and the
	 * button state.
	 */
	private void postLike(String likeFlag) {
		if (customer == null) {
			return;
		}

		RequestBody body = CustomRequestBodyBuilder.buildModuleLikeDislikeSubmitBody(
				DeviceUtils.getDeviceId(activity),
				customer.getToken(),
				objectId,
				objectType,
				likeFlag
		);
		new ApiManager(activity).sendLikeRequest(body, this);
	}

	@Override
	public void onResponseReceived(IModel model, int requestId) {
		// Hidden before the type checks, so the dialog also closes for replies that change nothing
		// on screen, such as one with a false status.
		hideProgressDialog();
		if (model != null) {
			if (model instanceof ArticalLike) {
				ArticalLike articalLikeModel = (ArticalLike) model;
				if (articalLikeModel != null) {
					// Only a true status updates the view; on false the previous count and button
					// state stay.
					if (articalLikeModel.getStatus()) {
						likeCountView.setText(articalLikeModel.getTotalLikes());
						likeCountView.setVisibility(View.VISIBLE);
						// The button's selected state mirrors whether the server says this
						// customer liked the object, and onClick reads it to choose the next flag.
						if (articalLikeModel.getLikedByYou()) {
							likeButton.setSelected(true);
						} else {
							likeButton.setSelected(false);
						}
					}
				}
			} else if (model instanceof ArticalCommentCount) {
				ArticalCommentCount articalCommentCount = (ArticalCommentCount) model;
				if (articalCommentCount != null) {
					if (articalCommentCount.getStatus()) {
						commentCountView.setText(articalCommentCount.getTotalComments());
						commentCountView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	@Override
	public void onRequestStarted() {
		showProgressDialog();
	}

	@Override
	public void onRequestFailed(ApiError error) {
		hideProgressDialog();
	}

	@Override
	public void onRequestFinished() {

	}

	@Override
	public void onClick(View view) {

		int viewId = view.getId();
		Bundle args = new Bundle();
		switch (viewId) {
			case R.id.imgArticalLike:
				if (customer == null) {
					showLoginRequired();
					return;
				}
				// The button flips at once instead of waiting for the reply: an unselected button
				// sends "1" and turns selected, and the reply later sets it again from
				// getLikedByYou.
				if (likeButton.isSelected()) {
					postLike("0");
					likeButton.setSelected(false);
				} else {
					postLike("1");
					likeButton.setSelected(true);
				}
				break;

			case R.id.llLikeList:
				if (customer == null) {
					showLoginRequired();
					return;
				}
				// The like list, comment list and comment button cases pass the same two arguments
				// and differ only in the number given to openFragment.
				args.putString("object", objectId);
				args.putString("object2", objectType);
				((SlidingContent) activity).openFragment(args, 63);
				break;

			case R.id.llCommentsList:
				if (customer == null) {
					showLoginRequired();
					return;
				}
				args.putString("object", objectId);
				args.putString("object2", objectType);
				((SlidingContent) activity).openFragment(args, 64);
				break;

			case R.id.imgArticalComment:
				if (customer == null) {
					showLoginRequired();
					return;
				}
				args.putString("object", objectId);
				args.putString("object2", objectType);
				((SlidingContent) activity).openFragment(args, 65);
				break;
		}
	}

	/**
	 * One dialog is created on first use and reused afterward, so overlapping requests share it
	 * and the first reply or failure hides it.
	 */
	public void showProgressDialog() {
		if (loadingDialog != null) {
			loadingDialog.setMessage("Loading Content...");
			loadingDialog.show();
		} else {
			loadingDialog = new ProgressDialog(activity, R.style.ProgressDialog);
			loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loadingDialog.setMessage("Loading Content...");
			loadingDialog.show();
		}
	}

	public void hideProgressDialog() {
		// The isShowing check makes a second hide, as when two replies arrive, do nothing.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	private void showLoginRequired() {
		AppUtils2.showConfirmDialog(activity,
				activity.getResources().getString(R.string.strLoginValidation), new DialogCallback() {
					@Override
					public void onPositive(String tag) {
						// A dismiss error is caught and printed so that the tab switch below still
						// happens.
						try {
							AppUtils2.dialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
						((SlidingContent) activity).selectTabAndShow(tabIndex);
					}

					@Override
					public void onCancel() {

					}

					@Override
					public void onNegative(String tag) {

					}
				});
	}
}
