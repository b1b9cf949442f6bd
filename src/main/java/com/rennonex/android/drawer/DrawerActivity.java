/*
 * Serves as a base activity that, on creation, loads the stored profile type and compares the
 * installed app version with the latest version carried by the common message from
 * LocalizedStrings. It shows an update dialog when the installed version is older or cannot be
 * parsed. The dialog's controls either dismiss it, send the user to the store page, or, after a
 * confirmation, close the app through closeApp. toggleDrawer simply goes back, and a result for
 * request code 12345 reloads listFragment, which must be assigned from outside first. The
 * ApiCallbacks listener methods, refresh and clearState are empty here.
 */
package com.rennonex.android.drawer;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennonex.android.LocalizedStrings;
import com.rennonex.android.session.AppSession;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.model.CommonMessage;
import com.rennonex.android.model.IModel;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.DialogCallback;
import com.rennonex.android.utils.Preferences;

import gov.fctubeb.fctubeb.R;

public class DrawerActivity extends AppCompatActivity implements ApiCallbacks.ResponseListener {
	private Context context;
	public SampleListFragment listFragment;
	private int mode;
	public boolean isLoading = false;
	public boolean isVisible = false;

	/**
	 * Both start as CUSTOMER, and onCreate overwrites both with the stored profile type when one
	 * is saved, so defaultProfileType keeps that starting value if profileType is later changed
	 * through this public field.
	 */
	public String profileType = UserType.CUSTOMER.toString();
	public String defaultProfileType = UserType.CUSTOMER.toString();
	public AppSession locationSession;
	/**
	 * 10 * 1000 ms is ten seconds.
	 */
	public int timeoutMillis = 10 * 1000;
	// Whether the title bar's toggle button was last left open; the screens flip it after each
	// toggleDrawer().
	public final DrawerState drawerState = new DrawerState();

	public static class DrawerState {
		public boolean isOpen;
	}

	public enum UserType {
		CUSTOMER,
		AGENT
	}

	public DrawerActivity(int mode) {
		super();
		this.mode = mode;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		// A new AppSession is built on each onCreate, including when a configuration change
		// recreates the activity.
		locationSession = new AppSession(this);
		// The empty default stands for no saved value, and TextUtils.isEmpty also treats null as
		// empty, so the CUSTOMER defaults stay in both cases.
		String profileTypeTemp = Preferences.getString(this, "PROVEAM_PROFILE_TYPE", "");
		if (!TextUtils.isEmpty(profileTypeTemp)) {
			profileType = profileTypeTemp;
			defaultProfileType = profileTypeTemp;
		}
		AppUtils2.logDebug("ProfileType", "Base Activity ProfileType : " + profileTypeTemp);
		// Runs on every creation, after the profile type is loaded; an outdated version shows a
		// dialog bound to this activity.
		checkForUpdate();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		return super.onOptionsItemSelected(item);
	}


	/**
	 * The title bar's toggle button. There is no side menu in this layout, so it goes back one
	 * screen like the back icon it shows.
	 */
	public void toggleDrawer() {
		onBackPressed();
	}

    /**
     * listFragment is never assigned in this class, so it must be set before a refresh or this
     * throws NullPointerException.
     */
    public void refreshList(){
        listFragment.reload(false);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result code for this request code, including a cancel, triggers the reload; other
		// request codes only reach super.
		if (requestCode == 12345) {

            refreshList();
        }
	}

	public void refresh(){

	}
    public void clearState(){

    }
	/**
	 * The response callbacks do nothing here, so API results sent to this listener are dropped
	 * unless a subclass overrides them.
	 */
	@Override
	public void onResponseReceived(IModel model, int apiCode) {

	}

	@Override
	public void onRequestStarted() {
	}

	@Override
	public void onRequestFinished() {
	}

	@Override
	public void onRequestFailed(ApiError error) {
	}

	/**
	 * Returns -1, 0 or 1 by comparing dot-separated parts as integers from left to right, padding
	 * the shorter version with zeros. So "1.2" vs "1.2.0" gives 0, and "1.10" vs "1.9" gives 1
	 * because 10 > 9, where a string compare would say otherwise. A non-numeric part throws
	 * NumberFormatException and a null argument throws NullPointerException, both left to the
	 * caller.
	 */
	private static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		int n = Math.max(pa.length, pb.length);
		for (int i = 0; i < n; i++) {
			int va = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
			int vb = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
			if (va != vb) {
				return va < vb ? -1 : 1;
			}
		}
		return 0;
	}

	/**
	 * Compares the installed versionName with the latest version from the common message, part
	 * by part as whole numbers.
	 */
	private void checkForUpdate() {
		CommonMessage commonMessage = LocalizedStrings.getCommonMessage();
		// Without a common message there is nothing to compare against, so no dialog appears.
		if(commonMessage==null){
			return;
		}
		String currentVersion = null, playstoreVersion = null;
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			currentVersion = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the lookup fails, currentVersion stays null, compareVersions then throws
			// NullPointerException, and the generic catch below logs it without showing the
			// dialog.
			e.printStackTrace();
		}
		// A null latest version takes the same logged, no-dialog path.
		playstoreVersion = commonMessage.getAndroidAppCurrentVersion();

		try {
			AppUtils2.logDebug("Version ", "currentVersion : " + currentVersion + " playstoreVersion :   " + playstoreVersion );
			// Only a strictly older installed version prompts: "2.3" against "2.4" gives -1 and
			// shows the dialog, while equal or newer versions do nothing.
			if (compareVersions(currentVersion, playstoreVersion) < 0) {
				showUpdateDialog();
			}
		} catch (NumberFormatException e) {
			// A part that is not a whole number, such as "3-beta" in "2.3-beta", lands here and
			// still shows the dialog.
			AppUtils2.logException(e);
			showUpdateDialog();
		} catch (Exception e){
			AppUtils2.logException(e);
		}
	}

	/**
	 * Builds a title-less dialog from app_version_update whose later and close controls share one
	 * rule. When AppUtils2.isPlayStoreInstalled is true they just dismiss it; otherwise they ask
	 * for confirmation and, on the positive answer, dismiss AppUtils2.dialog and call closeApp.
	 */
	private void showUpdateDialog() {
		try {
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.app_version_update);
			TextView txt_later = (TextView) dialog.findViewById(R.id.txt_later);
			txt_later.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (AppUtils2.isPlayStoreInstalled(DrawerActivity.this)) {
						dialog.dismiss();
					} else {
						AppUtils2.showConfirmDialog(DrawerActivity.this, getResources().getString(R.string.str_closemsg), new DialogCallback() {
							// Declining or cancelling the confirmation does nothing here.
							@Override
							public void onNegative(String tag) {

							}

							@Override
							public void onCancel() {

							}

							@Override
							public void onPositive(String tag) {
								try {
									// AppUtils2.dialog is a static field of AppUtils2, not the
									// local update dialog; any exception from it or from closeApp
									// is only logged.
									AppUtils2.dialog.dismiss();
									closeApp();
								} catch (Exception e) {
									AppUtils2.logException(e);
								}
							}
						});
					}
				}
			});

			TextView txt_update = (TextView) dialog.findViewById(R.id.txt_update);
			txt_update.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The update dialog is dismissed before leaving for the store page, so it
						// is gone if the user returns.
						dialog.dismiss();
						if (AppUtils2.isPlayStoreInstalled(DrawerActivity.this)) {
							//Open the play store
							final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
							try {
								// A market: link needs an app that handles it;
								// ActivityNotFoundException falls back to the https store page.
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
							} catch (android.content.ActivityNotFoundException anfe) {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
							}
						} else {
							// open the store page in the browser
							String url = "https://play.google.com/store/apps/details?id=";
							final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url + appPackageName));
							startActivity(intent);
						}
					} catch (Exception e) {
						AppUtils2.logException(e);
					}
				}
			});

			ImageView img_close = (ImageView) dialog.findViewById(R.id.img_close);
			img_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same behaviour as the later control above.
					if (AppUtils2.isPlayStoreInstalled(DrawerActivity.this)) {
						dialog.dismiss();
					} else {
						AppUtils2.showConfirmDialog(DrawerActivity.this, getResources().getString(R.string.str_closemsg), new DialogCallback() {

							@Override
							public void onNegative(String tag) {

							}

							@Override
							public void onCancel() {

							}

							@Override
							public void onPositive(String tag) {
								try {
									AppUtils2.dialog.dismiss();
									closeApp();
								} catch (Exception e) {
									AppUtils2.logException(e);
								}
							}
						});
					}
				}
			});
			// A failure anywhere while building, such as a missing view making findViewById return
			// null, is logged and the dialog is not shown.
			dialog.show();
		} catch (Exception e){
			AppUtils2.logException(e);
		}
	}

	public void closeApp(){
		// From API 16, finishAffinity finishes this activity and those below it in the task with
		// the same affinity; older versions only finish this one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			finishAffinity();
		} else {
			finish();
		}

	}
}
