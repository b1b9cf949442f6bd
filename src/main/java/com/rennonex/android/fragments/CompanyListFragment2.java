/*
 * Shows one list page of companies as string maps fed to CompanyListAdapter, either from local
 * favourites or from the server. onCreateView picks the source; for the server case it starts a
 * profile-listing request, whose raw JSON reply arrives in onResponseReceived. The same listener
 * also gets the replies to push-notification toggles. The pushItem field marks a toggle in flight
 * and decides how the next reply is read. A tap hands the chosen map to the activity's screen 1.
 */
package com.rennonex.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennonex.android.LocalizedStrings;
import com.rennonex.android.activity.SlidingContent;
import com.rennonex.android.adapters.CompanyListAdapter;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.controller.ApiManager;
import com.rennonex.android.controller.CustomRequestBodyBuilder;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NoParsing;
import com.rennonex.android.utils.AppUtils2;

import gov.fctubeb.fctubeb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of companies for a filter. With "Favourite" = "yes" or forWhat "bookmark" it lists the
 * stored favourites; otherwise it asks the server for the profiles of "MenuId" / "ParentProfileId".
 * A tap opens the company's profile (screen 1) with its record as "CompanyHashmap".
 */
public class CompanyListFragment2 extends Fragment implements ApiCallbacks.ResponseListener, CompanyListAdapter.ItemActionListener {

	private Context context;
	private View rootView;
	private ListView listView;
	private TextView noDataView;
	private ProgressBar progressBar;
	private CompanyListAdapter adapter;
	/**
	 * Non-null only between onItemAction and the next NoParsing reply; while set, that reply is
	 * read as a toggle result rather than as a company list.
	 */
	private HashMap<String, String> pushItem;

	public static CompanyListFragment2 newInstance(String filter, Bundle args) {
		// Copies the caller's Bundle so adding "filter" leaves the original untouched; null args
		// give a Bundle holding only "filter".
		Bundle bundle = args == null ? new Bundle() : new Bundle(args);
		bundle.putString("filter", filter);
		CompanyListFragment2 fragment = new CompanyListFragment2();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_companylist_page, null);
		context = getActivity();
		listView = (ListView) rootView.findViewById(R.id.list);
		noDataView = (TextView) rootView.findViewById(R.id.txt_clist_nodata);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter is set whenever rows exist, since rows come only from showCompanies.
				HashMap<String, String> company = adapter.getItemMap(position);
				Bundle args = new Bundle();
				args.putSerializable("CompanyHashmap", company);
				args.putString("forWhat", "companylist");
				args.putString("title", LocalizedStrings.chooseText(company.get("Title"), company.get("Title2")));
				((SlidingContent) getActivity()).openFragment(args, 1);
			}
		});

		// Arguments must be present here and in showsFavourites; newInstance always sets them.
		if (showsFavourites()) {
			showCompanies(SampleListFragment.loadFavorites(context));
		} else {
			// An absent MenuId or ParentProfileId is passed on as null.
			okhttp3.RequestBody body = CustomRequestBodyBuilder.buildProfileListBody(getArguments().getString("MenuId"),
					getArguments().getString("ParentProfileId"));
			new ApiManager(getActivity()).getProfileListing(body, this);
		}
		return rootView;
	}

	private boolean showsFavourites() {
		// Either flag alone is enough. Comparison is exact and case-sensitive, so "Yes" does not
		// count, and calling equals on the literal keeps an absent key from throwing.
		return "yes".equals(getArguments().getString("Favourite")) || "bookmark".equals(getArguments().getString("forWhat"));
	}

	private void showCompanies(List<HashMap<String, String>> companies) {
		progressBar.setVisibility(View.GONE);
		// Null or empty input shows the no-data text (record "15") and hides the list. The
		// progress bar is hidden in both branches.
		if (companies == null || companies.size() == 0) {
			noDataView.setText(LocalizedStrings.lookupRecordText("15"));
			noDataView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			return;
		}
		noDataView.setVisibility(View.GONE);
		// The favourites page shows the saved list again after each add or remove.
		adapter = new CompanyListAdapter(context, companies, false, showsFavourites(), true);
		adapter.setListener(this);
		listView.setAdapter(adapter);
	}

	/**
	 * Turns the company's push notifications on ("1") or off ("0").
	 */
	@Override
	public void onItemAction(String actionModel, HashMap<String, String> itemModel) {
		pushItem = itemModel;
		// Stores text, not a number: an action of "1" writes "true", and anything else writes
		// "false". The map passed in is changed in place.
		pushItem.put("PushNotificationOnOff", String.valueOf("1".equals(actionModel)));
		okhttp3.RequestBody body = CustomRequestBodyBuilder.buildPushTokenProfileBody(actionModel, itemModel.get("ProfileId"));
		new ApiManager(getActivity()).updateNotificationSettings(body, this);
	}

	@Override
	public void onResponseReceived(IModel model, int apiCode) {
		// Replies of any other model type are ignored.
		if (!(model instanceof NoParsing)) {
			return;
		}
		try {
			JSONObject json = new JSONObject(((NoParsing) model).getResponse());
			// Cleared before anything else so the next reply is parsed as a list again. Only the
			// reply's Message is used, shown as a toast.
			if (pushItem != null) {
				pushItem = null;
				AppUtils2.showToast(context, json.optString("Message"));
				return;
			}
			List<HashMap<String, String>> companies = new ArrayList<HashMap<String, String>>();
			JSONArray records = json.optJSONArray("Records");
			// A reply without "Records" yields an empty list and so the no-data text.
			for (int i = 0; records != null && i < records.length(); i++) {
				JSONObject record = records.getJSONObject(i);
				HashMap<String, String> company = new HashMap<String, String>();
				Iterator<String> keys = record.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					// Every field becomes a string and JSON null becomes "", e.g.
					// {"ProfileId":12,"Title":null} turns into {"ProfileId":"12","Title":""}.
					// Nested objects or arrays keep their JSON text.
					company.put(key, record.isNull(key) ? "" : record.get(key).toString());
				}
				companies.add(company);
			}
			showCompanies(companies);
		} catch (Exception e) {
			AppUtils2.logException(e);
		}
	}

	@Override
	public void onRequestStarted() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRequestFinished() {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onRequestFailed(ApiError error) {
		// A failed request just hides the spinner; no no-data text is shown.
		progressBar.setVisibility(View.GONE);
	}
}
