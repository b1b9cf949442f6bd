/*
 * Lets the user report a profile. It fetches a list of report reasons, shows them as checkboxes
 * where at most one is selected, and submits the chosen reason with an optional note, name, email
 * and phone. onCreateView sets up the header, reads the title from the arguments and calls
 * loadReasons. Both requests use this fragment as the listener, and onResponseReceived tells them
 * apart by id: 1011 parses the reasons and fills the list, while any other id is read as the
 * submit reply. selectedReason links the adapter's checkbox clicks to submitReport, and the
 * arguments must hold "title" and "ProfileId".
 */
package com.rennonex.android.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rennonex.android.LocalizedStrings;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.controller.ApiManager;
import com.rennonex.android.controller.CustomRequestBodyBuilder;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NoParsing;
import com.rennonex.android.model.ParseReportProfile;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.NonScrollListView;

import gov.fctubeb.fctubeb.R;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportProfileFragment extends Fragment implements View.OnClickListener, ApiCallbacks.ResponseListener {

      private View rootView;
      private Context context;
      private EditText noteInput, nameInput, emailInput, phoneInput;
      private ProgressBar progressBar;
      private Button submitButton;
      private TextView badProfileTitle;
      private ImageView menuButton, iconButton, settingsButton;
      public TextView titleView;
      private ScrollView scrollView;
      private ReasonAdapter reasonAdapter;
      /**
       * The category id of the chosen reason, or null when none is chosen; it is written by the
       * adapter's checkbox listener and read by submitReport.
       */
      private String selectedReason;
      /**
       * Replaced with a newly parsed list each time a reasons reply (id 1011) arrives.
       */
      private List<ParseReportProfile> reports;
      private NonScrollListView reasonList;
      private String endpointUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_report_profile, null);

        context = getActivity();

        menuButton = (ImageView) rootView.findViewById(R.id.img_btn_ictoggle);
        iconButton = (ImageView) rootView.findViewById(R.id.img_btn_icicon);
        settingsButton = (ImageView) rootView.findViewById(R.id.img_btn_icsetting);
        titleView = (TextView) rootView.findViewById(R.id.txt_title);
        menuButton.setOnClickListener(this);
        iconButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        menuButton.setVisibility(View.VISIBLE);
        iconButton.setVisibility(View.GONE);
        settingsButton.setVisibility(View.GONE);
        titleView.setText(context.getResources().getString(R.string.str_report_profile));

        menuButton.setImageResource(R.drawable.back);
        menuButton.setImageResource(R.drawable.back);
        // This replaces the listener set above, so a tap on this button goes back directly.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        noteInput = (EditText) rootView.findViewById(R.id.edt_reportprofile_note);
        nameInput = (EditText) rootView.findViewById(R.id.edt_reportprofile_name);
        emailInput = (EditText) rootView.findViewById(R.id.edt_reportprofile_email);
        phoneInput = (EditText) rootView.findViewById(R.id.edt_reportprofile_phone);
        badProfileTitle = (TextView) rootView.findViewById(R.id.txt_badprofile_title);
        reasonList = (NonScrollListView) rootView.findViewById(R.id.list_report_profile);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollview);

        submitButton =(Button) rootView.findViewById(R.id.btn_reportprofile_submit);
        submitButton.setOnClickListener(this);

        //initiate progress bar
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        progressBar.getIndeterminateDrawable().setColorFilter(getActivity().getResources().getColor(R.color.progress), PorterDuff.Mode.MULTIPLY);

        // getArguments must be non-null here; a fragment created without arguments throws at this
        // line.
        this.badProfileTitle.setText(getArguments().getString("title"));

        // The categories request starts while the view is being created; its reply arrives in
        // onResponseReceived with id 1011.
        loadReasons();
        return rootView;
    }

    private void loadReasons() {
        RequestBody body = CustomRequestBodyBuilder.buildProfileReportCategoriesListBody();
        new ApiManager(getActivity()).getReportCategories(body, this);
        // The spinner is shown after the request is dispatched and is hidden in populateReasons,
        // because onRequestStarted does nothing.
        showProgress(true);
    }

    private void submitReport() {
        String note = noteInput.getText().toString();
        String name = nameInput.getText().toString();
        String email = emailInput.getText().toString();
        String phone = phoneInput.getText().toString();

        String category = selectedReason;

        // Only the reason is required; note, name, email and phone may all be empty.
        if (TextUtils.isEmpty(category)) {
            AppUtils2.showMessage(context, "Select reason for report profile.");
            return;
        }

        AppUtils2.logDebug("ProfileApp", "Sending items >> note >> " + note +
                "\nrcategoryID >> " + category + "\nname >> " + name +
                "\nemail >> " + email + "\nphone >> " + phone + "\n");

        endpointUrl = "https://www.app.example/service/iResponse.php";
        // The reported profile's id comes from the fragment arguments under "ProfileId".
        RequestBody body = CustomRequestBodyBuilder.buildProfileReportSubmitBody(getArguments().getString("ProfileId"), category, note, name, email, phone);
        new ApiManager(getActivity()).reportProfile(body, this);
        // The spinner is hidden again only when the reply has Status true and a Message.
        showProgress(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
           case R.id.img_btn_ictoggle:
               getActivity().onBackPressed();
               break;
            case R.id.btn_reportprofile_submit:
                submitReport();
                // The keyboard is hidden even when submitReport returns early because no reason is
                // selected.
                AppUtils2.hideKeyboard(getActivity());
                break;
            default:
                break;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Progress spin handling \\////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////

    private void showProgress(boolean show) {
        if (progressBar == null)
            return;
        if (show)
            progressBar.setVisibility(View.VISIBLE);
        else
            progressBar.setVisibility(View.GONE);
    }

    ////////////////////////////////////////////////////////////////////////////////
    // API calls \\/////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onRequestStarted() {

    }

    @Override
    public void onResponseReceived(IModel response, int id) {
        // A null reply returns here and leaves the spinner visible.
        if (response == null)
            return;

        try {
            // A reply of any other model type throws ClassCastException, which is caught and
            // printed below.
            NoParsing jsonResponse = (NoParsing) response;
            String rawResponse = jsonResponse.getResponse();

            switch (id) {
                case 1011:
                    JSONObject json = new JSONObject(rawResponse);
                    // A reply without a Records array throws here, so the list stays empty.
                    JSONArray reasonRecords = json.getJSONArray("Records");

                    //parse report reasons
                    if (AppUtils2.hasStandardCharsets()) {
                            ByteArrayInputStream iStream = new ByteArrayInputStream(reasonRecords.toString().getBytes(StandardCharsets.UTF_8));
                            InputStreamReader iReader = new InputStreamReader(iStream);
                            // The date format only affects fields of ParseReportProfile that Gson
                            // reads as dates.
                            Gson gson = new GsonBuilder().setDateFormat("M/d/yy hh:mm a").create();
                            reports = new ArrayList<>();
                            ParseReportProfile[] items = gson.fromJson(iReader, ParseReportProfile[].class);
                            // Arrays.asList returns a fixed-size list backed by the parsed array,
                            // replacing the empty ArrayList assigned just before.
                            reports = Arrays.asList(items);
                            iStream.close();
                    } else {
                                ByteArrayInputStream iStream = new ByteArrayInputStream(reasonRecords.toString().getBytes("UTF-8"));
                                InputStreamReader iReader = new InputStreamReader(iStream);
                                Gson gson = new GsonBuilder().setDateFormat("M/d/yy hh:mm a").create();
                                reports = new ArrayList<>();
                                ParseReportProfile[] items = gson.fromJson(iReader, ParseReportProfile[].class);
                                reports = Arrays.asList(items);
                                iStream.close();
                    }

                    populateReasons();
                    break;
                default:
                    // Submit reply: Status false shows "No result found"; Status true with a
                    // Message shows it, hides the spinner and removes this fragment; any other
                    // shape does nothing and leaves the spinner on.
                    JSONObject jsonObj = new JSONObject(rawResponse);

                    if (jsonObj.has("Status")) {
                        if (!jsonObj.getBoolean("Status")) {
                            AppUtils2.showMessage(context, "No result found");
                        } else if (jsonObj.has("Message")) {
                            String msg = jsonObj.getString("Message");
                            AppUtils2.showMessage(context, msg);

                            showProgress(false);

                            // The removal is committed asynchronously through the activity's
                            // support FragmentManager.
                            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
                        } else
                            break;
                    }
                    break;
            }
        } catch (Exception e) {
            // Parsing errors are only printed, so the spinner stays visible after a bad reply.
            e.printStackTrace();
        }
    }

    private void populateReasons() {
        if (reasonList == null)
            return;
        // The resource id passed to ArrayAdapter is not used for rows, because getView inflates
        // its own layout.
        reasonAdapter = new ReasonAdapter(getActivity(), R.id.txt_setting_item_text, reports);
        reasonList.setAdapter(reasonAdapter);
        showProgress(false);
    }

    @Override
    public void onRequestFailed(ApiError error) {

    }

    @Override
    public void onRequestFinished() {

    }

    public class ReasonAdapter extends ArrayAdapter<ParseReportProfile> {

        private List<ParseReportProfile> reports;
        private LayoutInflater inflater;

        public ReasonAdapter(Context context, int txtViewResourceId, List<ParseReportProfile> reports) {
            super(context, txtViewResourceId, reports);

            // Holds the same list instance as the fragment's reports field at construction time.
            this.reports = reports;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Redraws every row, so a row that was checked before updates to unchecked after another
         * reason is chosen.
         */
        private void refresh() {
            notifyDataSetChanged();
        }

      @Override
      public View getView(final int pos, View convertView, ViewGroup parent) {
          final ViewHolder holder;
          // Rows are recycled: a new view and holder are built only when there is no convertView,
          // otherwise the holder is taken from the tag.
          if (convertView == null) {
              convertView = inflater.inflate(R.layout.list_item_reportprofile, null);
              holder = new ViewHolder();
              holder.label = (TextView) convertView.findViewById(R.id.txt_listitem_reportprofile);
              holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
              convertView.setTag(holder);
          } else
              holder = (ViewHolder) convertView.getTag();

          // The row label is picked by chooseText from the reason's two titles.
          holder.label.setText(LocalizedStrings.chooseText((reports.get(pos).getTitle()), reports.get(pos).getTitle2()));

          // A new listener is attached on every bind, capturing pos, so a recycled row always acts
          // on the reason it currently shows.
          holder.checkBox.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  CheckBox cb = (CheckBox)v;
                  // A tap on the chosen reason clears it; a tap on another one selects it.
                  if (reports.get(pos).getRCategoryId().equals(selectedReason)) {
                      cb.setChecked(false);
                      selectedReason = null;
                  } else {
                      cb.setChecked(true);
                      selectedReason = reports.get(pos).getRCategoryId();
                  }

                  refresh();
              }
          });

          // The checked state is recomputed from selectedReason on every bind, so a recycled row
          // never keeps a stale check from another position.
          if (reports.get(pos).getRCategoryId().equals(selectedReason))
              holder.checkBox.setChecked(true);
          else
              holder.checkBox.setChecked(false);
          return convertView;
      }

      /**
       * Caches the row's label and checkbox so that findViewById runs only when a row view is
       * first inflated.
       */
      public class ViewHolder {
          TextView label;
          CheckBox checkBox;
      }
    }

}
