/*
 * Shows one settings panel, picked by the "position" extra, and saves what the user picks there.
 * The panels are the settings pager fragment, video play mode, font face, font size,
 * justification, font colour and notification choice. Most values go to the "MyVariable"
 * SharedPreferences file through the saveX methods, while play mode and notification choice go
 * through the Preferences helper. Panel setup loads the stored value into a field, the widgets and
 * adapters change that field, and the save button writes it back. The notification choice also
 * sends the device push token to the server.
 */
package com.rennonex.android.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.controller.ApiManager;
import com.rennonex.android.controller.CustomRequestBodyBuilder;
import com.rennonex.android.fonts.FontScanner;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NoParsing;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.DialogCallback;
import com.rennonex.android.utils.Preferences;

import gov.fctubeb.fctubeb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONObject;

public class Activity_SettingAll extends FragmentActivity implements OnClickListener {

	private Context context;

	private ImageView toggleButton, iconButton, settingButton;
	private TextView titleText;
	Bundle intentExtras;
	/**
	 * Chooses both which panel onCreate shows and which branch the save button runs; it is 0 when
	 * the extras lack a "position" key.
	 */
	private int position;

	private Button saveButton;

	private List<String> fontPaths;
	private List<String> fontNames;
	private String selectedFont;

	private SeekBar fontSizeSeekBar;

	private TextView fontPreviewText;
	/**
	 * Kept as text: "15" for the default, or a value like "22.0" once the seek bar has been moved,
	 * because it comes from String.valueOf of a Float.
	 */
	private String fontSize;
	/**
	 * -2 means nothing has been stored yet; fontColor uses the same sentinel.
	 */
	private int fontPathPosition = -2;
	/**
	 * Holds an index from 0 to 7 into the colour list, not a colour value; applyTextColor turns
	 * the index into a colour.
	 */
	private int fontColor = -2;
	/**
	 * Parallel to colorNames: entry i is the colour drawn for the name at index i.
	 */
	private int[] colorValues;
	private String[] colorNames;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private ListView notificationList;

	/**
	 * Index of the ticked notification row. The stored default of 100 matches no row, so nothing
	 * is ticked; registerNotification registers for 0 and 1 and unregisters for any other value.
	 */
	private int notificationOption;
	private FontColorAdapter fontColorAdapter;
	private Switch justifySwitch;
	private boolean justify;
	private ProgressBar progressBar;
	private RadioButton downloadRadio, playStreamRadio;
	private RadioGroup downloadRadioGroup;
	private NotificationOptionAdapter notificationAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_settingall);

		context = this;

		// Initializing the tool bar ImageViews
		toggleButton = (ImageView) findViewById(R.id.img_btn_ictoggle);
		iconButton = (ImageView) findViewById(R.id.img_btn_icicon);
		settingButton = (ImageView) findViewById(R.id.img_btn_icsetting);
		titleText = (TextView) findViewById(R.id.txt_title);

		// Setting click listeners on ImageViews
		toggleButton.setOnClickListener(this);
		iconButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);

		// Setting background images
		toggleButton.setVisibility(View.VISIBLE);
		iconButton.setVisibility(View.INVISIBLE);
		settingButton.setVisibility(View.INVISIBLE);
		toggleButton.setImageResource(R.drawable.back);
		// Replaces the listener that was set to this a few lines above, so the toggle button goes
		// back without passing through onClick(View).
		toggleButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		AppUtils2.applyFont(context, titleText);
		iconButton.setImageDrawable(getResources().getDrawable(R.drawable.back));

		// Must be assigned before any saveX call, because every one of them calls
		// preferences.edit().
		preferences = getApplicationContext().getSharedPreferences("MyVariable", Context.MODE_PRIVATE);
		// Getting font size,font color from shared preference
		try {
			fontSize = preferences.getString("setting_fontsize", null);
			fontColor = preferences.getInt("setting_fontcolor", -2);
			selectedFont = preferences.getString("setting_font", null);
			fontPathPosition = preferences.getInt("setting_fontpath", -2);
			justify = preferences.getBoolean("setting_justify", false);
		} catch (Exception e) {

		}

		AppUtils2.logDebug("Fctubeb", "font size : " + fontSize + "  : Font color : " + fontColor);
		// If font size is not available, taking 15 as default size
		if (fontColor == -2 || fontSize == null) {
			saveFontSize("15");
			// Default font color index
			saveFontColor(3);
		} else if (fontColor != -2 && fontSize.isEmpty() && fontSize.equals("")) {
			saveFontSize("15");
			applyTextColor(fontPreviewText, fontColor);
		}

		progressBar = (ProgressBar) findViewById(R.id.progress);
		// Tints the indeterminate spinner that shows during notification requests.
		progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.progress), PorterDuff.Mode.MULTIPLY);

		saveButton = (Button) findViewById(R.id.btn_setting_save);
		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Panel 0 is the pager fragment, and showSettingFragment hides this button, so
				// there is nothing to save there.
				if (position == 0) {

				} else if (position == 1) {
					// True when "download and play" is the checked radio, false when "play from
					// stream" is.
					boolean downloadAndPlay = (downloadRadioGroup.getCheckedRadioButtonId() == downloadRadio.getId()) ? true : false;
					Preferences.putBoolean(context, "pref_video_download", downloadAndPlay);

					AppUtils2.showMessage(context, context.getResources().getString(R.string.setting_save));

				} else if (Activity_SettingAll.this.position == 2) {

					// Saves the font path from the list along with fontPathPosition, which was set
					// when the panel loaded; list clicks change only selectedFont.
					saveFont(selectedFont, fontPathPosition);

					AppUtils2.showMessage(context, context.getResources().getString(R.string.setting_save));

				} else if (Activity_SettingAll.this.position == 3) {

					// Writes the last seek bar value as text, for example "22.0"; moving the bar
					// alone persists nothing.
					saveFontSize(fontSize);

					AppUtils2.showMessage(context, context.getResources().getString(R.string.setting_save));

				} else if (position == 4) {

					saveJustify(justify);
					AppUtils2.showMessage(context, context.getResources().getString(R.string.setting_save));

				} else if (position == 5) {

					saveFontColor(fontColor);
					AppUtils2.showMessage(context, context.getResources().getString(R.string.setting_save));

				} else if (position == 6) {
					// Shows the server's message in its own dialog instead of the generic saved
					// toast.
					registerNotification();
				}

			}
		});

		// With no extras, no panel is made visible and position stays 0.
		intentExtras = getIntent().getExtras();
		if (intentExtras != null) {

			if (intentExtras.containsKey("position"))
				position = intentExtras.getInt("position");
			else
				position = 0;

			String positionTitle = "";
			if (intentExtras.containsKey("title"))
				positionTitle = intentExtras.getString("title");

			titleText.setText(positionTitle);

			// A "forWhat" key forces the pager fragment whatever the position is.
			if (intentExtras.containsKey("forWhat")) {
				showSettingFragment();
			} else {
				// Each case shows its own layout section and wires its widgets; any other position
				// leaves every panel hidden but the save button visible.
				switch (position) {
				case 0:
					showSettingFragment();
					break;

				case 1:
					showPlayOptions();
					break;

				case 2:
					showFontSettings();
					break;

				case 3:
					showFontSizeSettings();
					break;

				case 4:
					showJustifySettings();
					break;

				case 5:
					showFontColorSettings();
					break;

				case 6:
					showNotificationSettings();
					break;

				default:
					break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {

		// The icon button is made invisible in onCreate, but this still handles its click.
		if (v.getId() == R.id.img_btn_icicon) {
			onBackPressed();
		}

	}

	/**
	 * Hides the save button, because the fragment manages its own settings, and passes the same
	 * extras on to PagerFragment.
	 */
	private void showSettingFragment() {

		saveButton.setVisibility(View.GONE);
		findViewById(R.id.fm_setting_location).setVisibility(View.VISIBLE);
		Fragment pagerFragment = new PagerFragment();
		pagerFragment.setArguments(intentExtras);
		getSupportFragmentManager().beginTransaction().add(R.id.fm_setting_location, pagerFragment).commit();
		getFragmentManager().executePendingTransactions();

	}

	/**
	 * 
	 * 
	 * Initializing font name list
	 * 
	 */
	private void showFontSettings() {

		// Loads the stored font, lists the fonts found on the device and records the tapped font's
		// path in selectedFont.
		findViewById(R.id.ll_setting_font).setVisibility(View.VISIBLE);

		try {
			preferences = context.getApplicationContext().getSharedPreferences("MyVariable", Context.MODE_PRIVATE);
			try {
				selectedFont = preferences.getString("setting_font", null);

				fontPathPosition = preferences.getInt("setting_fontpath", -2);
			} catch (Exception e) {
				e.printStackTrace();
			}

			AppUtils2.logDebug("Fctubeb", "font  : " + selectedFont + "  : Font position : " + fontPathPosition);
			// No font saved yet: use the default font position
			if (fontPathPosition == -2 || selectedFont == null) {
				fontPathPosition = 3;
			} else if (fontPathPosition != -2 && selectedFont.isEmpty() && selectedFont.equals("")) {

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The map runs from font file path to display name, which is why paths are the keys and
		// names the values below.
		HashMap<String, String> fontMap = FontScanner.scanSystemFonts();
		fontPaths = new ArrayList<String>();
		fontNames = new ArrayList<String>();

		// Fonts are de-duplicated by display name, keeping the first path found for each name.
		// Order follows HashMap iteration, which is not guaranteed stable, so list indexes should
		// not be stored as identities.
		// No font found on the device leaves the list empty.
		if (fontMap != null) {
			for (String path : fontMap.keySet()) {
				if (!fontNames.contains(fontMap.get(path))) {
					fontPaths.add(path);
					fontNames.add(fontMap.get(path));
				}
			}
		}

		// The adapter holds the same two lists, so a row index picks the matching name and path.
		FontListAdapter fontListAdapter = new FontListAdapter(context, R.id.txt_setting_item_text, fontNames, fontPaths);
		final ListView fontListView = (ListView) findViewById(R.id.fontChoice);
		fontListView.setAdapter(fontListAdapter);

		fontListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

				// Stores the path, not the display name, so selectedFont can be passed to
				// Typeface.createFromFile and saveFont.
				selectedFont = fontPaths.get(pos);
			}
		});
	}

	/**
	 * 
	 * Saving font size to SharedPreference
	 * 
	 * @param fontSize
	 */
	public void saveFontSize(String fontSize) {

		// Removes the key and commits that, then puts the new value and commits again. Reading it
		// back keeps the field equal to what was stored, with "15" as the fallback.
		editor = preferences.edit();
		editor.remove("setting_fontsize").commit();
		editor.putString("setting_fontsize", fontSize);
		editor.commit();

		this.fontSize = preferences.getString("setting_fontsize", "15");
		AppUtils2.logDebug("Fctubeb", "Update font size : " + this.fontSize);
	}

	/**
	 * Stores the colour index (0 to 7), not the colour value, and reads it back with -2 as the
	 * fallback.
	 */
	public void saveFontColor(int fontColor) {

		editor = preferences.edit();
		editor.remove("setting_fontcolor").commit();
		editor.putInt("setting_fontcolor", fontColor);
		editor.commit();

		this.fontColor = preferences.getInt("setting_fontcolor", -2);
		AppUtils2.logDebug("Fctubeb", "  : Font color : " + this.fontColor);
	}

	/**
	 * 
	 * Saving font to SharedPreference
	 * 
	 * @param fontPath
	 * @param fontPathPosition
	 */
	public void saveFont(String fontPath, int fontPathPosition) {

		// Both keys are cleared and rewritten together, so the path and position stored are always
		// from the same call.
		editor = preferences.edit();
		editor.remove("setting_font").commit();
		editor.remove("setting_fontpath").commit();
		editor.putString("setting_font", fontPath);
		editor.putInt("setting_fontpath", fontPathPosition);
		editor.commit();

		this.selectedFont = preferences.getString("setting_font", null);
		this.fontPathPosition = preferences.getInt("setting_fontpath", -2);
		AppUtils2.logDebug("Fctubeb", "Update font size : " + this.selectedFont + "  : Font color : " + this.fontPathPosition);
	}

	/**
	 * 
	 * Initializing seekbar
	 * 
	 */
	private void showFontSizeSettings() {

		findViewById(R.id.ll_setting_fontsize).setVisibility(View.VISIBLE);
		fontSizeSeekBar = (SeekBar) findViewById(R.id.setting_seekbar);
		fontPreviewText = (TextView) findViewById(R.id.txt_setting_font);

		// Tints the drawable of the seek bar.
		fontSizeSeekBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);

		fontSize = preferences.getString("setting_fontsize", null);
		AppUtils2.logDebug("Fctubeb", "font size : " + fontSize);

		// saveFontSize also sets this.fontSize to "15", so the parse below gets 15f and does not
		// fail on null.
		if (fontSize == null) {
			saveFontSize("15");
			fontPreviewText.setTextSize(Float.parseFloat(fontSize));

			fontSizeSeekBar.setProgress(15);
		} else if ((fontSize != null) && fontSize.isEmpty() && fontSize.equals("")) {
			saveFontSize("15");
			fontSizeSeekBar.setProgress((int) Float.parseFloat(fontSize));

		} else {
			fontPreviewText.setTextSize(Float.parseFloat(fontSize));
			fontSizeSeekBar.setProgress((int) Float.parseFloat(fontSize));
		}

		// Runs after setProgress, so a stored size above 50, such as "60.0", leaves the bar
		// clamped at 50 while the preview shows 60.
		fontSizeSeekBar.setMax(50);
		fontSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				// progress / 1 is integer division and leaves the value unchanged. A progress of
				// 22 gives a preview size of 22.0f and sets fontSize to "22.0".
				Float fontSizeFloat = new Float(progress / 1);
				fontPreviewText.setTextSize(fontSizeFloat.floatValue());
				fontSize = String.valueOf(fontSizeFloat);
			}
		});
	}

	private void showJustifySettings() {

		findViewById(R.id.ll_setting_fontformat).setVisibility(View.VISIBLE);
		justifySwitch = (Switch) findViewById(R.id.switch_justify);

		try {
			// Reads the stored flag, false when absent, before the switch is set, so the track
			// colour and checked state match storage.
			this.justify = preferences.getBoolean("setting_justify", false);

			// If phone version is Jelly Bean or above, change switch thumb color
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				justifySwitch.getThumbDrawable().setColorFilter(context.getResources().getColor(R.color.colorPrimaryDark),
						PorterDuff.Mode.MULTIPLY);
				updateJustifyTrack(justify);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set before the listener is attached, so loading the stored value does not run the change
		// handler.
		justifySwitch.setChecked(justify);
		justifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isSwitchIsOff) {

				// Only the field changes here; the save button calls saveJustify to store it.
				justify = isSwitchIsOff;
				updateJustifyTrack(justify);
			}

		});

		// Saving default value if not available
		if (!justify)
			saveJustify(false);
	}

	/**
	 * 
	 * Saving Justify status to SharedPreference
	 * 
	 * @param justify
	 */
	public void saveJustify(boolean justify) {

		// Uses the same remove, put and re-read pattern as saveFontSize, so this.justify always
		// reflects stored data.
		editor = preferences.edit();
		editor.remove("setting_justify").commit();
		editor.putBoolean("setting_justify", justify);
		editor.commit();
		this.justify = preferences.getBoolean("setting_justify", false);
		AppUtils2.logDebug("Fctubeb", "setting_isJustify : " + this.justify);
	}

	/**
	 * 
	 * Switch background color when track is changing
	 * 
	 * @param isChecked
	 */
	private void updateJustifyTrack(boolean isChecked) {

		// Both calls come from code that runs after justifySwitch is assigned, but the null check
		// keeps the method harmless if that changes. A checked switch gets a dark grey track and
		// an unchecked one a lighter grey track.
		if (justifySwitch != null && Build.VERSION.SDK_INT > 14) {
			if (isChecked)
				justifySwitch.getTrackDrawable().setColorFilter(Color.DKGRAY, PorterDuff.Mode.MULTIPLY);
			else
				justifySwitch.getTrackDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
		}
	}

	private void showFontColorSettings() {

		findViewById(R.id.ll_setting_fontcolor).setVisibility(View.VISIBLE);

		// Reloads the saved index so the adapter can tick the matching row.
		fontColor = preferences.getInt("setting_fontcolor", -2);

		ListView list = (ListView) findViewById(R.id.list_setting_color);

		colorNames = getResources().getStringArray(R.array.color_items);
		// Only eight slots are filled by index, so color_items needs at least eight entries or
		// this throws ArrayIndexOutOfBoundsException; any entries beyond eight stay 0.
		colorValues = new int[colorNames.length];
		colorValues[0] = getResources().getColor(R.color.color1);
		colorValues[1] = getResources().getColor(R.color.color2);
		colorValues[2] = getResources().getColor(R.color.color3);
		colorValues[3] = getResources().getColor(R.color.color4);
		colorValues[4] = getResources().getColor(R.color.color5);
		colorValues[5] = getResources().getColor(R.color.color6);
		colorValues[6] = getResources().getColor(R.color.color7);
		colorValues[7] = getResources().getColor(R.color.color8);

		fontColorAdapter = new FontColorAdapter(this, colorNames, colorValues);
		list.setAdapter(fontColorAdapter);

	}

	/**
	 * Maps colour index 0 to 7 onto the color1 to color8 resources. Any other index, including -2,
	 * leaves the text colour unchanged, and a null view is ignored.
	 */
	private void applyTextColor(TextView textView, int position) {

		if (textView == null)
			return;

		if (position == 0) {
			textView.setTextColor(getResources().getColor(R.color.color1));
		}
		if (position == 1) {
			textView.setTextColor(getResources().getColor(R.color.color2));
		}
		if (position == 2) {
			textView.setTextColor(getResources().getColor(R.color.color3));
		}
		if (position == 3) {
			textView.setTextColor(getResources().getColor(R.color.color4));
		}
		if (position == 4) {
			textView.setTextColor(getResources().getColor(R.color.color5));
		}
		if (position == 5) {
			textView.setTextColor(getResources().getColor(R.color.color6));
		}
		if (position == 6) {
			textView.setTextColor(getResources().getColor(R.color.color7));
		}
		if (position == 7) {
			textView.setTextColor(getResources().getColor(R.color.color8));
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * 
	 * 
	 * Adapter Class for font color list
	 * 
	 */
	public class FontColorAdapter extends BaseAdapter {

		private Context ctx;
		private String[] listNameValues;
		private int[] colorValues;
		private LayoutInflater layoutInflater;

		public FontColorAdapter(Context ctx, String[] colorNames, int[] colorValues) {

			this.ctx = ctx;
			listNameValues = colorNames;
			this.colorValues = colorValues;
			layoutInflater = LayoutInflater.from(this.ctx);
		}

		@Override
		public int getCount() {

			return listNameValues.length;
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final FontColorHolder holder;

			// Rows are recycled: a new view is inflated only when convertView is null, and the
			// holder tag avoids repeated findViewById calls.
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.setting_item, null);
				holder = new FontColorHolder();
				holder.radioButton = (RadioButton) convertView.findViewById(R.id.setting_list_radio);
				holder.text = (TextView) convertView.findViewById(R.id.txt_setting_item_text);
				convertView.setTag(holder);
			} else {
				holder = (FontColorHolder) convertView.getTag();
			}

			holder.text.setText(listNameValues[position]);
			holder.text.setTextColor(colorValues[position]);

			AppUtils2.applyFont(context, holder.text);

			// For indices 0 to 7 this applies the same resource colour that colorValues already
			// gave the row.
			applyTextColor(holder.text, position);

			// Initialize radiobutton state
			if (fontColor == position) {
				holder.radioButton.setChecked(true);
				holder.radioButton.setBackgroundResource(R.drawable.rb_on);
			} else {
				holder.radioButton.setChecked(false);
				holder.radioButton.setBackgroundResource(R.drawable.rb_off);
			}
			// Set check event for radiobutton
			holder.radioButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The local toggle lasts only until the redraw below. Tapping row 2 twice
					// leaves fontColor at 2, and the row is drawn checked both times.
					if (!holder.radioButton.isChecked()) {
						holder.radioButton.setChecked(true);
						holder.radioButton.setBackgroundResource(R.drawable.rb_on);
					} else {
						holder.radioButton.setChecked(false);
						holder.radioButton.setBackgroundResource(R.drawable.rb_off);

					}
					fontColor = position;
					// fontPreviewText is only set when the font size panel was shown; otherwise
					// applyTextColor ignores the null.
					applyTextColor(fontPreviewText, fontColor);
					notifyDataSetChanged();
				}
			});

			return convertView;
		}

		/**
		 * 
		 * 
		 * View holder pattern for list items
		 * 
		 */
		public class FontColorHolder {
			RadioButton radioButton;
			TextView text;
		}

	}

	private void showPlayOptions() {
		findViewById(R.id.llPlayOptions).setVisibility(View.VISIBLE);
		downloadRadio = (RadioButton) findViewById(R.id.rbDownloadAndPlay);
		playStreamRadio = (RadioButton) findViewById(R.id.rbPlayFromStream);
		downloadRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);

		// With no stored value, "download and play" is checked.
		boolean isDownload = Preferences.getBoolean(context, "pref_video_download", true);
		if (isDownload)
			downloadRadio.setChecked(true);
		else
			playStreamRadio.setChecked(true);
	}

	private void showNotificationSettings() {
		findViewById(R.id.ll_setting_notification).setVisibility(View.VISIBLE);
		notificationList = (ListView) findViewById(R.id.list_setting_notification);
		// Loaded before the adapter is created, because getView compares each row against this
		// field.
		notificationOption = Preferences.getInt(context, "notification_option", 100);

		notificationList.setVisibility(View.VISIBLE);
		notificationAdapter = new NotificationOptionAdapter(this);
		notificationList.setAdapter(notificationAdapter);
	}

	// A custom Adapter class for displaying notification options
	public class NotificationOptionAdapter extends BaseAdapter {

		private Context ctx;
		private LayoutInflater inflater;
		private String[] options;

		public NotificationOptionAdapter(Context ctx) {
			this.ctx = ctx;
			inflater = LayoutInflater.from(this.ctx);
			options = this.ctx.getResources().getStringArray(R.array.strNotificationsOptions);
		}

		@Override
		public int getCount() {
			return options.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class NotificationHolder {
			CheckBox checkBox;
			TextView text;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final NotificationHolder holder;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.setting_item_notification, null);
				holder = new NotificationHolder();

				holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
				holder.text = (TextView) convertView.findViewById(R.id.txt_listitem);
				convertView.setTag(holder);
			} else {
				holder = (NotificationHolder) convertView.getTag();
			}

			String optionName = options[position];
			holder.text.setText(optionName);

			// As in the colour list, a checkbox is ticked only when its row index equals
			// notificationOption, so one choice at most appears selected.
			if (notificationOption == position)
				holder.checkBox.setChecked(true);
			else
				holder.checkBox.setChecked(false);

			holder.checkBox.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The manual toggle is overwritten by the redraw that notifyDataSetChanged
					// triggers, so the tapped row ends up checked.
					if (!holder.checkBox.isChecked()) {
						holder.checkBox.setChecked(true);
					} else {
						holder.checkBox.setChecked(false);
					}
					notificationOption = position;
					notifyDataSetChanged();
				}
			});

			return convertView;
		}

	}

	private void registerNotification() {

		// The choice is stored before the request, so it stays saved even if the server call
		// fails.
		Preferences.putInt(context, "notification_option", notificationOption);

		String language = "";
		String option = "";

		// Option 0 sends "0" with the language from "user_language" (default "1"), and option 1
		// sends "1" with an empty language. Any other value leaves option empty and unregisters.
		if (notificationOption == 0) {
			language = Preferences.getString(context, "user_language", "1");
			option = "0";
		} else if (notificationOption == 1) {
			option = "1";
		}

		if (!TextUtils.isEmpty(option)) {

			// Sends the current Firebase instance token with the language and option to the
			// notification settings endpoint.
			RequestBody body = CustomRequestBodyBuilder.buildPushTokenRegisterWithOptionBody(FirebaseInstanceId.getInstance().getToken(), language, option);

			new ApiManager(Activity_SettingAll.this).updateNotificationSettings(body, new
					ApiCallbacks.ResponseListener() {

						@Override
						public void onRequestStarted() {
							// The progress bar is hidden in onResponseReceived and onRequestFailed,
							// not in onRequestFinished.
							setProgressVisible(true);
						}

						@Override
						public void onRequestFinished() {
						}

						@Override
						public void onResponseReceived(IModel response, int actionCode) {
							AppUtils2.logDebug("Notification Response", "Notificatoon Respone : " + response);

							setProgressVisible(false);

							if (response != null) {

								// The response is expected to be a NoParsing model holding raw
								// JSON text; optString returns "" when "Message" is missing.
								String data = ((NoParsing) response).getResponse();

								try {

									JSONObject responseJson = new JSONObject(data);
									String message = responseJson.optString("Message");
									AppUtils2.showMessage(context, message, new DialogCallback() {

										@Override
										public void onNegative(String result) {
										}

										@Override
										public void onPositive(String result) {
											// Dismisses the dialog through the static
											// AppUtils2.dialog, which showMessage is expected to
											// have set.
											AppUtils2.dialog.dismiss();
										}

										@Override
										public void onCancel() {
										}
									});

								} catch (Exception e) {
									// A body that is not valid JSON only logs a stack trace; the
									// user sees nothing.
									e.printStackTrace();
								}

							}

						}

						@Override
						public void onRequestFailed(ApiError error) {
							// A failed request only hides the spinner and shows no message.
							setProgressVisible(false);
						}
					});

		} else {

			// Sends only the token, with no language or option, which unregisters this device from
			// push messages.
			RequestBody body = CustomRequestBodyBuilder.buildPushTokenUnregisterBody(FirebaseInstanceId.getInstance().getToken());

			new ApiManager(Activity_SettingAll.this).updateNotificationSettings(body, new
					ApiCallbacks.ResponseListener() {

						@Override
						public void onRequestStarted() {
							setProgressVisible(true);
						}

						@Override
						public void onRequestFinished() {
						}

						@Override
						public void onResponseReceived(IModel response, int actionCode) {
							AppUtils2.logDebug("Notification Response", "Unregister Notificatoon Respone : " + response);

							setProgressVisible(false);

							if (response != null) {

								String data = ((NoParsing) response).getResponse();

								try {

									JSONObject responseJson = new JSONObject(data);
									String message = responseJson.optString("Message");
									AppUtils2.showMessage(context, message, new DialogCallback() {

										@Override
										public void onNegative(String result) {
										}

										@Override
										public void onPositive(String result) {
											AppUtils2.dialog.dismiss();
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
						public void onRequestFailed(ApiError error) {
							setProgressVisible(false);
						}
					});
		}

	}

	/**
	 * Does nothing when progressBar is null; it is assigned in onCreate before any request can
	 * start.
	 */
	private void setProgressVisible(boolean isVisible) {

		if (progressBar == null)
			return;

		if (isVisible)
			progressBar.setVisibility(View.VISIBLE);
		else
			progressBar.setVisibility(View.GONE);
	}

	/**
	 * 
	 * 
	 * Adapter class for font list
	 * 
	 */
	public class FontListAdapter extends ArrayAdapter<String> {

		private java.util.List<String> fontNames;
		private java.util.List<String> fontPaths;

		private LayoutInflater layoutInflater;

		public FontListAdapter(Context context, int resourceId, java.util.List<String> fontNames, java.util.List<String> fontPaths) {
			super(context, resourceId, fontNames);
			this.fontNames = fontNames;
			this.fontPaths = fontPaths;
			layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public class FontListHolder {
			TextView fontnametextView;
			CheckBox checkBox;
		}

		private void refresh() {
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int pos, View inView, ViewGroup parent) {
			FontListHolder holder = null;

			if (inView == null) {

				inView = layoutInflater.inflate(R.layout.list_item_reportprofile, null);

				holder = new FontListHolder();
				holder.fontnametextView = (TextView) inView.findViewById(R.id.txt_listitem_reportprofile);

				holder.checkBox = (CheckBox) inView.findViewById(R.id.checkbox);

				inView.setTag(holder);
			}

			// The tag is read back on both paths, so new and recycled rows bind the same way.
			holder = (FontListHolder) inView.getTag();
			holder.fontnametextView.setText(fontNames.get(pos));

			// Loads the font file each time a row is bound, so scrolling reads fonts from storage
			// again.
			holder.fontnametextView.setTypeface(Typeface.createFromFile(fontPaths.get(pos)));

			holder.checkBox.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox checkBox = (CheckBox) v;

					// Compares the checkbox text with selectedFont, which holds a path. When that
					// does not match, the else branch selects this row's path, and refresh redraws
					// every row.
					if (checkBox.isChecked() && checkBox.getText().equals(selectedFont)) {
						checkBox.setChecked(false);
						selectedFont = null;
					} else {
						checkBox.setChecked(true);
						selectedFont = fontPaths.get(pos);
					}
					refresh();
				}
			});

			// Ticks only the row whose path equals selectedFont, so there is one ticked row at
			// most, or none when selectedFont is null.
			if (fontPaths.get(pos).equals(selectedFont)) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}

			return inView;
		}
	}
}
