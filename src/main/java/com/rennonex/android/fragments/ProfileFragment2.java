/*
 * Shows the signed-in customer's photo, name, email and phone, taken from the hosting activity,
 * above a list of conversation summaries fetched from the server. onCreateView sets up the header
 * and fills the profile fields, then requestConversations sends the token, device id and profile
 * type with this fragment as the listener. On a successful response the records go to updateList;
 * on a failed status the server message is shown and confirming it restarts the app. Taps on the
 * profile block or a conversation row open other screens through SlidingContent.openFragment.
 */
package com.rennonex.android.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennonex.android.LocalizedStrings;
import com.rennonex.android.activity.SlidingContent;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.controller.ApiManager;
import com.rennonex.android.controller.CustomRequestBodyBuilder;
import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.model.ConversationSummary;
import com.rennonex.android.model.ConversationSummaryParser;
import com.rennonex.android.model.CustomerInfo;
import com.rennonex.android.model.IModel;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.DeviceUtils;
import com.rennonex.android.utils.DialogCallback;
import com.rennonex.android.utils.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import gov.fctubeb.fctubeb.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Handles header and profile taps, and receives request callbacks from ApiManager.
 */
public class ProfileFragment2 extends Fragment implements View.OnClickListener, ApiCallbacks.ResponseListener {
	private ImageView toggleButton, iconButton, settingButton;
	public TextView titleText;
	private View rootView;
	public TextView noDataText;
	private Context context;
	private ProgressBar progressBar;
	private CircleImageView profileImage;
	private TextView nameText, emailText, phoneText;
	private LinearLayout profileLayout;
	/**
	 * Shared with ConversationAdapter, which reads it directly; replaced on each successful
	 * response.
	 */
	private List<ConversationSummary> conversations;
	private ConversationAdapter conversationAdapter;
	private ListView listView;

	public CustomerInfo customerInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_profile_landing, null);
		context = getActivity();
		try {
			listView = (ListView) rootView.findViewById(R.id.list);
			profileImage = (CircleImageView) rootView.findViewById(R.id.iv_profile);
			nameText = (TextView) rootView.findViewById(R.id.txt_profile_name);
			emailText = (TextView) rootView.findViewById(R.id.txt_profile_email);
			phoneText = (TextView) rootView.findViewById(R.id.txt_profile_phone);
			profileLayout = (LinearLayout) rootView.findViewById(R.id.ll_profile);
			profileLayout.setOnClickListener(this);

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
			// Overrides the listener set on this button above, so a tap on the back icon calls
			// onBackPressed rather than onClick.
			toggleButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getActivity().onBackPressed();
				}
			});


			progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
			progressBar.getIndeterminateDrawable()
					.setColorFilter(getActivity().getResources().getColor(R.color.progress), PorterDuff.Mode.MULTIPLY);

			// If this is null the fields stay blank, and requestConversations throws on getToken;
			// the catch logs it and the view is still returned.
			customerInfo = ((SlidingContent) getActivity()).getCustomerInfo();

			if (customerInfo != null) {
				loadProfileImage();
				nameText.setText(customerInfo.getFirstName() + " " + customerInfo.getLastName());

				emailText.setText(customerInfo.getEmail());
				phoneText.setText(customerInfo.getPhone());
			}

			requestConversations();

		} catch (Exception e) {			
			AppUtils2.logException(e);
		}
		return rootView;
	}

	@Override
	public void onRequestFinished() {

	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			// The profile block opens screen 27 without arguments.
			case R.id.ll_profile:
				((SlidingContent) getActivity()).openFragment(null, 27);
				break;
			case R.id.img_btn_ictoggle:
				((DrawerActivity) getActivity()).toggleDrawer();
				if (((DrawerActivity) getActivity()).drawerState.isOpen) {
					((DrawerActivity) getActivity()).drawerState.isOpen = false;
					toggleButton.setImageResource(R.drawable.nav_drawer);
				} else {
					((DrawerActivity) getActivity()).drawerState.isOpen = true;
				}

				break;
			case R.id.img_btn_icsetting:

				SampleListFragment.dismissPopup();
				SampleListFragment.popupWindow = SampleListFragment.createPopup(getActivity());
				SampleListFragment.popupWindow.showAsDropDown(v, -5, 0);
				break;
			default:
				break;
			}
		} catch (Exception e) {			
			AppUtils2.logException(e);
		}

	}

	private void showProgress(boolean status) {
		if (progressBar == null) {
			return;
		}

		if (status) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}

	}

	private void showNoData() {
		showProgress(false);
		noDataText.setText(LocalizedStrings.lookupRecordText("15"));
		noDataText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResponseReceived(IModel model, int id) {
		showProgress(false);
		// The progress bar is hidden on every response; only ConversationSummaryParser results are
		// acted on.
		if (model != null && model instanceof ConversationSummaryParser) {
			ConversationSummaryParser summaryParser = (ConversationSummaryParser) model;
			// A false status shows the server message, and its positive button dismisses the
			// shared dialog and restarts the app.
			if (summaryParser.getStatus()) {
				conversations = new ArrayList<ConversationSummary>(Arrays.asList(summaryParser.getRecords()));
				updateList();
			} else {
				AppUtils2.showMessage(context, summaryParser.getMessage(), new DialogCallback() {

					@Override
					public void onPositive(String result) {
						AppUtils2.dialog.dismiss();

						((SlidingContent) getActivity()).restartApp();
					}

				});

			}
		}
	}

	@Override
	public void onRequestStarted() {
		showProgress(true);
	}

	@Override
	public void onRequestFailed(ApiError error) {
		showProgress(false);
	}

	/**
	 * Needs customerInfo to be set, since getPhoto is called before any null check.
	 */
	private void loadProfileImage() {

		String image = customerInfo.getPhoto();

		if (!TextUtils.isEmpty(image) && !image.contains("http:") && !image.contains("https:")) {
			image = "" + image;
		}

		AppUtils2.logDebug("Image", "ProfileImage :  " + image);
		AppUtils2.logDebug("Image", "ProfileName :  " + customerInfo.getFirstName() + " " + customerInfo.getLastName());

		// A non-empty photo value loads as a circle image; otherwise the launcher icon is shown.
		if (customerInfo != null && !TextUtils.isEmpty(image)) {
			ImageLoader.loadCircleImage(getActivity(), image, profileImage, R.mipmap.ic_launcher);
		} else {
			ImageLoader.loadResource(getActivity(), R.mipmap.ic_launcher, profileImage, R.mipmap.ic_launcher);
		}
	}

	/**
	 * Re-reads the customer from the activity and reloads only the photo; the name, email and
	 * phone texts are left unchanged.
	 */
	public void refreshProfile() {
		customerInfo = ((SlidingContent) getActivity()).getCustomerInfo();
		loadProfileImage();
	}

	private void requestConversations() {

		// The body carries the customer token, the device id and the drawer activity's
		// profileType.
		okhttp3.RequestBody body = CustomRequestBodyBuilder.buildConversationSummaryBody(customerInfo.getToken(),
				DeviceUtils.getDeviceId(context), ((DrawerActivity) getActivity()).profileType);

		new ApiManager(getActivity()).getConversationSummary(body, this);
	}

	private void updateList() {

		// Once the adapter exists, a later empty result empties the list without showing the no-data text.
		if (conversations != null && conversations.size() != 0) {
			// The first non-empty result creates and attaches the adapter; later results only
			// notify it, because it reads the list field directly.
			if (conversationAdapter == null) {
				conversationAdapter = new ConversationAdapter(context);
				listView.setAdapter(conversationAdapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						ConversationSummary item = (ConversationSummary) conversationAdapter.getItem(position);

						Bundle bundle = new Bundle();
						// Only the item's status is passed on, under "object", to screen 56.
						bundle.putString("object", item.getItemStatus());
						((SlidingContent) getActivity()).openFragment(bundle, 56);
					}

				});

			} else {
				conversationAdapter.notifyDataSetChanged();
			}
		} else {

			if (conversationAdapter == null) {
				showNoData();
			} else {
				conversationAdapter.notifyDataSetChanged();
			}
		}
	}

	public class ConversationAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;

		public ConversationAdapter(Context context) {
			this.context = context;
			this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// After an empty response this is zero, so notifying the adapter clears the rows.
			return conversations.size();
		}

		@Override
		public Object getItem(int position) {
			return conversations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {

			// A fresh holder is made on each bind and not stored on the view, so the lookups run
			// even for recycled rows.
			ConversationViewHolder viewHolder = new ConversationViewHolder();

			if (v == null) {
				v = inflater.inflate(R.layout.cell_conversation_summary, null);

			}

			viewHolder.titleView = (TextView) v.findViewById(R.id.txtTitle);
			viewHolder.counterView = (TextView) v.findViewById(R.id.txtCounter);

			ConversationSummary item = conversations.get(position);
			viewHolder.titleView.setText(item.getItemTitle());

			viewHolder.counterView.setText(item.getItemCount());

			return v;

		}

		public class ConversationViewHolder {
			TextView titleView, counterView;
		}
	}
}
