/*
 * Shows the messages of one conversation as a searchable list. On view creation it wires the
 * header buttons, takes the conversation from the fragment arguments (either a serialized object
 * or separate ids) and asks ApiManager for its messages, with this fragment as the response
 * listener. The reply comes back through onResponseReceived, which hands the records to showList;
 * that builds the inner adapter for the first page or appends later pages. The search box and
 * button both call the adapter's filter, and tapping a row or the reply button asks the host
 * activity to open another screen with a bundle describing this conversation.
 */
package com.rennonex.android.fragments.messages;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennonex.android.LocalizedStrings;
import com.rennonex.android.tabs.ConversationTabs;
import com.rennonex.android.activity.Activity_Splash;
import com.rennonex.android.activity.SlidingContent;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.controller.ApiManager;
import com.rennonex.android.controller.CustomRequestBodyBuilder;
import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.model.CustomerInfo;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.MessageConversation;
import com.rennonex.android.model.MessageConversationSpecificParser;
import com.rennonex.android.model.MessageRecords;
import com.rennonex.android.utils.AppUtils;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.DeviceUtils;
import com.rennonex.android.utils.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import gov.fctubeb.fctubeb.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.RequestBody;

public class MessageSpecificFragment extends Fragment implements
        View.OnClickListener, ApiCallbacks.ResponseListener {

    /**
     * Taken from the host activity when the view is created; its token is sent with every message
     * request.
     */
    public CustomerInfo customerInfo;

    private TextView txtListTitle;
    private EditText edt_Search;
    private View rootView;
    private ImageView img_btn_ictoggle;
    private ImageView img_btn_icicon;
    private ImageView img_btn_icsetting;
    private ImageView btnSearch;
    private ImageView replyButton;
    public TextView txt_title;
    private Context context;
    private MessageRecordsAdapter adapter;
    /**
     * Replaced with a new list on each successful response, so it only ever holds the last page
     * received.
     */
    private List<MessageRecords> records = new ArrayList<>();
    private ListView list;
    private MessageConversation conversation;

    private ProgressBar progressBar;
    public TextView txt_clist_nodata;
    int pageSize = 10;
    int pageNumber = 1;
    private boolean isInitialized = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root is inflated without a parent, so the layout's own root layout parameters are
        // not applied against the container.
        rootView = inflater.inflate(R.layout.activity_messagelist_specific,
                null);

        context = getActivity();

        // Any exception while wiring the views is logged and the partly set up root view is still
        // returned.
        try {

            img_btn_ictoggle = (ImageView) rootView
                    .findViewById(R.id.img_btn_ictoggle);
            img_btn_icicon = (ImageView) rootView
                    .findViewById(R.id.img_btn_icicon);
            img_btn_icsetting = (ImageView) rootView
                    .findViewById(R.id.img_btn_icsetting);
            txt_title = (TextView) rootView.findViewById(R.id.txt_title);
            txt_title.setVisibility(View.VISIBLE);
            txt_clist_nodata = (TextView) rootView
                    .findViewById(R.id.txt_clist_nodata);

            img_btn_ictoggle.setOnClickListener(this);
            img_btn_icicon.setOnClickListener(this);
            img_btn_icsetting.setOnClickListener(this);

            img_btn_ictoggle.setVisibility(View.VISIBLE);
            img_btn_icicon.setVisibility(View.GONE);
            img_btn_icsetting.setVisibility(View.VISIBLE);

            //set title
            txt_title.setText("");
            img_btn_ictoggle.setImageResource(R.drawable.back);

            // This replaces the listener set a few lines above; a view keeps only the last
            // listener, so this button goes back through the activity's back handling.
            img_btn_ictoggle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    getActivity().onBackPressed();
                }
            });

            progressBar = rootView.findViewById(R.id.progress);
            progressBar.getIndeterminateDrawable().setColorFilter(getActivity().getResources().getColor(R.color.progress), PorterDuff.Mode.MULTIPLY);

            // The host activity must be a SlidingContent, otherwise this cast throws and the catch
            // below logs it.
            customerInfo = ((SlidingContent) getActivity()).getCustomerInfo();

            txtListTitle = rootView.findViewById(R.id.txtListTitle);
            list = rootView.findViewById(R.id.list);
            edt_Search = rootView.findViewById(R.id.edt_clist_search);
            btnSearch = rootView.findViewById(R.id.iv_list_search);


            btnSearch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // Filtering is skipped while the activity is finishing, and before the first
                    // response has built an adapter.
                    if (!getActivity().isFinishing()) {
                        if (adapter != null) {
                            adapter.filter(edt_Search.getText().toString());
                        }
                    }
                }
            });

            // Filters on every edit with the full current text, so the list narrows as the user
            // types; the search button repeats the same filter on demand.
            edt_Search.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                    if (adapter != null) {
                        adapter.filter(arg0.toString());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                @Override
                public void afterTextChanged(Editable arg0) {
                }
            });

            // Runs last, so the title view, progress bar and customer token are already in place
            // when the request is built.
            loadConversation();

        } catch (Exception ex) {

            AppUtils2.logException(ex);
        }
        return rootView;
    }

    public void loadConversation() {

        String conversationId;
        String profileId;
        String titleString;

        Bundle bundle = getArguments();
        // Two argument forms are accepted: a serialized MessageConversation under "object", or
        // plain "ConversationId", "ProfileId" and "title" strings.
        if (bundle != null && bundle.containsKey("object")) {

            conversation = (MessageConversation) bundle.getSerializable("object");
            conversationId = conversation.getConversationId();
            titleString = conversation.getConversationCode();

            replyButton = (ImageView)
                    rootView.findViewById(R.id.btn_add_remove_favourite);
            replyButton.setOnClickListener(this);

            // The reply button is made visible only when the conversation status differs from the
            // third tab's value, so conversations with that status cannot be replied to from here.
            if (conversation == null || !conversation.getConversationStatus().equals(ConversationTabs.ConversationTab.TAB3.value)) {
                replyButton.setVisibility(View.VISIBLE);
                replyButton.setImageResource(R.drawable.ic_reply);
            }

            AppUtils2.logDebug("ClientApp", "Successfully get message conversation  in Specific");

            // The first form shows the conversation code with a leading "#", for example code 4711
            // gives "#4711 - Messages:".
            txtListTitle.setText("#" + titleString + " - " + "Messages:");

        } else {

            //get ids
            conversationId = bundle.getString("ConversationId");
            profileId = bundle.getString("ProfileId");
            // Keeps only the text before the first " - ", so a title of "Order 12 - Messages"
            // becomes "Order 12".
            titleString = bundle.getString("title").split(" - ")[0];

            // Builds a minimal conversation holding only the two ids, so the reply button and row
            // clicks still have ids to pass on.
            conversation = new MessageConversation();
            conversation.setConversationId(conversationId);
            conversation.setProfileId(profileId);

            AppUtils2.logDebug("ClientApp", "Successfully not not not get message conversation in Specific");

            txtListTitle.setText(titleString + " - " + "Messages:");
        }

        requestMessages(conversationId);
    }

    /*
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {

        // Each case casts the host activity itself; failures are caught and logged rather than
        // crashing the click.
        int id = v.getId();

        try {
            switch (id) {
                case R.id.img_btn_ictoggle:

                    ((DrawerActivity) getActivity()).toggleDrawer();

                    // Flips the drawer flag kept on the activity to mirror the toggle call above,
                    // restoring the drawer icon when it was open.
                    if (((DrawerActivity) getActivity()).drawerState.isOpen) {
                        ((DrawerActivity) getActivity()).drawerState.isOpen = false;
                        img_btn_ictoggle.setImageResource(R.drawable.nav_drawer);
                    } else {
                        ((DrawerActivity) getActivity()).drawerState.isOpen = true;
                    }

                    break;

                case R.id.img_btn_icsetting:

                    // Any popup already showing is dismissed before a new one replaces the shared
                    // static reference, so only one is open at a time.
                    SampleListFragment.dismissPopup();
                    SampleListFragment.popupWindow = SampleListFragment
                            .createPopup(getActivity());
                    SampleListFragment.popupWindow.showAsDropDown(v, -5, 0);

                    break;

                case R.id.btn_add_remove_favourite:

                    //open reply screen for this conversation
                    if (conversation != null) {

                        // Uses the same "ConversationId" and "ProfileId" keys that
                        // loadConversation reads in its second argument form; screen 55 is opened
                        // with them.
                        Bundle bundle = new Bundle();
                        bundle.putString("ConversationId", conversation.getConversationId());
                        bundle.putString("ProfileId", conversation.getProfileId());
                        bundle.putString("CSubjectId", conversation.getCSubjectId());
                        ((SlidingContent) getActivity()).openFragment(bundle, 55);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            AppUtils2.logException(e);
        }
    }

    private void setLoading(boolean loading) {

        // Guards against response callbacks arriving when the progress bar was never found or the
        // view setup failed.
        if (progressBar == null) return;

        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void showNoData() {

        setLoading(false);
        // The empty message text is fetched from the localized string table by its record key.
        txt_clist_nodata.setText(LocalizedStrings.lookupRecordText("15"));
        txt_clist_nodata.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
    }

    public void requestMessages(String convId) {
        // Without a connection the request is silently skipped and the list stays as it is.
        if (!AppUtils2.checkConnection(context))
            return;
        String token = customerInfo.getToken();
        String remoteId = DeviceUtils.getDeviceId(context);
        String profileType = ((DrawerActivity) getActivity()).profileType;
        String profId = "";
        String filterValue = "";

        // The profile id comes only from an explicit "ProfileId" argument, so with the
        // serialized-object form it is sent as an empty string unless that key is also present.
        if (getArguments() != null && getArguments().containsKey("ProfileId"))
            profId = getArguments().getString("ProfileId");

        // The filter value is always empty here; filtering happens locally in the adapter instead.
        RequestBody requestBody = CustomRequestBodyBuilder.buildConversationListBody(profId, filterValue, convId, token, remoteId, profileType);
        new ApiManager(getActivity()).getConversationMessages(requestBody, this);
    }

    private void showList() {

        // An empty result shows the no-data state only for the first page; for later pages the
        // existing list is left untouched.
        if (records == null || records.size() <= 0) {
            //show the empty state only for the first page
            if (pageNumber == 1) {
                showNoData();
            }

            return;
        }

        //update adapter
        if (pageNumber == 1) {
            // The adapter receives this list directly and keeps its own copy for filtering, so the
            // first page becomes both the shown and the full set.
            adapter = new MessageRecordsAdapter(context, records);
            list.setAdapter(adapter);
            list.setVisibility(View.VISIBLE);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {

                    // The item is looked up through the adapter, so the position matches the
                    // filtered list the user is seeing.
                    MessageRecords record = (MessageRecords) adapter.getItem(position);

                    if (record != null) {

                        Bundle bundle = new Bundle();
                        // The same "object" key loadConversation reads, so screen 58 receives the
                        // whole conversation plus the tapped record.
                        bundle.putSerializable("object", conversation);
                        bundle.putSerializable("object2", record);
                        ((SlidingContent) getActivity()).openFragment(bundle, 58);
                    }
                }
            });

        } else {
            //later pages are appended to the existing adapter
            adapter.addRecords(records);
        }
    }

    @Override
    public void onResponseReceived(IModel response, int requestCode) {

        setLoading(false);

        // Responses of any other type only hide the progress bar and leave the list unchanged.
        if (response != null && response instanceof MessageConversationSpecificParser) {

            MessageConversation conv = ((MessageConversationSpecificParser) response).getRecord();
            // Wrapping in an ArrayList gives a resizable list; the adapter later calls addAll on
            // it, which the fixed-size list from Arrays.asList would reject.
            records = new ArrayList<>(Arrays.asList(conv.getMessageRecords()));
            showList();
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

    /**
     * Keeps two lists: records is what is displayed and may be a filtered subset, allRecords is
     * the full set that every filter starts from.
     */
    private class MessageRecordsAdapter extends BaseAdapter {

        private Context context;
        private int thumbnailSize;
        private List<MessageRecords> records;
        private List<MessageRecords> allRecords;
        private LayoutInflater inflater;
        private LinearLayout.LayoutParams params;

        public MessageRecordsAdapter(Context context,
                                     List<MessageRecords> records) {
            this.context = context;
            inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.records = records;
            this.allRecords = new ArrayList<MessageRecords>(records);

            // Thumbnail width and height both come from a density-derived size, giving square
            // avatars.
            thumbnailSize = Activity_Splash.getDensity(this.context);
            params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
        }

        public void addRecords(List<MessageRecords> addedList) {

            // New records go into both lists, so they show immediately and remain searchable after
            // a later filter.
            records.addAll(addedList);
            allRecords.addAll(addedList);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {

            return records.size();
        }

        @Override
        public Object getItem(int arg0) {
            return records.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // Every row reports the same id of 0; callers identify rows by position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A fresh holder is filled on each call and never stored on the view, so all child
            // views are looked up again for every row.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.cell_message_list_specific_item, null);
            }

            holder.imgPic = (CircleImageView) convertView.findViewById(R.id.imgPic);
            holder.imgAttachment = (ImageView) convertView.findViewById(R.id.imgAttachment);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
            holder.txtSubTitle = (TextView) convertView.findViewById(R.id.txtSubTitle);
            holder.txtStatus = (TextView) convertView.findViewById(R.id.txtStatus);

            MessageRecords record = records.get(position);

            if (record != null) {

                record.getProfileId();
                String id = record.getCustomerId();
                String messageTitle, messageSubTitle, messageStatus, messageLogo;

                // The customer id decides who wrote the message: "0" shows the profile title and
                // thumbnail, any other id shows the conversation customer's full name and photo,
                // for example "Ana Diaz" when the customer names are Ana and Diaz.
                if (!id.equals("0")) {

                    messageTitle = conversation.getCustomerFirstName() + " " + conversation.getCustomerLastName();
                    messageSubTitle = AppUtils.toReadableDateTime(record.getEntryDateTime());
                    messageStatus = record.getContent();
                    messageLogo = conversation.getCustomerPhotoThumbFileName();
                } else {

                    messageTitle = conversation.getProfileTitle();
                    messageSubTitle = AppUtils.toReadableDateTime(record.getEntryDateTime());
                    messageStatus = record.getContent();
                    messageLogo = conversation.getProfileThumbFileName();
                }

                holder.txtTitle.setText(messageTitle);
                holder.txtSubTitle.setText(messageSubTitle);
                holder.txtStatus.setText(messageStatus);

                //load icon
                holder.imgPic.setLayoutParams(params);
                ImageLoader.loadCircleImage(context, messageLogo, holder.imgPic, R.mipmap.ic_launcher);

                // Hidden first because a recycled row may still show the icon from an earlier
                // record; it is shown again only if any of the four file arrays has at least one
                // entry.
                holder.imgAttachment.setVisibility(View.GONE);

                //check if attachments exist
                if ((record.getFileRecords() != null && record.getFileRecords().length > 0) ||
                        (record.getFileRecords1() != null && record.getFileRecords1().length > 0) ||
                        (record.getFileRecords2() != null && record.getFileRecords2().length > 0) ||
                        (record.getFileRecords3() != null && record.getFileRecords3().length > 0)) {
                    holder.imgAttachment.setVisibility(View.VISIBLE);
                }
            }

            return convertView;
        }

        public class ViewHolder {

            CircleImageView imgPic;
            ImageView imgAttachment;
            TextView txtTitle;
            TextView txtSubTitle;
            TextView txtStatus;
        }

        // filters records by message text or date
        public void filter(String charText) {

            try {
                // The query and each field are lower-cased with the default locale so matching
                // ignores case, for example "HELLO" matches content "hello there".
                charText = charText.toLowerCase(Locale.getDefault());
                List<MessageRecords> filteredRecords = new ArrayList<MessageRecords>();
                if (charText.length() == 0) {
                    // An empty query restores the full set of records.
                    filteredRecords = allRecords;

                } else {

                    for (int i = 0; i < allRecords.size(); i++) {
                        MessageRecords record = allRecords.get(i);
                        // A record matches when the query appears in its content or in its raw
                        // entry date string, not the readable form shown in the row.
                        if (record.getContent().toLowerCase(Locale.getDefault()).contains(charText) ||
                                record.getEntryDateTime().toLowerCase(Locale.getDefault())
                                        .contains(charText)
                                ) {
                            filteredRecords.add(record);
                        }

                    }

                }

                records = filteredRecords;
                notifyDataSetChanged();
            } catch (Exception ex) {
                AppUtils2.logException(ex);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean p1) {
        // The hidden state change is only passed to the superclass and logged; the list is not
        // refreshed here.
        super.onHiddenChanged(p1);

        AppUtils2.logDebug("ClientApp", "onHiddenChanged : " + p1);
    }

    @Override
    public void onPause() {
        // Pause and resume only log; no request is repeated when the fragment returns to the
        // foreground.
        super.onPause();

        AppUtils2.logDebug("ClientApp", "onPause : ");
    }

    @Override
    public void onResume() {
        super.onResume();

        AppUtils2.logDebug("ClientApp", "onResume : ");
    }
}
