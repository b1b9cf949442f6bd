/*
 * Drives a sign-up screen: it collects name, email, phone, password, gender, an age band, country
 * and city, checks them locally, and sends a registration request through ApiManager. Country and
 * city choices come from the server: a tap sets listType and sends a list request,
 * onResponseReceived passes the raw reply to parseAndFill, which fills the model list and a
 * parallel name array and opens showPickerDialog; the tapped row's index then reaches
 * onPickerSelected, which fills the field and shows or hides the city inputs. listType is shared
 * state, read when the reply arrives and again when a row is picked. A successful registration
 * reply shows a dialog whose OK button stores the profile in Preferences and tells the host
 * activity that login succeeded.
 */
package com.rennonex.android.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rennonex.android.LocalizedStrings;
import com.rennonex.android.activity.SlidingContent;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.controller.ApiManager;
import com.rennonex.android.controller.CustomRequestBodyBuilder;
import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.model.CustomerInfo;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.NameTitle;
import com.rennonex.android.model.NoParsing;
import com.rennonex.android.model.ParseSearchArea;
import com.rennonex.android.model.ParseSearchCategory;
import com.rennonex.android.model.ParseSearchCity;
import com.rennonex.android.model.ParseSearchCountry;
import com.rennonex.android.model.ParseSearchServiceType;
import com.rennonex.android.model.ParseSearchState;
import com.rennonex.android.model.ParseSearchSubCategory;
import com.rennonex.android.model.RegisterParser;
import com.rennonex.android.model.TagNgHearAboutUsItem;
import com.rennonex.android.utils.AlertDialogHelper;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.DialogCallback;
import com.rennonex.android.utils.Preferences;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import gov.fctubeb.fctubeb.R;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterFragment extends Fragment implements View.OnClickListener, ApiCallbacks.ResponseListener {
    /**
     * Held in a field so the positive-button callback, created before the dialog is assigned, can
     * dismiss it.
     */
    AlertDialogHelper successDialog;
    private Calendar calendar;
    /**
     * These model lists run parallel to the name arrays below: position i in a picker's full name
     * array is element i of the matching list, so picker indexes are used directly with get().
     */
    public List<ParseSearchCategory> categories;
    public List<ParseSearchSubCategory> subcategories;
    public List<ParseSearchServiceType> serviceTypes;
    public List<TagNgHearAboutUsItem> hearAboutUsItems;
    public List<NameTitle> nameTitles;
    public List<String> genders;
    public List<String> ages;
    public List<ParseSearchCountry> countries;
    public List<ParseSearchState> states;
    public List<ParseSearchCity> cities;
    public List<ParseSearchArea> areas;
    /**
     * Name arrays built by parseAndFill from the model lists; when the server returns no records,
     * the array holds one placeholder entry and no longer matches its list.
     */
    String[] categoryNames;
    String[] subcategoryNames;
    String[] countryNames;
    String[] stateNames;
    String[] cityNames;
    String[] areaNames;
    String[] genderNames;
    String[] ageNames;
    // Loading indicator
    private ProgressBar progressBar;
    /**
     * Names which list the current request or dialog concerns, such as "country", "city", "gender"
     * or "age"; parseAndFill, showPickerDialog and onPickerSelected all branch on it, so it must
     * be set before a list request is sent or a picker is shown.
     */
    private String listType;
    /**
     * Created lazily by getPhotoUri.
     */
    File photoFile;
    /**
     * Customer info from a successful registration, serialised by Gson, kept until the user
     * confirms the success dialog.
     */
    String profileJson;
    private Uri photoUri;
    private Context context;
    private View rootView;
    /**
     * Result of indexOf on countryNames, so -1 when the typed or chosen name is not in the loaded
     * list.
     */
    private int countryIndex;
    private int cityIndex;
    /**
     * The photo-source dialog, kept so the gallery click can dismiss it after launching the
     * chooser.
     */
    private Dialog pickerDialog;
    /**
     * Read from the "ProfileType" argument and stored in Preferences after successful
     * registration.
     */
    private String profileType;
    private String loginUrl;
    private EditText etGender;
    private EditText etFirstName;
    private EditText etLastName;
    private EditText etEmail;
    private EditText etRepeatEmail;
    private EditText etPassword;
    private EditText etPhone;
    private EditText etPhone2;
    private EditText etAddress;
    private EditText etDob;
    private EditText etCountry;
    private EditText etCity;
    private EditText etCityOther;
    private EditText etSelectPhoto;
    private EditText etServiceType;
    private EditText etServiceNumber;
    private EditText etHearAboutUs;
    private View viewServiceType;
    private View viewServiceNumber;
    private View viewAddress;
    private View viewCityOther;
    private View viewAreaOther;
    private View viewArea;
    private View viewCity;
    private View viewState;
    private TextView btnRegister;
    private TextView btnGoLogin;
    private ImageView passwordToggle;
    private ImageView repeatPasswordToggle;
    private EditText etRepeatPassword;
    /**
     * Index into the picker's full, unfiltered name array, or -1 when the top row or the back
     * button is used.
     */
    private int selectedIndex;
    /**
     * Label for the picker's top row; it keeps its previous value for list types that set no
     * label.
     */
    private String selectedItem;
    private int pendingIndex = 0;
    private Animation blinkAnimation;
    /**
     * When the chosen country equals defaultCountry, defaultCountryCode is used as its id without
     * looking it up in the country list, and only this country shows the state and city inputs.
     */
    private String defaultCountry = "Nigeria";
    private String defaultCountryCode = "156";
    String selectedCountry;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.activity_register_instance, null);

        // The activity is cached as the context used later for resources, connectivity checks,
        // dialogs and the blink animation.
        context = getActivity();
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);

        // Tints the indeterminate spinner with the progress colour; MULTIPLY combines that colour
        // with the drawable's own pixels.
        progressBar.getIndeterminateDrawable().setColorFilter(getActivity().getResources().getColor(R.color.progress), PorterDuff.Mode.MULTIPLY);

        // All view lookups share one try block, so a failure logs the exception and returns the
        // view with only the listeners set before that point.
        try {
            etGender = (EditText) rootView.findViewById(R.id.edt_register_gender);
            etFirstName = (EditText) rootView.findViewById(R.id.edt_register_firstname);
            etLastName = (EditText) rootView.findViewById(R.id.edt_register_lastname);
            etEmail = (EditText) rootView.findViewById(R.id.edt_register_email);
            etRepeatEmail = (EditText) rootView.findViewById(R.id.edt_register_repeatemail);
            etPassword = (EditText) rootView.findViewById(R.id.edt_register_password);
            etPhone = (EditText) rootView.findViewById(R.id.edt_register_phone);
            etPhone2 = (EditText) rootView.findViewById(R.id.edt_register_phone2);
            etAddress = (EditText) rootView.findViewById(R.id.edt_register_address);
            etDob = (EditText) rootView.findViewById(R.id.edt_register_dob);
            etCountry = (EditText) rootView.findViewById(R.id.edt_register_country);
            etCity = (EditText) rootView.findViewById(R.id.edt_register_city);
            etCityOther = (EditText) rootView.findViewById(R.id.edt_register_city_other);
            etSelectPhoto = (EditText) rootView.findViewById(R.id.edt_register_selectphoto);
            etServiceType = (EditText) rootView.findViewById(R.id.edt_register_servicetype);
            etServiceNumber = (EditText) rootView.findViewById(R.id.edt_register_servicenumber);
            etHearAboutUs = (EditText) rootView.findViewById(R.id.edt_register_hearaboutus);
            etHearAboutUs.setOnClickListener(this);
            viewServiceType = rootView.findViewById(R.id.view_edt_register_servicetype);
            viewServiceNumber = rootView.findViewById(R.id.view_edt_register_servicenumber);
            viewAddress = rootView.findViewById(R.id.view_edt_register_address);
            viewCityOther = rootView.findViewById(R.id.view_edt_register_city_other);
            viewAreaOther = rootView.findViewById(R.id.view_edt_register_area_other);
            viewState = rootView.findViewById(R.id.view_edt_register_state);
            viewCity = rootView.findViewById(R.id.view_edt_register_city);
            viewArea = rootView.findViewById(R.id.view_edt_register_area);

            etRepeatPassword = (EditText) rootView.findViewById(R.id.edt_register_repeatpassword);
            passwordToggle = (ImageView) rootView.findViewById(R.id.img_password_visibility);
            repeatPasswordToggle = (ImageView) rootView.findViewById(R.id.img_repeatpassword_visibility);

            btnRegister = (TextView) rootView.findViewById(R.id.btn_register);
            btnGoLogin = (TextView) rootView.findViewById(R.id.btn_go_login);

            // Clicks on these fields all reach onClick; fields without a case in its switch, such
            // as first name or password, pass the connectivity check and do nothing more.
            etGender.setOnClickListener(this);
            etFirstName.setOnClickListener(this);
            etLastName.setOnClickListener(this);
            etPassword.setOnClickListener(this);
            etPhone.setOnClickListener(this);
            etDob.setOnClickListener(this);
            etCountry.setOnClickListener(this);
            etCity.setOnClickListener(this);
            etSelectPhoto.setOnClickListener(this);
            etServiceType.setOnClickListener(this);
            etServiceNumber.setOnClickListener(this);
            btnRegister.setOnClickListener(this);
            btnGoLogin.setOnClickListener(this);

            // Calendar instance for the current date and time.
            calendar = Calendar.getInstance();
            // Check Arguments
            if (getArguments() != null) {
                Bundle bundle = getArguments();
                if (bundle != null) {
                    if (bundle.containsKey("ProfileType")) {
                        profileType = bundle.getString("ProfileType");
                    }

                    // Any profile type other than CUSTOMER, including an agent, selects the second
                    // login endpoint.
                    if (profileType.equals(DrawerActivity.UserType.CUSTOMER.toString())) {
                        loginUrl = "https://portal.example/ci_udirector/myphoto/loginCustomer";
                    } else {
                        loginUrl = "https://portal.example/ci_udirector/myphoto/loginAgent";
                    }
                }
            }

            passwordToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares against the exact value the else branch sets (visible-password
                    // variation without a class flag); any other type, such as the one from the
                    // layout, makes the first tap show the text, and the next tap masks it again
                    // as a text password.
                    if (etPassword.getInputType() == (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                        etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                        passwordToggle.setImageResource(R.drawable.ic_visibility_off_black);
                    } else {
                        etPassword.setInputType((InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD));
                        passwordToggle.setImageResource(R.drawable.ic_visibility_black);
                    }
                }
            });

            repeatPasswordToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same toggle as for the password field, applied to the repeat-password field
                    // and its own icon.
                    if (etRepeatPassword.getInputType() == (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                        etRepeatPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                        repeatPasswordToggle.setImageResource(R.drawable.ic_visibility_off_black);
                    } else {
                        etRepeatPassword.setInputType((InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD));
                        repeatPasswordToggle.setImageResource(R.drawable.ic_visibility_black);
                    }
                }
            });

            try {
                // The blink animation is attached to the other-city field when "Other" is chosen
                // as the city.
                blinkAnimation = AnimationUtils.loadAnimation(context, R.anim.blinking_animation);
                etCityOther.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The first touch stops the blinking; returning false lets the field still
                        // take focus and receive the text input.
                        if (etCityOther.getAnimation() != null) {
                            etCityOther.setAnimation(null);
                        }
                        return false;
                    }
                });
            } catch (Exception ex) {
                AppUtils2.logException(ex);
            }

        } catch (Exception ex) {
            AppUtils2.logException(ex);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Empty lists are created here so onPickerSelected and the register checks can call size()
        // or get() before any list reply has arrived.
        countries  = new ArrayList<ParseSearchCountry>();

        states  = new  ArrayList<ParseSearchState>();
        cities  = new ArrayList<ParseSearchCity>();
        areas  = new  ArrayList<ParseSearchArea>();

        serviceTypes  = new  ArrayList<ParseSearchServiceType>();
        hearAboutUsItems  = new  ArrayList<TagNgHearAboutUsItem>();
        nameTitles  = new  ArrayList<NameTitle>();
        genders  = new  ArrayList<String>();
    }

    /**
     * true shows the spinner, false removes it from the layout with GONE.
     */
    public void showProgress(boolean visibility) {
        if (visibility) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every click returns early when AppUtils2.checkConnection reports no connection,
        // including the local gender and age pickers and the register button.
        if (!AppUtils2.checkConnection(context)) {
            return;
        }
        switch (id) {


            // Reads every field, runs the checks in order, stops at the first failure with a
            // toast, then sends the request; later checks never run until earlier ones pass.
            case R.id.btn_register:
                try {
                    String title = "";
                    String gender = "";
                    String firstName = "";
                    String lastName = "";
                    String dateOfBirth = "";
                    String address = "";
                    String photo = "";
                    String photoName = "";
                    String email = "";
                    String password = "";
                    String phone = "";
                    String phone2 = "";
                    String countryId = "";
                    String stateId = "";
                    String cityId = "";
                    String areaId = "";
                    String areaOther = "";
                    String userType = "";
                    String cityCode = "";
                    String reference = "";
                    String cityOther = "";
                    String occupation = "";
                    String serviceType = "";
                    String serviceCode = "";
                    String serviceNumber = "";
                    String remarks = "";
                    String repeatPassword = "";
                    String repeatEmail = "";

                    // Only the exact text "Male" maps to "1"; "Female", an empty field or any
                    // other text maps to "2".
                    if (etGender.getText().toString().equals("Male")) {
                        gender = "1";
                    } else {
                        gender = "2";
                    }

                    firstName = etFirstName.getText().toString();
                    lastName = etLastName.getText().toString();
                    dateOfBirth = etDob.getText().toString();
                    address = etAddress.getText().toString();
                    email = etEmail.getText().toString();
                    repeatEmail = etRepeatEmail.getText().toString();
                    password = etPassword.getText().toString();
                    repeatPassword = etRepeatPassword.getText().toString();
                    phone = etPhone.getText().toString();
                    phone2 = etPhone2.getText().toString();
                    String country = etCountry.getText().toString();
                    String city = etCity.getText().toString();
                    userType = "";
                    serviceType = etServiceType.getText().toString();
                    serviceNumber = etServiceNumber.getText().toString();
                    // The other-city text is sent only while its field is visible, that is after
                    // "Other" was chosen as the city.
                    cityOther = etCityOther.getVisibility() == View.VISIBLE ? etCityOther.getText().toString() : "";

                    if (TextUtils.isEmpty(firstName)) {
                        AppUtils2.showToast(getActivity(), "Enter firstname");
                        return;
                    }

                    if (TextUtils.isEmpty(lastName)) {
                        AppUtils2.showToast(getActivity(), "Enter lastname");
                        return;
                    }

                    if (TextUtils.isEmpty(email)) {
                        AppUtils2.showToast(getActivity(), "Enter email");
                        return;
                    }

                    // The repeat email must be non-empty and equal to the email, with case
                    // counting, so "A@x" and "a@x" fail.
                    if (!TextUtils.isEmpty(email)) {
                        if (!(!TextUtils.isEmpty(repeatEmail) && email.equals(repeatEmail))) {
                            AppUtils2.showToast(getActivity(), "Please correct your Email");
                            return;
                        }
                    }

                    if (TextUtils.isEmpty(phone)) {
                        AppUtils2.showToast(getActivity(), "Telephone is compulsory");
                        return;
                    }

                    // The second phone field works as a confirmation: it must be non-empty and
                    // exactly equal to the first phone number.
                    if (!TextUtils.isEmpty(phone)) {
                        if (!(!TextUtils.isEmpty(phone2) && phone.equals(phone2))) {
                            AppUtils2.showToast(getActivity(), "Please correct your Telephone Number");
                            return;
                        }
                    }


                    if (TextUtils.isEmpty(password)) {
                        AppUtils2.showToast(getActivity(), "Enter password");
                        return;
                    }

                    // If password length is less than 6 characters
                    if (password.length() < 6) {
                        AppUtils2.showToast(getActivity(), getActivity().getResources().getString(R.string.err_msg_minimum_password));
                        return;
                    }

                    if (TextUtils.isEmpty(repeatPassword)) {
                        AppUtils2.showToast(getActivity(), "Enter confirm password");
                        return;
                    }

                    // Confirms that the repeat password equals the password exactly; the emptiness
                    // test inside repeats the check done above.
                    if (!TextUtils.isEmpty(repeatPassword)) {
                        if (!(!TextUtils.isEmpty(repeatPassword) && password.equals(repeatPassword))) {
                            AppUtils2.showToast(getActivity(), "Please correct your Password");
                            return;
                        }
                    }

                    // countryIndex comes from indexOf, so a name not in countryNames gives -1; the
                    // user is then asked to pick a country and the registration is not sent.
                    if (isAllSelected(country) || countryNames == null || countryNames.length <= 0) {
                        // A country field showing the "all" label, or a country list never loaded,
                        // sends an empty country id; an empty field with a loaded list instead
                        // gives index -1 and the "Enter Country" toast below.
                        countryId = "";
                    } else {
                        countryIndex = Arrays.asList(countryNames).indexOf(country);
                        // The default-country test comes before the index test, so defaultCountry
                        // gets defaultCountryCode even when it is missing from countryNames; for
                        // example "Nigeria" gives "156" whatever countryIndex is.
                        if(country.equals(defaultCountry)){
                            countryId = defaultCountryCode;
                        }else if (countryIndex < 0) {
                            AppUtils2.showToast(getActivity(), "Enter Country");
                            return;
                        }else{
                            countryId = countries.get(countryIndex).getCountryId();
                        }

                    }

                    // The city id is only resolved for the default country
                    if (countryId.equals(defaultCountryCode)) {
                        // The other-city label sends an empty city id, and the typed name travels
                        // separately in cityOther.
                        if (city.equals(context.getResources().getString(R.string.ad_Other_city))) {
                            cityId = "";
                        } else {
                            if (isAllSelected(city) || cityNames == null || cityNames.length <= 0) {
                                cityId = "";
                            } else {
                                // Looks the city up by name in cityNames and uses the same
                                // position in cities, relying on the two being parallel.
                                cityIndex = Arrays.asList(cityNames).indexOf(city);
                                cityId = cities.get(cityIndex).getCityId();
                            }
                        }
                    }

                    String all = getResources().getString(R.string.ad_all);

                    // The host activity must be a DrawerActivity; an AGENT profile type, compared
                    // ignoring case, sets userType to "3", and any other value leaves it empty.
                    if (!TextUtils.isEmpty(((DrawerActivity) getActivity()).profileType)) {
                        if (((DrawerActivity) getActivity()).profileType.equalsIgnoreCase(DrawerActivity.UserType.AGENT.toString())) {
                            userType = "3";
                        }
                        AppUtils2.logDebug("AppLog", "UserType >>>>>>>> " + userType);
                    }

                    // Passes all collected values, including the ones that stay empty here; see
                    // submitRegistration for which reach the request.
                    submitRegistration(title, gender, firstName, lastName, dateOfBirth, address, photo, photoName, email,
                            password, phone, phone2, countryId, stateId, cityId, areaId, areaOther, userType, cityCode, reference, cityOther,
                            occupation, serviceType, serviceCode, serviceNumber, remarks);

                    // The keyboard is hidden only after the request was sent, since every failed
                    // check returns earlier.
                    AppUtils2.hideKeyboard(getActivity());

                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            // The parent fragment must be a LoginRegisterFragment; a failing cast is caught and
            // logged.
            case R.id.btn_go_login:
                try {
                    ((LoginRegisterFragment) getParentFragment()).showPage("login", "", "", null);
                } catch (Exception ex) {
                    AppUtils2.logException(ex);
                }
                break;
            // This button lives in the photo-source dialog and reaches this switch because
            // openPhotoPicker registers this fragment as its listener.
            case R.id.btn_dialog_gallery:
                try {
                    Intent pickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    pickerIntent.putExtra(MediaStore.EXTRA_OUTPUT, getPhotoUri());
                    pickerIntent.setType("image/*");
                    // Started from the activity with request code 100, so the result goes to the
                    // activity's onActivityResult, not to this fragment's.
                    getActivity().startActivityForResult(Intent.createChooser(pickerIntent, "Select File"), 100);
                    if (pickerDialog != null && pickerDialog.isShowing()) {
                        pickerDialog.dismiss();
                    }
                } catch (Exception ex) {
                    AppUtils2.logException(ex);
                }
                break;
            case R.id.edt_register_country:
                try {
                    // The country picker opens only when the list reply arrives, in parseAndFill.
                    loadCountries();

                    // Both fields are reset to the "all" label right away, so an older country and
                    // city are cleared while a new country is picked.
                    if (!TextUtils.isEmpty(etCountry.getText().toString())) {
                        if (!isAllSelected(etCountry.getText().toString())) {
                            etCountry.setText(context.getResources().getString(R.string.ad_all));
                        }
                    }

                    if (!TextUtils.isEmpty(etCity.getText().toString())) {
                        if (!isAllSelected(etCity.getText().toString())) {
                            etCity.setText(context.getResources().getString(R.string.ad_all));
                        }
                    }
                } catch (Exception ex) {
                    AppUtils2.logException(ex);
                }
                break;
            // Cities can be listed only after a country is chosen; the state id is always empty
            // here.
            case R.id.edt_register_city:
                try {
                    selectedCountry = etCountry.getText().toString();
                    String selectedState = "";
                    if (isAllSelected(selectedCountry) || countryNames == null || countryNames.length <= 0) {
                        AppUtils2.showToast(getActivity(), "Enter Country");
                        return;
                    } else {

                        countryIndex = Arrays.asList(countryNames).indexOf(selectedCountry);
                        // The default country uses its fixed code; any other name is looked up by
                        // its index in countries.
                        if(selectedCountry.equals(defaultCountry)){
                            loadCities(defaultCountryCode, selectedState);
                        }else{
                            loadCities(countries.get(countryIndex).getCountryId(), selectedState);
                        }

                    }
                } catch (Exception ex) {
                    AppUtils2.logException(ex);
                }
                break;
            case R.id.edt_register_selectphoto:
                try {
                    openPhotoPicker();
                } catch (Exception ex) {
                    AppUtils2.logException(ex);
                }
                break;

            case R.id.edt_register_gender:
                try {
                    // Rebuilt on every tap; onPickerSelected reads genders by the same index as
                    // genderNames.
                    genders = new ArrayList<String>();
                    genders.add("Male");
                    genders.add("Female");


                    genderNames = new String[genders.size()];
                    for (int i = 0; i < genders.size(); i++) {
                        genderNames[i] = genders.get(i);
                    }
                    // listType is set before the dialog opens because showPickerDialog hides its
                    // top row for "gender" and onPickerSelected branches on it.
                    listType = "gender";
                    showPickerDialog(context, genderNames);
                } catch (Exception ex) {
                    AppUtils2.logException(ex);
                }
                break;
            // Despite its name, the date-of-birth field takes one of nine age bands, "13 - 20" to
            // "91 - 100", and that text is what fills dateOfBirth.
            case R.id.edt_register_dob:
                try {
                    ages = new ArrayList<String>();
                    ages.add("13 - 20");
                    ages.add("21 - 30");
                    ages.add("31 - 40");
                    ages.add("41 - 50");
                    ages.add("51 - 60");
                    ages.add("61 - 70");
                    ages.add("71 - 80");
                    ages.add("81 - 90");
                    ages.add("91 - 100");

                    ageNames = new String[ages.size()];
                    for (int i = 0; i < ages.size(); i++) {
                        ageNames[i] = ages.get(i);
                    }
                    listType = "age";
                    showPickerDialog(context, ageNames);
                } catch (Exception ex) {
                    AppUtils2.logException(ex);
                }
                break;
        }
    }

    /**
     * Shows a dialog whose only wired button is the gallery button; it cannot be cancelled with
     * the back key and is closed by onClick after the chooser starts.
     */
    private void openPhotoPicker() {
        try {
            pickerDialog = new Dialog(getActivity());
            pickerDialog.setCancelable(false);
            // Remove the title bar of the dialog
            pickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Content is set after requestWindowFeature because Android rejects window features
            // requested once content has been added.
            pickerDialog.setContentView(R.layout.dialog_picture_selection);
            TextView btnDialogGallery = (TextView) pickerDialog.findViewById(R.id.btn_dialog_gallery);
            btnDialogGallery.setOnClickListener(this);
            pickerDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtils2.logDebug("AppLog", "Exception Dialog : " + ex.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 300 returns the host, which must be a SlidingContent, to its login tab;
        // other codes are ignored here.
        if (requestCode == 300) {
            ((SlidingContent) getActivity()).popToLoginTab();
        }
    }

    /**
     * Builds a file in the root of external storage, named by a string resource, on first use and
     * caches its URI, so every later call returns the same URI.
     */
    private Uri getPhotoUri() {
        if (photoUri == null) {
            photoFile = new File(Environment.getExternalStorageDirectory() + "/"
                    + getActivity().getResources().getString(R.string.proveam_user_registration_photoname));
            photoUri = Uri.fromFile(photoFile);
        } else {
            return photoUri;
        }
        return photoUri;
    }

    /**
     * Only email, password, first and last name, phone, country id, city id and other-city text go
     * into the request body; the other parameters are accepted and not forwarded. The reply
     * arrives in onResponseReceived.
     */
    public void submitRegistration(String title, String gender, String firstName, String lastName, String dateOfBirth,
            String address, String photo, String photoName, String email, String password, String phone, String phone2,
            String countryId, String stateId, String cityId, String areaId, String areaOther, String userType,
            String cityCode, String reference, String cityOther, String occupation, String serviceType,
            String serviceCode, String serviceNumber, String remarks) {
        try {
            RequestBody requestBody = CustomRequestBodyBuilder.buildCustomerRegisterBody(context, email, password, firstName,
                    lastName, phone, countryId, cityId, cityOther);
            new ApiManager(getActivity()).sendRegisterRequest(requestBody, this);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void loadCountries() {
        // Returns silently when offline, so neither listType nor any request changes.
        if(!AppUtils2.checkConnection(context)){ return; }
            // Set before sending because the reply handler chooses how to parse by listType.
            listType = "country";
            RequestBody requestBody = CustomRequestBodyBuilder.buildCountryListBody();
            new ApiManager(getActivity()).sendRequest(requestBody, this);
    }

    public void loadCities(String countryId, String stateId) {
        if(!AppUtils2.checkConnection(context)){ return; }
        listType = "city";
        // Asks for the cities of one country; callers here always pass an empty state id.
        RequestBody requestBody = CustomRequestBodyBuilder.buildCityListBody(countryId, stateId);
        new ApiManager(getActivity()).sendRequest(requestBody, this);
    }




    @Override
    public void onResponseReceived(IModel model, int requestCode) {
        // The spinner is hidden first, so it also disappears for a null model.
        showProgress(false);
        if (model == null) {
            return;
        }
        try {
            AppUtils2.logDebug("AppLog", "Register res >>>  " + model);

             // Request code 1102 marks a registration reply; any other model type except NoParsing
             // is ignored.
             if(model instanceof RegisterParser && requestCode == 1102) {
                RegisterParser registerResponse = (RegisterParser) model;
                // A false status shows the server's message and leaves the form as it is.
                if(!registerResponse.isStatus()){
                    AppUtils2.showToast(context, registerResponse.getMessage());
                }else{
                    CustomerInfo customerInfo = registerResponse.getCustomerInfo();
                    // The token is copied onto the customer info before serialising, so the stored
                    // profile JSON carries it.
                    customerInfo.setToken(registerResponse.getToken());
                    Gson gson = new Gson();
                    profileJson = gson.toJson(customerInfo);
                    successDialog = new AlertDialogHelper(context,
                            new DialogCallback() {
                                @Override
                                public void onPositive(String response) {
                                    successDialog.dismiss();
                                    // The profile is written under two keys, together with the
                                    // profile type, then the host, which must be a SlidingContent,
                                    // is told that login succeeded.
                                    Preferences.putString(getActivity(), "PROVEAM_PROFILE", profileJson);
                                    Preferences.putString(getActivity(), "PROVEAM_PROFILE_TYPE", profileType);
                                    Preferences.putString(getActivity(), "PROVEAM_PROFILE_LOCATIONUPDATE", profileJson);
                                    ((SlidingContent) getActivity()).onLoginSuccess();
                                }

                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onNegative(String response) {

                                }
                            });


                    successDialog.setMessage(registerResponse.getMessage());

                    // The OK label is one of two string resources, picked by LocalizedStrings.
                    successDialog.setPositiveButton(LocalizedStrings
                            .chooseText(context.getResources().getString(R.string.dialog_ok),
                                    context.getResources().getString(R.string.dialog_ok_kh)));

                    successDialog.show();
                }
            } else if (model instanceof NoParsing) {
                // Raw list replies are parsed with the current listType, which is the value set by
                // the latest load call.
                NoParsing rawResponse = (NoParsing) model;
                parseAndFill(rawResponse.getResponse(), listType);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestFinished() {
    }

    @Override
    public void onRequestStarted() {
        showProgress(true);
    }

    @Override
    public void onRequestFailed(ApiError error) {
        showProgress(false);
    }


    /**
     * Compares against the "all" label ignoring case; an empty string gives false.
     */
    public boolean isAllSelected(String value) {
        boolean toReturn = false;
        if (value.equalsIgnoreCase(context.getResources().getString(R.string.ad_all))
                && !TextUtils.isEmpty(value)) {
            toReturn = true;
        }
        return toReturn;
    }

    public void showPickerDialog(Context mainContext, String[] names) {

        // Builds a searchable list dialog; a tapped row, the top row or the back button each end
        // in onPickerSelected and then close the dialog.
        final Dialog dialog = new Dialog(mainContext, R.style.DialogTheme1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.advance_search_dialog_state);

        final TextView txtDialogALL = (TextView) dialog.findViewById(R.id.txt_dialog_all);

        // Country, city, area and service-type lists label the top row as an "Other" choice;
        // state, reference, name-title, gender and age lists hide it.
        if (listType.equals("country")) {
            selectedItem = mainContext.getResources().getString(R.string.ad_Other);
        } else if (listType.equals("state")) {
            selectedItem = mainContext.getResources().getString(R.string.ad_Other);
            txtDialogALL.setVisibility(View.GONE);
        } else if (listType.equals("city")) {
            selectedItem = mainContext.getResources().getString(R.string.ad_Other_city);
        } else if (listType.equals("area")) {
            selectedItem = mainContext.getResources().getString(R.string.ad_Other_area);
        } else if (listType.equals("servicetype")) {
            selectedItem = mainContext.getResources().getString(R.string.ad_Other_service);
        } else if (listType.equals("reference")) {
            selectedItem = "reference";
            txtDialogALL.setVisibility(View.GONE);
        } else if (listType.equals("nametitle") || listType.equals("gender") || listType.equals("age")) {
            txtDialogALL.setVisibility(View.GONE);
        }

        txtDialogALL.setText(selectedItem);
        txtDialogALL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The top row stands for no list entry, so it reports index -1.
                selectedIndex = -1;
                onPickerSelected(selectedIndex);
                dialog.dismiss();
            }
        });
        ImageView imgBtnICToggle = (ImageView) dialog.findViewById(R.id.img_btn_ictoggle);
        ImageView imgBtnICIcon = (ImageView) dialog.findViewById(R.id.img_btn_icicon);
        ImageView imgBtnICSettings = (ImageView) dialog.findViewById(R.id.img_btn_icsetting);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_title);
        txtTitle.setText(mainContext.getResources().getString(R.string.app_name));
        imgBtnICToggle.setImageResource(R.drawable.back);
        imgBtnICToggle.setVisibility(View.VISIBLE);
        imgBtnICToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button also reports -1, so backing out is treated like choosing the top
                // row.
                selectedIndex = -1;
                onPickerSelected(selectedIndex);
                dialog.dismiss();
            }
        });
        final ListView lv = (ListView) dialog.findViewById(R.id.list_advancesearch);

        // Each picker gets a fresh adapter over the given names, so filtering never changes the
        // caller's array.
        final FilterableArrayAdapter adapter = new FilterableArrayAdapter(mainContext, R.layout.spinner_font_single, names);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                try {
                    // position refers to the filtered array, and positionOf maps it back to the
                    // full list; for names {"Ghana","Niger","Nigeria"} filtered by "niger",
                    // tapping position 1 ("Nigeria") gives index 2. Duplicate names map to their
                    // first occurrence. The adapter's private items field is reachable here
                    // because the adapter is nested in this class.
                    String text = adapter.items[position];
                    selectedIndex = adapter.positionOf(text);
                    selectedItem = adapter.items[position];
                    onPickerSelected(selectedIndex);
                    dialog.dismiss();
                } catch (Exception ex) {
                    AppUtils2.logException(ex);
                }

            }
        });

        EditText clistSearch = (EditText) dialog.findViewById(R.id.edt_clist_search);
        View relSearch = dialog.findViewById(R.id.rl_dialog_search);

        // The search row is made visible for every list type.
        relSearch.setVisibility(View.VISIBLE);

        clistSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the search box restores the full list in filterItems.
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

    public void onPickerSelected(int index) {
        // In each branch a negative index means the top row or back button, and a non-negative one
        // indexes the list named by listType.
        if (listType.equals("country")) {
            if (index >= 0) {
                String selectedName = countries.get(index).getCountry();
                etCountry.setText(selectedName);
                etCountry.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_dark, 0);

                // Only the default country shows the state and city inputs; any other country
                // hides them and the other-city input.
                if (selectedName.equals(defaultCountry)) {
                    etCity.setVisibility(View.VISIBLE);
                    viewState.setVisibility(View.VISIBLE);
                    viewCity.setVisibility(View.VISIBLE);
                } else {
                    etCity.setVisibility(View.GONE);
                    viewState.setVisibility(View.GONE);
                    viewCity.setVisibility(View.GONE);
                    etCityOther.setVisibility(View.GONE);
                    viewCityOther.setVisibility(View.GONE);
                }
            } else {
                // Choosing the top row or going back hides the city inputs and leaves the country
                // text unchanged.
                etCity.setVisibility(View.GONE);
                viewState.setVisibility(View.GONE);
                viewCity.setVisibility(View.GONE);
                etCityOther.setVisibility(View.GONE);
                viewCityOther.setVisibility(View.GONE);
            }

        } else if (listType.equals("state")) {
            if (index >= 0) {

                if (states == null)
                    return;
                int stateCount = states.size();
            }
        } else if (listType.equals("city")) {
            // City choices are applied only when a city list has been loaded.
            if (cities.size() > 0) {
                if (index >= 0) {
                    String selectedName = cities.get(index).getCity();
                    // A city named "Other" or "other" switches to the other-city label and reveals
                    // the blinking free-text field instead of storing the name.
                    if (selectedName.equals("Other") || selectedName.equals("other")) {

                        etCity.setText(context.getResources().getString(R.string.ad_Other_city));
                        etCityOther.setVisibility(View.VISIBLE);
                        viewCityOther.setVisibility(View.VISIBLE);

                        if (blinkAnimation != null) {
                            etCityOther.setAnimation(blinkAnimation);
                        }
                    } else {
                        etCity.setText(selectedName);
                        etCity.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_dark, 0);
                        etCityOther.setVisibility(View.GONE);
                        // A regular city hides the other-city and other-area inputs.
                        viewAreaOther.setVisibility(View.GONE);
                        viewCityOther.setVisibility(View.GONE);
                    }
                }else {
                    // The top row or back button also selects the other-city option, just like a
                    // city named "Other".
                    etCity.setText(context.getResources().getString(R.string.ad_Other_city));
                    etCityOther.setVisibility(View.VISIBLE);
                    viewCityOther.setVisibility(View.VISIBLE);

                    if (blinkAnimation != null) {
                        etCityOther.setAnimation(blinkAnimation);
                    }
                }

            }
        } else if (listType.equals("gender")) {
            // Gender and age picks use index -1 only to close without change.
            if (index >= 0) {
                String selectedName = genders.get(index);
                etGender.setText(selectedName);
                etGender.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_dark, 0);
                etGender.setVisibility(View.VISIBLE);
            }
        }else if (listType.equals("age")) {
                if (index >= 0) {
                    String selectedName = ages.get(index);
                    etDob.setText(selectedName);
                    etDob.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_dark, 0);
                    etDob.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Array adapter with live text filtering: items is the current, possibly filtered, view and
     * allItems the full list; all row and count methods read items.
     */
    public class FilterableArrayAdapter extends ArrayAdapter {
        private Context context;
        private String[] items;
        private String[] allItems;
        LayoutInflater inflater;

        /**
         * Returns the text from the filtered array rather than the data held by the ArrayAdapter
         * superclass, which keeps the original array passed to super.
         */
        @Override
        public Object getItem(int position) {
            return getItemText(position);
        }

        public FilterableArrayAdapter(Context context, int layoutResourceId, String[] data) {
            super(context, layoutResourceId, data);
            this.context = context;
            this.items = data;
            // A separate copy, so the full list stays intact while filterItems replaces items with
            // new arrays.
            this.allItems = Arrays.copyOf(items, items.length);
        }

        /**
         * Position in the full list of the first equal entry, or -1 when the text is absent.
         */
        public int positionOf(String text) {
            List<String> arrayList = Arrays.asList(allItems);
            return arrayList.indexOf(text);
        }

        public String getItemText(int index) {
            return items[index];
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return createRowView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return createRowView(position, convertView, parent);
        }

        /**
         * Inflates a new row on every call without reusing convertView; a failed setText is logged
         * and the row is returned blank.
         */
        public View createRowView(int position, View convertView, ViewGroup parent) {
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.spinner_font_single, parent, false);
            TextView textView = (TextView) rowView.findViewById(R.id.txt_spinnerfont);
            try {
                textView.setText(items[position]);
            } catch (Exception ex) {
                AppUtils2.logException(ex);
            }
            return rowView;
        }

        public void filterItems(String searchText) {
            try {
                // Matching is a case-insensitive substring test in the default locale, keeping the
                // original order; for example "ge" keeps "Niger" and "Nigeria" and drops "Ghana".
                searchText = searchText.toLowerCase(Locale.getDefault());
                List<String> tempFilteredList = new ArrayList<String>();
                // Empty text restores every item.
                if (searchText.length() == 0) {
                    items = Arrays.copyOf(allItems, allItems.length);
                } else {
                    for (int index = 0; index < allItems.length; index++) {
                        String tempItem = allItems[index];
                        // Empty entries never match a non-empty search.
                        if (!TextUtils.isEmpty(tempItem)) {
                            tempItem = tempItem.toLowerCase(Locale.getDefault());
                            if (tempItem.contains(searchText)) {
                                tempFilteredList.add(allItems[index]);
                            }
                        }
                    }
                    items = tempFilteredList.toArray(new String[tempFilteredList.size()]);
                }
                // Tells the list to redraw with the new items.
                notifyDataSetChanged();
            } catch (Exception ex) {
                AppUtils2.logException(ex);
            }
        }
    }

    /**
     * Expects a JSON object holding a "Records" array; the array is turned back into UTF-8 bytes
     * and read by Gson into the model class chosen by listType.
     */
    private void parseAndFill(String response, String listType) {
        InputStream is = null;
        try {
            JSONObject jsonObj = new JSONObject(response);
            JSONArray jArray = jsonObj.getJSONArray("Records");
            if (AppUtils2.hasStandardCharsets()) {
                // UTF-8 comes from the StandardCharsets constant on API 19 and later, or from the
                // charset name when AppUtils2 reports no standard charsets.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                    is = new ByteArrayInputStream(jArray.toString().getBytes(StandardCharsets.UTF_8));
                }
            } else {
                is = new ByteArrayInputStream(jArray.toString().getBytes("UTF-8"));
            }
            InputStreamReader reader = new InputStreamReader(is);
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Sets the pattern Gson uses for any date fields in the list models.
            gsonBuilder.setDateFormat("M/d/yy hh:mm a");
            Gson gson = gsonBuilder.create();
            // The spinner is hidden before the picker opens.
            showProgress(false);

            if (listType.equals("country")) {
                this.countries = new ArrayList<ParseSearchCountry>();
                // Replaces the list with a fixed-size list backed by the parsed array; the name
                // array built next keeps the same order.
                this.countries = Arrays.asList(gson.fromJson(reader, ParseSearchCountry[].class));
                countryNames = new String[countries.size()];

                for (int i = 0; i < countries.size(); i++) {
                    countryNames[i] = countries.get(i).getCountry();
                }

                // An empty reply gives a single placeholder entry, so the dialog still shows one
                // row.
                if (countryNames.length <= 0) {
                    countryNames = new String[1];
                    countryNames[0] = "No item found";
                }

                showPickerDialog(context, countryNames);
            } else if (listType.equals("state")) {
                this.states = new ArrayList<ParseSearchState>();
                this.states = Arrays.asList(gson.fromJson(reader, ParseSearchState[].class));
                stateNames = new String[states.size()];
                for (int i = 0; i < states.size(); i++) {
                    stateNames[i] = states.get(i).getState();
                }

                if (stateNames.length <= 0) {
                    stateNames = new String[1];
                    stateNames[0] = "No item found";
                }

                showPickerDialog(context, stateNames);
            } else if (listType.equals("city")) {
                this.cities = new ArrayList<ParseSearchCity>();
                this.cities = Arrays.asList(gson.fromJson(reader, ParseSearchCity[].class));
                cityNames = new String[cities.size()];
                for (int i = 0; i < cities.size(); i++) {
                    cityNames[i] = cities.get(i).getCity();
                }

                if (cityNames.length <= 0) {
                    cityNames = new String[1];
                    cityNames[0] = "No item found";
                }

                showPickerDialog(context, cityNames);
            } else if (listType.equals("area")) {
                this.areas = new ArrayList<ParseSearchArea>();
                this.areas = Arrays.asList(gson.fromJson(reader, ParseSearchArea[].class));
                areaNames = new String[areas.size()];
                for (int i = 0; i < areas.size(); i++) {
                    areaNames[i] = areas.get(i).getArea();
                }

                if (areaNames.length <= 0) {
                    areaNames = new String[1];
                    areaNames[0] = "No item found";
                }

                showPickerDialog(context, areaNames);
            }
            else if (listType.equals("cat")) {
                // Categories and subcategories take their names from getTitle instead of a name
                // field.
                this.categories = new ArrayList<ParseSearchCategory>();
                this.categories = Arrays.asList(gson.fromJson(reader, ParseSearchCategory[].class));
                categoryNames = new String[categories.size()];
                for (int i = 0; i < categories.size(); i++) {
                    categoryNames[i] = categories.get(i).getTitle();
                }

                if (categoryNames.length <= 0) {
                    categoryNames = new String[1];
                    categoryNames[0] = "No item found";
                }

                showPickerDialog(context, categoryNames);
            }
            else if (listType.equals("subcat")) {
                this.subcategories = new ArrayList<ParseSearchSubCategory>();
                this.subcategories = Arrays.asList(gson.fromJson(reader, ParseSearchSubCategory[].class));
                subcategoryNames = new String[subcategories.size()];
                for (int i = 0; i < subcategories.size(); i++) {
                    subcategoryNames[i] = subcategories.get(i).getTitle();
                }

                if (subcategoryNames.length <= 0) {
                    subcategoryNames = new String[1];
                    subcategoryNames[0] = "No item found";
                }

                showPickerDialog(context, subcategoryNames);
            }

            // The stream is closed only when parsing succeeds; any exception skips this and is
            // printed.
            is.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
