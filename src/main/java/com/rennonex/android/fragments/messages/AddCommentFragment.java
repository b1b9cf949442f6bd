/*
 * Shows a screen where the signed-in customer types a comment and posts it against a target passed
 * in the fragment arguments, optionally as a reply to a parent comment. onCreateView wires the
 * header buttons and reads the target ids. The submit button checks for text and calls
 * submitComment, which hands a request body to ApiManager with this fragment as listener. The API
 * then calls onRequestStarted and onResponseReceived, which show and hide the progress bar and, on
 * a reply, show the server message and ask the hosting SlidingContent to refresh its comment
 * screens.
 */
package com.rennonex.android.fragments.messages;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennonex.android.activity.SlidingContent;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.controller.ApiManager;
import com.rennonex.android.controller.CommentSubmitParser;
import com.rennonex.android.controller.CustomRequestBodyBuilder;
import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.model.CustomerInfo;
import com.rennonex.android.model.IModel;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.DeviceUtils;
import com.rennonex.android.utils.DialogCallback;

import gov.fctubeb.fctubeb.R;

import okhttp3.RequestBody;

public class AddCommentFragment extends Fragment implements View.OnClickListener, ApiCallbacks.ResponseListener{

	private View rootView;
	public TextView title, noDataView;
	private ImageView toggleButton, iconButton, settingButton;
	private ProgressBar progressBar;
	private Context context;

	public CustomerInfo customer;
	private EditText commentInput;
	private Button submitButton;
	private TextView screenTitle;

	/**
	 * Empty strings are kept and sent as they are when the arguments lack the "object" key.
	 */
	private String targetId="", targetType="", parentCommentId="";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_add_comment, null);
		context = getActivity();
		// ActionBar
		try {
			toggleButton = (ImageView) rootView.findViewById(R.id.img_btn_ictoggle);
			iconButton = (ImageView) rootView.findViewById(R.id.img_btn_icicon);
			settingButton = (ImageView) rootView.findViewById(R.id.img_btn_icsetting);
			title = (TextView) rootView.findViewById(R.id.txt_title);
			title.setVisibility(View.VISIBLE);
			noDataView = (TextView) rootView.findViewById(R.id.txt_clist_nodata);
			toggleButton.setOnClickListener(this);
			iconButton.setOnClickListener(this);
			settingButton.setOnClickListener(this);
			// set visibility
			toggleButton.setVisibility(View.VISIBLE);
			iconButton.setVisibility(View.GONE);
			settingButton.setVisibility(View.VISIBLE);
			title.setText("");

			toggleButton.setImageResource(R.drawable.back);
			// Replaces the listener set to this fragment above, so a tap on the back arrow calls
			// the activity's onBackPressed.
			toggleButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().onBackPressed();
				}
			});

			// ProgressBar
			progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
			progressBar.getIndeterminateDrawable().setColorFilter(getActivity().getResources().getColor(R.color.progress),
					android.graphics.PorterDuff.Mode.MULTIPLY);

			// The host activity must be a SlidingContent; otherwise the ClassCastException is
			// caught below and the remaining views stay unset.
			customer = ((SlidingContent) getActivity()).getCustomerInfo();
			commentInput = (EditText) rootView.findViewById(R.id.edtComment);
			submitButton = (Button) rootView.findViewById(R.id.btnSubmit);
			screenTitle = (TextView) rootView.findViewById(R.id.txtScreenTitle);

			Bundle args = this.getArguments();
			// All three values are read only when "object" is present; a missing "object2" or
			// "ParentCommentId" key leaves that field null.
			if (args != null && args.containsKey("object")) {
				targetId = args.getString("object");
				targetType = args.getString("object2");
				parentCommentId = args.getString("ParentCommentId");
			}

			submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String comment = commentInput.getText().toString();
					// isEmpty rejects only zero-length text, so a comment made of spaces is still
					// sent.
					if (TextUtils.isEmpty(comment)) {
						AppUtils2.showMessage(context, "Please enter comment");
					} else {
						submitComment(comment);
					}
				}
			});

		} catch (Exception e) {
			AppUtils2.logException(e);
		}

		return rootView;
	}

	/**
	 * The body combines the device id, the customer's session token, the target, the parent
	 * comment id and the text; a new ApiManager is made per submit.
	 */
	public void submitComment(String comment) {
		RequestBody body = CustomRequestBodyBuilder.buildModuleCommentSubmitBody(DeviceUtils.getDeviceId(context), customer.getToken(), targetId, targetType,
				parentCommentId, comment);

		ApiManager apiManager = new ApiManager(getActivity());
		apiManager.submitModuleComment(body, this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.img_btn_ictoggle:
				try {
					((DrawerActivity) getActivity()).toggleDrawer();
					// toggleDrawer runs first, then the shared drawerState flag is flipped by
					// hand; the icon changes to the drawer icon only when the flag goes from open
					// to closed.
					if (((DrawerActivity) getActivity()).drawerState.isOpen) {
						((DrawerActivity) getActivity()).drawerState.isOpen = false;
						toggleButton.setImageResource(R.drawable.nav_drawer);
					} else {
						((DrawerActivity) getActivity()).drawerState.isOpen = true;
					}
				} catch (Exception ec) {
					AppUtils2.logException(ec);
				}
				break;

			case R.id.img_btn_icsetting:
				try {
					// The popup lives in a static field of SampleListFragment, so any earlier one
					// is dismissed before a new one replaces it and drops down under the tapped
					// view, shifted 5 pixels left.
					SampleListFragment.dismissPopup();
					SampleListFragment.popupWindow = SampleListFragment
							.createPopup(getActivity());
					SampleListFragment.popupWindow.showAsDropDown(v, -5, 0);
				} catch (Exception er) {
					AppUtils2.logException(er);
				}
				break;

			default:
				break;
		}

	}

	private void setProgressVisible(boolean visible) {
		// progressBar stays null if onCreateView failed before finding it, so callbacks arriving
		// then do nothing here.
		if (progressBar == null) {
			return;
		}
		if (visible) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResponseReceived(IModel model, int flag) {
		setProgressVisible(false);

		// A null model only hides the progress bar; otherwise the model is taken to be a
		// CommentSubmitParser and its message is shown in a dialog.
		if(model!= null){
			CommentSubmitParser data = (CommentSubmitParser)model;
			AppUtils2.showMessage(context, data.getMessage(), new DialogCallback() {
				@Override
				public void onPositive(String buttonTitle) {
					try{
						// The dialog is a static field of AppUtils2; a failure dismissing it is
						// logged and the refresh below still runs.
						AppUtils2.dialog.dismiss();
					}catch (Exception e){
						AppUtils2.logException(e);
					}
					((SlidingContent)getActivity()).refreshCommentFragments();
				}

				@Override
				public void onNegative(String buttonTitle) {

				}

				@Override
				public void onCancel() {

				}
			});

		}
	}

	@Override
	public void onRequestStarted() {
		setProgressVisible(true);
	}

	@Override
	public void onRequestFinished() {

	}

	@Override
	public void onRequestFailed(ApiError error) {

	}
}
