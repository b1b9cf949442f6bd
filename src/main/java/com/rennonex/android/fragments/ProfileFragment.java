/*
 * Shows one profile screen: a header with banner, title, address and action buttons filled from a
 * company map passed in the arguments, and below it a grid of menu records fetched from the API.
 * onCreateView wires the views, bindProfile fills the header, and loadProfile starts the menu
 * request, whose reply arrives in onResponseReceived and fills the grid. Taps on the grid, the
 * standalone first item and the buttons go through onMenuItemSelected, openChat or onClick, and
 * end in SlidingContent.openFragment calls with numeric screen codes or in system intents.
 * Favorites are a JSON array in SharedPreferences, held in the static favorites list. The bookmark
 * button or an "Add"/"Remove" broadcast changes that list, but the broadcast is handled only while
 * the fragment is resumed.
 */
package com.rennonex.android.fragments;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonex.android.LocalizedStrings;
import com.rennonex.android.activity.Activity_Splash;
import com.rennonex.android.activity.SlidingContent;
import com.rennonex.android.adapters.CompanyListAdapter;
import com.rennonex.android.adapters.ExpandableHeightGridView;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.controller.ApiManager;
import com.rennonex.android.controller.CustomRequestBodyBuilder;
import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.MenuListing;
import com.rennonex.android.model.Records;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.DialogCallback;
import com.rennonex.android.utils.ImageLoader;

import gov.fctubeb.fctubeb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the header and action buttons, and as the response listener
 * for the menu-listing request it starts.
 */
public class ProfileFragment extends Fragment implements OnClickListener, ApiCallbacks.ResponseListener {

	/**
	 * Static, so every instance shares it; bindProfile and addFavorite reload it from
	 * SharedPreferences, while removeFavorite works on whatever was last loaded.
	 */
	public static ArrayList<HashMap<String, String>> favorites;
	private Context context;
	private ExpandableHeightGridView menuGrid;
	MenuAdapter menuAdapter = null;
	/**
	 * Full list from the latest response, including records[0] when the count is odd; grid
	 * positions are mapped back onto this list.
	 */
	private List<Records> records;
	private ProgressBar progressBar;
	/**
	 * Profile fields keyed by names such as ProfileId, Phone, Website, Latitude and FacebookURL.
	 * In "menu" mode it stays null until the first menu selection creates it holding only
	 * ProfileId.
	 */
	private HashMap<String, String> company;
	private TextView detailTitle, detailAddress, firstItemTitle;
	public TextView titleView;
	private ImageView banner, toggleButton, iconButton, settingButton, messageButton, phoneButton, websiteButton,
			mapButton, facebookButton, bookmarkButton;
	ImageView favIcon;
	/**
	 * Set from the stored favorites in bindProfile and flipped by the bookmark button; read when
	 * the settings popup is built.
	 */
	private boolean isFavorite;
	private View rootView;
	/**
	 * gridSize is the screen width minus one margin on each side, e.g. 1080 - 2*16 = 1048, and is
	 * used as the square banner size.
	 */
	int gridSize, gridMargin;

	@Override
	public void onPause() {
		super.onPause();
		// unregisterReceiver throws if the receiver is not registered, so the failure is swallowed
		// to keep onPause from crashing.
		try {
			context.unregisterReceiver(favoriteReceiver);
		} catch (Exception ex) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Listens for add/remove favorite broadcasts.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MAIN);
		// Registered only between onResume and onPause, so favorite broadcasts sent while the
		// fragment is paused are not handled here.
		context.registerReceiver(favoriteReceiver, intentFilter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_companylistmenu_new, null);
		context = getActivity();
		gridMargin = (int) context.getResources().getDimension(R.dimen.normalgridmarginfirst);
		gridSize = Activity_Splash.getScreenWidth(context) - (2 * gridMargin);
		messageButton = (ImageView) rootView.findViewById(R.id.imgProfileMessage);
		phoneButton = (ImageView) rootView.findViewById(R.id.imgProfilePhone);
		websiteButton = (ImageView) rootView.findViewById(R.id.imgProfileWebsite);
		mapButton = (ImageView) rootView.findViewById(R.id.imgProfileMap);
		bookmarkButton = (ImageView) rootView.findViewById(R.id.imgProfileBookmark);
		facebookButton = (ImageView) rootView.findViewById(R.id.imgProfileFB);

		messageButton.setOnClickListener(this);
		phoneButton.setOnClickListener(this);
		websiteButton.setOnClickListener(this);
		mapButton.setOnClickListener(this);
		facebookButton.setOnClickListener(this);

		// Each button stays disabled until bindProfile finds its matching company field non-empty;
		// the bookmark button is never disabled here.
		messageButton.setEnabled(false);
		phoneButton.setEnabled(false);
		websiteButton.setEnabled(false);
		mapButton.setEnabled(false);
		facebookButton.setEnabled(false);

		toggleButton = (ImageView) rootView.findViewById(R.id.img_btn_ictoggle);
		iconButton = (ImageView) rootView.findViewById(R.id.img_btn_icicon);
		settingButton = (ImageView) rootView.findViewById(R.id.img_btn_icsetting);
		titleView = (TextView) rootView.findViewById(R.id.txt_title);
		titleView.setVisibility(View.GONE);
		toggleButton.setOnClickListener(this);
		iconButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		toggleButton.setVisibility(View.VISIBLE);
		iconButton.setVisibility(View.GONE);
		settingButton.setVisibility(View.VISIBLE);
		toggleButton.setImageResource(R.drawable.back);
		// Replaces the listener set just above, so this button always acts as back and never
		// reaches the img_btn_ictoggle case in onClick.
		toggleButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		// A missing or non-"menu" forWhat means the company map arrives serialized in the
		// arguments. Otherwise the header text comes from the arguments and company stays null, so
		// bindProfile fills nothing.
		if (getArguments().getString("forWhat") != null && !getArguments().getString("forWhat").equals("menu")) {
			company = (HashMap<String, String>) getArguments().getSerializable("CompanyHashmap");
			titleView.setText(context.getResources().getString(R.string.app_name));

		} else {
			// The app name is overwritten at once by the "header" argument.
			titleView.setText(getResources().getString(R.string.app_name));
			titleView.setText(getArguments().getString("header"));
			logCompanyId(context, getArguments().getString("CompanyId"));
		}

		menuGrid = (ExpandableHeightGridView) rootView.findViewById(R.id.grid_clist_menu);
		menuGrid.setExpanded(true);

		menuGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
				// position indexes the adapter's list, which lacks records[0] when the count is
				// odd. For example, with 5 records, grid cell 0 is records.get(1), and index 1 is
				// passed on.
				Records menuItem = (Records) menuAdapter.getItem(position);
				String menuId = menuItem.getMenuId();
				String productSection = menuItem.getSectionType();
				TextView txtItemTitle = (TextView) arg1.findViewById(R.id.tv_griditem_text);
				String strTitle = txtItemTitle.getText().toString();
				// With an odd count the grid starts at the second record.
				onMenuItemSelected(strTitle, isOdd(records.size()) ? position + 1 : position, menuId, productSection);

			}
		});

		progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
		progressBar.getIndeterminateDrawable().setColorFilter(
				getActivity().getResources().getColor(R.color.progress), PorterDuff.Mode.MULTIPLY);
		rootView.findViewById(R.id.card_view_social).setVisibility(View.VISIBLE);
		detailTitle = (TextView) rootView.findViewById(R.id.txt_com_detail_title);
		detailAddress = (TextView) rootView.findViewById(R.id.txt_com_detail_address);
		banner = (ImageView) rootView.findViewById(R.id.img_com_detail_banner);
		// Forces a square banner gridSize pixels wide.
		banner.setLayoutParams(new LinearLayout.LayoutParams(gridSize, gridSize));
		// The header is bound before the request so it shows while the menu loads.
		bindProfile(getActivity());

		loadProfile();
		return rootView;
	}

	private void setProgressVisible(boolean visible) {
		// Tolerates a call before onCreateView has assigned the progress bar.
		if (progressBar == null) {
			return;
		}

		if (visible) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
	}

	private void loadProfile() {
		// A null forWhat takes the company path, matching the check in onCreateView, so company
		// must be set whenever forWhat is not "menu".
		if (getArguments().getString("forWhat") != null && getArguments().getString("forWhat").equals("menu")) {
			requestProfile(getArguments().getString("ProfileId"));

		} else {
			requestProfile(company.get("ProfileId"));
		}
	}

	/**
	 * Routes a selection by section type: "5" or the literal title "Settings" opens screen 5, "4"
	 * opens chat, "6" opens screen 2 with a list bundle, and anything else opens screen 3 with the
	 * record. Nothing happens without a network.
	 */
	private void onMenuItemSelected(String strTitle, int position, String mnuID, String prodSectionType) {
		// Creates company lazily in menu mode so every branch below can read ProfileId.
		if (company == null) {
			company = new HashMap<String, String>();
			company.put("ProfileId", getArguments().getString("ProfileId"));
		}

		if (AppUtils2.isNetworkAvailable(context)) {

			if (strTitle.equals("Settings") || prodSectionType.equals("5")) {
				((SlidingContent) getActivity()).openFragment(null, 5);
			} else if (prodSectionType.equals("4")) {
				openChat();
			} else if (prodSectionType.equals("6")) {
				Bundle bmenu = new Bundle();
				bmenu.putString("act", mnuID);
				bmenu.putString("MenuId", mnuID);
				bmenu.putString("title", strTitle);
				bmenu.putString("SectionType", prodSectionType);
				bmenu.putString("ParentProfileId", company.get("ProfileId"));
				bmenu.putBoolean("DoShowSearchOption", getArguments().getBoolean("DoShowSearchOption"));
				bmenu.putBoolean("DoShowOneListing", getArguments().getBoolean("DoShowOneListing"));
				bmenu.putString("forWhat", "companylist");

				((SlidingContent) getActivity()).openFragment(bmenu, 2);
			} else {
				// Stores MenuId in the shared company map, so it stays there; a later addFavorite
				// saves the map with it.
				company.put("MenuId", mnuID);
				Bundle bmenu = new Bundle();
				bmenu.putSerializable("CompanyHashmap", company);
				bmenu.putString("SectionType", prodSectionType);
				bmenu.putString("MenuId", mnuID);
				// position must index records directly, which is why the callers map grid
				// positions first.
				bmenu.putBundle("CompanyMenuHashmap", AppUtils2.toBundle(records.get(position)));
				// In menu mode the CompanyId argument is passed through to the next screen.
				if (getArguments().getString("forWhat").equals("menu")) {
					bmenu.putString("CompanyId", getArguments().getString("CompanyId"));
				}
				((SlidingContent) getActivity()).openFragment(bmenu, 3);
			}
		}
	}

	/**
	 * Chat needs a logged-in customer; otherwise a confirm dialog is shown, and its positive
	 * button moves to the login tab.
	 */
	private void openChat() {
		if (((SlidingContent) context).getCustomerInfo() == null) {
			AppUtils2.showConfirmDialog(context,
					context.getResources().getString(R.string.strLoginValidation), new DialogCallback() {

				@Override
				public void onNegative(String objectClicked) {

				}

				@Override
				public void onPositive(String objectClicked) {
					try {
						// A failure to dismiss the shared dialog is only logged; the switch to the
						// login tab still happens.
						AppUtils2.dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					((SlidingContent) context).selectLoginTab();
				}
			});
		} else {
			Bundle bmenu = new Bundle();
			bmenu.putString("ProfileId", company.get("ProfileId"));
			((SlidingContent) context).openFragment(bmenu, 55);
		}
	}

	/**
	 * ApiManager reports back to this fragment through onRequestStarted, onResponseReceived and
	 * onRequestFailed.
	 */
	public void requestProfile(String profileId) {

		okhttp3.RequestBody body = CustomRequestBodyBuilder.buildProfileMenuListBody(profileId);
		ApiManager mgr = new ApiManager(getActivity());
		mgr.getMenuListing(body, ProfileFragment.this);
	}

	@Override
	public void onResponseReceived(IModel baseObject, int requestID) {

		// A null reply is ignored entirely, and the progress bar stays as it was.
		if (baseObject != null) {
			try {

				MenuListing response = (MenuListing) baseObject;
				// Each response replaces the list, so earlier grid-to-record mappings refer to the
				// new data.
				records = new ArrayList<Records>();
				for (Records data : response.getRecords()) {
					records.add(data);
				}
				// The bar is hidden here because onRequestFinished does nothing on this screen.
				if (progressBar.isShown()) {
					progressBar.setVisibility(View.GONE);
				}
				// With an odd count the first record is shown on its own above the grid.
				if (isOdd(records.size())) {
					// Holds records 1..n-1; e.g. 5 records put record 0 in the header and 4 in the
					// grid.
					List<Records> listRecords = new ArrayList<Records>();
					for (int i = 1; i < records.size(); i++) {
						listRecords.add(records.get(i));
						AppUtils2.logDebug("Fctubeb",
								"File Image new url > " + records.get(i).getFileName());

					}
					AppUtils2.logDebug(
							"Fctubeb",
							"File Image new Size > " + Activity_Splash.getDensity(context));
					firstItemTitle = (TextView) rootView.findViewById(R.id.txt_gridfirst);
					ImageView firstItemImage = (ImageView) rootView.findViewById(R.id.iv_gridfirst);
					RelativeLayout firstItemLayout = (RelativeLayout) rootView
							.findViewById(R.id.lay_gridfirstitem);
					 // The image is requested at the screen density value for both width and
					 // height.
					 ImageLoader.loadImageResized(getActivity(),
							records.get(0).getFileName(), firstItemImage, R.mipmap.ic_launcher,
							Activity_Splash.getDensity(context), Activity_Splash.getDensity(context));
					// chooseText picks between the two title fields, and the same choice is made
					// for every grid cell.
					String strTitle = LocalizedStrings.chooseText(records.get(0).getTitle(),
							records.get(0).getTitle2());
					firstItemLayout.setVisibility(View.VISIBLE);
					firstItemTitle.setText(strTitle);
					AppUtils2.applyFont(getActivity(), firstItemTitle);
					menuAdapter = new MenuAdapter(context, listRecords, true, 0);
					menuGrid.setAdapter(menuAdapter);
					firstItemLayout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							// The first item passes index 0 straight through, with no odd/even
							// mapping.
							Records menuItemRec = records.get(0);

							String menuId = menuItemRec.getMenuId();
							String productSection = menuItemRec.getSectionType();

							// v is the first-item layout, so the title is looked up inside it.
							TextView txtItemTitle = (TextView) v.findViewById(R.id.txt_gridfirst);
							String strTitle = txtItemTitle.getText().toString();
							onMenuItemSelected(strTitle, 0, menuId, productSection);

						}
					});
				} else {
					// An even count, including zero, puts all records in the grid, and the
					// first-item layout is left as it is.
					menuAdapter = new MenuAdapter(context, records, true, 0);
					menuGrid.setAdapter(menuAdapter);
				}
			} catch (Exception ex) {
				// Any failure while building the grid, such as a failed cast or missing records,
				// ends in a toast rather than a crash.
				ex.printStackTrace();
				if (progressBar.isShown()) {
					progressBar.setVisibility(View.GONE);
				}
				AppUtils2.showToast(context, "Error, Try again.");
			}
		}

	}

	@Override
	public void onRequestStarted() {
		setProgressVisible(true);
	}

	@Override
	public void onRequestFinished() {
		// we do not to do anything in this screen.
	}

	@Override
	public void onRequestFailed(ApiError error) {
		// Failure only hides the progress bar; the grid keeps its previous adapter, if any.
		setProgressVisible(false);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.img_btn_icsetting:
			// Copies the favorite state into SampleListFragment's static flag before the popup is
			// built, replacing any popup still open.
			if (isFavorite) {
				SampleListFragment.isFavoriteProfile = true;
			} else {
				SampleListFragment.isFavoriteProfile = false;
			}
			SampleListFragment.dismissPopup();
			SampleListFragment.popupWindow = SampleListFragment.createPopup(getActivity());
			// The popup drops below the settings icon, shifted 5 pixels left.
			SampleListFragment.popupWindow.showAsDropDown(v, -5, 0);
			break;
		case R.id.img_btn_ictoggle:
			((DrawerActivity) getActivity()).toggleDrawer();
			// Flips the shared drawer flag; the icon is changed only when the flag was open.
			if (((DrawerActivity) getActivity()).drawerState.isOpen) {
				((DrawerActivity) getActivity()).drawerState.isOpen = false;
				toggleButton.setImageResource(R.drawable.nav_drawer);
			} else {
				((DrawerActivity) getActivity()).drawerState.isOpen = true;
			}
			break;
		case R.id.imgProfilePhone:
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + company.get("Phone")));
			// Without the CALL_PHONE permission the tap does nothing and no permission is
			// requested.
			if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
			context.startActivity(callIntent);
			break;
		case R.id.imgProfileMessage:
			openChat();
			break;
		case R.id.imgProfileWebsite:
			CompanyListAdapter.openLink(context, company.get("Website"));
			break;
		case R.id.imgProfileMap:

			AppUtils2.openMap(context, company.get("FirstName"), company.get("Latitude"),
					company.get("Longitude"));
			break;
		case R.id.imgProfileFB:
			String sFBURL = company.get("FacebookURL");
			AppUtils2.logDebug("Fctubeb", "FB url : " + sFBURL);
			Uri webpage = Uri.parse(sFBURL);
			if (!sFBURL.startsWith("http://") && !sFBURL.startsWith("https://")) {
				webpage = Uri.parse("http://" + sFBURL);
			}
			AppUtils2.logDebug("Fctubeb", "FB URI : " + webpage);
			Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
			// Checking for a handling activity first avoids ActivityNotFoundException; the toast
			// appears instead.
			if (intent.resolveActivity(context.getPackageManager()) != null) {
				context.startActivity(intent);
			} else {
				AppUtils2.showToast(context, "No browser found.");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reloads the stored list and appends the whole company map unless an entry with the same
	 * ProfileId exists, then saves. The success toast is shown even when nothing was added.
	 */
	public void addFavorite() {
		favorites = SampleListFragment.loadFavorites(context);
		if (favorites != null) {
			if (favorites.size() >= 0) {
				List<String> profileIDs = new ArrayList<String>();
				for (int i = 0; i < favorites.size(); i++) {
					profileIDs.add(favorites.get(i).get("ProfileId"));
				}

				if (!profileIDs.contains(company.get("ProfileId"))) {
					favorites.add(company);
					saveFavorites(favorites, context);
				}
			}

		} else {
			favorites = new ArrayList<HashMap<String, String>>();
			favorites.add(company);
			saveFavorites(favorites, context);
		}
		AppUtils2.showToast(context, "The profile has been added successfully!");
		try {
			setFavoriteIcon(true);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Uses the list as last loaded, without reloading, and removes the first entry whose ProfileId
	 * matches. The toast is shown even when no entry matched.
	 */
	public void removeFavorite() {

		if (favorites != null && favorites.size() > 0) {
			List<String> profileIDs = new ArrayList<String>();
			for (int i = 0; i < favorites.size(); i++) {
				profileIDs.add(favorites.get(i).get("ProfileId"));
			}

			if (profileIDs.contains(company.get("ProfileId"))) {
				int index = profileIDs.indexOf(company.get("ProfileId"));
				favorites.remove(index);
				saveFavorites(favorites, context);
			}

		}
		AppUtils2.showToast(context, "The profile has been removed successfully!");
		try {
			setFavoriteIcon(false);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	private void saveFavorites(ArrayList<HashMap<String, String>> list, Context context) {
		// Mode 0 is MODE_PRIVATE; the list is stored under "My_map" as a JSON array string.
		SharedPreferences pref = context.getApplicationContext().getSharedPreferences(
				"MyVariables", 0);
		if (pref != null) {
			String jsonFavorites = toJsonArray(list).toString();
			SharedPreferences.Editor editor = pref.edit();
			// The old value is removed and committed first, then the new string is put and
			// committed, so the final value is always the new list.
			editor.remove("My_map").commit();
			editor.putString("My_map", jsonFavorites);
			editor.commit();
		}
	}

	private JSONArray toJsonArray(ArrayList<HashMap<String, String>> favoriteList) {
		JSONArray result = new JSONArray();
		for (int i = 0; i < favoriteList.size(); ++i) {
			// Each map becomes a JSONObject of its string fields, one array element per favorite.
			result.put(new JSONObject(favoriteList.get(i)));
		}
		return result;
	}

	private BroadcastReceiver favoriteReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Expects a "some_msg" extra of "Add" or "Remove", compared without case; other values
			// are ignored.
			String msg = intent.getStringExtra("some_msg");
			Log.i("InchooTutorial", msg);
			if (msg.equalsIgnoreCase("Add")) {
				addFavorite();
			} else if (msg.equalsIgnoreCase("Remove")) {
				removeFavorite();
			}
		}
	};

	public void logCompanyId(Context cont, String strCompnyId) {
		// Only writes a debug log; the context argument is not used.
		AppUtils2.logDebug("Fctubeb", "COmpany IDDDD all time : " + strCompnyId);

	}

	private void bindProfile(final Context ctx) {
		// The whole binding is inside one try, so an exception leaves the header partly filled and
		// is only printed.
		try {
			AppUtils2.applyFont(getActivity(), titleView);
			titleView.setVisibility(View.VISIBLE);
			AppUtils2.applyFont(getActivity(), detailTitle);
			AppUtils2.applyFont(getActivity(), detailAddress);
			if (company != null) {
				String title = LocalizedStrings.chooseText(company.get("Title"), company.get("Title2"));
				String address = LocalizedStrings.chooseText(
						company.get("Address"), company.get("Address2"));
				detailTitle.setText(title);
				detailAddress.setText(address);

				final int margin = (int) ctx.getResources().getDimension(R.dimen.normalgridmarginfirst);
				// Computes the same value as gridSize, so the banner image is loaded at the
				// banner's own square size.
				final int size = Activity_Splash.getScreenWidth(ctx) - (2 * margin);
				ImageLoader.loadImageResized(getActivity(), company.get("FileName"),
						banner, R.mipmap.ic_launcher, size, size);

				final String profileId = company.get("ProfileId");
				// Each button is enabled only when its field is non-empty; otherwise it gets an
				// "off" icon and stays disabled from onCreateView.
				if (!TextUtils.isEmpty(profileId)) {
					messageButton.setEnabled(true);
				} else {
					messageButton.setImageResource(R.drawable.ic_profile_chat_off);
				}
				if (!TextUtils.isEmpty(company.get("Phone"))) {
					phoneButton.setEnabled(true);
				} else {
					phoneButton.setImageResource(R.drawable.ic_profile_call_off);
				}
				if (!TextUtils.isEmpty(company.get("Website"))) {
					websiteButton.setEnabled(true);
				} else {
					websiteButton.setImageResource(R.drawable.ic_profile_www_off);
				}
				// The map button needs both coordinates.
				if (!TextUtils.isEmpty(company.get("Latitude"))
						&& !TextUtils.isEmpty(company.get("Longitude"))) {
					mapButton.setEnabled(true);
				} else {
					mapButton.setImageResource(R.drawable.ic_profile_map_off);
				}

				// The profile counts as a favorite when any stored entry has the same ProfileId.
				favorites = SampleListFragment.loadFavorites(ctx);
				if (favorites != null && favorites.size() > 0) {
					if (favorites.size() >= 0) {
						List<String> profileIDs = new ArrayList<String>();
						for (int i = 0; i < favorites.size(); i++) {
							profileIDs.add(favorites.get(i).get("ProfileId"));
						}

						if (profileIDs.contains(profileId)) {
							isFavorite = true;
						} else {
							isFavorite = false;
						}
					}

				} else {
					isFavorite = false;
				}

				// Initiate Favorites
				if (isFavorite) {
					bookmarkButton.setImageDrawable(ctx.getResources().getDrawable(
							R.drawable.ic_profile_fav_on));
					// The tag mirrors the state: "Fav" or "UnFav".
					bookmarkButton.setTag("Fav");

				} else {
					bookmarkButton.setImageDrawable(ctx.getResources().getDrawable(
							R.drawable.ic_profile_fav_off));
					bookmarkButton.setTag("UnFav");
				}

				final List<HashMap<String, String>> favorites = new ArrayList<HashMap<String, String>>();

				favorites.add(company);
				bookmarkButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						if (isFavorite) {
							removeFavorite();
							bookmarkButton.setImageDrawable(ctx.getResources().getDrawable(
									R.drawable.ic_profile_fav_off));

							isFavorite = false;
							bookmarkButton.setTag("UnFav");

						} else {
							addFavorite();
							bookmarkButton.setImageDrawable(ctx.getResources().getDrawable(
									R.drawable.ic_profile_fav_on));
							isFavorite = true;
							bookmarkButton.setTag("Fav");

						}
					}
				});

				if (!TextUtils.isEmpty(company.get("FacebookURL"))) {
					facebookButton.setEnabled(true);
				} else {
					facebookButton.setImageResource(R.drawable.ic_profile_fb_off);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void setFavoriteIcon(boolean isFav) {
		// The icon and isFavorite change only when favIcon has been set.
		if (favIcon != null) {
			if (isFav) {
				favIcon.setImageDrawable(context.getResources().getDrawable(
						R.drawable.ic_profile_fav_on));
				isFavorite = true;
			} else {
				favIcon.setImageDrawable(context.getResources().getDrawable(
						R.drawable.ic_profile_fav_off));
				isFavorite = false;
			}
		}
	}

	public boolean isOdd(int val) {
		// Tests the lowest bit: 5 & 1 = 1 is odd, 4 & 1 = 0 is even, and -3 & 1 = 1 still counts
		// as odd.
		return (val & 0x01) != 0;
	}

	/**
	 * Shows a list of records in cells that hold both a list layout and a grid layout; gridMode
	 * picks which one is visible.
	 */
	public class MenuAdapter extends BaseAdapter {

		private List<Records> records;
		private int position;
		private Context context;
		private boolean gridMode;
		private LayoutInflater inflater;

		public MenuAdapter(Context context, List<Records> listMenus, boolean b, int i) {
			this.context = context;
			this.records = listMenus;
			this.gridMode = b;
			this.position = i;
			this.inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public Object getItem(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are always 0; selection relies on the position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			// A new cell is inflated on each call, and convertView is not used.
			View vi = inflater.inflate(R.layout.listmenu_item, null);
			holder.listTitle = (TextView) vi.findViewById(R.id.tv_listitem_text);
			holder.gridTitle = (TextView) vi.findViewById(R.id.tv_griditem_text);
			holder.gridImage = (ImageView) vi.findViewById(R.id.iv_griditem_image);
			holder.gridLayout = (LinearLayout) vi.findViewById(R.id.lin_grid);
			holder.listLayout = (LinearLayout) vi.findViewById(R.id.lin_list);
			String strTitle = LocalizedStrings.chooseText(records.get(position).getTitle(),
					records.get(position).getTitle2());
			holder.listTitle.setText(strTitle);
			holder.gridTitle.setText(strTitle);
			// The image is loaded even in list mode, where its layout is hidden.
			ImageLoader.loadImageResized(getActivity(),
					records.get(position).getFileName(), holder.gridImage, R.mipmap.ic_launcher,
					Activity_Splash.getDensity(context), Activity_Splash.getDensity(context));
			if (gridMode) {
				holder.listLayout.setVisibility(ViewGroup.GONE);
				holder.gridLayout.setVisibility(ViewGroup.VISIBLE);
				AppUtils2.applyFont(context, holder.gridTitle);
			} else {
				holder.listLayout.setVisibility(ViewGroup.VISIBLE);
				holder.gridLayout.setVisibility(ViewGroup.GONE);
			}
			return vi;
		}

		public class ViewHolder {
			TextView listTitle, gridTitle;
			ImageView gridImage;
			LinearLayout listLayout;
			LinearLayout gridLayout;
		}
	}

}
