/*
 * Shows a contact-us landing screen with two tappable entries, a back arrow and a settings popup.
 * Taps reach onClick, which first asks the hosting SlidingContent activity for the logged-in
 * CustomerInfo and then branches on the view id. When no customer is known, either entry shows a
 * login prompt whose OK button switches to the login tab. Otherwise the general entry opens screen
 * 55 and the Nigerian entry opens screen 2 with a title and a list kind. The request callbacks are
 * empty, since this screen starts no API calls.
 */
package com.rennonex.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennonex.android.activity.SlidingContent;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.model.CustomerInfo;
import com.rennonex.android.model.IModel;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.DialogCallback;

import gov.fctubeb.fctubeb.R;

public class ContactUsFragment extends Fragment implements View.OnClickListener, ApiCallbacks.ResponseListener {

    /**
     * Set from getActivity() in onCreateView and used by the login dialogs; it stays null until
     * the view has been created.
     */
    private Context context;
    private View rootView;
    private ImageView toggleButton, iconButton, settingsButton;
    private ProgressBar progressBar;
    private TextView nigerianText, generalText;

    public TextView titleText, noDataText;

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so layout params on the XML root are not applied against any
        // container.
        rootView = inflater.inflate(R.layout.activity_contactus_new_landing, null);
        context = getActivity();

        // Any failure while wiring the views is logged and the view is still returned, so the
        // later steps may be skipped and their fields left null.
        try {
            toggleButton = (ImageView) rootView.findViewById(R.id.img_btn_ictoggle);
            iconButton = (ImageView) rootView.findViewById(R.id.img_btn_icicon);
            settingsButton = (ImageView) rootView.findViewById(R.id.img_btn_icsetting);

            titleText = (TextView) rootView.findViewById(R.id.txt_title);
            titleText.setVisibility(View.VISIBLE);
            noDataText = (TextView) rootView.findViewById(R.id.txt_clist_nodata);

            toggleButton.setOnClickListener(this);
            iconButton.setOnClickListener(this);
            settingsButton.setOnClickListener(this);

            toggleButton.setVisibility(View.VISIBLE);
            iconButton.setVisibility(View.GONE);
            settingsButton.setVisibility(View.VISIBLE);

            titleText.setText("");
            toggleButton.setImageResource(R.drawable.back);
            // This second listener replaces the fragment as the toggle's click handler, so a tap
            // on the arrow goes back instead of reaching onClick.
            toggleButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });

            progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
            // Tints the spinner with the progress colour; MULTIPLY blends that colour with the
            // drawable's own pixels.
            progressBar.getIndeterminateDrawable().setColorFilter(getActivity().getResources().getColor(R.color.progress), android.graphics.PorterDuff.Mode.MULTIPLY);

            generalText = (TextView) rootView.findViewById(R.id.txtContactUsGeneral);
            nigerianText = (TextView) rootView.findViewById(R.id.txtContactUsNigerian);

            // Both entries route through onClick, which tells them apart by view id.
            nigerianText.setOnClickListener(this);
            generalText.setOnClickListener(this);

        } catch (Exception e) {
            AppUtils2.logException(e);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int viewid;
        viewid = v.getId();

        try {
            // Fetched on every click, so a host activity that is not a SlidingContent throws here
            // and the click is only logged.
            CustomerInfo customerInfo = ((SlidingContent) this.getActivity()).getCustomerInfo();

            switch (viewid) {

                case R.id.img_btn_icsetting:
                    // The popup is held in a static field shared with other screens, and
                    // dismissing any old one first keeps two from stacking. It drops below the
                    // settings icon, shifted 5 pixels left.
                    SampleListFragment.dismissPopup();
                    SampleListFragment.popupWindow = SampleListFragment.createPopup(getActivity());
                    SampleListFragment.popupWindow.showAsDropDown(v, -5, 0);
                    break;

                case R.id.img_btn_ictoggle:
                    ((DrawerActivity) getActivity()).toggleDrawer();
                    // The flag is read after toggleDrawer and flipped by hand; the drawer icon is
                    // set only on the open-to-closed flip.
                    if (((DrawerActivity) getActivity()).drawerState.isOpen) {
                        ((DrawerActivity) getActivity()).drawerState.isOpen = false;
                        toggleButton.setImageResource(R.drawable.nav_drawer);
                    } else
                        ((DrawerActivity) getActivity()).drawerState.isOpen = true;
                    break;

                case R.id.txtContactUsGeneral:
                    // A null customer means no one is logged in, so the screen is held back behind
                    // a prompt; otherwise screen 55 opens with no arguments.
                    if (customerInfo == null) {
                        AppUtils2.showConfirmDialog(context, context.getResources().getString(R.string.strLoginValidation), new DialogCallback() {

                            @Override
                            public void onNegative(String msg) {
                            }

                            @Override
                            public void onPositive(String msg) {
                                try {
                                    // The dialog is held statically in AppUtils2; a failing
                                    // dismiss is printed, and the switch to the login tab still
                                    // happens.
                                    AppUtils2.dialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ((SlidingContent) context).selectLoginTab();
                            }
                        });
                    } else {
                        ((SlidingContent) getActivity()).openFragment(null, 55);
                    }
                    break;

                case R.id.txtContactUsNigerian:
                    // Same login gate as the general entry; in both, the cancel button does
                    // nothing.
                    if (customerInfo == null) {
                        AppUtils2.showConfirmDialog(context, context.getResources().getString(R.string.strLoginValidation), new DialogCallback() {

                            @Override
                            public void onNegative(String msg) {
                            }

                            @Override
                            public void onPositive(String msg) {
                                try {
                                    AppUtils2.dialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ((SlidingContent) context).selectLoginTab();
                            }
                        });
                    } else {
                        // Screen 2 gets the app name as its title.
                        Bundle args = new Bundle();
                        args.putString("title", context.getResources().getString(R.string.app_name));
                        // The company list (screen 2) reads "forWhat" to decide what to list.
                        args.putString("forWhat", "companylist");
                        ((SlidingContent) getActivity()).openFragment(args, 2);
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            AppUtils2.logException(e);
        }
    }

    /**
     * All four request callbacks are empty; nothing on this screen issues a request.
     */
    @Override
    public void onResponseReceived(IModel response, int reqId) {
    }

    @Override
    public void onRequestFailed(ApiError error) {
    }

    @Override
    public void onRequestStarted() {
    }

    @Override
    public void onRequestFinished() {
    }
}
