/*
 * Shows one DateEvent passed in the fragment arguments under "object": its title, display date,
 * content, an optional credit row that opens a link in a browser, and a one-row horizontal photo
 * gallery. All setup happens in onCreateView, which also parses a JSON profile from preferences
 * into customerInfo with Gson. The header offers a back arrow and a settings popup shared through
 * static members of SampleListFragment. The response-listener methods have empty bodies, so no
 * network result changes this screen.
 */
package com.rennonex.android.fragments.content;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rennonex.android.activity.Activity_Splash;
import com.rennonex.android.adapters.GalleryAdapter;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.model.CustomerInfo;
import com.rennonex.android.model.DateEvent;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NewParserGlobal_Photos;
import com.rennonex.android.utils.AppUtils;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.BatchGenerator;
import com.rennonex.android.utils.Preferences;

import gov.fctubeb.fctubeb.R;

import java.util.ArrayList;
import java.util.HashMap;

public class EventDetailFragment extends Fragment implements OnClickListener, ApiCallbacks.ResponseListener {

	private View rootView;

	private ProgressBar progressBar;
	private GridView photoGrid;

	private ImageView toggleButton, iconButton, settingsButton;
	public TextView title, noDataView;
	private Context context;

	private DateEvent event;

	public CustomerInfo customerInfo;
	private TextView eventTitleView, dateView, contentView, creditView;
	private LinearLayout creditLayout;
	
	/**
	 * Its generate result for the photo count is passed to the GalleryAdapter together with the
	 * URL maps.
	 */
	private BatchGenerator columnCalculator = new BatchGenerator();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the root's XML layout_* attributes are not resolved
		// against the container.
		rootView = inflater.inflate(R.layout.activity_event_menu_detail,null);
		context = getActivity();
		// Any exception below is logged and swallowed, so views after the failing step stay as
		// inflated while rootView is still returned.
		try {

			eventTitleView = rootView.findViewById(R.id.txtEventTitle);
			dateView = rootView.findViewById(R.id.txtEventDate);
			contentView = rootView.findViewById(R.id.txtEventContent);
			creditView = rootView.findViewById(R.id.txtCreditBy);

			photoGrid = rootView.findViewById(R.id.grid_listdialog);
			creditLayout = (LinearLayout)rootView.findViewById(R.id.llCredit);

			toggleButton = rootView.findViewById(R.id.img_btn_ictoggle);
			iconButton = rootView.findViewById(R.id.img_btn_icicon);
			settingsButton = rootView.findViewById(R.id.img_btn_icsetting);
			title = rootView.findViewById(R.id.txt_title);
			title.setVisibility(View.VISIBLE);

			noDataView = rootView.findViewById(R.id.txt_clist_nodata);
			toggleButton.setOnClickListener(this);
			iconButton.setOnClickListener(this);
			settingsButton.setOnClickListener(this);
			toggleButton.setVisibility(View.VISIBLE);
			iconButton.setVisibility(View.GONE);
			settingsButton.setVisibility(View.VISIBLE);
			title.setText("");
			toggleButton.setImageResource(R.drawable.back);
			// Replaces the listener set to this above, so taps on this button run the activity's
			// back handling instead of the drawer-toggle case in onClick.
			toggleButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					getActivity().onBackPressed();
				}
			});

			progressBar = rootView.findViewById(R.id.progress);
			// MULTIPLY tints the indeterminate spinner drawable with the progress colour.
			progressBar.getIndeterminateDrawable().setColorFilter(getActivity().getResources().getColor(R.color.progress), android.graphics.PorterDuff.Mode.MULTIPLY);

			// The profile is stored as a JSON string; with the empty default, parsing is skipped
			// and customerInfo stays null.
			String profileData = Preferences.getString(context,"PROVEAM_PROFILE", "");
			if(profileData != null && !TextUtils.isEmpty(profileData)){

				AppUtils2.logDebug("Profile : ","Profile : " + profileData);

				Gson gson = new Gson();
				customerInfo = gson.fromJson(profileData, CustomerInfo.class);
			}

			Bundle bundle = getArguments();

			if(bundle != null){
				if(bundle.containsKey("object")){
					// If the key is missing or the value is null, every event view keeps its
					// layout defaults.
					event = (DateEvent) bundle.getSerializable("object");
					if(event != null){

						eventTitleView.setText(event.getTitle());
						dateView.setText(AppUtils.toDisplayDate(event.getStartDate()));
						contentView.setText(event.getContent());

						//Handle Credits data
						if(!TextUtils.isEmpty(event.getCreditTitle())){
							creditLayout.setVisibility(View.VISIBLE);
							creditView.setText(event.getCreditTitle());

							// The URL is read when the row is tapped; any exception from parsing
							// or starting the view intent, such as no app handling it, is logged
							// instead of crashing.
							creditLayout.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									try {
										Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(event.getCreditURL()));
										getActivity().startActivity(browserIntent);
									} catch (Exception e) {
										AppUtils2.logException(e);
									}
								}
							});
						} else {
							creditLayout.setVisibility(View.GONE);
						}


						//Handle Images
						if(event.getPhotos() != null && event.getPhotos().length > 0){

							// Each photo becomes a map with a "thumb" and an "original" file name,
							// kept in photo order for the adapter.
							ArrayList<HashMap<String,String>> imageUrlMaps = new ArrayList<HashMap<String, String>>();
							NewParserGlobal_Photos[] arrImages = event.getPhotos();
							for(int i = 0 ; i <arrImages.length ; i++){
								HashMap<String, String> photoUrls = new HashMap<>();
								photoUrls.put("thumb", arrImages[i].getThumbFileName());
								photoUrls.put("original", arrImages[i].getFileName());
								imageUrlMaps.add(photoUrls);
							}

							photoGrid.setAdapter(new GalleryAdapter(context, columnCalculator.generate(imageUrlMaps.size()), imageUrlMaps));

							// Each cell is a third of the screen, so three thumbnails fit on
							// screen at once.
							int width = Activity_Splash.getScreenWidth(context) / 3;

							DisplayMetrics displaymetrics = new DisplayMetrics();
							getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
							float pixels = displaymetrics.density;

							// Grid width is count times cell width, e.g. a 1080 px screen gives
							// 360 px cells and 5 photos give 1800 px, wider than the screen.
							int galleryLayoutWidth = (imageUrlMaps.size() * width);

							photoGrid.setLayoutParams(new LinearLayout.LayoutParams(galleryLayoutWidth,LinearLayout.LayoutParams.MATCH_PARENT));
							photoGrid.setColumnWidth(width);
							photoGrid.setHorizontalSpacing(3);
							// One column per photo keeps every image on a single row.
							photoGrid.setNumColumns(imageUrlMaps.size());

							AppUtils2.logDebug("Northgate","Rivers, list size ::: " + imageUrlMaps.size());

						} else{
							// With no photos the whole gallery container is hidden, not just the
							// grid.
							rootView.findViewById(R.id.viewgrid).setVisibility(View.GONE);
						}
					}
				}
			}
		} catch (Exception e) {
			AppUtils2.logException(e);
		}
		return rootView;
	}

	@Override
	public void onClick(View v) {

		try {
			switch (v.getId()) {
			case R.id.img_btn_ictoggle:
				((DrawerActivity) getActivity()).toggleDrawer();
				// toggleDrawer runs first, then the stored flag is flipped; the icon changes to
				// the drawer icon only on the open-to-closed path.
				if (((DrawerActivity) getActivity()).drawerState.isOpen) {
					((DrawerActivity) getActivity()).drawerState.isOpen = false;
					toggleButton.setImageResource(R.drawable.nav_drawer);
				} else {

					((DrawerActivity) getActivity()).drawerState.isOpen = true;
				}

				break;

			case R.id.img_btn_icsetting:


				// The popup is a static field of SampleListFragment, so any earlier one is
				// dismissed before a new one is shown 5 px left of the button's left edge.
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

	@Override
	public void onRequestStarted() {


	}

	@Override
	public void onRequestFinished() {


	}

	@Override
	public void onResponseReceived(IModel response, int callCode) {


	}

	@Override
	public void onRequestFailed(ApiError error) {
	}
}
