/*
 * Shows another customer's name, country and photo from the fragment arguments and lets the
 * signed-in customer block or unblock that person. onCreateView fills the profile views and labels
 * the button from the current block state. A tap turns the label into a "1" or "0" flag that
 * requestBlock sends through ApiManager with this fragment as listener. onResponseReceived parses
 * the raw JSON reply, shows either a fixed success text or the server message, and once the dialog
 * is confirmed asks the hosting SlidingContent to refresh its likes screens.
 */
package com.rennonex.android.fragments.messages;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennonex.android.activity.SlidingContent;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.controller.ApiManager;
import com.rennonex.android.controller.CustomRequestBodyBuilder;
import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.model.CustomerInfo;
import com.rennonex.android.model.CustomerInfoLike;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NoParsing;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.DeviceUtils;
import com.rennonex.android.utils.DialogCallback;
import com.rennonex.android.utils.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import gov.fctubeb.fctubeb.R;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class BlockCustomerFragment extends Fragment implements View.OnClickListener, ApiCallbacks.ResponseListener{

	private View rootView;
	public TextView title, noDataView;
	private ImageView toggleButton, iconButton, settingButton;
	private ProgressBar progressBar;
	private Context context;

	public CustomerInfo customer;
	private TextView screenTitle;
	private TextView nameView,locationView;
	private CircleImageView avatar;

	/**
	 * Profile being shown; set from the serialized "object" argument and null when that key is
	 * absent.
	 */
	private CustomerInfoLike customerLike;
	private Button blockButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_block_customer, null);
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
			// Replaces the listener set to this fragment above, so the back arrow calls the
			// activity's onBackPressed.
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

			screenTitle = (TextView) rootView.findViewById(R.id.txtScreenTitle);

			// Requires a SlidingContent host; a failed cast is caught at the end of this method
			// and the views below stay unset.
			customer = ((SlidingContent) getActivity()).getCustomerInfo();

			screenTitle.setVisibility(View.GONE);
			Bundle args = this.getArguments();
			if (args != null && args.containsKey("object")) {
				customerLike = (CustomerInfoLike) args.getSerializable("object");
			}

			blockButton = (Button) rootView.findViewById(R.id.btnBlock);

			nameView = (TextView) rootView.findViewById(R.id.txt_profilename);
			locationView = (TextView) rootView.findViewById(R.id.txt_profilelanding_location);
			avatar = (CircleImageView) rootView.findViewById(R.id.iv_profile);

			// Without a profile the views and the button keep what the layout gives them.
			if (customerLike != null) {
				// Joins first and last name with one space, e.g. "Ann" and "Lee" give "Ann Lee".
				nameView.setText(String.format("%s %s", customerLike.getFirstName(), customerLike.getLastName()));
				locationView.setText(customerLike.getCountry());
				ImageLoader.loadCircleImage(context, customerLike.getPhotoThumbFileName(),avatar,R.mipmap.ic_launcher);

				// the own profile cannot be blocked
				if(customerLike.getAccountId().equals(customer.getAccountId())){
					blockButton.setVisibility(View.GONE);
				}

				// The label is set even when the button was hidden above, and it is the only
				// record of the block state that the click handler reads.
				if(customerLike.isBlockedForMe()){
					blockButton.setText("UnBlock");
				}else{
					blockButton.setText("Block");
				}
			}

			blockButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// "1" blocks, "0" unblocks
					String blocked;
					// The comparison is exact, so only the text "Block" sends "1"; "UnBlock" or
					// any other label sends "0".
					if(blockButton.getText().toString().equals("Block")){
						blocked = "1";
					}else{
						blocked = "0";
					}

					requestBlock(blocked, customerLike.getAccountId());
				}
			});

		} catch (Exception e) {
			AppUtils2.logException(e);
		}

		return rootView;
	}

	/**
	 * The body carries the device id, the session token, the flag and the target account id; a new
	 * ApiManager is created per request.
	 */
	private void requestBlock(String blocked, String targetId) {
		RequestBody body = CustomRequestBodyBuilder.buildBlockUnblockBody(DeviceUtils.getDeviceId(context), customer.getToken(),blocked, targetId);

		ApiManager apiManager = new ApiManager(getActivity());
		apiManager.blockUnblockCustomer(body, this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.img_btn_ictoggle:
				try {
					((DrawerActivity) getActivity()).toggleDrawer();
					// toggleDrawer runs first, then the shared drawerState flag is flipped; the
					// drawer icon is set only when the flag goes from open to closed.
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
					// Dismisses any popup held in SampleListFragment's static field before
					// creating a new one and showing it under the tapped view, 5 pixels to the
					// left.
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
		// progressBar is null if onCreateView failed before finding it; then showing or hiding is
		// skipped.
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

		// The reply arrives unparsed as a NoParsing model and is read here as JSON; a null model
		// only hides the progress bar.
		if(model!= null){
			NoParsing data = (NoParsing)model;
			try {
				JSONObject responseJson = new JSONObject(data.getResponse());

				// getBoolean throws when "Status" is missing or not a boolean, which skips the
				// dialog and only prints the stack trace below.
				boolean status = responseJson.getBoolean("Status");

				String message = "";

				if (status) {
					message = "Successfully done.";
				} else {
					// optString yields an empty string when "Message" is absent, so a failed
					// request then shows an empty message.
					message = responseJson.optString("Message");
				}
				AppUtils2.showMessage(context, message, new DialogCallback() {
					@Override
					public void onPositive(String buttonTitle) {
						// The static AppUtils2 dialog is dismissed before the activity rebuilds
						// its likes screens.
						AppUtils2.dialog.dismiss();
						((SlidingContent)getActivity()).refreshLikesFragments();
					}

					@Override
					public void onNegative(String buttonTitle) {

					}

					@Override
					public void onCancel() {

					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}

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
