/*
 * Shows notifications as a list fetched ten at a time, loading further pages as the user scrolls.
 * onCreateView binds the header and list views, reads the customer from the host and requests page
 * 1. Each reply is stored in notifications and passed to showNotifications, which builds the
 * adapter and listeners for page 1 and appends later pages. The scroll listener uses the loading
 * flag, pageNumber and the last page's size to decide when to ask for more. A reply with a false
 * status ends in logout after its message is confirmed.
 */
package com.rennonex.android.fragments.messages;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.rennonex.android.model.CustomerInfo;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.ServerPushNotification;
import com.rennonex.android.model.ServerPushNotificationParser;
import com.rennonex.android.utils.AppUtils;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.DeviceUtils;
import com.rennonex.android.utils.DialogCallback;
import com.rennonex.android.utils.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import gov.fctubeb.fctubeb.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.RequestBody;

public class NotificationListFragment extends Fragment implements View.OnClickListener, ApiCallbacks.ResponseListener {
	private View rootView;
	private Context context;
	private ImageView toggleButton, iconButton, settingsButton;
	public TextView titleView;
	private ListView listView;
	private NotificationAdapter adapter;
	/**
	 * pageNumber starts at 1 and only grows. The reply carries no total, so totalItems stays 0 and
	 * the scroll check asks for the next page while the last page came full.
	 */
	int pageSize = 10, pageNumber = 1, totalItems;
	public TextView noDataView;
	public CustomerInfo customer;
	private List<ServerPushNotification> notifications;
	private ProgressBar progressBar;
	private TextView screenTitle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_notification_list, null);
		context = getActivity();

		// All setup steps share one try block, so an exception partway leaves the later views
		// unbound and page 1 unrequested, and is only logged.
		try {
			listView = (ListView) rootView.findViewById(R.id.listView);
			toggleButton = (ImageView) rootView.findViewById(R.id.img_btn_ictoggle);
			iconButton = (ImageView) rootView.findViewById(R.id.img_btn_icicon);
			settingsButton = (ImageView) rootView.findViewById(R.id.img_btn_icsetting);
			titleView = (TextView) rootView.findViewById(R.id.txt_title);
			titleView.setVisibility(View.VISIBLE);
			noDataView = (TextView) rootView.findViewById(R.id.txt_clist_nodata);
			toggleButton.setOnClickListener(this);
			iconButton.setOnClickListener(this);
			settingsButton.setOnClickListener(this);
			toggleButton.setVisibility(View.VISIBLE);
			iconButton.setVisibility(View.GONE);
			settingsButton.setVisibility(View.VISIBLE);

			titleView.setText("");
			toggleButton.setImageResource(R.drawable.back);
			// This replaces the listener set on the same button above, so the button goes back
			// instead.
			toggleButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().onBackPressed();
				}
			});

			progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
			progressBar.getIndeterminateDrawable().setColorFilter(getActivity().getResources().getColor(R.color.progress), android.graphics.PorterDuff.Mode.MULTIPLY);
			screenTitle = (TextView) rootView.findViewById(R.id.txtScreenTitle);
			// Read before the first request, because that request's body depends on whether it is
			// null.
			customer = ((SlidingContent) getActivity()).getCustomerInfo();

			screenTitle.setText("Notifications:");

			loadNotifications();
		} catch (Exception e) {
			AppUtils2.logException(e);
		}
		return rootView;
	}

	private void loadNotifications() {
		// Without a customer, empty strings are sent for the token and the account type.
		// profileType is read through a DrawerActivity cast, so with a customer the host must
		// also be a DrawerActivity.
		RequestBody requestBody = CustomRequestBodyBuilder.buildNotificationListBody(customer != null ? customer.getToken() : "",
				DeviceUtils.getDeviceId(context),
				customer != null ? ((DrawerActivity) getActivity()).profileType : "",
				String.valueOf(pageNumber),
				String.valueOf(pageSize));
		// The reply comes back through this fragment's ResponseListener methods, and
		// onRequestStarted shows the progress bar first.
		new ApiManager(getActivity()).requestNotifications(requestBody, this);
	}

	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
				case R.id.img_btn_ictoggle:
					((DrawerActivity) getActivity()).toggleDrawer();
					// isOpen is flipped by hand after each toggle, and only the closing branch
					// swaps the icon back to the drawer image.
					if (((DrawerActivity) getActivity()).drawerState.isOpen) {

						((DrawerActivity) getActivity()).drawerState.isOpen = false;

						toggleButton.setImageResource(R.drawable.nav_drawer);
					} else {

						((DrawerActivity) getActivity()).drawerState.isOpen = true;

					}
					break;
				case R.id.img_btn_icsetting:
					// The previous popup is dismissed before a new one is created and stored in
					// the same static field, then shown below the tapped button, shifted 5 pixels
					// left.
					SampleListFragment.dismissPopup();
					SampleListFragment.popupWindow = SampleListFragment.createPopup(getActivity());
					SampleListFragment.popupWindow.showAsDropDown(view, -5, 0);
					break;
			}
		} catch (Exception e) {
			AppUtils2.logException(e);
		}
	}

	/**
	 * Set to true before a next-page request and cleared when a response arrives, so only one
	 * page request is in flight at a time.
	 */
	private boolean loading = false;

	/**
	 * The adapter holds the page-1 notifications list by reference, and appendItems adds later
	 * pages into it; the notifications field then holds only the last page.
	 */
	public class NotificationAdapter extends BaseAdapter {
		private List<ServerPushNotification> items;
		private LayoutInflater inflater;
		private int avatarSize;
		private LinearLayout.LayoutParams itemParams;

		/**
		 * avatarSize comes from Activity_Splash.getDensity and sizes every avatar as a square; a
		 * single LayoutParams object is shared by all rows.
		 */
		public NotificationAdapter(Context context, List<ServerPushNotification> items) {
			this.items = items;
			inflater = LayoutInflater.from(context);
			avatarSize = Activity_Splash.getDensity(NotificationListFragment.this.context);
			itemParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);
		}

		/**
		 * Adds after the existing rows and calls notifyDataSetChanged so the ListView redraws; an
		 * empty page adds nothing.
		 */
		public void appendItems(List<ServerPushNotification> items) {
			this.items.addAll(items);
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// Rows are recycled: a view is inflated only when none is passed in, and its child
			// views are cached in a ViewHolder tag so later calls skip the lookups.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.cell_notification_list_item, null);

				holder = new ViewHolder();
				holder.avatarView = (CircleImageView) convertView.findViewById(R.id.imgPic);
				holder.typeIcon = (ImageView) convertView.findViewById(R.id.imgNotificationType);
				holder.titleView = (TextView) convertView.findViewById(R.id.txtTitle);
				holder.subtitleView = (TextView) convertView.findViewById(R.id.txtSubTitle);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ServerPushNotification notification = items.get(position);

			// The type icon follows the first id that is not "0", checked in the order comment,
			// conversation, like; for example, comment id "0" and like id "12" give the like icon.
			// The ids must be non-null, since equals is called on them.
			if (!notification.getCommentId().equals("0")) {
				holder.typeIcon.setImageResource(R.drawable.ic_comment_check);
			} else if (!notification.getConversationId().equals("0")) {
				holder.typeIcon.setImageResource(R.drawable.ic_conversations);
			} else if (!notification.getLikeId().equals("0")) {
				holder.typeIcon.setImageResource(R.drawable.ic_like_check);
			}

			holder.titleView.setText(notification.getNotificationTitle());
			holder.subtitleView.setText(AppUtils.toReadableDateTime(notification.getEntryDateTime()));

			// The shared square params are applied on each bind, whichever row view is being
			// reused.
			holder.avatarView.setLayoutParams(itemParams);

			ImageLoader.loadCircleImage(context, notification.getNotificationThumb(), holder.avatarView, R.mipmap.ic_launcher);

			return convertView;
		}

		public class ViewHolder {
			CircleImageView avatarView;
			ImageView typeIcon;
			TextView titleView;
			TextView subtitleView;
		}
	}

	private void setProgressVisible(boolean visible) {
		// progressBar is set inside onCreateView's try block, so it can still be null if setup
		// failed before that point.
		if (progressBar == null) return;
		if (visible) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Used when page 1 has no rows or fails: hides the list and shows the no-data text in its
	 * place.
	 */
	private void showEmptyState() {
		setProgressVisible(false);
		noDataView.setText(LocalizedStrings.lookupRecordText("15"));
		noDataView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	@Override
	public void onResponseReceived(IModel model, int requestType) {
		setProgressVisible(false);
		// Cleared on every reply, whatever its content, so the scroll listener may request again.
		loading = false;
		if (model != null) {
			// Any non-null model is cast, so every request this fragment sends must reply with
			// this type.
			ServerPushNotificationParser parser = (ServerPushNotificationParser) model;
			if (parser.isStatus()) {
				// Arrays.asList alone would be fixed-size, and on page 1 this list becomes the
				// adapter's own list, which appendItems later grows.
				notifications = new ArrayList<ServerPushNotification>(Arrays.asList(parser.getRecords()));

				showNotifications();
			} else {
				// A false status shows the server's message, and confirming it logs the customer
				// out through the host.
				AppUtils2.showMessage(context, parser.getMessage(), new DialogCallback() {
					@Override
					public void onPositive(String tag) {
						AppUtils2.dialog.dismiss();
						((SlidingContent) getActivity()).logout();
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
	}

	@Override
	public void onRequestStarted() {
		setProgressVisible(true);
	}

	@Override
	public void onRequestFailed(ApiError error) {
		setProgressVisible(false);
		// Only a failed first page shows the empty state; when a later page fails, the rows
		// already loaded stay.
		if (adapter == null) {
			showEmptyState();
		}
	}

	@Override
	public void onRequestFinished() {

	}

	private void showNotifications() {
		// The scroll listener raises pageNumber before its request, so here it names the page this
		// reply belongs to.
		if (pageNumber == 1) {
			if (notifications != null && notifications.size() > 0) {
				adapter = new NotificationAdapter(context, notifications);
				listView.setAdapter(adapter);
				listView.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView absListView, int i) {
					}

					@Override
					public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItem) {
						// Request the next page once the end of the list is visible
						if (firstVisibleItem + visibleItemCount == totalItem && !loading && notifications != null && notifications.size() == pageSize) {
							loading = true;
							pageNumber++;

							loadNotifications();
						} else {
							// Logged on every scroll callback that does not load, not only when
							// the real end is reached.
							AppUtils2.logDebug("AppLog", "No More data");
						}
					}
				});
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
						// adapter.getItem reads the grown list, so rows from later pages resolve
						// too; the row's ids and title are passed in the order
						// openNotificationTarget takes them.
						ServerPushNotification item = (ServerPushNotification) adapter.getItem(position);
						((SlidingContent)getActivity()).openNotificationTarget(item.getCategoryId(), item.getArticleId(), item.getMenuId(), item.getPAlbumId(),
								item.getVAlbumId(), item.getConversationId(), item.getProfileId(), item.getNotificationTitle(), item.getEventId(), item.getAAlbumId(), item.getFAlbumId(),
								item.getCommentId(), item.getCMessageId());
					}
				});
			} else {
				// A page 1 with no records ends here, and with no scroll listener set, no further
				// pages are requested.
				showEmptyState();
			}
		} else {
			// On later pages, items are added to the adapter's page-1 list. notifications now
			// points to the new page list, so the scroll listener checks whether that page came full.
			adapter.appendItems(notifications);
		}
	}

}
