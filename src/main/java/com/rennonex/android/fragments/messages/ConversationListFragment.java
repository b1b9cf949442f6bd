/*
 * Shows a searchable list of message conversations split across three tabs, fetched from the
 * server for whichever tab is selected. onCreateView wires the header buttons, search box and tab
 * views, picks the starting tab from the "object" argument and calls selectTab, which highlights
 * that tab and calls requestMessages. The network callbacks route back into this fragment; a
 * response for the still-selected tab replaces the conversations list and goes through showList
 * into a ConversationAdapter. The adapter keeps a full copy of its items so that filter can narrow
 * and restore the displayed rows as the search text changes.
 */
package com.rennonex.android.fragments.messages;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennonex.android.LocalizedStrings;
import com.rennonex.android.activity.Activity_Splash;
import com.rennonex.android.activity.SlidingContent;
import com.rennonex.android.tabs.ConversationTabs.ConversationTab;
import com.rennonex.android.communication.ApiCallbacks.ResponseListener;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.controller.ApiManager;
import com.rennonex.android.controller.CustomRequestBodyBuilder;
import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.model.CustomerInfo;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.MessageConversation;
import com.rennonex.android.model.MessageConversationParser;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.DeviceUtils;
import com.rennonex.android.utils.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import gov.fctubeb.fctubeb.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.RequestBody;

public class ConversationListFragment extends Fragment  implements OnClickListener, ResponseListener{

	public TextView titleView;
	private ImageView toggleButton;
	private ImageView settingButton;
	private ImageView  iconButton;
	private View rootView;
	private Context context;
	private ListView listView;
	private ProgressBar progressBar;
	public CustomerInfo customerInfo;
	private EditText searchEditText;
	private ConversationAdapter adapter;


	public TextView noDataView;
	/**
	 * showList builds a fresh adapter when pageNumber is 1 and appends to the existing adapter for
	 * any other value.
	 */
	int pageSize=10, pageNumber=1;
	private boolean initialized = false;
	private ConversationTab currentTab;
	private TextView tab1View, tab2View, tab3View;
	private ImageView searchButton;
	/**
	 * Holds the records of the latest accepted response; showList hands this same list to the
	 * adapter, which uses it as its displayed rows.
	 */
	private List<MessageConversation> conversations = new ArrayList<MessageConversation>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_messagelist,null);
		context = getActivity();

		// Any failure while wiring the views is logged and the partly set-up root view is still
		// returned.
		try{
			toggleButton = (ImageView) rootView.findViewById(R.id.img_btn_ictoggle);
			iconButton= (ImageView) rootView.findViewById(R.id.img_btn_icicon);
			settingButton = (ImageView) rootView.findViewById(R.id.img_btn_icsetting);
			titleView = (TextView) rootView.findViewById(R.id.txt_title);	
			titleView.setVisibility(View.VISIBLE);
			noDataView = (TextView) rootView.findViewById(R.id.txt_clist_nodata);

			toggleButton.setOnClickListener(this);
			iconButton.setOnClickListener(this);
			settingButton.setOnClickListener(this);

			toggleButton.setVisibility(View.VISIBLE);
			iconButton.setVisibility(View.GONE);
			settingButton.setVisibility(View.VISIBLE);
			titleView.setText("");

			toggleButton.setImageResource(R.drawable.back);
			// Android keeps one click listener per view, so this replaces the fragment listener
			// set above and a tap on this button triggers back navigation.
			toggleButton.setOnClickListener( new OnClickListener() {

				@Override
				public void onClick(View v) {
					getActivity().onBackPressed();					
				}
			});

			progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
			progressBar.getIndeterminateDrawable().setColorFilter(getActivity().getResources().getColor(R.color.progress), PorterDuff.Mode.MULTIPLY);
			// requestMessages reads the token from customerInfo, so this must be set before
			// selectTab runs below.
			customerInfo = ((SlidingContent)getActivity()).getCustomerInfo() ;		

			listView = (ListView) rootView.findViewById(R.id.list);
			searchEditText = (EditText) rootView.findViewById(R.id.edt_clist_search);

			searchButton = (ImageView) rootView.findViewById(R.id.iv_list_search);
			// Filters with the current text on demand, skipped while the activity is finishing or
			// before any list has been shown.
			searchButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!getActivity().isFinishing() && adapter != null)
						adapter.filter(searchEditText.getText().toString());					
				}
			});
			// Re-filters on every keystroke; before the first response there is no adapter and
			// typing does nothing.
			searchEditText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2,
						int arg3) {
					if (adapter != null)
						adapter.filter(arg0.toString());					
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {					
				}

				@Override
				public void afterTextChanged(Editable s) {					
				}
			});

			tab1View = (TextView) rootView.findViewById(R.id.txt_tab_1);
			tab2View= (TextView) rootView.findViewById(R.id.txt_tab_2);
			tab3View = (TextView) rootView.findViewById(R.id.txt_tab_3);

			tab1View.setOnClickListener(this);
			tab2View.setOnClickListener(this);
			tab3View.setOnClickListener(this);
			// "0", "1" and "2" map to the three tabs and a missing value counts as "0"; any other
			// string leaves currentTab null, so selectTab only clears the highlights and sends no
			// request.
			String tabFrom = getArguments().getString("object");
			if (tabFrom == null) tabFrom = "0";
			if(tabFrom.equals("0")){
				currentTab = ConversationTab.TAB1;
			} else if(tabFrom.equals("1")){
				currentTab = ConversationTab.TAB2;
			} else if(tabFrom.equals("2")){
				currentTab = ConversationTab.TAB3;
			}
			selectTab();			

		}catch (Exception e) {
			AppUtils2.logException(e);
		}
		return rootView;
	}
	/**
	 * Clears all three tabs, then highlights the current one in white on blue and requests its
	 * mailbox using the tab's value; a null currentTab matches no branch.
	 */
	private void selectTab() {
		resetTabs();

		if (currentTab == ConversationTab.TAB1) {
			tab1View.setSelected(true);
			tab1View.setTextColor(Color.WHITE);
			tab1View.setBackgroundColor(Color.BLUE);			

			requestMessages(currentTab.value);

		} else if ( currentTab == ConversationTab.TAB2) {
			tab2View.setSelected(true);
			tab2View.setTextColor(Color.WHITE);
			tab2View.setBackgroundColor(Color.BLUE);			

			requestMessages(currentTab.value);

		} else if ( currentTab == ConversationTab.TAB3) {
			tab3View.setSelected(true);
			tab3View.setTextColor(Color.WHITE);
			tab3View.setBackgroundColor(Color.BLUE);			

			requestMessages(currentTab.value);
		}
	}
	/**
	 * Puts every tab back to the unselected look of blue text on white before one is highlighted
	 * again.
	 */
	private void resetTabs() {
		tab1View.setSelected(false);
		tab1View.setTextColor(Color.BLUE);
		tab1View.setBackgroundColor(Color.WHITE);
		tab2View.setSelected(false);
		tab2View.setTextColor(Color.BLUE);
		tab2View.setBackgroundColor(Color.WHITE);
		tab3View.setSelected(false);
		tab3View.setTextColor(Color.BLUE);
		tab3View.setBackgroundColor(Color.WHITE);
	}
	/**
	 * Dispatches header and tab taps by view id; each branch logs its own exception so one failing
	 * action cannot escape the click handler.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){	
		case R.id.img_btn_ictoggle:
			try {
				((DrawerActivity)getActivity()).toggleDrawer();
				// The shared menu flag is flipped after toggleDrawer, so it records the state the
				// menu is leaving.
				if (((DrawerActivity)getActivity()).drawerState.isOpen) {
					((DrawerActivity)getActivity()).drawerState.isOpen = false;
					toggleButton.setImageResource(R.drawable.nav_drawer);
				} else {
					((DrawerActivity)getActivity()).drawerState.isOpen = true;
					
				}
			} catch (Exception e) {
				AppUtils2.logException(e);
			}				
			break;
		case R.id.img_btn_icsetting:				
			try {
				// Any popup still open is dismissed first, so at most one settings popup is shown
				// through the shared static field; the new one drops down from the tapped view
				// shifted 5 pixels left.
				SampleListFragment.dismissPopup();
				SampleListFragment.popupWindow = SampleListFragment.createPopup(getActivity());    			
				SampleListFragment.popupWindow.showAsDropDown(v, -5, 0);
			} catch (Exception e) {
				AppUtils2.logException(e);
			}
			break;
		case R.id.txt_tab_1:
			try {
				// Each tab tap sets the tab and reselects it, which sends a new request even when
				// the same tab is tapped again.
				currentTab = ConversationTab.TAB1;
				selectTab();
			} catch (Exception e) {
				AppUtils2.logException(e);
			}
			break;
		case R.id.txt_tab_2:
			try {
				currentTab = ConversationTab.TAB2;
				selectTab();
			} catch (Exception e) {
				AppUtils2.logException(e);
			}
			break;			
		case R.id.txt_tab_3:
			try {
				currentTab = ConversationTab.TAB3;
				selectTab();
			} catch (Exception e) {
				AppUtils2.logException(e);
			}
			break;			
		}

	}

	/**
	 * Guards against a null progress bar, which stays null if onCreateView failed before finding
	 * it.
	 */
	private void setLoading(boolean isLoading) {
		if (progressBar == null)
			return;
		if (isLoading == true){
			progressBar.setVisibility(View.VISIBLE);
		}else{
			progressBar.setVisibility(View.GONE);
		}
	}
	/**
	 * Hides the spinner and list and shows the localized empty-list text in their place.
	 */
	private void showNoData() {
		setLoading(false);
		noDataView.setText(LocalizedStrings.lookupRecordText("15"));
		noDataView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}
	/**
	 * Sends a conversation-list request for the given mailbox and returns without any callback
	 * when AppUtils2.checkConnection reports no connection, so the spinner is never shown in that
	 * case.
	 */
	public void requestMessages(String mailBox){	
		if (!AppUtils2.checkConnection(context))
			return;			

		String profileId = "";
		String conversationId = "";

		String token = customerInfo.getToken();
		String deviceId = DeviceUtils.getDeviceId(context);

		// ProfileId and ConversationId are optional arguments; when absent they are sent as empty
		// strings.
		if(getArguments() != null && getArguments().containsKey("ProfileId")){
			profileId = getArguments().getString("ProfileId");
		}
		if(getArguments() != null && getArguments().containsKey("ConversationId")){
			conversationId = getArguments().getString("ConversationId");
		}
		// The host activity is cast to DrawerActivity here and to SlidingContent in onCreateView,
		// so it must be both.
		String profileType = ((DrawerActivity) getActivity()).profileType;
		RequestBody body = CustomRequestBodyBuilder.buildConversationListBody(profileId,mailBox,conversationId,token,deviceId,profileType);
		ApiManager apiManager = new ApiManager(getActivity());
		// Captures the tab at send time so the callbacks below can compare it with the tab
		// selected when the answer arrives.
		final ConversationTab requestedTab = currentTab;
		apiManager.fetchConversations(body, new ResponseListener() {
			@Override
			public void onRequestStarted() {
				ConversationListFragment.this.onRequestStarted();
			}

			@Override
			public void onRequestFinished() {
				ConversationListFragment.this.onRequestFinished();
			}

			@Override
			public void onResponseReceived(IModel response, int requestType) {
				// A response for a tab that is no longer selected is dropped.
				if (requestedTab == currentTab)
					ConversationListFragment.this.onResponseReceived(response, requestType);
			}

			@Override
			public void onRequestFailed(ApiError error) {
				if (requestedTab == currentTab)
					ConversationListFragment.this.onRequestFailed(error);
			}
		});		
	}
	/**
	 * An empty or null result on page 1 shows the no-data text; on any other page it leaves the
	 * current list unchanged.
	 */
	private void showList() {
		if (conversations != null && conversations.size() > 0) {

			if (pageNumber == 1) {
				adapter = new ConversationAdapter(context, conversations);
				listView.setAdapter(adapter);     
				listView.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);

				// A tap passes the tapped conversation to the host activity under the "object"
				// key, opened with request code 57.
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						MessageConversation conversion = (MessageConversation) adapter.getItem(position);
						if (conversion != null) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("object", conversion);
							((SlidingContent)getActivity()).openFragment(bundle, 57);
						}						
					}
				});
			} else {
				// Appends the new records to both the shown rows and the adapter's full copy.
				adapter.addItems(conversations);
			}

		} else {
			if (pageNumber == 1) {
				showNoData();
			}
		}
	}

	/**
	 * Backs the list with two lists: displayedItems drives the rows and allItems is the unfiltered
	 * source that filter searches.
	 */
	private class ConversationAdapter  extends BaseAdapter
	{
		private Context adapterContext;
		private LayoutInflater inflater;
		private List<MessageConversation> displayedItems, allItems;
		private int imageSize;
		private LinearLayout.LayoutParams imageParams;
		public ConversationAdapter(Context context, List<MessageConversation> list) {
			this.adapterContext = context;
			this.inflater = (LayoutInflater) this.adapterContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// displayedItems starts as the caller's own list, while allItems is a separate copy
			// that later filtering never shrinks.
			this.displayedItems = list;
			this.allItems = new ArrayList<MessageConversation>(list);
			// The value from getDensity is used as both width and height, giving every row picture
			// a square layout.
			this.imageSize = Activity_Splash.getDensity(adapterContext);
			this.imageParams = new LinearLayout.LayoutParams(imageSize, imageSize);
		}

		public void addItems(List<MessageConversation> results) {
			displayedItems.addAll(results);
			allItems.addAll(results);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return displayedItems.size();
		}

		@Override
		public Object getItem(int position) {
			return displayedItems.get(position);
		}

		@Override
		public long getItemId(int position) {			
			return 0;
		}

		@Override
		public View getView(int position, View v, ViewGroup arg2) {
			// Reuses the recycled row view when Android passes one and inflates a new row only
			// when it is null, then looks up its child views again on every call.
			ViewHolder holder = new ViewHolder();
			View view = v;
			if (view == null)
				view = inflater.inflate(R.layout.cell_message_list_item, null);

			holder.pictureView = (CircleImageView) view.findViewById(R.id.imgPic);
			holder.attachmentView = (ImageView) view.findViewById(R.id.imgAttachment);
			holder.titleView = (TextView) view.findViewById(R.id.txtTitle);
			holder.subTitleView = (TextView) view.findViewById(R.id.txtSubTitle);
			holder.statusView = (TextView) view.findViewById(R.id.txtStatus);

			MessageConversation conversion = displayedItems.get(position);
			if (conversion != null) {
				String thumbFileName = conversion.getProfileThumbFileName();
				// The row title is the conversation code with a leading "#", for example "#1042".
				String conversationTitle = "#" + conversion.getConversationCode();
				String subTitle = conversion.getSubject();
				String statusTitle = conversion.getConversationStatusTitle();

				holder.titleView.setText(conversationTitle);
				holder.subTitleView.setText(subTitle);
				holder.statusView.setText(statusTitle);

				holder.pictureView.setLayoutParams(imageParams);
				ImageLoader.loadCircleImage(adapterContext, thumbFileName, holder.pictureView, R.mipmap.ic_launcher);
			}
			return view;
		}


		/**
		 * Matches case-insensitively in the default locale against the code or the subject; for
		 * example "AB" becomes "ab" and keeps a conversation coded "X-ab12". Any exception, such
		 * as a null code or subject, is logged and leaves the displayed rows as they were.
		 */
		public void filter(String charText) {

			try {
				charText = charText.toLowerCase(Locale.getDefault());
				List<MessageConversation> records = new ArrayList<MessageConversation>();
				if (charText.length() == 0) {
					// An empty query shows every item again by pointing the displayed list at
					// allItems.
					records = allItems;
				} else {
					for (int i = 0; i < allItems.size(); i++)
					{
						MessageConversation conversation = allItems.get(i);
						if (conversation.getConversationCode().toLowerCase(Locale.getDefault()).contains(charText) || conversation.getSubject().toLowerCase(Locale.getDefault()).contains(charText))
						{
							records.add(conversation);
						}
					}
				}

				// Swapping the displayed list and notifying makes the ListView redraw with only
				// the matches.
				displayedItems = records;
				notifyDataSetChanged();
			} catch (Exception e) {
				AppUtils2.logException(e);
			}

		}

		@SuppressWarnings("unused")
		public class ViewHolder
		{
			CircleImageView pictureView;
			ImageView attachmentView;
			TextView titleView, subTitleView, statusView;
		}		
	}


	/**
	 * Shows the spinner when a request starts; it is hidden by onResponseReceived or
	 * onRequestFailed.
	 */
	@Override
	public void onRequestStarted() {			
		setLoading(true);
	}


	/**
	 * Nothing happens here, because the response and failure handlers already hide the spinner.
	 */
	@Override
	public void onRequestFinished() {		

	}


	/**
	 * Responses that are null or not a MessageConversationParser only hide the spinner and leave
	 * the current list on screen.
	 */
	@Override
	public void onResponseReceived(IModel response, int requestType) {		
		setLoading(false);
		if (response != null) {

			if (response instanceof MessageConversationParser) {

				MessageConversationParser results = (MessageConversationParser)response;
				if (results.getRecords() != null) {
					// Arrays.asList returns a fixed-size list, and copying it into an ArrayList
					// keeps the later addAll calls in the adapter from failing.
					conversations = new ArrayList<MessageConversation>(Arrays.asList(results.getRecords()));
					showList();					
				} else {
					showNoData();
				}
			}

		}		
	}


	/**
	 * A failed request only hides the spinner; the list and no-data text stay as they were.
	 */
	@Override
	public void onRequestFailed(ApiError error) {			
		setLoading(false);
	}	
}
