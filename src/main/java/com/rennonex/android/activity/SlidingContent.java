/*
 * Hosts one content container and swaps fragments into it from three sources: the bottom
 * navigation tabs, numbered open requests, and push notifications. A tab tap replaces the
 * container's content, or adds on top of it while inAddMode is set. showFragment maps a numeric
 * type to a fragment, attaches the static pendingArguments bundle, and then either replaces the
 * container (type 0) or adds the fragment with a back-stack entry. Notification ids are copied
 * into fields by handleIntent; openNotificationTarget then picks a screen from the first usable
 * id, or fetches a conversation over the API first. Login from a detail screen uses
 * selectTabAndShow to record a pending action, and onLoginSuccess replays it; logout, restart,
 * photo storage, file lookup and refresh-then-back helpers share the same fragment manager.
 */
package com.rennonex.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.rennonex.android.LocalizedStrings;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.controller.ApiManager;
import com.rennonex.android.controller.CustomRequestBodyBuilder;
import com.rennonex.android.downloads.OperationResult;
import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.fragments.AboutFragment;
import com.rennonex.android.fragments.AlbumListFragment;
import com.rennonex.android.fragments.CompanyListFragment;
import com.rennonex.android.fragments.CompanyListTabsFragment;
import com.rennonex.android.fragments.ContactUsFragment;
import com.rennonex.android.fragments.ContentDetailFragment;
import com.rennonex.android.fragments.DownloadVideoFragment;
import com.rennonex.android.fragments.DownloadedMediaFragment;
import com.rennonex.android.fragments.LoginRegisterFragment;
import com.rennonex.android.fragments.MenuPhotoVideoFragment;
import com.rennonex.android.fragments.MoreOptionsFragment;
import com.rennonex.android.fragments.PhotoDetailFragment;
import com.rennonex.android.fragments.PhotoVideoFragment;
import com.rennonex.android.fragments.PhotoVideoFragment2;
import com.rennonex.android.fragments.PhotoVideoListFragment;
import com.rennonex.android.fragments.ProfileFragment;
import com.rennonex.android.fragments.ProfileFragment2;
import com.rennonex.android.fragments.ProfileImageFragment;
import com.rennonex.android.fragments.ProfileInfoFragment;
import com.rennonex.android.fragments.ProfilePasswordFragment;
import com.rennonex.android.fragments.ProfileTabsFragment;
import com.rennonex.android.fragments.ReportProfileFragment;
import com.rennonex.android.fragments.SettingsFragment;
import com.rennonex.android.fragments.SubmenuFragment;
import com.rennonex.android.fragments.auth.AgentLoginInstanceFragment;
import com.rennonex.android.fragments.auth.AgentRegistrationCodeFragment;
import com.rennonex.android.fragments.auth.CustomerAgentSelectionFragment;
import com.rennonex.android.fragments.auth.LoginRegisterSelectionFragment;
import com.rennonex.android.fragments.content.EventDatesFragment;
import com.rennonex.android.fragments.content.EventDetailFragment;
import com.rennonex.android.fragments.content.PhotoVideoMenuFragment;
import com.rennonex.android.fragments.messages.AddCommentFragment;
import com.rennonex.android.fragments.messages.BlockCustomerFragment;
import com.rennonex.android.fragments.messages.CommentsFragment;
import com.rennonex.android.fragments.messages.ConversationListFragment;
import com.rennonex.android.fragments.messages.LikesFragment;
import com.rennonex.android.fragments.messages.MessageDetailFragment;
import com.rennonex.android.fragments.messages.MessageSpecificFragment;
import com.rennonex.android.fragments.messages.NewMessageFragment;
import com.rennonex.android.fragments.messages.NotificationListFragment;
import com.rennonex.android.model.CustomerInfo;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.LogoutParser;
import com.rennonex.android.model.MessageConversation;
import com.rennonex.android.model.MessageConversationSpecificParser;
import com.rennonex.android.model.NewParserGlobal_VideoFileURLs;
import com.rennonex.android.model.NotificationData;
import com.rennonex.android.model.NotificationItem;
import com.rennonex.android.model.NotificationPayload;
import com.rennonex.android.pushnotifications.NotificationHelper;
import com.rennonex.android.utils.AlertDialogHelper;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.DeviceUtils;
import com.rennonex.android.utils.DialogCallback;
import com.rennonex.android.utils.Preferences;

import gov.fctubeb.fctubeb.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import okhttp3.RequestBody;

/**
 * Activity whose fragment container is R.id.content_frame; every screen-changing method below ends
 * in a transaction on that container.
 */
public class SlidingContent extends DrawerActivity {
    /**
     * Assigned in onCreate and used only by the tab listener; the other methods ask
     * getSupportFragmentManager() directly, which returns the same manager.
     */
    FragmentManager fragmentManager;
    /**
     * Built in onCreate with the forWhat and MenuId keys.
     */
    private Bundle listArguments;

    /**
     * Static, so the bundle is shared by every instance and outlives a recreated activity in the
     * same process; openFragment and openFragmentAnimated overwrite it before each showFragment
     * call, and showFragment hands this same object to the new fragment.
     */
    private static Bundle pendingArguments;
    /**
     * Static flag set false by openFragment and true by openFragmentAnimated just before a
     * fragment is shown; it is public so other classes can read which path opened the current
     * screen.
     */
    public static boolean forceReload;
    /**
     * Holds the data URI of the last image result handled by onActivityResult, or null when that
     * result carried none.
     */
    public Uri imageUri;
    /**
     * The fragment most recently created by showFragment; it is also the fragment that receives
     * pendingArguments and is committed.
     */
    public Fragment currentFragment;

    /**
     * Found at the end of onCreate; setLoading toggles it around the logout request.
     */
    private ProgressBar progressBar;

    /**
     * Shared by showCropDialog and showLogoutDialog; each call replaces it, and the button
     * callbacks dismiss through this field, so it must still point at the dialog being shown.
     */
    AlertDialogHelper messageDialog;

    /**
     * showFragment compares each attached fragment's class name with this exact string and removes
     * the first match.
     */
    public final String loginActivityName = "com.proveam.app.activities.Activity_LoginRegister";

    public final String sampleListFragmentName = "com.proveam.app.drawer.SampleListFragment";
    public final String drawerFragmentName = "com.proveam.app.drawer.DrawerFragment";

    /**
     * The bottom bar found in setupBottomNavigation; the select*Tab helpers look up its menu items
     * by id.
     */
    private BottomNavigationView bottomNavigation;
    /**
     * Kept as a field so selectMenuItem can run the same fragment switch that a user tap runs.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener;
    /**
     * Created once per activity instance and placed in the container when the bar is set up.
     */
    private Fragment homeFragment;
    private AlertDialogHelper quitDialog;
    /**
     * The confirmation dialog built for a notification received while the activity is running; its
     * VIEW and CANCEL callbacks dismiss it through this field.
     */
    private AlertDialogHelper pushDialog;
    /**
     * Text for the notification dialog and the title passed to a conversation screen: the
     * push_message resource by default, or the notification title when a conversation id is
     * present.
     */
    private String pushMessage;
    private String pushProfileId;
    /**
     * Index of the tab picked last, 0 home through 4 more; onBackPressed uses 0 to decide between
     * returning to home and asking to quit.
     */
    private int selectedTab = 0;

    /**
     * Passes the app name resource id up to DrawerActivity.
     */
    public SlidingContent() {
        super(R.string.app_name);
    }

    /**
     * Order matters here: the window feature is requested before setContentView, the layout is
     * inflated before setupBottomNavigation looks up its views, and the home fragment is committed
     * before handleIntent can add a notification target on top of it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // remove action bar from layout
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        fragmentManager = getSupportFragmentManager();

        setContentView(R.layout.content_frame);
        listArguments = new Bundle();
        listArguments.putString("forWhat", "mainapp");
        listArguments.putString("MenuId", "1");

        // Needs the inflated layout, because it finds R.id.navigation and commits into
        // R.id.content_frame.
        setupBottomNavigation();

        AppUtils2.logDebug("Orvane", "onCreate >>>>>>>>>>>>>");
        // false opens a notification target at once, without the VIEW/CANCEL dialog, when the
        // activity is launched with a notification in its extras.
        handleIntent(getIntent(), false);

        // Looked up after the notification handling above; setLoading tolerates the field still
        // being null.
        progressBar = (ProgressBar) findViewById(R.id.progressBase);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.progress), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Localizes the home, login, download and more titles through LocalizedStrings, installs the
     * tab listener, then shows the home fragment without a back-stack entry.
     */
    private void setupBottomNavigation() {

        bottomNavigation = (BottomNavigationView) findViewById(R.id.navigation);

        Menu menu = bottomNavigation.getMenu();
        MenuItem home_item = menu.findItem(R.id.bottom_nav_home);
        MenuItem login_item = menu.findItem(R.id.bottom_nav_login);
        MenuItem download_item = menu.findItem(R.id.bottom_nav_download);
        MenuItem more_item = menu.findItem(R.id.bottom_nav_more);
        MenuItem notification_item = menu.findItem(R.id.bottom_nav_notification);

        // Each title read from the menu resource is used as the lookup key and replaced by the
        // localized text returned for it.
        home_item.setTitle(LocalizedStrings.lookupWordText(home_item.getTitle().toString()));
        login_item.setTitle(LocalizedStrings.lookupWordText(login_item.getTitle().toString()));
        download_item.setTitle(LocalizedStrings.lookupWordText(download_item.getTitle().toString()));
        more_item.setTitle(LocalizedStrings.lookupWordText(more_item.getTitle().toString()));

        invalidateOptionsMenu();

        // Reused when this method runs again on the same instance, so only the first call creates
        // a home fragment.
        if (homeFragment == null) {
            homeFragment = SampleListFragment.newInstance();
        }

        // Each tap records the tab index and builds the fragment for that tab; every case except
        // the more tab creates a new instance, so a tab's screen state is not kept between taps.
        navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                Fragment newFragment = null;
                switch (item.getItemId()) {
                    case R.id.bottom_nav_home:
                        selectedTab = 0;
                        newFragment = SampleListFragment.newInstance();
                        break;

                    case R.id.bottom_nav_login:
                        selectedTab = 1;
                        // The login tab depends on the stored profile: an empty preference value
                        // opens the login/register choice, and any stored value opens the profile
                        // screen.
                        String userInfo = Preferences.getString(SlidingContent.this, "PROVEAM_PROFILE", "");
                        if (TextUtils.isEmpty(userInfo)) {
                            newFragment = new LoginRegisterSelectionFragment();
                        } else {
                            newFragment = new ProfileFragment2();
                        }

                        break;
                    case R.id.bottom_nav_download:
                        selectedTab = 2;
                        newFragment = new DownloadedMediaFragment();
                        break;

                    case R.id.bottom_nav_notification:
                        selectedTab = 3;
                        newFragment = new NotificationListFragment();
                        break;

                    case R.id.bottom_nav_more:
                        selectedTab = 4;
                        // The more tab comes from MoreOptionsFragment.getInstance() rather than a
                        // constructor.
                        newFragment = MoreOptionsFragment.getInstance();
                        break;
                }

                // Any exception while building or committing the transaction is printed and
                // swallowed, and the tap is still reported as handled.
                try {
                    FragmentTransaction tx = fragmentManager.beginTransaction();

                    // inAddMode is set only by selectTabAndShow and cleared in onLoginSuccess.
                    // While it is set, every tab tap adds a fragment over the existing ones
                    // instead of replacing them.
                    if (inAddMode) {
                        tx.add(R.id.content_frame, newFragment, "TAG");
                    } else {
                        tx.replace(R.id.content_frame, newFragment, "TAG");
                    }

                    tx.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true lets the bar mark the tapped item as selected.
                return true;
            }
        };

        bottomNavigation.setOnNavigationItemSelectedListener(navigationListener);

        // The first screen uses replace with no back stack, so on the home screen the back-stack
        // count is 0 and Back reaches the quit dialog.
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        tx.replace(R.id.content_frame, homeFragment);
        tx.commit();

    }

    /**
     * Maps a numeric type to a fragment, attaches pendingArguments and commits it. Trace:
     * openFragment(args, 21) builds a DownloadVideoFragment with args, and since 21 is not 0 it is
     * added over the current screen with a back-stack entry named after its class, so Back removes
     * it again. Type 0 instead replaces the container's content and adds no entry.
     */
    public void showFragment(int fragment_type) {

        try {
            switch (fragment_type) {
                case 13:
                    currentFragment = new AboutFragment();
                    break;
                case 8:
                    // Type 8 always carries Favourite=yes: it is written into the pending bundle,
                    // or into a new bundle when none is pending. The caller's own bundle object is
                    // changed, because openFragment stores the reference.
                    currentFragment = new CompanyListTabsFragment();
                    if (pendingArguments != null) {
                        pendingArguments.putString("Favourite", "yes");
                    } else {
                        pendingArguments = new Bundle();
                        pendingArguments.putString("Favourite", "yes");
                    }

                    break;
                case 19:
                    currentFragment = new ProfileTabsFragment();
                    break;

                case 11:
                    currentFragment = new LoginRegisterFragment();
                    break;
                case 21:
                    currentFragment = new DownloadVideoFragment();
                    break;
                case 1:
                    currentFragment = new ProfileFragment();
                    break;
                case 2:
                    currentFragment = new CompanyListFragment();
                    break;
                case 0:
                    // Type 0 stores the new list fragment in listFragment as well as in
                    // currentFragment.
                    listFragment = new SampleListFragment();
                    currentFragment = listFragment;
                    break;
                case 25:
                    currentFragment = new CustomerAgentSelectionFragment();
                    break;
                case 3:
                    currentFragment = new SubmenuFragment();
                    break;
                case 22:
                    currentFragment = new DownloadedMediaFragment();
                    break;
                case 36:
                    currentFragment = new ProfilePasswordFragment();
                    break;
                case 37:
                    currentFragment = new ProfileImageFragment();
                    break;
                case 33:
                    currentFragment = new AgentRegistrationCodeFragment();
                    break;
                case 32:
                    currentFragment = new AgentLoginInstanceFragment();
                    break;
                case 24:
                    currentFragment = new LoginRegisterSelectionFragment();
                    break;
                case 27:
                    currentFragment = new ProfileInfoFragment();
                    break;
                case 26:
                    currentFragment = new ProfileFragment2();
                    break;
                case 4:
                    currentFragment = new ContentDetailFragment();
                    break;
                case 5:
                    currentFragment = new SettingsFragment();
                    break;
                case 10:
                    currentFragment = new ReportProfileFragment();
                    break;

                case 51:
                    currentFragment = new AlbumListFragment();
                    break;

                case 150:
                    currentFragment = new PhotoVideoListFragment();
                    break;
                case 151:
                    currentFragment = new PhotoVideoFragment();
                    break;
                case 52:
                    currentFragment = new PhotoVideoFragment2();
                    break;
                case 53:
                    currentFragment = new MenuPhotoVideoFragment();
                    break;
                case 54:
                    currentFragment = new PhotoDetailFragment();
                    break;
                case 55:
                    currentFragment = new NewMessageFragment();
                    break;
                case 56:
                    currentFragment = new ConversationListFragment();
                    break;
                case 57:
                    currentFragment = new MessageSpecificFragment();
                    break;
                case 58:
                    currentFragment = new MessageDetailFragment();
                    break;
                case 59:
                    currentFragment = new ContactUsFragment();
                    break;
                case 60:
                    currentFragment = new PhotoVideoMenuFragment();
                    break;
                case 61:
                    currentFragment = new EventDatesFragment();
                    break;
                case 62:
                    currentFragment = new EventDetailFragment();
                    break;
                case 63:
                    currentFragment = new LikesFragment();
                    break;
                case 64:
                    currentFragment = new CommentsFragment();
                    break;
                case 65:
                    currentFragment = new AddCommentFragment();
                    break;
                case 66:
                    currentFragment = new BlockCustomerFragment();
                    break;

                default:
                    break;

            }

            // The fragment gets the same bundle object, not a copy, so the Favourite key added for
            // type 8 is visible to it.
            if (pendingArguments != null) {
                currentFragment.setArguments(pendingArguments);
            }

            if (currentFragment == null)
                return;

            // remove the login page fragment if it is still attached
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment != null)
                        if ((fragment.getClass().getName()).equals(loginActivityName)) {
                            getSupportFragmentManager().beginTransaction()
                                    .remove(fragment)
                                    .commit();
                            AppUtils2.logDebug("SlidingContent", "Added fragment name Login register removed >>> ");
                            break;
                        }
                }
            }
            // Type 0 replaces without a back-stack entry; every other type is added over the
            // existing fragments, tagged in the back stack with its class name, so the screens
            // below stay attached.
            if (fragment_type == 0) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content_frame, currentFragment, currentFragment.getClass().getName())
                        .commit();
                AppUtils2.logDebug("SlidingContent", "Added fragment name replace >>> " + currentFragment.getClass().getName());
            } else {
                getSupportFragmentManager().beginTransaction()
                        .addToBackStack(currentFragment.getClass().getName())
                        .add(R.id.content_frame, currentFragment)
                        .commit();
                AppUtils2.logDebug("SlidingContent", "Added fragment name Addd  >>> " + currentFragment.getClass().getName());
            }

            // Runs the commits synchronously, so the fragment is attached before the reopen check
            // below.
            getSupportFragmentManager().executePendingTransactions();

            try {
                if (pendingArguments != null) {
                    // With reopen=yes, every back-stack entry is popped, including the one just
                    // added. A reopen key holding a null value throws here, and the inner catch
                    // only logs it.
                    if (pendingArguments.containsKey("reopen") && pendingArguments.get("reopen").equals("yes"))
                        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            } catch (Exception e) {
                AppUtils2.logException(e);
            }
        } catch (Exception e) {
            AppUtils2.logException(e);
        }
    }

    /**
     * Passing null args leaves the fragment without arguments, except for type 8, which creates
     * its own bundle.
     */
    public void openFragment(Bundle args, int fragment_type) {
        pendingArguments = args;
        forceReload = false;
        showFragment(fragment_type);
    }

    /**
     * Same as openFragment except that forceReload is set true before the fragment is shown.
     */
    public void openFragmentAnimated(Bundle args, int fragment_type, boolean from_L_to_R) {
        pendingArguments = args;
        forceReload = true;
        showFragment(fragment_type);
    }

    /**
     * On API 16 and later, finishAffinity also finishes the activities below this one that share
     * its task affinity; earlier versions finish only this activity.
     */
    public void exitApp() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.finishAffinity();
        } else {
            finish();
        }
    }

    /**
     * With back-stack entries, the default behaviour pops the top one. With none, a non-home tab
     * goes back to home first; for example, Back on the downloads tab (selectedTab 2) selects home
     * and sets selectedTab to 0, and the next Back shows the quit dialog.
     */
    @Override
    public void onBackPressed() {
        AppUtils2.logDebug("SlidingContent", "Kestrel >>  click " + getSupportFragmentManager().getBackStackEntryCount());

        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {

            if (selectedTab != 0) {
                selectHomeTab();
                return;
            }

            showQuitDialog();

        } else
            super.onBackPressed();
    }

    /**
     * A new dialog is built on each call. Yes finishes only this activity, No dismisses the
     * dialog, and the empty onCancel leaves a Back-cancelled dialog to close on its own.
     */
    public void showQuitDialog() {
        try {
            quitDialog = new AlertDialogHelper(SlidingContent.this, new DialogCallback() {
                @Override
                public void onPositive(String button_title) {
                    SlidingContent.this.finish();
                }

                @Override
                public void onNegative(String button_title) {
                    quitDialog.dismiss();
                }

                @Override
                public void onCancel() {

                }
            });
            quitDialog.setTitle(SlidingContent.this.getResources().getString(R.string.app_name));
            quitDialog.setMessage("Want to quit ?");
            quitDialog.setCancelable(true);
            quitDialog.setNegativeButton("No");
            quitDialog.setPositiveButton("Yes");
            quitDialog.show();
        } catch (Exception e) {
            AppUtils2.logException(e);
        }
    }

    /**
     * Request code 100 resolves the returned URI to a file path through MediaStore's DATA column,
     * decodes that file and re-encodes it as JPEG at quality 40. Request code 300 takes a Bitmap
     * from the "data" extra and encodes it at quality 100. Both write the JPEG to the same file
     * name in the external storage root, overwriting any earlier copy, and then show the
     * stored-picture dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {

            if (resultCode == RESULT_OK) {
                try {
                    imageUri = data.getData();
                    if (imageUri != null && data != null) {
                        String[] projection = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(imageUri, projection, null, null, null);
                        // Only the first row of the query is read; the path from its DATA column
                        // is opened as a plain File.
                        cursor.moveToFirst();

                        int columnIndex = cursor.getColumnIndex(projection[0]);
                        String file_name = cursor.getString(columnIndex);
                        File file = new File(file_name);
                        cursor.close();
                        Bitmap photo = BitmapFactory.decodeFile(file.getAbsolutePath());
                        // If the full-size decode returns null, it is retried with inSampleSize 2,
                        // which halves each side: for example, a 4000x3000 image decodes as
                        // 2000x1500, a quarter of the pixels.
                        if (photo == null) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 2;
                            photo = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                        }
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.JPEG, 40, bytes);

                        File destination = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + getResources().getString(R.string.proveam_user_registration_photoname));
                        // createNewFile leaves an existing file alone, and FileOutputStream then
                        // truncates it, so the old content is replaced by these bytes.
                        destination.createNewFile();
                        FileOutputStream fo = new FileOutputStream(destination);
                        fo.write(bytes.toByteArray());
                        fo.close();
                        showCropDialog();

                        showImageToast(file.getName());

                    } else {
                        AppUtils2.showToast(this, "File not found");
                    }

                } catch (NullPointerException e1) {
                    e1.printStackTrace();
                    AppUtils2.showToast(this, "File not found");
                } catch (IOException e1) {
                    e1.printStackTrace();
                    AppUtils2.showToast(this, "File not found");
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils2.showToast(this, "File not found");
                }
            } else if (resultCode == RESULT_CANCELED) {
                onCaptureCancelled();
            }
        } else if (requestCode == 300) {
            if (resultCode == RESULT_OK) {
                try {
                    // The bitmap is read before the null check on data, so a missing intent ends
                    // in the catch block below with the "File not found" toast.
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    imageUri = data.getData();
                    if (photo != null && data != null) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        File destination = new File(Environment.getExternalStorageDirectory() + java.io.File.separator + getResources().getString(R.string.proveam_user_registration_photoname));
                        // A write failure here is only printed; the success dialog and toast below
                        // still run.
                        try {
                            destination.createNewFile();
                            FileOutputStream fo = new FileOutputStream(destination);
                            fo.write(bytes.toByteArray());
                            fo.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        showCropDialog();
                        showImageToast(destination.getName());
                    } else {
                        AppUtils2.showToast(this, "File not found");
                        showImageToast("File not found");
                    }
                } catch (Exception e) {
                    showImageToast("File not found");
                    e.printStackTrace();
                    AppUtils2.showToast(this, "File not found");
                }
            }
        }
    }

    private void showImageToast(String image) {
    }

    private void onCaptureCancelled() {
    }

    /**
     * Both buttons only dismiss the dialog. A touch outside does not close it, but Back does,
     * because it stays cancelable.
     */
    private void showCropDialog() {
        try {
            messageDialog = new AlertDialogHelper(SlidingContent.this, new DialogCallback() {
                @Override
                public void onPositive(String button_title) {
                    messageDialog.dismiss();
                }

                @Override
                public void onNegative(String button_title) {
                    messageDialog.dismiss();
                }

                @Override
                public void onCancel() {

                }
            });
            messageDialog.setMessage("Successfully store picture.");
            messageDialog.setPositiveButton("OK");
            messageDialog.setCanceledOnTouchOutside(false);
            messageDialog.setCancelable(true);
            messageDialog.setNegativeButton("CROP PICTURE");
            messageDialog.show();
        } catch (Exception e) {
            AppUtils2.logException(e);
        }
    }

    /**
     * A null fragment is ignored. The removal is committed asynchronously, so the fragment is
     * still in getFragments() until the transaction runs.
     */
    private void removeFragment(Fragment fragment) {
        try {
            if (fragment != null) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
            }
        } catch (Exception e) {
            AppUtils2.logException(e);
        }
    }

    /**
     * Pops every back-stack entry, then runs the login tab's switch, which shows login or profile
     * depending on the stored profile.
     */
    public void popToLoginTab() {
        try {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            selectLoginTab();
        } catch (Exception e) {
            AppUtils2.logException(e);
        }
    }

    /**
     * POP_BACK_STACK_INCLUSIVE with a null name pops all entries; the pop is asynchronous, like
     * any popBackStack call.
     */
    public void clearBackStack() {
        try {
            final FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (Exception e) {
            AppUtils2.logException(e);
        }
    }

    /**
     * In add mode, the login screen was placed over a detail screen, so the pending action
     * refreshes that screen and removes the login fragments. Otherwise the login tab is selected
     * again, which re-reads the stored profile.
     */
    public void onLoginSuccess() {
        if (inAddMode) {
            inAddMode = false;
            handlePendingTab();
        } else {
            selectLoginTab();
        }
    }

    public void selectLoginTab() {
        selectMenuItem(bottomNavigation.getMenu().findItem(R.id.bottom_nav_login));
    }

    private void selectHomeTab() {
        selectMenuItem(bottomNavigation.getMenu().findItem(R.id.bottom_nav_home));
    }

    private void selectDownloadTab() {
        selectMenuItem(bottomNavigation.getMenu().findItem(R.id.bottom_nav_download));
    }

    /**
     * The listener is called directly because this switch is what swaps the fragment; the
     * checked-state changes below only move the highlight, so all other items are unchecked first
     * and this one is checked last.
     */
    void selectMenuItem(MenuItem menuItem) {
        if (navigationListener != null) {
            navigationListener.onNavigationItemSelected(menuItem);
        }

        // Remove check from other tabs
        Menu menu = bottomNavigation.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menuItem.getItemId() != menu.getItem(i).getItemId()) {
                menu.getItem(i).setChecked(false);
            }
        }

        // Now highlight menu item
        menuItem.setChecked(true);
    }


    /**
     * Clears SampleListFragment's static cache and loaded flag so the relaunched list reloads its
     * data, and blanks the stored profile and profile type so the login tab shows the login
     * choice. It then starts the package's launch intent with FLAG_ACTIVITY_CLEAR_TOP and finishes
     * this activity.
     */
    public void restartApp() {
        SampleListFragment.cachedItems = null;
        SampleListFragment.loaded = false;
        SampleListFragment.cachedLanguageMode = null;
        SlidingContent.this.listFragment = null;

        Preferences.putString(SlidingContent.this, "PROVEAM_PROFILE", "");
        Preferences.putString(SlidingContent.this, "PROVEAM_PROFILE_TYPE", "");

        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(launchIntent);
        finish();
    }

    /**
     * Spaces are removed from the id first, so "12 34" becomes 1234 and the local file looked up
     * is Video/Video_1234.mp4. In both preference branches an existing local file replaces the url
     * with its absolute path. Only when downloading is enabled (the default is true) and no local
     * copy exists is download=yes added. The bundle always opens type 21.
     */
    public void openVideo(String url, String FileID, NewParserGlobal_VideoFileURLs videoFileURLs) {
        FileID = FileID.replace(" ", "");

        Bundle args = new Bundle();
        boolean downloadVideo = Preferences.getBoolean(this, "pref_video_download", true);
        if (downloadVideo) {
            boolean isDownloaded = isVideoDownloaded(FileID);
            if (isDownloaded) {
                AppUtils2.logDebug("VIDEO", "Play Downloaded Video");
                File folder = new File(Environment.getExternalStorageDirectory() + File.separator
                        + this.getResources().getString(R.string.app_name) + File.separator
                        + "Video");
                // mkdirs creates the Video folder if it is missing, as a side effect of this
                // lookup.
                folder.mkdirs();
                String fileName = "Video_" + FileID + ".mp4";
                File videoFile = new File(folder, fileName);
                if (videoFile.exists()) {
                    url = videoFile.getAbsolutePath();
                }
            } else {
                args.putString("download", "yes");
                AppUtils2.logDebug("VIDEO", "Download Video");
            }
        } else {
            AppUtils2.logDebug("VIDEO", "Play Over stream Video");
            boolean isDownloaded = isVideoDownloaded(FileID);
            if (isDownloaded) {
                AppUtils2.logDebug("VIDEO", "Play Over stream Video but downloaded");
                File folder = new File(Environment.getExternalStorageDirectory() + File.separator
                        + this.getResources().getString(R.string.app_name) + File.separator
                        + "Video");
                folder.mkdirs();
                String fileName = "Video_" + FileID + ".mp4";
                File videoFile = new File(folder, fileName);
                if (videoFile.exists()) {
                    url = videoFile.getAbsolutePath();
                }
            }
        }

        // filename carries the space-stripped id, and url carries either the local path or the
        // remote url passed in.
        args.putString("filename", FileID);
        args.putString("url", url);
        args.putSerializable("object", videoFileURLs);
        openFragment(args, 21);
    }

    /**
     * Unlike openVideo, the id is used unchanged and no local copy is looked up before type 21 is
     * opened.
     */
    public void openPdf(String url, String FileID) {
        Bundle args = new Bundle();
        args.putString("filename", FileID);
        args.putString("url", url);
        openFragment(args, 21);
    }

    /**
     * Checks for <external storage>/<app_name>/Video/Video_<name>.mp4, creating the Video folder
     * if needed. For example, isVideoDownloaded("42") returns true only if Video_42.mp4 exists
     * there.
     */
    private boolean isVideoDownloaded(String fileName) {

        boolean isExists = false;
        File folder = new File(Environment.getExternalStorageDirectory()
                + File.separator
                + this.getResources().getString(R.string.app_name)
                + File.separator
                + "Video");
        folder.mkdirs();

        if (!("").contains(".mp4"))
            fileName = "Video_" + fileName + ".mp4";
        else
            fileName = "";

        File videoFile = new File(folder, fileName);
        try {
            if (videoFile.exists()) {
                isExists = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExists;
    }

    /**
     * Looks for Audio/Audio_<name>.mp3 under the app folder on external storage and returns
     * success with the absolute path, or failure with an empty path when the file is absent.
     */
    public OperationResult getAudioFile(String fileName) {
        File folder = new File(Environment.getExternalStorageDirectory()
                + File.separator
                + this.getResources().getString(R.string.app_name)
                + File.separator
                + "Audio");
        folder.mkdirs();

        if (!("").contains(".mp3"))
            fileName = "Audio_" + fileName + ".mp3";
        else
            fileName = "";

        File file = new File(folder, fileName);
        try {
            if (file.exists()) {
                return new OperationResult(true, file.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new OperationResult(false, "");
    }

    /**
     * Same lookup as getAudioFile for Pdf/Pdf_<name>.pdf; the result's second field is the
     * absolute path only when the file exists.
     */
    public OperationResult getPdfFile(String fileName) {
        File folder = new File(Environment.getExternalStorageDirectory()
                + File.separator
                + this.getResources().getString(R.string.app_name)
                + File.separator
                + "Pdf");
        folder.mkdirs();

        if (!("").contains(".pdf"))
            fileName = "Pdf_" + fileName + ".pdf";
        else
            fileName = "";

        File file = new File(folder, fileName);
        try {
            if (file.exists()) {
                return new OperationResult(true, file.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new OperationResult(false, "");
    }

    /**
     * Runs the normal Back handling and then always selects the downloads tab. With an empty back
     * stack on a non-home tab, Back first switches to home and the downloads tab is selected right
     * after.
     */
    public void goBack() {
        this.onBackPressed();
        selectDownloadTab();
    }

    /**
     * The one receiver is registered under two filters, and the single unregisterReceiver in
     * onPause removes both, so push broadcasts are handled only while the activity is resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Registering BroadcastReceiver
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, new IntentFilter("registrationComplete"));
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, new IntentFilter("pushNotification"));

        // Runs on every resume, not just once per launch.
        NotificationHelper.register(getApplicationContext());
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
        super.onPause();
    }

    /**
     * Logs only whether a push token is stored under push_token, never the token itself.
     */
    private void logFirebaseToken() {
        String regId = Preferences.getString(this, "push_token", "");

        if (!TextUtils.isEmpty(regId))
            AppUtils2.logInfo("SlidingContent", "Firebase reg id received");
        else
            AppUtils2.logInfo("SlidingContent", "Firebase Reg Id is not received yet!");
    }

    /**
     * Receiving push messages
     */
    private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // checking for type intent filter
            if (intent.getAction().equals("registrationComplete")) {
                // subscribe to the `global` topic
                FirebaseMessaging.getInstance().subscribeToTopic("global");

                logFirebaseToken();
            } else if (intent.getAction().equals("pushNotification")) {
                handleIntent(intent, true);
            }
        }
    };

    /**
     * These ids are written by handleIntent and read again by the VIEW callback only when it is
     * tapped, so a second notification arriving before the tap changes what opens.
     */
    private String categoryId = "";
    private String articleId = "";
    private String menuId = "";
    private String pAlbumId = "";
    private String vAlbumId = "";
    private String conversationId = "";
    private String eventId = "";
    private String aAlbumId = "";
    private String fAlbumId = "";
    private String commentId = "";
    private String cMessageId = "";

    /**
     * Clears every target id before reading the intent, so a notification without a payload field
     * never reuses an id left over from an earlier notification. pushProfileId is cleared here as
     * well because it carries the profile id from the payload.
     */
    public void handleIntent(Intent intent, boolean need_confirmation) {
        categoryId = articleId = menuId = pAlbumId = vAlbumId = conversationId = eventId = pushProfileId = aAlbumId = fAlbumId = commentId = cMessageId = "";


        // Only intents with extras holding an object_notification item are acted on; any other
        // intent, including a normal launch, leaves the screen unchanged.
        if (intent != null && intent.getExtras() != null) {
            boolean isExists;
            isExists = intent.getExtras().containsKey("object_notification");

            if (isExists) {
                NotificationItem item = (NotificationItem) intent.getExtras().getSerializable("object_notification");
                if (item != null) {
                    NotificationData data = item.getData();
                    NotificationPayload payload = data.getPayload();
                    categoryId = payload.getCategoryId();
                    articleId = payload.getArticleId();
                    menuId = payload.getMenuId();
                    pAlbumId = payload.getPAlbumId();
                    vAlbumId = payload.getVAlbumId();
                    conversationId = payload.getConversationId();
                    // The payload's profile id is stored in pushProfileId. openNotificationTarget
                    // reads it back as the ProfileId of a conversation, so repurposing this field
                    // changes which profile a conversation opens with.
                    pushProfileId = payload.getProfileId();
                    eventId = payload.getEventId();
                    aAlbumId = payload.getAAlbumId();
                    fAlbumId = payload.getFAlbumId();
                    commentId = payload.getCommentId();
                    cMessageId = payload.getCMessageId();
                    // The default text comes from push_message; a non-empty conversation id
                    // switches it to the notification's title, which becomes both the dialog text
                    // and the conversation screen's title.
                    pushMessage = SlidingContent.this.getResources().getString(R.string.push_message);

                    if (!TextUtils.isEmpty(conversationId))
                        pushMessage = data.getTitle();

                    // With confirmation, VIEW dismisses the dialog and opens the target from the
                    // fields, and CANCEL only dismisses it. The dialog ignores outside touches but
                    // can be cancelled with Back.
                    if (need_confirmation) {
                        pushDialog = new AlertDialogHelper(SlidingContent.this, new DialogCallback() {
                            @Override
                            public void onPositive(String button_title) {

                                try {
                                    pushDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                openNotificationTarget(categoryId, articleId, menuId, pAlbumId, vAlbumId, conversationId, pushProfileId, pushMessage,
                                        eventId, aAlbumId, fAlbumId, commentId, cMessageId);
                            }

                            @Override
                            public void onNegative(String button_title) {
                                try {
                                    pushDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        pushDialog.setMessage(pushMessage);
                        pushDialog.setPositiveButton("VIEW");
                        pushDialog.setNegativeButton("CANCEL");
                        pushDialog.setCanceledOnTouchOutside(false);
                        pushDialog.setCancelable(true);
                        pushDialog.show();
                    } else {
                        // Without confirmation, the target opens immediately with the values just
                        // read.
                        openNotificationTarget(categoryId, articleId, menuId, pAlbumId, vAlbumId, conversationId, pushProfileId, pushMessage,
                                eventId, aAlbumId, fAlbumId, commentId, cMessageId);
                    }
                }

            }

        }
    }

    /**
     * Ids that are empty or "0" count as absent, and the first usable one decides the screen. The
     * order is: conversation plus profile, article, photo album, video album, event, aAlbum,
     * fAlbum, then conversation plus cMessage. For example, articleId "0" and pAlbumId "7" give
     * SectionType 21 with banner_object 7, opened as type 52.
     */
    public void openNotificationTarget(String categoryId, String articleId, String menuId, String pAlbumId, String vAlbumId,
                                       String conversationId, String profileId, String pushMessage, String eventId, String aAlbumId, String fAlbumId
            , String commentId, String cMessageId) {
        Bundle bundle = new Bundle();
        bundle.putString("title", this.getResources().getString(R.string.app_name));
        bundle.putString("direct", "yes");
        bundle.putString("forWhatSubMenu", this.getResources().getString(R.string.app_name));
        bundle.putString("act", menuId);
        bundle.putString("MenuId", menuId);
        // CategoryId is added only when it is present and not "0"; the screens below then see no
        // CategoryId key at all.
        if (!TextUtils.isEmpty(categoryId) && !categoryId.equals("0"))
            bundle.putString("CategoryId", categoryId);

        bundle.putBoolean("DoAllowLikesAndComments", true);
        bundle.putBoolean("DoShowSearchOption", false);
        bundle.putBoolean("DoShowOneListing", false);


        // A conversation with a usable profile id bypasses the common bundle and goes through the
        // API lookup in openConversation. A conversation without one can still match the
        // cMessageId branch further down.
        if (!TextUtils.isEmpty(conversationId) && !TextUtils.isEmpty(profileId) && !profileId.equals("0")) {
            Bundle conversationArgs = new Bundle();
            conversationArgs.putString("ConversationId", conversationId);
            conversationArgs.putString("ProfileId", profileId);
            conversationArgs.putString("title", pushMessage);
            openConversation(conversationArgs);
            return;
        } else if (!TextUtils.isEmpty(articleId) && !articleId.equals("0")) {
            bundle.putString("SectionType", "1");
        } else if (!TextUtils.isEmpty(pAlbumId) && !pAlbumId.equals("0")) {
            bundle.putString("SectionType", "21");
            bundle.putString("banner_object", pAlbumId);
            openFragment(bundle, 52);
            return;
        } else if (!TextUtils.isEmpty(vAlbumId) && !vAlbumId.equals("0")) {
            bundle.putString("SectionType", "31");
            bundle.putString("banner_object", vAlbumId);
            openFragment(bundle, 52);
            return;
        }else if (!TextUtils.isEmpty(eventId) && !eventId.equals("0")) {
            bundle.putString("SectionType", "11");
            bundle.putString("banner_object", eventId);
            openFragment(bundle, 61);
            return;
        }else if (!TextUtils.isEmpty(aAlbumId) && !aAlbumId.equals("0")) {
            // The aAlbum and fAlbum cases also pass CommentId, which may be empty when the payload
            // has none.
            bundle.putString("SectionType", "13");
            bundle.putString("banner_object", aAlbumId);
            bundle.putString("CommentId", commentId);
            openFragment(bundle, 150);
            return;
        }else if (!TextUtils.isEmpty(fAlbumId) && !fAlbumId.equals("0")) {
            bundle.putString("SectionType", "15");
            bundle.putString("banner_object", fAlbumId);
            bundle.putString("CommentId", commentId);
            openFragment(bundle, 151);
            return;
        }else if (!TextUtils.isEmpty(conversationId) && !TextUtils.isEmpty(cMessageId)) {
            bundle.putString("SectionType", "15");
            bundle.putString("banner_object", cMessageId);
            bundle.putString("ConversationId", conversationId);
            openFragment(bundle, 56);
            return;
        } else {
            // With no usable id, SectionType 0 still opens the submenu screen (type 3), and
            // banner_object receives whatever articleId holds, possibly "" or "0".
            bundle.putString("SectionType", "0");
        }
        bundle.putString("banner_object", articleId);
        openFragment(bundle, 3);
    }

    /**
     * Calls refreshProfile on every attached ProfileFragment2 and ProfileInfoFragment, then runs
     * the Back handling once, which pops the top back-stack entry or, with none, follows the tab
     * and quit rules in onBackPressed.
     */
    public void refreshProfileFragments() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment instanceof ProfileFragment2) {
                    ((ProfileFragment2) fragment).refreshProfile();
                    continue;
                }
                if (fragment != null && fragment instanceof ProfileInfoFragment) {
                    ((ProfileInfoFragment) fragment).refreshProfile();
                }
            }
        }
        this.onBackPressed();
    }

    /**
     * Returns null when the profile preference is empty; otherwise the stored JSON is parsed with
     * Gson, which throws if the text is not valid JSON for CustomerInfo.
     */
    public CustomerInfo getCustomerInfo() {
        String storedObject = Preferences.getString(SlidingContent.this, "PROVEAM_PROFILE", "");
        CustomerInfo customerInfo;
        if (storedObject == null || TextUtils.isEmpty(storedObject))
            customerInfo = null;
        else {
            Gson gson = new Gson();
            customerInfo = gson.fromJson(storedObject, CustomerInfo.class);
        }

        return customerInfo;
    }

    /**
     * Returns silently when there is no network or no stored profile. Otherwise it posts
     * ProfileId, ConversationId, the stored token, the device id and profileType. Only a
     * MessageConversationSpecificParser with a true status opens the message thread, as type 57
     * with the record under "object"; failures show nothing.
     */
    public void openConversation(Bundle args) {

        if (!AppUtils2.isNetworkAvailable(this)) {
            return;
        }

        CustomerInfo customerInfo = getCustomerInfo();
        if (customerInfo == null) {
            return;
        }

        // The sender profile id is always sent as an empty string; the recipient and conversation
        // ids stay empty when the bundle lacks those keys.
        String from_pid = "";
        String to_pid = "";
        String conversation_id = "";
        if (args != null && args.containsKey("ProfileId")) {
            to_pid = args.getString("ProfileId");
        }
        if (args != null && args.containsKey("ConversationId")) {
            conversation_id = args.getString("ConversationId");
        }

        // A logged-in profile is present here, since the method returned above when none is stored.
        String customer_token = customerInfo.getToken();
        String device_id = DeviceUtils.getDeviceId(this);

        RequestBody request_body = CustomRequestBodyBuilder.buildConversationListBody(to_pid, from_pid, conversation_id, customer_token, device_id, profileType);
        ApiManager apiManager = new ApiManager(this);
        AppUtils2.logDebug("Orvane", "getConversationMessageAndOpenSpecificMessage");

        // The request is asynchronous, so the thread screen appears later from the callback, not
        // before this method returns.
        apiManager.getConversationMessages(request_body, new ApiCallbacks.ResponseListener() {
            @Override
            public void onResponseReceived(IModel result, int success_code) {
                AppUtils2.logDebug("Orvane", "Successfully get message conversation response" + result);
                if (result != null && result instanceof MessageConversationSpecificParser) {
                    MessageConversationSpecificParser parser = (MessageConversationSpecificParser) result;
                    if (parser.isStatus()) {
                        MessageConversation resp_Conversation = parser.getRecord();
                        Bundle conversationArgs = new Bundle();
                        conversationArgs.putSerializable("object", resp_Conversation);

                        SlidingContent.this.openFragment(conversationArgs, 57);
                        AppUtils2.logDebug("Orvane", "Successfully get message conversation");
                    }
                }

            }

            @Override
            public void onRequestStarted() {

            }

            @Override
            public void onRequestFailed(ApiError error) {

            }

            @Override
            public void onRequestFinished() {

            }
        });

    }

    /**
     * Every attached MessageSpecificFragment reloads its conversation, and then the Back handling
     * runs once.
     */
    public void refreshAnswers() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment instanceof MessageSpecificFragment) {
                    MessageSpecificFragment threadFragment = (MessageSpecificFragment) fragment;
                    threadFragment.loadConversation();
                }
            }
        }
        this.onBackPressed();
    }

    /**
     * The message and OK label are chosen by LocalizedStrings.chooseText between the default and
     * _kh resources. Only a positive button is set, so OK is the single action and leads to
     * logout.
     */
    public void showLogoutDialog() {
        messageDialog = new AlertDialogHelper(this, new DialogCallback() {
            @Override
            public void onPositive(String button_title) {
                messageDialog.dismiss();
                logout();
            }

            @Override
            public void onNegative(String button_title) {
            }

            @Override
            public void onCancel() {

            }
        });
        messageDialog.setMessage(LocalizedStrings.chooseText(this.getResources().getString(R.string.str_logout_alert), this.getResources().getString(R.string.str_logout_alert_kh)));
        messageDialog.setPositiveButton(LocalizedStrings.chooseText(this.getResources().getString(R.string.dialog_ok), this.getResources().getString(R.string.dialog_ok_kh)));
        messageDialog.show();
    }

    /**
     * Sends the stored token, device id and profileType. The progress bar is shown when the
     * request starts and hidden on failure or on a LogoutParser response with success code 2101.
     * In that case the server's message is shown, and its OK button restarts the app only if the
     * parser reports success.
     */
    public void logout() {
        final CustomerInfo customerInfo = getCustomerInfo();
        String token = customerInfo.getToken();
        String deviceToken = DeviceUtils.getDeviceId(this);

        final RequestBody logoutBody = CustomRequestBodyBuilder.buildLogoutBody(token, deviceToken, profileType);
        ApiManager apiManager = new ApiManager(this);
        apiManager.sendLogoutRequest(logoutBody, new ApiCallbacks.ResponseListener() {
            @Override
            public void onResponseReceived(IModel result, int success_code) {
                if (result != null && result instanceof LogoutParser) {
                    if (success_code == 2101) {
                        setLoading(false);
                        final LogoutParser logoutParser = (LogoutParser) result;
                        AppUtils2.showMessage(SlidingContent.this, logoutParser.getMessage(), new DialogCallback() {
                            @Override
                            public void onPositive(String button_title) {
                                try {
                                    // The message dialog is dismissed through the static
                                    // AppUtils2.dialog, not through a local reference.
                                    AppUtils2.dialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (logoutParser.isSuccess()) {
                                    restartApp();
                                }
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onNegative(String button_title) {

                            }
                        });
                    }
                }
            }

            @Override
            public void onRequestStarted() {
                setLoading(true);
            }

            @Override
            public void onRequestFailed(ApiError error) {
                setLoading(false);
            }

            @Override
            public void onRequestFinished() {

            }
        });
    }


    /**
     * Does nothing until onCreate has found the progress bar; otherwise loading shows it and
     * not-loading hides it with GONE, so it takes no layout space.
     */
    private void setLoading(boolean loading) {
        if (progressBar == null) {
            return;
        }
        if (loading)
            progressBar.setVisibility(View.VISIBLE);
        else
            progressBar.setVisibility(View.GONE);
    }

    /**
     * Every attached CommentsFragment reloads its replies, and then the Back handling runs once.
     */
    public void refreshCommentFragments() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment instanceof CommentsFragment) {
                    CommentsFragment commentsFragment = (CommentsFragment) fragment;
                    commentsFragment.loadReplies();
                }
            }
        }
        this.onBackPressed();
    }
    /**
     * pageIndex is reset to 1 before loading, so each attached LikesFragment reloads its likes
     * from the first page rather than appending the next page.
     */
    public void refreshLikesFragments() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment instanceof LikesFragment) {
                    LikesFragment likesFragment = (LikesFragment) fragment;
                    likesFragment.pageIndex = 1;
                    likesFragment.loadLikes();
                }
            }
        }
        this.onBackPressed();
    }
    /**
     * -1 stands for no pending action. The values handled later, 53, 54 and 4, are the
     * showFragment types of the three screens that handlePendingTab can refresh.
     */
    private int pendingTabAction = -1;

    /**
     * Add mode is turned on before the login tab is selected, so the login screen is added over
     * the current detail screen instead of replacing it. For example, from a photo detail screen
     * with action 54, a later onLoginSuccess refreshes that screen's comments and removes the
     * login fragments.
     */
    public void selectTabAndShow(int actionType) {
        this.pendingTabAction = actionType;
        this.inAddMode = true;
        selectMenuItem(bottomNavigation.getMenu().findItem(R.id.bottom_nav_login));
    }

    /**
     * Any other pending value does nothing, and add mode has already been cleared by
     * onLoginSuccess.
     */
    private void handlePendingTab() {
        switch (pendingTabAction){
            case 53:
                reloadMenuPhotoVideoFragment();
                break;
            case 54:
                reloadPhotoDetailFragment();
                break;
            case 4:
                reloadContentDetailFragment();
                break;
        }
    }

    /**
     * Public so other classes can read or set it; while true, the tab listener adds fragments
     * instead of replacing them.
     */
    public boolean inAddMode = false;

    /**
     * Removes every attached login/register choice and login/register fragment. Because
     * removeFragment commits asynchronously, the list being iterated is not changed during the
     * loop.
     */
    private void removeLoginFragments() {
        // remove the login page fragments
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null)
                    if ((fragment instanceof LoginRegisterSelectionFragment)) {
                        removeFragment(fragment);
                        continue;
                    }

                    if ((fragment instanceof LoginRegisterFragment)) {
                        removeFragment(fragment);
                        continue;
                    }
            }
        }
    }

    /**
     * Refreshes the comments of the first attached ContentDetailFragment and only then removes the
     * login fragments; with no such fragment, the login screens stay. The return value is null in
     * every case.
     */
    public Fragment reloadContentDetailFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && (fragment instanceof ContentDetailFragment)) {
                    ContentDetailFragment detailFragment = (ContentDetailFragment) fragment;
                    detailFragment.refreshComments();
                    removeLoginFragments();
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Same refresh-then-remove sequence as reloadContentDetailFragment, for the first attached
     * PhotoDetailFragment; it always returns null.
     */
    public Fragment reloadPhotoDetailFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && (fragment instanceof PhotoDetailFragment)) {
                    PhotoDetailFragment detailFragment = (PhotoDetailFragment) fragment;
                    detailFragment.refreshComments();
                    removeLoginFragments();
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Same refresh-then-remove sequence for the first attached MenuPhotoVideoFragment; with none
     * attached, nothing is refreshed or removed, and null is returned.
     */
    public Fragment reloadMenuPhotoVideoFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && (fragment instanceof MenuPhotoVideoFragment)) {
                    MenuPhotoVideoFragment detailFragment = (MenuPhotoVideoFragment) fragment;
                    detailFragment.refreshComments();
                    removeLoginFragments();
                    return null;
                }
            }
        }
        return null;
    }
}
