/*
 * Binds a list of company records, each a map of string fields, to list rows and handles each
 * row's actions. The constructor removes duplicate records, shuffles them and can sort them by a
 * stored distance. getView fills a row and attaches click handlers, and the site button opens a
 * bottom dialog whose options depend on that record. The adapter's own list and a favorites list
 * loaded through SampleListFragment are shared by all of these paths. Adding or removing a
 * favorite writes the favorites as a JSON array to shared preferences, reloads them through
 * updateItems and redraws the rows.
 */
package com.rennonex.android.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.rennonex.android.LocalizedStrings;
import com.rennonex.android.activity.Activity_Splash;
import com.rennonex.android.activity.SlidingContent;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.fragments.CompanyListTabsFragment;
import com.rennonex.android.utils.AppUtils;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.DialogCallback;
import com.rennonex.android.utils.ImageLoader;

import gov.fctubeb.fctubeb.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Click listeners capture a row position and read this list only when clicked, so they act on
     * whatever record sits at that index by then; updateItems may clear and refill it in place.
     */
    public List<HashMap<String, String>> items;
    private LatLng companyLatLng, userLatLng;
    /**
     * Saved favorite records, matched to rows by their "ProfileId" value; every method here treats
     * null the same as an empty list.
     */
    private ArrayList<HashMap<String, String>> favorites;
    private ItemActionListener listener;
    /**
     * sortByDistance orders the list once at construction and also makes rows show the stored
     * distance text instead of computing one; clearOnUpdate decides whether updateItems replaces
     * the rows and which list saveFavorites passes back; showDistance only toggles visibility.
     */
    private boolean sortByDistance, clearOnUpdate, showDistance;


    private boolean useCountryAddress = false;

    /**
     * Receives "1" or "0" together with the record when a push notification option is picked in
     * the option menu.
     */
    public interface ItemActionListener {
        void onItemAction(String actionModel, HashMap<String, String> itemModel);
    }

    @Override
    public Object getItem(int position) {
        return getItemMap(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public CompanyListAdapter(Context context, List<HashMap<String, String>> itemsList, boolean sortByDistance, boolean clearOnUpdate, boolean showDistance) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.clearOnUpdate = clearOnUpdate;

        // The set drops records whose maps are equal, with the same keys and values, and keeps
        // first-seen order; copying into a new list means the caller's list is neither shuffled
        // nor sorted.
        LinkedHashSet<HashMap<String, String>> linkedHashSet = new LinkedHashSet<HashMap<String, String>>();
        linkedHashSet.addAll(itemsList);
        List<HashMap<String, String>> uniqueList = new ArrayList<HashMap<String, String>>();
        uniqueList.addAll(linkedHashSet);

        // Collections.sort is stable, so after this shuffle any records with equal distances, or
        // with two unparsable distances, keep a random order relative to each other.
        Collections.shuffle(uniqueList);
        this.sortByDistance = sortByDistance;
        if (sortByDistance) {
            Collections.sort(uniqueList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareDistance((HashMap<String, String>) o1, (HashMap<String, String>) o2);
                }

                public int compareDistance(HashMap<String, String> t1, HashMap<String, String> t2) {
                    // Orders ascending by the numeric "distance" value. A missing or unparsable
                    // value, such as "-", sorts after every number; equal values give 0.
                    AppUtils2.logDebug("AppDirectory", "DIstance value : t1 : " + t1.get("distance") + " : t2 value : " + t2.get("distance"));
                    return Double.compare(parseDistance(t1), parseDistance(t2));
                }

                // Catching Exception covers a NumberFormatException for text like "-" and the
                // NullPointerException from parseDouble when the key is absent, so both cases
                // become NaN.
                private double parseDistance(HashMap<String, String> t) {
                    try {
                        return Double.parseDouble(t.get("distance"));
                    } catch (Exception e) {
                        return Double.NaN;
                    }
                }
            });
        }

        items = uniqueList;
        // Loaded here and again on every updateItems call, so the bookmark markers and menu labels
        // follow the saved data.
        favorites = SampleListFragment.loadFavorites(this.context);
        this.showDistance = showDistance;
    }

    /**
     * With clearOnUpdate false the given list is ignored and only the favorites are reloaded
     * before redrawing; new rows are never deduplicated, shuffled or sorted.
     */
    public void updateItems(List<HashMap<String, String>> itemsList) {
        if (clearOnUpdate) {
            items.clear();
            items.addAll(itemsList);
        }

        favorites = SampleListFragment.loadFavorites(this.context);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public HashMap<String, String> getItemMap(int position) {
        return items.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // ViewHolder
        final ViewHolder holder = new ViewHolder();

        if (convertView == null)
            convertView = inflater.inflate(R.layout.company_listmenu_item, null);

        holder.titleView = (TextView) convertView.findViewById(R.id.tv_clist_title);
        holder.addressView = (TextView) convertView.findViewById(R.id.tv_clist_address);
        holder.distanceView = (TextView) convertView.findViewById(R.id.iv_clist_distance);
        holder.logo = (ImageView) convertView.findViewById(R.id.iv_clist);
        holder.siteButton = (ImageView) convertView.findViewById(R.id.iv_clist_site);
        holder.callButton = (ImageView) convertView.findViewById(R.id.iv_clist_call);
        holder.facebookButton = (ImageView) convertView.findViewById(R.id.iv_clist_facebook);
        holder.bookmarkButton = (ImageView) convertView.findViewById(R.id.iv_clist_bookmark);
        holder.cancelButton = (ImageView) convertView.findViewById(R.id.iv_clist_cancel);
        holder.profileTypeView = (ImageView) convertView.findViewById(R.id.iv_clist_profiletype);
        holder.messengerButton = (ImageView) convertView.findViewById(R.id.iv_clist_messanger);

        // Kept final because the cancel button's listener passes this localized title on.
        final String title = LocalizedStrings.chooseText(items.get(position).get("Title"), items.get(position).get("Title2"));
        holder.titleView.setText(title);
        // For Nigeria the address joins the non-empty parts with commas, for example Area "Ikeja",
        // City "Lagos", State "Lagos State" gives "Ikeja, Lagos, Lagos State, Nigeria"; an empty
        // Area string gives the city alone. Country must be present because equals is called on
        // it.
        if (useCountryAddress) {
            String country = items.get(position).get("Country");
            String state = items.get(position).get("State");
            String city = items.get(position).get("City");
            String area = items.get(position).get("Area");
            String address = area;

            if (country.equals("Nigeria")) {
                if (!TextUtils.isEmpty(city)) {
                    if (TextUtils.isEmpty(area))
                        address = area + city;
                    else
                        address = area + ", " + city;
                }

                if (!TextUtils.isEmpty(state)) {
                    if (!TextUtils.isEmpty(address))
                        address = address + ", " + state;
                    else
                        address = state;
                }

                if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(country))
                    address = address + ", " + country;

                holder.addressView.setText(address);
            } else
                holder.addressView.setText(country);
        } else {
            String address = LocalizedStrings.chooseText(items.get(position).get("Address"), items.get(position).get("Address2"));
            holder.addressView.setText(address);
        }

        AppUtils2.applyFont(context, holder.titleView);
        AppUtils2.applyFont(context, holder.addressView);

        // A missing or empty FileName falls back to the launcher icon, loaded at the same
        // density-based size as a remote logo.
        String imageUrl = items.get(position).get("FileName");
        if (TextUtils.isEmpty(imageUrl))
            ImageLoader.loadResourceImageResized(context, R.mipmap.ic_launcher, holder.logo, R.mipmap.ic_launcher, Activity_Splash.getDensity(context), Activity_Splash.getDensity(context));
        else
            ImageLoader.loadImageResized(context, imageUrl, holder.logo, R.mipmap.ic_launcher, Activity_Splash.getDensity(context), Activity_Splash.getDensity(context));

        // An empty Phone string hides the call button; the key must be present because equals is
        // called on its value.
        if (items.get(position).get("Phone").equals("") && items.get(position).get("Phone").isEmpty()) {
            holder.callButton.setVisibility(View.GONE);
        } else {
            holder.callButton.setVisibility(View.VISIBLE);
        }

        // TextUtils.isEmpty is true for both null and "", so a record without a FacebookURL key
        // also hides the button.
        if (TextUtils.isEmpty(items.get(position).get("FacebookURL"))) {
            holder.facebookButton.setEnabled(false);
            holder.facebookButton.setVisibility(View.GONE);
        } else {
            holder.facebookButton.setEnabled(true);
            holder.facebookButton.setVisibility(View.VISIBLE);
            holder.facebookButton.setImageDrawable(context.getResources().getDrawable(R.drawable.facebookpng));

        }

        // The site button opens the option dialog for this row rather than any link.
        holder.siteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionMenu(context, position);
            }
        });

        holder.callButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + items.get(position).get("Phone")));
                // Without the CALL_PHONE permission the click does nothing; no permission request
                // is made here.
                if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                context.startActivity(callIntent);
            }
        });

        holder.facebookButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = items.get(position).get("FacebookURL");
                AppUtils2.logDebug("AppDirectory", "FB url : " + url);
                Uri facebookUri = Uri.parse(url);
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    facebookUri = Uri.parse("http://" + url);
                }
                AppUtils2.logDebug("AppDirectory", "FB URI : " + facebookUri);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, facebookUri);
                if (browserIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(browserIntent);
                } else {
                    AppUtils2.showMessage(context, "No browser found.");
                }
            }
        });

        // Rows of a sorted list show the record's "distance" and "distance2" values joined with no
        // separator.
        if (sortByDistance) {
            AppUtils2.logDebug("AppDirectory", "Setting jdoe : " + items.get(position).get("distance"));
            holder.distanceView.setText((items.get(position).get("distance") + items.get(position).get("distance2")));
        } else if (Activity_Splash.session != null && Activity_Splash.session.locationAvailable
                && !items.get(position).get("Latitude").equals("0")
                && !items.get(position).get("Longitude").equals("0")
                && !items.get(position).get("Latitude").equals("")
                && !items.get(position).get("Longitude").equals("")) {
            // These fields are overwritten on every bind and read only within this block.
            userLatLng = new LatLng(Activity_Splash.session.getLatitude(), Activity_Splash.session.getLongitude());
            companyLatLng = new LatLng(Double.parseDouble(items.get(position).get("Latitude")), Double.parseDouble(items.get(position).get("Longitude")));
            // The unit argument is not read; the result is always in kilometres.
            double distance = haversineDistance(userLatLng.latitude, userLatLng.longitude, companyLatLng.latitude, companyLatLng.longitude, "");
            // String.valueOf never returns null, so in practice only an exact zero distance, such
            // as identical coordinates, falls through to "-".
            if (String.valueOf(distance) != null && distance != 0 && String.valueOf(distance) != "0") {
                // Kilometres are truncated, not rounded, to one decimal by cutting the decimal
                // string to the integer digits plus two characters: 1234.5678 gives "1234.5 km",
                // 12.345 gives "12.3 km" and 3.14159 gives "3.1 km".
                if ((int) distance >= 1000) {
                    String substr = String.valueOf(distance).substring(0, 6);
                    holder.distanceView.setText(substr + " km");
                } else if ((int) distance >= 100) {
                    String substr = String.valueOf(distance).substring(0, 5);
                    holder.distanceView.setText(substr + " km");
                } else if ((int) distance >= 10) {
                    String substr = String.valueOf(distance).substring(0, 4);
                    holder.distanceView.setText(substr + " km");
                } else if ((int) distance >= 1) {
                    String substr = String.valueOf(distance).substring(0, 3);
                    holder.distanceView.setText(substr + " km");
                } else {
                    // Below one kilometre the value is shown in whole metres, truncated: 0.4567 km
                    // gives "456 m".
                    holder.distanceView.setText((int) (distance * 1000) + " m");
                }
            } else {
                holder.distanceView.setText("-");
            }
        } else {
            holder.distanceView.setText("-");
        }

        // Each non-matching favorite sets GONE and a match sets VISIBLE and stops, so the marker
        // ends visible only when some favorite shares this ProfileId; setting GONE explicitly
        // clears the state a recycled row may carry.
        String pid = items.get(position).get("ProfileId");
        if (!(favorites == null) && favorites.size() > 0) {
            for (int i = 0; i < favorites.size(); i++) {
                if (favorites.get(i).get("ProfileId").equals(pid)) {
                    holder.bookmarkButton.setVisibility(View.VISIBLE);
                    break;
                } else
                    holder.bookmarkButton.setVisibility(View.GONE);
            }
        } else {
            holder.bookmarkButton.setVisibility(View.GONE);
        }
        // INVISIBLE keeps the distance view's space in the layout, whereas GONE would remove it.
        if (showDistance)
            holder.distanceView.setVisibility(View.VISIBLE);
        else
            holder.distanceView.setVisibility(View.INVISIBLE);


        // Opens the same fragment as the menu option for key "41", but passes the localized title
        // rather than the raw "Title" value.
        holder.cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                Bundle args = new Bundle();
                args.putString("title", title);
                args.putString("ProfileId", items.get(position).get("ProfileId"));
                ((SlidingContent) context).openFragment(args, 10);
            }
        });

        holder.messengerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null customer info is treated as not logged in, so a confirmation is shown
                // instead of opening the profile's fragment.
                if (((SlidingContent) context).getCustomerInfo() == null) {
                    AppUtils2.showConfirmDialog(context, context.getResources().getString(R.string.strLoginValidation),
                            new DialogCallback() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onPositive(String str) {
                                    try {
                                        // Any exception from dismissing the shared dialog is
                                        // printed and ignored, so the login tab is still selected.
                                        AppUtils2.dialog.dismiss();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    ((SlidingContent) context).selectLoginTab();
                                }

                                @Override
                                public void onNegative(String str) {

                                }
                            });
                } else {

                    Bundle args = new Bundle();
                    args.putString("ProfileId", items.get(position).get("ProfileId"));
                    ((SlidingContent) context).openFragment(args, 55);
                }
            }
        });

        return convertView;
    }

    /**
     * Builds a bottom-anchored, untitled dialog whose options come from this row's record; Email,
     * Latitude and Longitude must be present because equals is called on their values.
     */
    private void showOptionMenu(final Context c, final int position) {
        final Dialog dialog = new Dialog(c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.option_menu);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        final Button backButton = (Button) dialog.findViewById(R.id.btn_optionmenu);
        ListView listView = (ListView) dialog.findViewById(R.id.list_optionmenu);
        List<String> options = new ArrayList<String>();
        // The option labelled with key "2" is added only when Email is non-empty.
        if (!(items.get(position).get("Email").equals("")) && !items.get(position).get("Email").isEmpty()) {
            options.add(LocalizedStrings.lookupRecordText("2"));
        }
        // The option labelled with key "32" needs both Latitude and Longitude non-empty.
        if (!(items.get(position).get("Latitude").equals("")) && !items.get(position).get("Latitude").isEmpty()
                && !(items.get(position).get("Longitude").equals("")) && !items.get(position).get("Longitude").isEmpty()) {
            options.add(LocalizedStrings.lookupRecordText("32"));
        }
        // Exactly one of the labels for keys "43" and "45" is added, "43" only when a favorite has
        // this ProfileId.
        String pid = items.get(position).get("ProfileId");
        if (!(favorites == null) && favorites.size() > 0) {
            if (favorites.size() >= 0) {
                List<String> pids = new ArrayList<String>();
                for (int i = 0; i < favorites.size(); i++) {
                    pids.add(favorites.get(i).get("ProfileId"));

                }
                if (pids.contains(pid)) {
                    options.add(LocalizedStrings.lookupRecordText("43"));
                } else
                    options.add(LocalizedStrings.lookupRecordText("45"));
            }
        } else {
            options.add(LocalizedStrings.lookupRecordText("45"));
        }
        options.add(LocalizedStrings.lookupRecordText("41"));
        String text = "";
        // Boolean.parseBoolean is true only for "true", ignoring case, so a missing value or any
        // other text offers to turn notifications on.
        if (Boolean.parseBoolean(items.get(position).get("PushNotificationOnOff"))) {
            text ="Turn Off Push Notifications";
            options.add(text);
        } else {
            text ="Turn On Push Notifications";
            options.add(text);
        }

        OptionMenuAdapter adapter = new OptionMenuAdapter(c, options);
        listView.setAdapter(adapter);
        // A pick is dispatched by comparing the clicked row's text with the same label lookups
        // used to build the list, so the labels must differ from each other; if two matched, the
        // first branch would win.
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                TextView tv = (TextView) view.findViewById(R.id.txt_optionmenu);
                if (tv.getText().toString().equals(LocalizedStrings.lookupRecordText("2"))) {
                    AppUtils.sendEmail(context, items.get(position).get("Email"));
                } else if (tv.getText().toString().equals(LocalizedStrings.lookupRecordText("32"))) {
                    AppUtils2.openMap(c, items.get(position).get("Header")
                            , items.get(position).get("Latitude")
                            , items.get(position).get("Longitude"));
                } else if (tv.getText().toString().equals(LocalizedStrings.lookupRecordText("46"))) {
                    openLink(c, items.get(position).get("Website"));
                } else if (tv.getText().toString().equals(LocalizedStrings.lookupRecordText("45"))) {
                    addFavorite(position);
                } else if (tv.getText().toString().equals(LocalizedStrings.lookupRecordText("43"))) {
                    removeFavorite(position);
                } else if (tv.getText().toString().equals(LocalizedStrings.lookupRecordText("41"))) {
                    Bundle args = new Bundle();
                    args.putString("title", items.get(position).get("Title"));
                    args.putString("ProfileId", items.get(position).get("ProfileId"));
                    ((SlidingContent) context).openFragment(args, 10);
                } else if ((tv.getText().toString()).equals("Turn On Push Notifications")) {
                    // Only the listener is told of the change, with "1" for on and "0" for off;
                    // the record itself is not changed here.
                    notifyAction("1", position);
                } else if ((tv.getText().toString()).equals("Turn Off Push Notifications")) {
                    notifyAction("0", position);
                }
                // The dialog closes after every pick, including one that matches no branch.
                dialog.dismiss();
            }
        });

        backButton.setText(LocalizedStrings.lookupRecordText("13"));
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Starts a VIEW intent for the URL string exactly as given.
     */
    public static void openLink(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
    }

    public class ViewHolder {
        ImageView logo, siteButton, callButton, facebookButton, bookmarkButton, cancelButton, profileTypeView,
                messengerButton;
        TextView titleView, addressView, distanceView;
    }

    /**
     * Lists the dialog's option labels and, unlike the outer adapter, reuses each row's holder
     * through the view tag.
     */
    public class OptionMenuAdapter extends BaseAdapter {

        private List<String> options;
        private LayoutInflater inflater;

        public OptionMenuAdapter(Context context, List<String> options) {
            this.options = options;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int i) {
            return options.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            OptionViewHolder optionViewHolder = null;
            // A new row gets its holder stored as a tag; a recycled row reads it back, so
            // findViewById runs once per row.
            if (view == null) {
                view = inflater.inflate(R.layout.option_menu_item, null);
                optionViewHolder = new OptionViewHolder();
                optionViewHolder.titleView = (TextView) view.findViewById(R.id.txt_optionmenu);
                view.setTag(optionViewHolder);
            } else {
                optionViewHolder = (OptionViewHolder) view.getTag();
            }
            optionViewHolder.titleView.setText(options.get(i));
            return view;
        }

        public class OptionViewHolder {
            TextView titleView;
        }
    }

    /**
     * Adds the record map itself, the same object held in items, only when no favorite already has
     * its ProfileId; for favorites with ProfileIds 1 and 2, adding a record with ProfileId 2
     * changes and saves nothing. A null list is replaced by a new one holding just this record.
     */
    public void addFavorite(int position) {
        if (!(favorites == null)) {
            if (favorites.size() >= 0) {
                List<String> pids = new ArrayList<String>();
                for (int i = 0; i < favorites.size(); i++) {
                    pids.add(favorites.get(i).get("ProfileId"));
                }
                if (!pids.contains(items.get(position).get("ProfileId"))) {
                    favorites.add(items.get(position));
                    saveFavorites(favorites, context);
                }
            }
        } else {
            favorites = new ArrayList<>();
            favorites.add(items.get(position));
            saveFavorites(favorites, context);
        }
    }

    /**
     * The ProfileId list is built in the same order as favorites, so the index found there removes
     * the first matching favorite; the list is then saved and the tabs fragment re-initialised.
     */
    public void removeFavorite(int position) {
        if (!(favorites == null) && favorites.size() > 0) {
            List<String> pids = new ArrayList<String>();
            for (int i = 0; i < favorites.size(); i++) {
                pids.add(favorites.get(i).get("ProfileId"));
            }


            if (pids.contains(items.get(position).get("ProfileId"))) {
                int index = pids.indexOf(items.get(position).get("ProfileId"));
                favorites.remove(index);
                saveFavorites(favorites, context);
                refreshFragment();
            }
        }
    }

    /**
     * Stores the list as a JSON array string under "My_map" in the "MyVariables" preferences, then
     * hands a list to updateItems: with clearOnUpdate the rows become the favorites, otherwise the
     * current rows stay.
     */
    public void saveFavorites(ArrayList<HashMap<String, String>> favs, Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("MyVariables", Context.MODE_PRIVATE);
        if (prefs != null) {
            JSONArray jsArray = toJson(favs);
            String favoritesJson = jsArray.toString();
            SharedPreferences.Editor editor = prefs.edit();
            // The removal is committed on its own before the new value is put and committed, so
            // two synchronous writes happen.
            editor.remove("My_map").commit();
            editor.putString("My_map", favoritesJson);
            editor.commit();
            if (clearOnUpdate) {
                updateItems(favs);
            } else {
                updateItems(items);
            }
        }
    }

    /**
     * Each record becomes one JSONObject of its keys and values, keeping the list's order.
     */
    public JSONArray toJson(ArrayList<HashMap<String, String>> records) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < records.size(); i++) {
            HashMap<String, String> hashMap = records.get(i);
            jsonArray.put(new JSONObject(hashMap));
        }
        return jsonArray;
    }

    // Great-circle distance in kilometres between two coordinates.
    public double haversineDistance(double lat1, double lon1, double lat2, double lon2, String unit) {
        // For example, from (0, 0) to (0, 1): dLon is about 0.017453 rad, a is about 0.00007615, c
        // is about 0.017453, and the result is about 111.19 km.
        int earthRadiusKm = 6371;
        double dLat = toRadians(lat2 - lat1);
        double dLon = toRadians(lon2 - lon1);
        lat1 = toRadians(lat1);
        lat2 = toRadians(lat2);

        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // atan2 of sqrt(a) and sqrt(1 - a) gives the central angle in radians, which times the
        // radius of 6371 km gives the arc length.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return earthRadiusKm * c;
    }

    private double toRadians(double deg) {
        return deg * Math.PI / 180;
    }

    /**
     * Re-initialises the host's current fragment only when the context is a SlidingContent showing
     * a CompanyListTabsFragment; any exception is logged and ignored.
     */
    private void refreshFragment() {
        try {
            if (context != null && context instanceof SlidingContent) {
                if (((SlidingContent) context).currentFragment != null && ((SlidingContent) context).currentFragment instanceof CompanyListTabsFragment) {
                    ((CompanyListTabsFragment) ((SlidingContent) context).currentFragment).init();
                }
            }
        } catch (Exception e) {
            AppUtils2.logException(e);
        }
    }

    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when no listener is set.
     */
    private void notifyAction(String actionModel, int position) {
        if (this.listener != null) {

            this.listener.onItemAction(actionModel, items.get(position));
        }
    }
}
