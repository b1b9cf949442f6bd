/*
 * Shows a settings menu list, opens each chosen entry in Activity_SettingAll with its index and
 * title, and restarts the app when that activity reports an exit. onCreateView builds the header
 * bar, seven localised titles and the adapter. Depending on the fragment arguments, it may then
 * open an entry straight away. menuTitles and menuIcons are parallel arrays: the row at index i
 * shows title i with icon i, and that same index is sent as the position extra. Results come back
 * to onActivityResult under request code 400.
 */
package com.rennonex.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rennonex.android.activity.Activity_Splash;
import com.rennonex.android.activity.SlidingContent;
import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.ImageLoader;

import gov.fctubeb.fctubeb.R;

public class SettingsFragment extends Fragment implements OnClickListener
{
	private View rootView;
	private Context context;
	private ImageView toggleButton, iconButton, settingButton;
	public TextView titleView;

	private String[] menuTitles;
	private ListView listView;
	private SettingsAdapter adapter;
	/**
	 * Must keep the same length and order as menuTitles in onCreateView, since the adapter indexes
	 * both arrays with the row position.
	 */
	private int[] menuIcons = {
			R.drawable.setting_location, R.drawable.setting_download, R.drawable.setting_font,
			R.drawable.setting_font_size, R.drawable.setting_text, R.drawable.setting_text_color,
			R.drawable.setting_notification
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.activity_settingsbase, null);
		context = getActivity();

		menuTitles = new String[] {
				getActivity().getResources().getString(R.string.setting_menu_languagesetting),
				getActivity().getResources().getString(R.string.setting_menu_download),
				getActivity().getResources().getString(R.string.setting_menu_font),
				getActivity().getResources().getString(R.string.setting_menu_fontsize),
				getActivity().getResources().getString(R.string.setting_menu_textformat),
				getActivity().getResources().getString(R.string.setting_menu_textcolor),
				getActivity().getResources().getString(R.string.strSettingNotification)
		};

		toggleButton = (ImageView) rootView.findViewById(R.id.img_btn_ictoggle);
		iconButton = (ImageView) rootView.findViewById(R.id.img_btn_icicon);
		settingButton = (ImageView) rootView.findViewById(R.id.img_btn_icsetting);

		titleView = (TextView) rootView.findViewById(R.id.txt_title);
		titleView.setVisibility(View.VISIBLE);

		toggleButton.setOnClickListener(this);
		iconButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		toggleButton.setVisibility(View.VISIBLE);
		iconButton.setVisibility(View.VISIBLE);
		settingButton.setVisibility(View.VISIBLE);

		titleView.setText("Settings");
		// INVISIBLE hides the settings icon but keeps its space in the header, unlike GONE.
		settingButton.setVisibility(View.INVISIBLE);
		toggleButton.setImageResource(R.drawable.back);

		// Replaces the click listener set above, so the toggle button goes back through the
		// activity and does not reach the drawer case in onClick.
		toggleButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0)
			{
				getActivity().onBackPressed();
			}
		});

		listView = (ListView) rootView.findViewById(R.id.setting_listing);

		adapter = new SettingsAdapter(getActivity(), menuTitles, menuIcons);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// arg2 is the tapped row's position, which is the same as its index into
				// menuTitles.
				openSetting(arg2, false);
			}
		});

		Bundle bundle = getArguments();

		// setting_action takes priority. When it is present and true, the first entry opens with
		// the action flag. When it is present and false, nothing opens, even if setting_language
		// is also set.
		if (bundle != null && bundle.containsKey("setting_action"))
		{
			boolean isAction = bundle.getBoolean("setting_action");
			if (isAction)
				openSetting(0, true);
		}
		else if (bundle != null && bundle.containsKey("setting_language"))
		{
			// Opens the entry at index 2 without the action flag.
			openSetting(2, false);
		}

		return rootView;
	}

	/**
	 * fragmentNumber must be a valid index into menuTitles. An out-of-range value throws inside
	 * the try and is only logged.
	 */
	private void openSetting(int fragmentNumber, boolean action)
	{
		try
		{
			Intent intent = new Intent(getActivity(), Activity_SettingAll.class);
			intent.putExtra("position", fragmentNumber);
			intent.putExtra("title", menuTitles[fragmentNumber]);
			intent.putExtra("setting_action", action);
			// Started from the fragment, so the result returns to this fragment's onActivityResult
			// under code 400.
			startActivityForResult(intent, 400);
		} catch (Exception e)
		{
			AppUtils2.logException(e);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code, or a result without an Exit extra, is ignored.
		if (requestCode == 400 && data != null && data.getExtras().containsKey("Exit"))
		{
			((SlidingContent) getActivity()).restartApp();
		}
	}

	public class SettingsAdapter extends BaseAdapter
	{
		private String[] titles;
		private int[] icons;
		private Context context;
		private LayoutInflater inflater;

		public SettingsAdapter(Context context, String[] settingTitles, int[] settingIcons)
		{
			this.context = context;
			this.titles = settingTitles;
			this.icons = settingIcons;

			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount()
		{
			return titles.length;
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position itself, since the rows have no backing objects beyond the two
			// arrays.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;

			// A new row is inflated and its child views cached in a ViewHolder only when no
			// recycled row is offered. A recycled row reuses the holder stored in its tag.
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.listmenu_item_setting, null);

				holder = new ViewHolder();

				holder.titleView = (TextView) convertView.findViewById(R.id.tv_listitem_text);
				holder.iconView = (ImageView) convertView.findViewById(R.id.iv_listitem_image);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.lin_list);
				holder.divider = convertView.findViewById(R.id.iv_list_view);
				holder.titleView.setTag((Integer) 10000);

				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			holder.divider.setVisibility(View.GONE);
			// Titles are parsed as HTML, so markup in the string resources is shown as styling.
			holder.titleView.setText(Html.fromHtml(titles[position]));
			AppUtils2.applyFont(getActivity(), holder.titleView);

			int imageHeightandWidth = Activity_Splash.getDensity(context);
			// A density of zero or below falls back to 120, and that value is used for both the
			// width and the height of the icon.
			if (imageHeightandWidth == 0 || imageHeightandWidth < 0)
				imageHeightandWidth = 120;

			// The launcher icon is passed as the placeholder image for the resized load.
			ImageLoader.loadResourceImageResized(context, icons[position], holder.iconView, R.mipmap.ic_launcher, imageHeightandWidth, imageHeightandWidth);

			return convertView;
		}

		public class ViewHolder
		{
			TextView titleView;
			ImageView iconView;
			LinearLayout layout;
			View divider;
		}
	}


	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
			case R.id.img_btn_ictoggle:
				// Toggle the drawer and keep track of its toggle state
				((DrawerActivity) getActivity()).toggleDrawer();
				// The flag is read after toggleDrawer has run. An open flag becomes closed and
				// swaps in the drawer icon, while a closed flag only becomes open and leaves the
				// icon unchanged.
				if (((DrawerActivity) getActivity()).drawerState.isOpen)
				{
					((DrawerActivity) getActivity()).drawerState.isOpen = false;
					toggleButton.setImageResource(R.drawable.nav_drawer);
				}
				else
				{
					((DrawerActivity) getActivity()).drawerState.isOpen = true;
				}
				break;
		}
	}
}
