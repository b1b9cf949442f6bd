/*
 * Runs a contact form that collects a department, a subject, name, phone, e-mail and message, then
 * sends them through ApiManager. setupFromExtras picks one of three modes from the intent extras:
 * the main app, which fetches a department list; an agent contact, which hides the department and
 * subject fields; or a company screen, which fetches nothing. Departments arrive in
 * onResponseReceived and fill the departments list. Clicking the department or subject field
 * builds parallel name and id arrays and opens a searchable picker dialog. submitForm maps the
 * chosen names back to ids through those arrays and posts the form, and a successful reply closes
 * the screen.
 */
package com.rennonex.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rennonex.android.LocalizedStrings;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.controller.ApiManager;
import com.rennonex.android.controller.CustomRequestBodyBuilder;
import com.rennonex.android.model.ContactUsParser;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.MainContactUsDepartment;
import com.rennonex.android.model.MainContactUsDepartmentParser;
import com.rennonex.android.model.Subjects;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.DialogCallback;

import gov.fctubeb.fctubeb.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.RequestBody;

/**
 * The activity is the click listener for the form views and the callback for both API requests, so
 * onClick and onResponseReceived route their work by view id and request id.
 */
public class Activity_ContactUs extends Activity implements View.OnClickListener, ApiCallbacks.ResponseListener {
    private Context context;
    private String companyType;
    private String action;
    /**
     * Holds -1 when the picker's "all" entry or its back arrow was used; otherwise it holds the
     * item's index in the full, unfiltered name array.
     */
    private int selectedIndex;
    private String selectedText;

    private LinearLayout optionsLayout;
    private Button telephoneButton;
    private Button gpsButton;
    private Button walkingButton;
    private Button carButton;
    private Button sendButton;

    private EditText departmentField;
    private EditText subjectField;
    private EditText nameField;
    private EditText telephoneField;
    private EditText emailField;
    private EditText messageField;
    private TextView contactusTitle;

    /**
     * Stays null until a response with request id 1005 arrives, and in company mode nothing
     * requests it.
     */
    private List<MainContactUsDepartment> departments;
    Bundle extras;
    private HashMap<String, String> companyData;
    /**
     * Set only in the agent branch of setupFromExtras; it selects the shorter validation path in
     * onClick and makes submitForm skip the department and subject id lookup.
     */
    private boolean isAgentContact = false;
    private ProgressDialog progressDialog;
    /**
     * departmentNames[i] and departmentIds[i] come from the same department, and likewise for the
     * subject arrays, so a name's index locates its id. subjectNames and subjectIds are reset to
     * null when a different department is picked.
     */
    String[] departmentNames, departmentIds, subjectNames, subjectIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_contactus);
        this.context = this;
        //Allocate the variables.
        contactusTitle = (TextView) this.findViewById(R.id.txt_contactus_title);
        optionsLayout = (LinearLayout) this.findViewById(R.id.lay_contactus_options);
        this.telephoneButton = (Button) this.findViewById(R.id.btn_contactus_telephone);
        this.gpsButton = (Button) this.findViewById(R.id.btn_contactus_gpslocation);
        this.walkingButton = (Button) this.findViewById(R.id.btn_contactus_walking);
        this.carButton = (Button) this.findViewById(R.id.btn_contactus_car);
        this.sendButton = (Button) this.findViewById(R.id.btn_contactus_send);
        this.departmentField = (EditText) this.findViewById(R.id.edt_constactus_department);
        this.subjectField = (EditText) this.findViewById(R.id.edt_constactus_subject);
        this.nameField = (EditText) this.findViewById(R.id.edt_constactus_name);
        this.telephoneField = (EditText) this.findViewById(R.id.edt_constactus_telephone);
        this.emailField = (EditText) this.findViewById(R.id.edt_constactus_email);
        this.messageField = (EditText) this.findViewById(R.id.edt_constactus_message);

        // Tints the background of every input field light gray, which recolors each field's
        // underline.
        int clr = getResources().getColor(R.color.gray_light);
        departmentField.getBackground().setColorFilter(clr, PorterDuff.Mode.SRC_IN);
        subjectField.getBackground().setColorFilter(clr, PorterDuff.Mode.SRC_IN);
        nameField.getBackground().setColorFilter(clr, PorterDuff.Mode.SRC_IN);
        telephoneField.getBackground().setColorFilter(clr, PorterDuff.Mode.SRC_IN);
        emailField.getBackground().setColorFilter(clr, PorterDuff.Mode.SRC_IN);
        messageField.getBackground().setColorFilter(clr, PorterDuff.Mode.SRC_IN);

        //Setup the click Listeners.
        telephoneButton.setOnClickListener(this);
        gpsButton.setOnClickListener(this);
        walkingButton.setOnClickListener(this);
        carButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        departmentField.setOnClickListener(this);
        subjectField.setOnClickListener(this);

        // These header views are declared at the bottom of the class and are looked up in the
        // activity layout.
        this.toggleButton = (ImageView) this.findViewById(R.id.img_btn_ictoggle);
        this.iconButton = (ImageView) this.findViewById(R.id.img_btn_icicon);
        this.settingButton = (ImageView) this.findViewById(R.id.img_btn_icsetting);
        this.titleView = (TextView) this.findViewById(R.id.txt_title);

        // This listener on toggleButton is replaced by the anonymous listener set just below, so
        // the back arrow calls onBackPressed directly and never reaches onClick.
        toggleButton.setOnClickListener(this);
        iconButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        toggleButton.setVisibility(View.VISIBLE);
        iconButton.setVisibility(View.GONE);
        settingButton.setVisibility(View.GONE);
        iconButton.setImageDrawable(getResources().getDrawable(R.drawable.back));
        toggleButton.setImageResource(R.drawable.back);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The dialog is shown before setupFromExtras, so the agent and company branches must
        // dismiss it themselves; they make no network call that would otherwise hide it.
        progressDialog = new ProgressDialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage("Loading.");
        progressDialog.show();
        setupFromExtras();

    }

    private void setupFromExtras() {

        try {
            //Get the actions from the extras
            extras = getIntent().getExtras();
            // The "forWhat" extra is read without a null check; if it is absent the call throws
            // and the catch at the end only logs the exception.
            if (extras.getString("forWhat").equals("mainapp")) {
                optionsLayout.setVisibility(View.GONE);
                this.companyType = "mainapp";
                this.action = "department";
                // For "mainapp", requestMenuData sends the department request, and the reply hides
                // the progress dialog through the response callbacks.
                this.requestMenuData(companyType);

            } else if (extras.getString("isForAgentContact") != null && extras.getString("isForAgentContact").equals("true")) {

                optionsLayout.setVisibility(View.GONE);
                this.companyType = "Agent";
                this.companyData = (HashMap<String, String>) extras.getSerializable("companydata");


                //Get the title
                String strTitle = "";

                // strTitle starts empty, so the title always comes from chooseText, which picks
                // between the "Title" and "Title2" entries of companyData.
                if (TextUtils.isEmpty(strTitle)) {
                    strTitle = LocalizedStrings.chooseText(companyData.get("Title"), companyData.get("Title2"));
                }

                //Set the page title.
                titleView.setText(strTitle);
                // With these fields hidden, the user cannot fill them, which is why onClick skips
                // their checks when isAgentContact is set.
                departmentField.setVisibility(View.GONE);
                subjectField.setVisibility(View.GONE);
                isAgentContact = true;

                if (progressDialog.isShowing()) progressDialog.dismiss();
            } else {

                optionsLayout.setVisibility(View.VISIBLE);
                this.companyType = "company";
                this.action = "department";
                this.companyData = (HashMap<String, String>) extras.getSerializable("companydata");
                // Passing "company" makes requestMenuData send nothing, so departments stays null
                // in this mode.
                this.requestMenuData(companyType);
                titleView.setText(companyData.get("Title"));
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }

        } catch (Exception e) {
            AppUtils2.logException(e);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Rebuilds the department name and id arrays from departments on every click, then
            // opens the picker with the names.
            case R.id.edt_constactus_department:
                try {
                    //Get the department data
                    departmentNames = new String[departments.size()];
                    departmentIds = new String[departments.size()];
                    for (int i = 0; i < departments.size(); i++) {
                        departmentNames[i] = LocalizedStrings.chooseText(departments.get(i).getTitle(), departments.get(i).getTitle2());
                        departmentIds[i] = departments.get(i).getDepartmentId();
                    }

                    showSelectionDialog(this, departmentNames, "department");
                } catch (Exception e) {
                    AppUtils2.logException(e);
                    setupFromExtras();
                }
                break;

            case R.id.btn_contactus_send:

                // Fields are checked in screen order and only the first empty one is reported;
                // each break leaves the switch before submitForm runs.
                if (isAgentContact) {
                    if (nameField.getText().toString().equals("")) {
                        AppUtils2.showMessage(context, "Enter Name");
                        break;
                    }
                    if (telephoneField.getText().toString().equals("")) {
                        AppUtils2.showMessage(context, "Enter Phone");
                        break;
                    }
                    if (emailField.getText().toString().equals("")) {
                        AppUtils2.showMessage(context, "Enter e-mail");
                        break;
                    }
                    if (messageField.getText().toString().equals("")) {
                        AppUtils2.showMessage(context, "Enter Message");
                        break;
                    }
                    submitForm();


                } else {
                    if (departmentField.getText().toString().equals("")) {
                        AppUtils2.showMessage(context, "Enter department");
                        break;
                    }
                    if (subjectField.getText().toString().equals("")) {
                        AppUtils2.showMessage(context, "Enter Subject");
                        break;
                    }
                    if (nameField.getText().toString().equals("")) {
                        AppUtils2.showMessage(context, "Enter Name");
                        break;
                    }
                    if (telephoneField.getText().toString().equals("")) {
                        AppUtils2.showMessage(context, "Enter Phone");
                        break;
                    }
                    if (emailField.getText().toString().equals("")) {
                        AppUtils2.showMessage(context, "Enter e-mail");
                        break;
                    }
                    if (messageField.getText().toString().equals("")) {
                        AppUtils2.showMessage(context, "Enter Message");
                        break;
                    }
                    //Send the data to the Server
                    submitForm();

                }
                break;

            // The subject picker needs a real department: an empty field, the "all" label, or
            // department arrays that were never built each show a message and return from onClick.
            case R.id.edt_constactus_subject:

                try {
                    String strAll = context.getResources().getString(R.string.ad_all);
                    String strDepartmentName = departmentField.getText().toString();
                    if (!TextUtils.isEmpty(strDepartmentName)) {

                        if (strDepartmentName.equals(strAll)) {
                            AppUtils2.showMessage(context, "Select other department");
                            return;
                        }
                        // departmentNames is built only when the department field is clicked, so
                        // it can still be null here.
                        if (departmentNames != null) {
                            if (departmentNames.length == 0) {
                                AppUtils2.showMessage(context, "Select department");
                                return;
                            }
                        } else {
                            AppUtils2.showMessage(context, "Select department");
                            return;
                        }

                        List<String> list = Arrays.asList(departmentNames);
                        // Looking up the name gives the same index in departments, because the
                        // names were built from departments in order. With duplicate names,
                        // indexOf returns the first match.
                        int indexDepartment = list.indexOf(strDepartmentName);


                        //Populate data for the subjects
                        Subjects[] subjects = departments.get(indexDepartment).getSubjects();
                        subjectNames = new String[subjects.length];
                        subjectIds = new String[subjects.length];
                        for (int i = 0; i < subjects.length; i++) {
                            subjectNames[i] = LocalizedStrings.chooseText(subjects[i].getSubject(), subjects[i].getSubject2());
                            subjectIds[i] = subjects[i].getSubjectId();
                        }

                        showSelectionDialog(this, subjectNames, "subject");

                    } else {
                        AppUtils2.showMessage(context, "Select other department");
                        return;
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    AppUtils2.logException(e);
                } catch (Exception e) {
                    AppUtils2.logException(e);
                }

                break;

            case R.id.img_btn_icicon:
                onBackPressed();
                break;

        }


    }

    @Override
    public void onResponseReceived(IModel result, int requestId) {
        // Hides the progress dialog first, before any type check, so it closes even when the
        // result is null or of another type.
        showProgress(false);
        try {
            if (result != null) {

                if (result instanceof MainContactUsDepartmentParser) {

                    // Request id 1005 is the department list; the records replace any earlier list
                    // rather than being appended.
                    if (requestId == 1005) {

                        MainContactUsDepartmentParser data = (MainContactUsDepartmentParser) result;
                        MainContactUsDepartment[] records = data.getRecords();
                        this.departments = new ArrayList<>();
                        for (int i = 0; i < records.length; i++) {
                            departments.add(records[i]);
                        }

                    }

                } else if (result instanceof ContactUsParser) {

                    // Request id 1006 is the reply to submitForm's send.
                    if (requestId == 1006) {

                        ContactUsParser data = (ContactUsParser) result;

                        // Only the status text "true" shows the server's message; any other status
                        // gives the user no feedback and the screen stays open.
                        if (data != null && data.getStatus().equals("true")) {
                            String message = data.getMessage();
                            AppUtils2.showMessage(context, message, new DialogCallback() {
                                @Override
                                public void onPositive(String value) {
                                    try {
                                        // Closes the message dialog held by AppUtils2 and finishes
                                        // the activity, which ends the contact flow after a
                                        // successful send.
                                        AppUtils2.dialog.dismiss();
                                        finish();
                                    } catch (Exception e) {
                                        AppUtils2.logException(e);
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param show Shows or hides the progress dialog.
     */
    private void showProgress(boolean show) {
        // If no dialog exists, one is created and shown here, so a hide request in that state
        // shows the dialog and then dismisses it straight away.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setMessage("Loading.");
            progressDialog.show();
        }

        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onRequestStarted() {
        // Shows the dialog whenever ApiManager reports a request start; onRequestFailed hides it,
        // and onRequestFinished leaves it alone.
        showProgress(true);
    }

    @Override
    public void onRequestFailed(ApiError error) {
        showProgress(false);
    }

    @Override
    public void onRequestFinished() {

    }

    /**
     * Requests the contact department list, except for a company screen.
     */
    private void requestMenuData(String serviceType) {
        // A new ApiManager is created for each call and none is kept in a field.
        ApiManager apiManager = new ApiManager(this);

        // Any service type other than "company" sends the request, and the body is built from the
        // "MenuId" extra.
        if (!serviceType.equals("company")) {
            apiManager.requestContactDepartments(CustomRequestBodyBuilder.buildContactDepartmentListBody(extras.getString("MenuId")), this);
        }
    }

    /**
     * Validates the form and sends the contact details to the server.
     */
    private void submitForm() {

        //Read all the data.
        action = "send";
        // The ids default to empty strings, which is what the request body gets when a lookup
        // fails or the screen is in agent mode.
        String strDepartmentName = "", strDepartmentId = "", strSubjectName = "", strSubjectId = "";
        RequestBody requestBody = null;

        if (!isAgentContact) {

            try {
                strDepartmentName = departmentField.getText().toString();
                // The field's text is mapped back to its id by its position in the name array. If
                // the field holds the "all" label, indexOf gives -1, the array access throws, and
                // both ids stay empty because the subject lookup never runs.
                int indexDepartment = Arrays.asList(departmentNames).indexOf(strDepartmentName);
                strDepartmentId = departmentIds[indexDepartment];
                strSubjectName = subjectField.getText().toString();
                int indexSubject = Arrays.asList(subjectNames).indexOf(strSubjectName);
                strSubjectId = subjectIds[indexSubject];

            } catch (Exception e) {
                AppUtils2.logException(e);
            }
        }

        String strName = nameField.getText().toString();
        String strEmail = emailField.getText().toString();
        String strPhone = telephoneField.getText().toString();
        String strMessage = messageField.getText().toString();

        // The name, e-mail and message checks are repeated here with a localized message, but
        // phone is not checked again.
        if (TextUtils.isEmpty(strName)) {
            String msg;

            // Language mode "1" picks str_empty_message; any other mode picks the Khmer string.
            if (LocalizedStrings.getLanguageMode().equals("1")) {
                msg = context.getResources().getString(R.string.str_empty_message);
            } else {
                msg = context.getResources().getString(R.string.str_empty_message_khmer);
            }
            AppUtils2.showMessage(context, msg);
            return;
        }

        if (TextUtils.isEmpty(strEmail)) {
            String msg;

            if (LocalizedStrings.getLanguageMode().equals("1")) {
                msg = context.getResources().getString(R.string.str_empty_message);
            } else {
                msg = context.getResources().getString(R.string.str_empty_message_khmer);
            }
            AppUtils2.showMessage(context, msg);
            return;
        }

        if (TextUtils.isEmpty(strMessage)) {
            String msg;

            if (LocalizedStrings.getLanguageMode().equals("1")) {
                msg = context.getResources().getString(R.string.str_empty_message);
            } else {
                msg = context.getResources().getString(R.string.str_empty_message_khmer);
            }
            AppUtils2.showMessage(context, msg);
            return;
        }

        // The argument order is name, e-mail, phone, department id, subject id, message; the phone
        // is passed third, not in field order.
        requestBody = CustomRequestBodyBuilder.buildContactUsBody(
                strName,
                strEmail,
                strPhone,
                strDepartmentId,
                strSubjectId,
                strMessage);

        ApiManager apiManager = new ApiManager(this);
        apiManager.sendContactDetails(requestBody, this);
        // The progress dialog is shown again after the send is queued; the 1006 response hides it.
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    /**
     * Filters a string array for the picker while keeping the full array, so a tapped row can be
     * mapped back to its index in the original list.
     */
    public class SearchableArrayAdapter extends ArrayAdapter {

        LayoutInflater inflater;
        private Context context;
        private String[] allItems;
        /**
         * filteredItems is the array the list shows and changes on each filter; allItems is a
         * fixed copy of the original items, used to restore the list and to look up indexes.
         */
        private String[] filteredItems;

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        public SearchableArrayAdapter(
                Context context,
                int resource,
                String[] items) {
            super(context, resource, items);
            this.context = context;
            this.filteredItems = items;
            // The copy keeps allItems unchanged when filteredItems is later replaced by a filtered
            // array.
            allItems = Arrays.copyOf(filteredItems, filteredItems.length);
        }

        /**
         * Searches the full list, not the filtered one. Example: items
         * {"Sales","Support","Billing"} filtered by "up" show only "Support" at position 0, and
         * indexOfItem("Support") returns 1.
         */
        public int indexOfItem(String item) {
            List<String> list = Arrays.asList(allItems);
            return list.indexOf(item);
        }

        public String getItemAt(int index) {
            return this.filteredItems[index];
        }

        /**
         * getCount and getItem are overridden so the ListView uses the filtered array, not the
         * array held by the ArrayAdapter superclass.
         */
        @Override
        public int getCount() {
            return this.filteredItems.length;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return createItemView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createItemView(position, convertView, parent);
        }

        /**
         * Inflates a new spinner_font_single row on every call and ignores convertView; any error
         * setting the text is logged and the row is returned anyway.
         */
        public View createItemView(final int position, View view, final ViewGroup parent) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View itemView = inflater.inflate(R.layout.spinner_font_single, parent, false);

            TextView tv_spinnerfont = (TextView) itemView.findViewById(R.id.txt_spinnerfont);
            try {
                tv_spinnerfont.setText(filteredItems[position]);
            } catch (Exception e) {
                AppUtils2.logException(e);
            }
            return itemView;
        }

        /**
         * Matching is a case-insensitive substring test using the default locale. Example: "BI"
         * becomes "bi" and keeps "Billing" only. Empty text restores every item.
         */
        public void filterItems(String filterText) {
            filterText = filterText.toLowerCase(Locale.getDefault());
            List<String> filteredList = new ArrayList<String>();
            if (filterText.length() == 0) {
                this.filteredItems = Arrays.copyOf(allItems, allItems.length);
            } else {
                String item;
                for (int i = 0; i < allItems.length; i++) {
                    item = allItems[i];
                    if (item.toLowerCase(Locale.getDefault())
                            .contains(filterText)) {
                        filteredList.add(item);
                    }
                }
                this.filteredItems = filteredList.toArray(new String[filteredList.size()]);
            }
            notifyDataSetChanged();
        }

    }


    /**
     * Opens a full-screen picker for the given names; action chooses which field, department or
     * subject, receives the result.
     */
    public void showSelectionDialog(final Context context, String[] items, String action) {

        final String fieldType = action;
        final Dialog dialog = new Dialog(context, R.style.DialogTheme1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.advance_search_dialog_state);

        // The "all" row sets the field to the ad_all label with index -1 instead of picking a real
        // item.
        TextView button = (TextView) dialog.findViewById(R.id.txt_dialog_all);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Reset the selection to "all"
                selectedIndex = -1;
                selectedText = context.getResources().getString(R.string.ad_all);
                if (fieldType.equals("department")) {
                    departmentField.setText(selectedText);
                } else {
                    subjectField.setText(selectedText);
                }
                dialog.dismiss();
            }
        });

        // The dialog's back arrow does the same as the "all" row, so leaving the picker this way
        // sets the field to "all".
        ImageView toggleButton = (ImageView) dialog.findViewById(R.id.img_btn_ictoggle);
        ImageView iconButton = (ImageView) dialog.findViewById(R.id.img_btn_icicon);
        ImageView settingButton = (ImageView) dialog.findViewById(R.id.img_btn_icsetting);
        TextView titleView = (TextView) dialog.findViewById(R.id.txt_title);
        titleView.setText(context.getResources().getString(R.string.app_name));
        toggleButton.setImageResource(R.drawable.back);
        toggleButton.setVisibility(View.VISIBLE);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                selectedIndex = -1;
                selectedText = context.getResources().getString(R.string.ad_all);
                if (fieldType.equals("department")) {
                    departmentField.setText(selectedText);
                } else {
                    subjectField.setText(selectedText);
                }
                dialog.dismiss();
            }
        });

        // Set Data
        ListView listView = (ListView) dialog.findViewById(R.id.list_advancesearch);

        final SearchableArrayAdapter adapter = new SearchableArrayAdapter(context, R.layout.spinner_font_single, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String itemText = adapter.getItemAt(position);
                    // Converts the tapped row's filtered position into an index in the full array,
                    // because departmentNames and subjectNames are indexed by full position.
                    selectedIndex = adapter.indexOfItem(itemText);
                    selectedText = adapter.getItemAt(position);
                    setSelectedValue(selectedIndex, fieldType);
                    dialog.dismiss();
                } catch (Exception e) {
                    AppUtils2.logException(e);
                }


            }
        });

        EditText edt_search = (EditText) dialog.findViewById(R.id.edt_clist_search);

        View rlSearch = dialog.findViewById(R.id.rl_dialog_search);

        rlSearch.setVisibility(View.VISIBLE);

        // Filters on each keystroke through onTextChanged; the other two callbacks are left empty.
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the search box resets the filter, since filterItems restores every item
                // for empty text.
                adapter.filterItems(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.show();
    }


    /**
     * Writes the chosen name into the field; selectedIndex must be an index into the full
     * departmentNames or subjectNames array.
     */
    private void setSelectedValue(int selectedIndex, String fieldType) {

        if (fieldType.equals("department")) {
            // Choosing a different department clears the subject and its arrays, so the next
            // subject click rebuilds them from the new department.
            if (!departmentNames[selectedIndex].equals(departmentField.getText().toString())) {
                subjectField.setText("");
                subjectNames = null;
                subjectIds = null;
            }
            departmentField.setText(departmentNames[selectedIndex]);
        } else {
            subjectField.setText(subjectNames[selectedIndex]);
        }
    }


    /**
     * Header views used in onCreate and setupFromExtras. titleView is public, unlike the other
     * header fields.
     */
    private ImageView toggleButton;
    private ImageView iconButton;
    private ImageView settingButton;
    public TextView titleView;

}
