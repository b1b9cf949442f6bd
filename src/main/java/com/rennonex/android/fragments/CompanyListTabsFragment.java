/*
 * Shows a three-page company list under a title bar, with a search box and a collapsible
 * advanced-search panel that holds location and category pickers and a geo radius slider.
 * onCreateView binds each view from one layout and reads the "title" and "forWhat" arguments. It
 * sends taps on the search-area views to onClick, then calls init, which builds the pager. Page
 * swipes go through selectTab to recolour the three tab headers. Search and geo choices are
 * published through the static flags searchRequested and geoEnabled rather than returned to a
 * caller.
 */
package com.rennonex.android.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.rennonex.android.adapters.CompanyPagerAdapter;
import com.rennonex.android.session.AppSession;
import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.model.ParseSearchArea;
import com.rennonex.android.model.ParseSearchCategory;
import com.rennonex.android.model.ParseSearchCity;
import com.rennonex.android.model.ParseSearchState;
import com.rennonex.android.model.ParseSearchSubCategory;

import gov.fctubeb.fctubeb.R;

import java.util.ArrayList;
import java.util.List;

public class CompanyListTabsFragment extends Fragment implements View.OnClickListener{

	public static String[] defaultOptions = new String[] { "All" };
	
	private Context context;
	public View rootView;
	public ViewPager pager;
	/**
	 * Static, so one value is shared by every instance of this fragment and outlives any single
	 * view; only the geo switch listener writes it.
	 */
	public static boolean geoEnabled = false;
	/**
	 * Static like geoEnabled; it is set to true by the keyboard search action or by the search
	 * button with non-empty text, and nothing here sets it back to false.
	 */
	public static boolean searchRequested = false;
	
	public CompanyPagerAdapter pagerAdapter;
	public ImageView toggleButton;
	public ImageView iconButton;
	public ImageView settingsButton;
	public TextView titleText;
	
	public LinearLayout advancedSearchLayout;
	public RelativeLayout filterLayout;
	public RelativeLayout stateLayout;
	public RelativeLayout cityLayout;
	public RelativeLayout areaLayout;
	public RelativeLayout categoryLayout;
	public RelativeLayout subCategoryLayout;
	public TextView tab1Label;
	public TextView tab2Label;
	public TextView tab3Label;
	public LinearLayout tab1Layout;
	public LinearLayout tab2Layout;
	public LinearLayout tab3Layout;
	public TextView geoMeterLabel;
	public TextView geoKilometerLabel;
	public TextView geoLargeKmLabel;
	public TextView geoResultText;
	private ProgressBar progressBar;
	public TextView stateValue, cityValue, areaValue, categoryValue;
	public TextView subCategoryValue;
	/**
	 * Starts empty, so the slider text reads in km until the geo switch is first turned on; it
	 * then becomes "m" and nothing here changes it again.
	 */
	public String distanceUnit = "";
	public AppSession settings;
	public ImageView advancedSearchToggle;
	public ImageView searchButton;
	public SeekBar radiusSeekBar;
	public Switch geoSwitch;
	public EditText searchEdit;

	public List<ParseSearchCategory> categories;
	public List<ParseSearchSubCategory> subCategories;
	public List<ParseSearchState> states;
	public List<ParseSearchCity> cities;
	public List<ParseSearchArea> areas;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With a null parent, the layout parameters on the layout's root element are not applied;
		// the fragment attaches the returned view itself.
		rootView = inflater.inflate(R.layout.activity_companylist_tabs, null);
		context = getActivity();

		toggleButton = (ImageView) rootView.findViewById(R.id.img_btn_ictoggle);
		iconButton = (ImageView) rootView.findViewById(R.id.img_btn_icicon);
		settingsButton = (ImageView) rootView.findViewById(R.id.img_btn_icsetting);
		titleText = (TextView) rootView.findViewById(R.id.txt_title);

		toggleButton.setOnClickListener(this);
		iconButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);

		toggleButton.setVisibility(View.VISIBLE);
		iconButton.setVisibility(View.GONE);
		settingsButton.setVisibility(View.VISIBLE);

		// getArguments() must be non-null here, otherwise this call throws before any view is
		// wired.
		titleText.setText(getArguments().getString("title"));
		
		toggleButton.setImageResource(R.drawable.back);

		// A view keeps only one click listener, so this replaces the registration above: the back
		// arrow calls onBackPressed instead of reaching the drawer case in onClick.
		toggleButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

		tab1Label = (TextView) rootView.findViewById(R.id.txt_tab_1);
		tab2Label = (TextView) rootView.findViewById(R.id.txt_tab_2);
		tab3Label = (TextView) rootView.findViewById(R.id.txt_tab_3);

		tab1Layout = (LinearLayout) rootView.findViewById(R.id.lay_tab_1);
		tab2Layout = (LinearLayout) rootView.findViewById(R.id.lay_tab_2);
		tab3Layout = (LinearLayout) rootView.findViewById(R.id.lay_tab_3);

		progressBar = (ProgressBar) rootView.findViewById(R.id.progress);

		// Tints the spinner by multiplying its indeterminate drawable with the progress colour
		// resource.
		progressBar.getIndeterminateDrawable().setColorFilter(getActivity().getResources().getColor(R.color.progress), PorterDuff.Mode.MULTIPLY);
		context = getActivity();

		advancedSearchLayout = (LinearLayout) rootView.findViewById(R.id.ll_advance_search);
		filterLayout = (RelativeLayout) rootView.findViewById(R.id.lay);
		stateLayout = (RelativeLayout) rootView.findViewById(R.id.rr_ad_state);
		cityLayout = (RelativeLayout) rootView.findViewById(R.id.rr_ad_city);
		areaLayout = (RelativeLayout) rootView.findViewById(R.id.rr_ad_area);
		categoryLayout = (RelativeLayout) rootView.findViewById(R.id.rr_ad_cat);
		subCategoryLayout = (RelativeLayout) rootView.findViewById(R.id.rr_ad_subcat);
		stateValue = (TextView) rootView.findViewById(R.id.txt_ad_state_v);
		cityValue = (TextView) rootView.findViewById(R.id.txt_ad_city_v);
		areaValue = (TextView) rootView.findViewById(R.id.txt_ad_area_v);
		categoryValue = (TextView) rootView.findViewById(R.id.txt_ad_cat_v);
		subCategoryValue = (TextView) rootView.findViewById(R.id.txt_ad_subcat_v);
		geoSwitch = (Switch) rootView.findViewById(R.id.search_geo_switch);
		geoMeterLabel = (TextView) rootView.findViewById(R.id.txt_geo_meter);
		geoKilometerLabel = (TextView) rootView.findViewById(R.id.txt_geo_kilometer);
		geoLargeKmLabel = (TextView) rootView.findViewById(R.id.txt_geo_kilometerss);
		geoResultText = (TextView) rootView.findViewById(R.id.txt_ad_geo_result);
		radiusSeekBar = (SeekBar) rootView.findViewById(R.id.ad_search_seekbar);
		advancedSearchToggle = (ImageView) rootView.findViewById(R.id.iv_list_advancesearch);
		searchButton = (ImageView) rootView.findViewById(R.id.iv_list_search);
		
		iconButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		advancedSearchToggle.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		stateLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		areaLayout.setOnClickListener(this);
		categoryLayout.setOnClickListener(this);
		subCategoryLayout.setOnClickListener(this);
		geoMeterLabel.setOnClickListener(this);
		geoKilometerLabel.setOnClickListener(this);
		geoLargeKmLabel.setOnClickListener(this);

		// Calling equals on the argument throws NullPointerException if "forWhat" is missing, and
		// a value matching none of the six strings leaves both layouts as inflated. Both layouts
		// are hidden unconditionally further down, so after this method only the title set in some
		// branches remains from this choice.
		if( getArguments().getString("forWhat").equals("adsearch")){
			advancedSearchLayout.setVisibility(View.VISIBLE);
			filterLayout.setVisibility(View.VISIBLE);
		}else if( getArguments().getString("forWhat").equals("bookmark")){
			advancedSearchLayout.setVisibility(View.GONE);
			filterLayout.setVisibility(View.GONE);
		}else if( getArguments().getString("forWhat").equals("NearMeATM")){
			advancedSearchLayout.setVisibility(View.GONE);
			filterLayout.setVisibility(View.GONE);
			titleText.setText(getArguments().getString("title"));
		}else if( getArguments().getString("forWhat").equals("ATM")){
			advancedSearchLayout.setVisibility(View.GONE);
			filterLayout.setVisibility(View.GONE);
			titleText.setText(getArguments().getString("title"));
		}else if( getArguments().getString("forWhat").equals("companylist")){
			advancedSearchLayout.setVisibility(View.GONE);
			filterLayout.setVisibility(View.VISIBLE);
		}else if( getArguments().getString("forWhat").equals("Nearby")){
			advancedSearchLayout.setVisibility(View.GONE);
			filterLayout.setVisibility(View.GONE);
			titleText.setText(getArguments().getString("title"));
		}

		// Fresh empty lists on every onCreateView; nothing in this class adds to them.
		categories = new ArrayList<ParseSearchCategory>();
		subCategories = new ArrayList<ParseSearchSubCategory>();
		states = new ArrayList<ParseSearchState>();
		cities = new ArrayList<ParseSearchCity>();
		areas = new ArrayList<ParseSearchArea>();

		settings = new AppSession(context);
		boolean geoenabled = settings.geoSearchEnabled;

		// Turning geo on marks the metre label selected, sets the unit to metres, resizes the
		// slider to 0..1000 and moves it to 250. Example from a fresh view: max and progress are
		// 0, so the text first reads "0 km". setupRadiusSeekBar(1000) rewrites it to "0 m", and
		// setProgress(250) fires onProgressChanged, giving "250 m". Turning it off clears all
		// three unit labels and sets progress 0, which shows "0 m" because the unit stays metres
		// and the max stays 1000.
		geoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				geoEnabled = isChecked;

				if( geoEnabled ){
					geoMeterLabel.setBackground(context.getResources().getDrawable(R.drawable.round_button_ad_selected));
					distanceUnit = "m";
					
					if( radiusSeekBar.getProgress() > 0)
						geoResultText.setText(radiusSeekBar.getProgress() + " " + distanceUnit);
					else
						geoResultText.setText("0 km");
					
					setupRadiusSeekBar(1000);
					radiusSeekBar.setProgress(250);
				} else {
					geoMeterLabel.setBackground(context.getResources().getDrawable(R.drawable.round_button_ad));
					geoKilometerLabel.setBackground(context.getResources().getDrawable(R.drawable.round_button_ad));
					geoLargeKmLabel.setBackground(context.getResources().getDrawable(R.drawable.round_button_ad));
					radiusSeekBar.setProgress(0);
				}
			}
		});

		// A max of 0 pins the slider at progress 0, so it cannot move until geo is enabled; the
		// unit is still empty, so the text reads "0 km".
		setupRadiusSeekBar(0);
		
		searchEdit = (EditText) rootView.findViewById(R.id.edt_clist_search);
		searchEdit.setFocusable(false);
		searchEdit.setFocusableInTouchMode(true);
		// Keeps the soft keyboard closed when the window opens, instead of letting it pop up for
		// the search field.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        // Returning true for every action consumes it, so the keyboard's default handling
		        // never runs; only the search action raises the flag.
		        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
		        	searchRequested = true;
		        }
		        return true;
		    }
		});

		searchEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});

		// Runs after the forWhat branches, so both panels always start hidden;
		// advancedSearchToggle can still reveal the advanced panel through onClick.
		filterLayout.setVisibility(View.GONE);
		advancedSearchLayout.setVisibility(View.GONE);
		rootView.findViewById(R.id.tabs_bookmark).setVisibility( View.GONE );
		
		// The pager is built only after the tab labels and layouts are bound, because
		// setupPagerAdapter colours them.
		init();

		// R.id.lay is the same view already held in filterLayout.
		rootView.findViewById(R.id.lay).setVisibility(View.GONE);
		
		return rootView;
	}

	public void init(){
		setupPagerAdapter();
	}
	
	/**
	 * Sets the slider range and rebinds its listener. The unit suffix is fixed when this runs, so
	 * after distanceUnit changes it must be called again for the live text to follow. SeekBar
	 * clamps any progress above the new max.
	 */
	public void setupRadiusSeekBar( int maxProgress ){
		radiusSeekBar.setMax( maxProgress );
		
		final String unitSuffix;
		if( distanceUnit.equals("m") ){
			unitSuffix = " m";
			geoResultText.setText(radiusSeekBar.getProgress() + " m");
		} else {
			unitSuffix = " km";
			geoResultText.setText(radiusSeekBar.getProgress() + " km");
		}

		radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if( geoEnabled ){
					if( distanceUnit.equals("m") ){
						seekBar.getProgress();
					} else {
						seekBar.getProgress();
					}
				}
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
    			if( distanceUnit.equals("m") ){
    				geoResultText.setText(progress + unitSuffix );
    			} else {
    				geoResultText.setText(progress + unitSuffix );
    			}
			}
		});
	}

	/**
	 * Any exception while building the pager is printed and swallowed, which can leave pager or
	 * pagerAdapter unset; onResume checks the adapter for null.
	 */
	private void setupPagerAdapter(){
		try{
			pager = (ViewPager) rootView.findViewById(R.id.pager);
	
			// The adapter gets the child fragment manager, so its pages are nested inside this
			// fragment. It also gets the same argument bundle, so the pages see the same "forWhat"
			// and "title".
			pagerAdapter = new CompanyPagerAdapter(getChildFragmentManager(), getArguments());
	
			pager.setAdapter(pagerAdapter);
			pagerAdapter.notifyDataSetChanged();
			// Keeps one page on each side of the current one alive.
			pager.setOffscreenPageLimit(1);
			pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	
				@Override
				public void onPageSelected(int arg0) {
					// selectTab then calls setCurrentItem with the page already shown, which
					// ViewPager treats as no change.
					selectTab(arg0);
				}
	
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
	
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
			});
	
			// Same colouring as selectTab(0): the selected header label is snowWhite and its
			// layout summerSky, while the others are white.
			tab1Label.setBackgroundColor(context.getResources().getColor(R.color.snowWhite));
			tab2Label.setBackgroundColor(context.getResources().getColor(R.color.white));
			tab3Label.setBackgroundColor(context.getResources().getColor(R.color.white));
	
			tab1Layout.setBackgroundColor(context.getResources().getColor(R.color.summerSky));
			tab2Layout.setBackgroundColor(context.getResources().getColor(R.color.white));
			tab3Layout.setBackgroundColor(context.getResources().getColor(R.color.white));
	
			pager.setCurrentItem(0);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * An index from 0 to 2 picks the highlighted header and page; any other index matches no case
	 * and changes nothing.
	 */
	public void selectTab(int index){
		switch(index){
		case 0:
			tab1Label.setBackgroundColor(context.getResources().getColor(R.color.snowWhite));
			tab2Label.setBackgroundColor(context.getResources().getColor(R.color.white));
			tab3Label.setBackgroundColor(context.getResources().getColor(R.color.white));

			tab1Layout.setBackgroundColor(context.getResources().getColor(R.color.summerSky));
			tab2Layout.setBackgroundColor(context.getResources().getColor(R.color.white));
			tab3Layout.setBackgroundColor(context.getResources().getColor(R.color.white));

			pager.setCurrentItem(0);
			break;
		case 1:
			tab1Label.setBackgroundColor(context.getResources().getColor(R.color.white));
			tab2Label.setBackgroundColor(context.getResources().getColor(R.color.snowWhite));
			tab3Label.setBackgroundColor(context.getResources().getColor(R.color.white));

			tab1Layout.setBackgroundColor(context.getResources().getColor(R.color.white));
			tab2Layout.setBackgroundColor(context.getResources().getColor(R.color.summerSky));
			tab3Layout.setBackgroundColor(context.getResources().getColor(R.color.white));

			pager.setCurrentItem(1);
			break;
		case 2:
			tab1Label.setBackgroundColor(context.getResources().getColor(R.color.white));
			tab2Label.setBackgroundColor(context.getResources().getColor(R.color.white));
			tab3Label.setBackgroundColor(context.getResources().getColor(R.color.snowWhite));

			tab1Layout.setBackgroundColor(context.getResources().getColor(R.color.white));
			tab2Layout.setBackgroundColor(context.getResources().getColor(R.color.white));
			tab3Layout.setBackgroundColor(context.getResources().getColor(R.color.summerSky));

			pager.setCurrentItem(2);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.img_btn_ictoggle:
			((DrawerActivity)getActivity()).toggleDrawer();
			if(((DrawerActivity)getActivity()).drawerState.isOpen==true){
				((DrawerActivity)getActivity()).drawerState.isOpen=false;
				toggleButton.setImageResource(R.drawable.nav_drawer);
			}else{ 
				((DrawerActivity)getActivity()).drawerState.isOpen=true;
			}
			break;
		case R.id.img_btn_icsetting:
			// Each tap builds a new popup and stores it in SampleListFragment's static field, then
			// anchors it below the tapped view, shifted 5 pixels left.
			SampleListFragment.popupWindow = SampleListFragment.createPopup(getActivity());
			SampleListFragment.popupWindow.showAsDropDown(v, -5, 0);
			break;
		case R.id.iv_list_advancesearch:
			// Flips the advanced panel between shown and gone; this is the one path here that
			// shows it after onCreateView hides it.
			if( advancedSearchLayout.getVisibility() == View.VISIBLE){
				advancedSearchLayout.setVisibility(View.GONE);
			} else {
				advancedSearchLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.iv_list_search:
			// Only an exactly empty string is refused; text made only of spaces counts as a query
			// and sets searchRequested.
			if( searchEdit.getText().toString().equals("")){
				searchEdit.setError("Please enter text.");
			} else {
				searchRequested = true;
			}
			break;
		// Same recolouring as selectTab for the matching index, except that the label colours come
		// from the fragment's getResources rather than from context.
		case R.id.txt_tab_1:
			tab1Label.setBackgroundColor(getResources().getColor(R.color.snowWhite));
			tab2Label.setBackgroundColor(getResources().getColor(R.color.white));
			tab3Label.setBackgroundColor(getResources().getColor(R.color.white));

			tab1Layout.setBackgroundColor(context.getResources().getColor(R.color.summerSky));
			tab2Layout.setBackgroundColor(context.getResources().getColor(R.color.white));
			tab3Layout.setBackgroundColor(context.getResources().getColor(R.color.white));

			pager.setCurrentItem(0);
			break;
		case R.id.txt_tab_2:
			tab1Label.setBackgroundColor(getResources().getColor(R.color.white));
			tab2Label.setBackgroundColor(getResources().getColor(R.color.snowWhite));
			tab3Label.setBackgroundColor(getResources().getColor(R.color.white));

			tab1Layout.setBackgroundColor(context.getResources().getColor(R.color.white));
			tab2Layout.setBackgroundColor(context.getResources().getColor(R.color.summerSky));
			tab3Layout.setBackgroundColor(context.getResources().getColor(R.color.white));

			pager.setCurrentItem(1);
			break;
		case R.id.txt_tab_3:
			tab1Label.setBackgroundColor(getResources().getColor(R.color.white));
			tab2Label.setBackgroundColor(getResources().getColor(R.color.white));
			tab3Label.setBackgroundColor(getResources().getColor(R.color.snowWhite));

			tab1Layout.setBackgroundColor(context.getResources().getColor(R.color.white));
			tab2Layout.setBackgroundColor(context.getResources().getColor(R.color.white));
			tab3Layout.setBackgroundColor(context.getResources().getColor(R.color.summerSky));

			pager.setCurrentItem(2);
			break;
		}
	}

	@Override
    public void onResume() {
        // Refreshes the adapter before the base resume; the null check covers the case where pager
        // setup failed.
        if(pagerAdapter!=null)
        	pagerAdapter.notifyDataSetChanged();
        super.onResume();
	}
}
