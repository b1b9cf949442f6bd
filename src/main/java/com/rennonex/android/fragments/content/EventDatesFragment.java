/*
 * Shows a host screen's dated events in one of three modes: a month calendar, a week list or a day
 * list. Each mode sets a pair of date strings, fromDate and toDate, and fetchEvents sends them to
 * the server through ApiManager, with this fragment as the response listener. Replies are appended
 * to the shared eventDates list and sorted by start date. showEvents then either marks the
 * calendar or fills the list through EventAdapter. The first load starts only when the embedded
 * Caldroid calendar reports its view is created; the tabs and arrows reload later. Tapping a list
 * row or a calendar date hands the event to the host activity.
 */
package com.rennonex.android.fragments.content;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import com.rennonex.android.activity.Activity_Splash;
import com.rennonex.android.activity.SlidingContent;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.controller.ApiManager;
import com.rennonex.android.controller.CustomRequestBodyBuilder;
import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.model.CustomerInfo;
import com.rennonex.android.model.DateEvent;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.SubmenuEventDatesListing;
import com.rennonex.android.utils.AppUtils;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.ImageLoader;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import gov.fctubeb.fctubeb.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import okhttp3.RequestBody;

/**
 * Needs a host activity that is a SlidingContent, because onCreateView and openEvent cast
 * getActivity() to it; the drawer toggle case also casts it to DrawerActivity.
 */
public class EventDatesFragment extends Fragment implements View.OnClickListener, ApiCallbacks.ResponseListener {

	private Context context;
	private View rootView;
	
	/**
	 * This list is shared by reference with the EventAdapter built in showEvents, so rows added
	 * here show in the list after notifyDataSetChanged.
	 */
	public List<DateEvent> eventDates;
	private ProgressBar progressBar;
	public TextView emptyView;
	private ImageView toggleButton;
	private ImageView iconButton;
	private ImageView settingsButton;
	public TextView titleView;
	public CustomerInfo customer;
	/**
	 * menuId and action come from the "MenuId" and "act" arguments; action is sent with every
	 * request in fetchEvents.
	 */
	private String  menuId, action;
	private Bundle arguments;

	public TextView screenTitle;
	private ViewMode viewMode;
	private LinearLayout listLayout;
	private LinearLayout calendarLayout;
	private ListView listView;
	private EventAdapter adapter;
	private TextView centerText;
	
	private TextView monthTab;
	private ImageView leftButton;
	private ImageView rightButton;
	private TextView weekTab;
	private TextView dayTab;
	
	String filter="";

	int pageSize = 10;
	/**
	 * Page 1 selects the unpaged request body in fetchEvents, and onResponseReceived shows the
	 * empty state only on page 1; resetState sets it back to 1.
	 */
	int page = 1;
	
	int monthCounter = 0;
	/**
	 * Week index used by loadWeek: 1 is the week starting now, and each right arrow adds one.
	 */
	int step = 1;
	
	/**
	 * Day index used by loadDay: 0 means today, and each arrow moves it by one.
	 */
	int dayOffset = 0;
	
	/**
	 * Set by the arrow handlers before loadWeek or loadDay runs, to tell them which end of the old
	 * range to keep.
	 */
	private boolean forward = true;
	
	/**
	 * Seven days in milliseconds: 7 × 86,400,000 = 604,800,000.
	 */
	long weekMillis = 604800000L;
	
	private boolean loadingMore = false;

	/**
	 * viewMode stays null until onCaldroidViewCreated sets CALENDAR, so no mode-specific branch
	 * runs before the calendar exists.
	 */
	private enum ViewMode {
		CALENDAR, WEEK, DAY
	}
	
	/**
	 * The ISO range sent to the server. In CALENDAR mode loadCalendar builds them without zero
	 * padding, as "year-3-1" for month 3; in WEEK and DAY mode they come from AppUtils formatters.
	 */
	String fromDate="";
	String toDate="";
	private int fromMonth;
	private int fromYear;
	
	
	private CaldroidFragment calendarFragment;
	/**
	 * Background drawn behind each calendar date that has an event, built in setupCalendar from
	 * R.color.blue.
	 */
	private ColorDrawable selectedColor;
	private SimpleDateFormat dateFormat;
	
	public EventDatesFragment() {
	}

	

	/**
	 * Everything runs inside one try block, so a failure part way is only logged, and the root
	 * view is returned with whatever was set up by then.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.activity_menu_eventdates, null);
		context = getActivity();
		try {

			eventDates = new ArrayList<DateEvent>();
			
			
			// setupCalendar runs before the tab, list and text views are looked up. The Caldroid
			// fragment is added through a transaction committed with commit(), which is scheduled
			// rather than run at once, so its onCaldroidViewCreated callback reaches switchView
			// after those lookups.
			setupCalendar(savedInstanceState);
			
			
			toggleButton = (ImageView) rootView.findViewById(R.id.img_btn_ictoggle);
			iconButton = (ImageView) rootView.findViewById(R.id.img_btn_icicon);
			settingsButton = (ImageView) rootView.findViewById(R.id.img_btn_icsetting);
			titleView = (TextView) rootView.findViewById(R.id.txt_title);
			titleView.setVisibility(View.VISIBLE);
			emptyView = (TextView) rootView.findViewById(R.id.txt_clist_nodata);

			toggleButton.setOnClickListener(this);
			iconButton.setOnClickListener(this);
			settingsButton.setOnClickListener(this);

			toggleButton.setVisibility(View.VISIBLE);
			iconButton.setVisibility(View.GONE);
			settingsButton.setVisibility(View.VISIBLE);
			titleView.setText("");
			
			
			toggleButton.setImageResource(R.drawable.back);

			// This listener replaces the fragment's own listener set on the same button above, so
			// a tap goes back instead of reaching the img_btn_ictoggle case in onClick.
			toggleButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getActivity().onBackPressed();

				}
			});
			
			progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
			// Tints the spinner's indeterminate drawable with R.color.progress, using MULTIPLY
			// blending.
			progressBar.getIndeterminateDrawable().setColorFilter(getActivity().getResources().getColor(R.color.progress), android.graphics.PorterDuff.Mode.MULTIPLY);
			
			customer = ((SlidingContent) getActivity()).getCustomerInfo();
			
			screenTitle = (TextView) rootView.findViewById(R.id.txtScreenTitle);
			// Without arguments, action and menuId stay null and the title label keeps its layout
			// text.
			arguments = getArguments();
			if (arguments != null) {
				action = getArguments().getString("act");
				menuId = getArguments().getString("MenuId");
				String title = getArguments().getString("title");
				screenTitle.setText(title+":");
			}
			

			
			listLayout = (LinearLayout) rootView.findViewById(R.id.llList);
			calendarLayout = (LinearLayout) rootView.findViewById(R.id.llOtherCalendar);
			

			listView = (ListView) rootView.findViewById(R.id.lvPhotoVideo);
			
			centerText = (TextView) rootView.findViewById(R.id.txtCenterContent);
			
			monthTab = (TextView) rootView.findViewById(R.id.txtMonth);
			weekTab = (TextView) rootView.findViewById(R.id.txtWeek);
			dayTab = (TextView) rootView.findViewById(R.id.txtDay);
			
			monthTab.setOnClickListener(this);
			weekTab.setOnClickListener(this);
			dayTab.setOnClickListener(this);
			
			rightButton = (ImageView) rootView.findViewById(R.id.imgRight);
			leftButton = (ImageView) rootView.findViewById(R.id.imgLeft);
			
			leftButton.setOnClickListener(this);
			rightButton.setOnClickListener(this);

			AppUtils2.logDebug("MenuDates", "Menu Dates HAHAHAHA >>>>>>>>>>>>>>>>>>>>>>>>>");
			
		} catch (Exception e) {
			AppUtils2.logException(e);
		}

		return rootView;
	}

	
	/**
	 * resetState runs first, so every switch clears all tab highlights, counters, the date range
	 * and the loaded events before the chosen tab is styled and its loader sends a fresh request.
	 */
	private void switchView() {
		
		resetState();
		
		
		if (viewMode == ViewMode.CALENDAR) {
			monthTab.setSelected(true);
			monthTab.setTextColor(Color.WHITE);
			monthTab.setBackgroundColor(Color.BLUE);
			calendarLayout.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.GONE);
			
			loadCalendar();

		} else if (viewMode == ViewMode.WEEK) {
			weekTab.setSelected(true);
			weekTab.setTextColor(Color.WHITE);
			weekTab.setBackgroundColor(Color.BLUE);
			calendarLayout.setVisibility(View.GONE);
			listLayout.setVisibility(View.VISIBLE);
			
			loadWeek();
			

		} else if (viewMode == ViewMode.DAY) {
			dayTab.setSelected(true);
			dayTab.setTextColor(Color.WHITE);
			dayTab.setBackgroundColor(Color.BLUE);
			calendarLayout.setVisibility(View.GONE);
			listLayout.setVisibility(View.VISIBLE);
			
			loadDay();
		}
		
		
	}
	
	/**
	 * Example of the forward step: at step 2 the new fromDate is the old toDate (now + 7 days) and
	 * toDate is now + 14 days. Back from step 3 to step 2, toDate takes the old fromDate and
	 * fromDate becomes now + 7 days. Returning to step 1 always rebuilds the range from the
	 * current time.
	 */
	private void loadWeek() {
		
		if (step == 1) {
			
			fromMonth = calendarFragment.getMonth();
			fromYear = calendarFragment.getYear();
			
			// Step 1 runs from the current moment to the same moment seven days later.
			fromDate = AppUtils.isoDateFormat.format(new Date());
			
			toDate = AppUtils.isoDateFormat.format(new Date(System.currentTimeMillis()+weekMillis));
			
			
		} else {
			if (forward) {
				// Going forward, the old range end becomes the new start; going back, the old start
				// becomes the new end.
				fromDate = toDate;
				toDate = AppUtils.isoDateFormat.format(new Date(System.currentTimeMillis()+(weekMillis*step)));
				
			} else {
				toDate = fromDate;
				fromDate = AppUtils.isoDateFormat.format(new Date(System.currentTimeMillis()+(weekMillis*(step-1))));
			}
			
		}
		
		loadCalendar();
	}
	
	/**
	 * Example: from dayOffset 0, a right arrow makes it 1, and nextDay moves fromDate from today
	 * to tomorrow. A left arrow from 1 back to 0 takes the first branch and reloads today
	 * directly.
	 */
	private void loadDay() {
		
		
		if (dayOffset == 0) {
			fromDate = AppUtils.getTodayIso();
		} else {
			if (forward) {
				fromDate = AppUtils.nextDay(fromDate);
			} else {
				fromDate = AppUtils.previousDay(fromDate);
			}
		}
		
		// A single-day request, so both ends of the range are the same date.
		toDate = fromDate;
		
		loadCalendar();
	}
	
	
	
	/**
	 * Tabs return to blue text on white; switchView then highlights one of them. Clearing fromDate
	 * makes loadCalendar in CALENDAR mode take its first branch and read the month from Caldroid.
	 */
	private void resetState() {
		monthTab.setSelected(false);
		monthTab.setTextColor(Color.BLUE);
		monthTab.setBackgroundColor(Color.WHITE);
		weekTab.setSelected(false);
		weekTab.setTextColor(Color.BLUE);
		weekTab.setBackgroundColor(Color.WHITE);
		dayTab.setSelected(false);
		dayTab.setTextColor(Color.BLUE);
		dayTab.setBackgroundColor(Color.WHITE);
		
		page = 1;
		monthCounter = 0;
		step = 1;
		dayOffset = 0;
		
		
		fromDate = "";
		toDate = "";
		
		clearEvents();
	}
	
	/**
	 * Removing the adapter makes showEvents build a new EventAdapter on the next response instead
	 * of notifying the old one.
	 */
	private void clearEvents() {
		centerText.setText("");
		eventDates.clear();
		adapter = null;
		listView.setAdapter(null);
	}
	
	
	/**
	 * Only CALENDAR mode changes the range here. WEEK and DAY mode send the range already set by
	 * loadWeek or loadDay unchanged.
	 */
	private void loadCalendar() {
		
		
		
		if(viewMode == ViewMode.CALENDAR) {
			
			
			if ( TextUtils.isEmpty(fromDate)) {
				fromMonth = calendarFragment.getMonth();
				fromYear = calendarFragment.getYear();
				
				// Caldroid's getMonth is 1-based, the same numbering setupCalendar passes in as
				// "month".
				fromDate = fromYear+"-"+fromMonth+"-1";
			} else {
				// In this branch the old toDate becomes the new start and is split on "-", so it
				// must be in "year-month-day" form.
				fromDate = toDate;
				String [] dateDetails = fromDate.split("-");
				fromMonth = Integer.parseInt(dateDetails[1]);
				fromYear = Integer.parseInt(dateDetails[0]);
				
			}
			
			// The range covers two months and ends on the first of the month after. Example: month
			// 3 gives toDate "year-5-1", month 11 gives next year's "1-1", and month 12 gives next
			// year's "2-1".
			if (fromMonth < 11) {
				toDate = fromYear+"-"+(fromMonth+2)+"-1";
			} else {
				toDate = (fromYear+1) +"-"+(fromMonth-10)+"-1";
			}
			
		} else if (viewMode == ViewMode.WEEK) {
			
		} else if (viewMode == ViewMode.DAY) {
			
		}
		
		AppUtils2.logDebug("Caldroiddate ", "Caldroiddates :  FromDate : "+fromDate+" , todate : "+toDate);
		
		fetchEvents(fromDate, toDate);
	}
	
	
	
	/**
	 * SectionType and CategoryId are optional arguments and are sent as empty strings when absent.
	 * The reply arrives through onRequestStarted, onResponseReceived or onRequestFailed on this
	 * fragment.
	 */
	private void fetchEvents(String fromDate, String toDate) {
		
		String sectionType = "";
		
		if ( getArguments() != null && getArguments().containsKey("SectionType")) {
			sectionType = getArguments().getString("SectionType");
		} 
		
		String categoryId = "";
		
		if ( getArguments() != null && getArguments().containsKey("CategoryId")) {
			categoryId = getArguments().getString("CategoryId");
		} 
		
		RequestBody body = null;
		
		// Page 1 uses the body without a page number; later pages add the page as a string.
		if ( page == 1) {
			body = CustomRequestBodyBuilder.buildMenuTypeFilteredListBody(action, sectionType, categoryId, fromDate, toDate);
			AppUtils2.logDebug("Custom", "WithOut pagination");

		} else {
			body = CustomRequestBodyBuilder.buildMenuTypePagedFilteredListBody(action, sectionType, categoryId, page+"", fromDate, toDate);
			AppUtils2.logDebug("Custom", "With pagination : "+page);
		}
		
		
		AppUtils2.logDebug("Request ", "Request : "+body.toString());
		
		new ApiManager(getActivity()).getEventDates(body, this);
	}
	
	
	

	/**
	 * The arrow cases clear the events and move the range only in WEEK and DAY mode; the tab cases
	 * set viewMode before switchView, which reads it.
	 */
	@Override
	public void onClick(View v) {

		try {
			
			switch (v.getId()) {
				
				case R.id.imgRight: {
					forward = true;
					// The old results are cleared before the range moves, so onResponseReceived only adds
					// events for the new range. The arrows do nothing in CALENDAR mode.
					clearEvents();
					
					if (viewMode == ViewMode.WEEK) {
						
						step++;
						loadWeek();
						
					} else if(viewMode == ViewMode.DAY) {
						dayOffset++;
						loadDay();
					}
					break;
				}
				
				
				
				case R.id.imgLeft: {
					forward = false;
					clearEvents();
					
					if (viewMode == ViewMode.WEEK) {
						
						step--;
						loadWeek();
						
					} else if(viewMode == ViewMode.DAY) {
						dayOffset--;
						loadDay();
					}
					
					
					break;
				}

				case R.id.txtWeek: {
					viewMode = ViewMode.WEEK;
					switchView();
					break;
				}
				case R.id.txtMonth: {
					viewMode = ViewMode.CALENDAR;
					switchView();
					break;
				}
				case R.id.txtDay: {
					viewMode = ViewMode.DAY;
					switchView();
					break;
				}
				// Closes any popup SampleListFragment already holds before creating and showing a
				// new one, anchored under the settings button.
				case R.id.img_btn_icsetting: {

					try {
						
						SampleListFragment.dismissPopup();
						SampleListFragment.popupWindow = SampleListFragment.createPopup(getActivity());
						SampleListFragment.popupWindow.showAsDropDown(v, -5, 0);
						
					} catch (Exception ex) {
						AppUtils2.logException(ex);
					}
					
					break;
				}
				
				
				// Flips the host's drawerState flag after toggling; the image is changed only when
				// the flag was open.
				case R.id.img_btn_ictoggle: {
					
				

					try {
						
						((DrawerActivity) getActivity()).toggleDrawer();
						
						if (((DrawerActivity) getActivity()).drawerState.isOpen) {
							((DrawerActivity) getActivity()).drawerState.isOpen = false;
							toggleButton.setImageResource(R.drawable.nav_drawer);
						} else {
							((DrawerActivity) getActivity()).drawerState.isOpen = true;
						}
						
					} catch (Exception e) {
						AppUtils2.logException(e);
					}
					break;
				}
				
				
			}
			
		} catch (Exception e) {
			AppUtils2.logException(e);
		}

	}
	
	/**
	 * The null check covers calls that come before onCreateView has found the progress bar.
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
	 * The empty message is looked up by key "15" in LocalizedStrings. The list is hidden in every
	 * mode, but the message itself is shown only outside CALENDAR mode.
	 */
	private void showEmptyState() {
		setLoading(false);
		emptyView.setText(LocalizedStrings.lookupRecordText("15"));
		listView.setVisibility(View.GONE);
		
		if (viewMode != ViewMode.CALENDAR) {
			emptyView.setVisibility(View.VISIBLE);
		}
		
		
	}
	/**
	 * A null result or a false status only hides the spinner, and the current rows and header text
	 * are left as they were.
	 */
	@Override
	public void onResponseReceived(IModel result, int id) {

		setLoading(false);
		if (result != null) {

			// The cast assumes getEventDates always replies with a SubmenuEventDatesListing; the
			// id argument is not checked.
			SubmenuEventDatesListing eventDatesList = (SubmenuEventDatesListing) result;

			if (eventDatesList.getStatus()) {

				DateEvent[] events = eventDatesList.getRecords();
				
				if (events != null && events.length > 0) {
					// New records are appended, so the list keeps any rows not cleared before this
					// request, and the sort below orders the combined list.
					eventDates.addAll(new ArrayList<DateEvent>(Arrays.asList(events)));
					
					// Dates that fail to parse compare as equal.
					Collections.sort(eventDates, new Comparator() {

						public int compare(Object o1, Object o2) {

							DateEvent first = (DateEvent) o1;
							DateEvent second = (DateEvent) o2;



							Date firstDate = null, secondDate = null;
							try {
								firstDate = AppUtils.isoDateFormat.parse(first.getStartDate());
								secondDate = AppUtils.isoDateFormat.parse(second.getStartDate());
								return firstDate.compareTo(secondDate);
							} catch (Exception e) {
								e.printStackTrace();
							}
							return 0;

						}
					});
					
					showEvents();
					
					// The week or day header is written only after rows are shown. The else branch
					// below writes it even when the range is empty, so the user sees which range
					// was searched.
					if (eventDates != null && eventDates.size() > 0) {
						
						if(viewMode == ViewMode.WEEK) {
							showWeekRange();
						} else if(viewMode == ViewMode.DAY) {
							showDayTitle();
						}
						
					}
					
				} else {
					
					if (page == 1) {
						showEmptyState();
					}
					
					if (viewMode == ViewMode.WEEK) {
						showWeekRange();
					} else if(viewMode == ViewMode.DAY) {
						showDayTitle();
					}

				}
			}
		}
	}

	@Override
	public void onRequestStarted() {
		setLoading(true);
	}



	/**
	 * Adapter for the WEEK and DAY lists. It holds the list it is given rather than a copy, which
	 * is how notifyDataSetChanged in showEvents picks up rows appended to eventDates.
	 */
	public class EventAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		private int thumbSize;

		private List<DateEvent> events;
		
		public class ViewHolder {
			ImageView image;
			TextView title;
			TextView subtitle;
			TextView dateView;
		}

		public EventAdapter(Context ctx, List<DateEvent> events) {
			context = ctx;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Thumbnails are drawn as squares whose side is the value Activity_Splash.getDensity
			// returns for this context.
			thumbSize = Activity_Splash.getDensity(context);

			this.events = events;
		}
		
		
		/**
		 * Appends to the held list, which is eventDates itself when the adapter comes from
		 * showEvents.
		 */
		public void addEvents(List<DateEvent> moreEvents) {
			events.addAll(moreEvents);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return events.size();
		}

		@Override
		public Object getItem(int i) {
			return events.get(i);
		}

		@Override
		public long getItemId(int i) {
			// Every row reports id 0, so the id passed to the click listener does not identify the
			// row; clicks look the event up by position.
			return 0;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {

			// The child views are looked up again on every call, whether the row view is new or
			// recycled.
			ViewHolder holder = new ViewHolder();

			if (v == null) {
				v = inflater.inflate(R.layout.cell_event_item, null);
			}
			holder.title = (TextView) v.findViewById(R.id.txtTitle);
			holder.subtitle = (TextView) v.findViewById(R.id.txtSubTitle);
			holder.image = (ImageView) v.findViewById(R.id.imgPic);
			holder.dateView = (TextView) v.findViewById(R.id.txtCellDate);

			DateEvent event = events.get(position);

			holder.title.setText(event.getTitle());
			holder.subtitle.setText(event.getContent());

			// Uses the first photo's thumbnail, with the launcher icon passed to ImageLoader as
			// the placeholder; events without photos hide the image.
			if (event.getPhotos() != null && event.getPhotos().length > 0) {
				final String url = event.getPhotos()[0].getThumbFileName();
				ImageLoader.loadImageResized(context, url, holder.image, R.mipmap.ic_launcher, thumbSize, thumbSize);
				holder.image.setVisibility(View.VISIBLE);
			} else {
				holder.image.setVisibility(View.GONE);
			}

			// The date header is shown on the first row and wherever the start date differs from
			// the row above.
			if (position == 0 || !event.getStartDate().equals(events.get(position - 1).getStartDate())) {
				holder.dateView.setVisibility(View.VISIBLE);
				String shownDate = AppUtils.toSlashDate(event.getStartDate());
				// Both sides are in slash form, so the "Today" label and bold style depend on the
				// two AppUtils formats matching. Example: for rows dated A, A, B, the header
				// appears on rows 0 and 2 only.
				if (shownDate.equals(AppUtils.getTodaySlash())) {
					holder.dateView.setText(shownDate + " - Today");
					holder.dateView.setTypeface(holder.dateView.getTypeface(), Typeface.BOLD);
				} else {
					holder.dateView.setText(shownDate);
					holder.dateView.setTypeface(holder.dateView.getTypeface(), Typeface.NORMAL);
				}
			} else {
				holder.dateView.setVisibility(View.GONE);
			}

			return v;
		}

	}


	/**
	 * A failed request only hides the spinner; the list, empty view and header are left unchanged.
	 */
	@Override
	public void onRequestFailed(ApiError result) {
		setLoading(false);
	}

	/**
	 * Runs after each non-empty reply. A null adapter, or one the list no longer shows, means a
	 * fresh range, so a new adapter and click listener are set; otherwise the existing adapter is
	 * notified.
	 */
	private void showEvents() {

		if (eventDates != null && eventDates.size() != 0) {
			
			if (viewMode == ViewMode.CALENDAR) {
				markCalendarDates();
			} else {
				
				if(adapter == null || listView.getAdapter() != adapter)
				{
					adapter = new EventAdapter(getActivity(), eventDates);
					listView.setAdapter(adapter);
					listView.setVisibility(View.VISIBLE);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							final DateEvent item = (DateEvent) adapter.getItem(position);
							openEvent(item);
						}
					});
					
					emptyView.setVisibility(View.GONE);
				}
				else {
					
					AppUtils2.logDebug("Pagination", "Data set for Page : "+page);
					
					if (adapter != null) {
						loadingMore = false;
						
						// The adapter was created over this same eventDates list, which already
						// holds the new rows.
						adapter.notifyDataSetChanged();
						listView.setVisibility(View.VISIBLE);
					}
				}
			}
			
			
			// A "banner_object" argument names an event to open directly. The key is removed once
			// it matches, so later loads do not open it again, and the early return skips the rest
			// of this method.
			Bundle args = getArguments();
			if (args != null) {

				if (args.containsKey("banner_object")) {
					String bannerId = args.getString("banner_object");
					
					
					if (!TextUtils.isEmpty(bannerId)) {
						if (eventDates != null) {

							for (int i = 0; i < eventDates.size(); i++) {
								DateEvent event = eventDates.get(i);

								if (event.getEventId() != null) {
									if (event.getEventId().equals(bannerId)) {
										args.remove("banner_object");
										openEvent(event);
										return;
									}
								}

							}

						}
					}
				}
			}
			
			
		} else {
			
			// In the shown flow this branch is reached only if eventDates is empty here. With no
			// adapter it shows the empty state; with an adapter holding more than 10 rows it shows
			// a toast.
			if (adapter == null) {
				showEmptyState();
			} else if (adapter != null) {
				
				if (adapter.getCount() > 10) {
					AppUtils2.showToast(context, "No More data found.");
				}
				
			}
			
		}
		
		
	}
	
	/**
	 * Caldroid takes a 1-based "month", so Calendar.MONTH has 1 added. After a restart the
	 * calendar's own saved state under "CALDROID_SAVED_STATE" is used instead, so it reopens on
	 * the month it last showed.
	 */
	private void setupCalendar(Bundle savedInstanceState) {
		calendarFragment = new CaldroidFragment();
		calendarFragment.setCaldroidListener(calendarListener);
		
		selectedColor = new ColorDrawable(getResources().getColor(R.color.blue));
		
		dateFormat = new SimpleDateFormat("dd MMM yyyy");
		
		if (savedInstanceState != null) {
			calendarFragment.restoreStatesFromKey(savedInstanceState, "CALDROID_SAVED_STATE");

		}
		// Else setup arguments to calendarFragment
		else {
			// Setup arguments
			Bundle args = new Bundle();
			Calendar cal = Calendar.getInstance();
			args.putInt("month", cal.get(Calendar.MONTH) + 1);
			args.putInt("year", cal.get(Calendar.YEAR));

			
			args.putBoolean("enableSwipe", true);
			args.putBoolean("sixWeeksInCalendar", true);
			
			calendarFragment.setArguments(args);
		}
		
		// replace puts this calendar in place of any fragment already in R.id.calendarcontainer,
		// so a recreated view holds one calendar.
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.replace(R.id.calendarcontainer, calendarFragment);
		transaction.commit();
	}
	
	/**
	 * Highlights the start date of each loaded event on the calendar.
	 */
	private void markCalendarDates() {


		// Clearing first removes marks left from the previous range. Each start date is turned
		// into display form and parsed back with displayDateFormat; a date that fails to parse is
		// skipped after its stack trace is printed. refreshView at the end redraws the grid with
		// the new backgrounds.
		calendarFragment.clearSelectedDates();
		
		for (DateEvent event : eventDates) {
	
			String date = AppUtils.toDisplayDate(event.getStartDate());
			
			if (calendarFragment != null) {

			
				try {
					calendarFragment.setBackgroundDrawableForDate(selectedColor, AppUtils.displayDateFormat.parse(date));
				} catch (ParseException e) {
					e.printStackTrace();
				}


			}
			
		}
		
		

		calendarFragment.refreshView();

	}
	
	
	/**
	 * The header shows the requested range, not the dates of the events returned.
	 */
	private void showWeekRange() {
		String from = AppUtils.toSlashDate(fromDate);
		String to = AppUtils.toSlashDate(toDate);
			
		centerText.setText(from+" - "+to);
		
	}
	
	private void showDayTitle() {
		
		if (!TextUtils.isEmpty(fromDate)) {
			// The title uses the requested day, which is fromDate in DAY mode.
			centerText.setText(AppUtils.toSlashDate(fromDate));
			
			
		}
		
	}
	
	/**
	 * onChangeMonth reloads for the month now shown, and onCaldroidViewCreated starts the first
	 * load by switching into CALENDAR mode.
	 */
	final CaldroidListener calendarListener = new CaldroidListener() {
		
		

		@Override
		public void onSelectDate(Date date, View view) {
			String logText = "onSelectDate : " + new SimpleDateFormat("yyyy-MM-dd").format(date);
			AppUtils2.logDebug("DemoApp", "Caldroid : onSelectDate : " + dateFormat.format(date));
			AppUtils2.logDebug("DemoApp", "Selected date : " + logText);
			selectDate(date);
		}

		@Override
		public void onChangeMonth(int month, int year) {
			
			String logText = "month: " + month + " year: " + year;
			AppUtils2.logDebug("DemoApp", "Caldroid :  onChangeMonth : " + logText);
			
			// The counter is cleared as soon as it reaches 1, so every month change calls
			// loadCalendar, which starts again from the month now shown.
			monthCounter++;
			if (monthCounter >= 1) {
				monthCounter = 0;
				fromDate = "";
				clearEvents();
				loadCalendar();
				
			}

		}

		@Override
		public void onLongClickDate(Date date, View view) {
			AppUtils2.logDebug("DemoApp", "Caldroid : onLongCLickDate : " + dateFormat.format(date));
			
		}

		@Override
		public void onCaldroidViewCreated() {
			AppUtils2.logDebug("DemoApp", "Caldroid : Caldroid view is created");
			viewMode = ViewMode.CALENDAR;
			switchView();
		}

	};
	

	/**
	 * Opens the first loaded event whose start date string equals the tapped day in "yyyy-MM-dd"
	 * form; a day with no event does nothing.
	 */
	private void selectDate(Date date) {
		
		String selectedDay = new SimpleDateFormat("yyyy-MM-dd").format(date);
		if (date != null) {
			
			for (int i = 0; i < eventDates.size(); i++) {
				DateEvent event = eventDates.get(i);
				
				if (event.getStartDate().equals(selectedDay)) {
					openEvent(event);
					return;
				}
			}
			
		}
		
	}
	
	/**
	 * The event goes to the host's openFragment as the Serializable under "object", together with
	 * 62.
	 */
	private void openEvent(DateEvent event) {
		if (event != null) {
			Bundle args = new Bundle();
			args.putSerializable("object", event);
			((SlidingContent) getActivity()).openFragment(args, 62);
		}
	}

	/**
	 * Nothing is done when a request finishes; the spinner is hidden in onResponseReceived and
	 * onRequestFailed.
	 */
	@Override
	public void onRequestFinished() {
	}

}
