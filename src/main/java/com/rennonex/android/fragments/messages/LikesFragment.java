/*
 * Lists the users who liked an object, page by page, in a ListView. onCreateView reads the
 * ArticleId and object/object2 arguments and calls loadLikes, whose reply reaches
 * onResponseReceived. That handler stores the server total and the new page, and updateList either
 * creates LikeListAdapter for page 1 or appends to it. A scroll listener installed with the first
 * page raises pageIndex and calls loadLikes again when the end of the list is visible, using
 * loading to keep one request in flight and totalCount to stop. Each row's avatar opens another
 * screen with that user's info.
 */
package com.rennonex.android.fragments.messages;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennonex.android.LocalizedStrings;
import com.rennonex.android.activity.Activity_Splash;
import com.rennonex.android.activity.SlidingContent;
import com.rennonex.android.communication.ApiCallbacks;
import com.rennonex.android.communication.ApiError;
import com.rennonex.android.controller.ApiManager;
import com.rennonex.android.controller.CustomRequestBodyBuilder;
import com.rennonex.android.drawer.DrawerActivity;
import com.rennonex.android.drawer.SampleListFragment;
import com.rennonex.android.model.CustomerInfo;
import com.rennonex.android.model.CustomerInfoLike;
import com.rennonex.android.model.IModel;
import com.rennonex.android.model.LikeListParser;
import com.rennonex.android.model.LikeRecord;
import com.rennonex.android.utils.AppUtils;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.DeviceUtils;
import com.rennonex.android.utils.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import gov.fctubeb.fctubeb.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.RequestBody;

/**
 * The fragment is the listener for every page request, so onResponseReceived handles both the
 * first page and each later one.
 */
public class LikesFragment extends Fragment implements ApiCallbacks.ResponseListener, View.OnClickListener {

    /**
     * The server's TotalLikes from the last reply; onScroll asks for the next page while it exceeds
     * the rows listed.
     */
    int totalCount;
    int pageSize = 10;
    /**
     * Starts at 1 and is raised only by the scroll listener; updateList uses it to tell the first
     * page from later ones.
     */
    public int pageIndex = 1;
    private View rootView;
    private Context context;
    public CustomerInfo customerInfo;
    public TextView titleText, noDataText;
    private ImageView toggleButton, iconButton, settingButton;
    private ProgressBar progressBar;
    private TextView screenTitle;
    /**
     * True from a scroll-triggered request until its response or failure, so onScroll does not
     * send a second request for the same end of the list.
     */
    private boolean loading = false;
    private ListView listView;
    /**
     * After each response this holds only the newest page; on page 1 it is the same list object
     * the adapter wraps, so later addLikes calls grow that first list.
     */
    private List<LikeRecord> likes;
    /**
     * Null when the ArticleId argument is absent; it is still sent with every request.
     */
    private String articleId;
    private LikeListAdapter adapter;
    private String objectType, objectId;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_likes_list, null);
        context = getActivity();
        // Exceptions during setup are logged, and the view is returned as far as it was built.
        try {

            screenTitle = (TextView) rootView.findViewById(R.id.txtScreenTitle);
            listView = (ListView) rootView.findViewById(R.id.listView);
            toggleButton = (ImageView) rootView.findViewById(R.id.img_btn_ictoggle);
            iconButton = (ImageView) rootView.findViewById(R.id.img_btn_icicon);
            settingButton = (ImageView) rootView.findViewById(R.id.img_btn_icsetting);
            titleText = (TextView) rootView.findViewById(R.id.txt_title);
            titleText.setVisibility(View.VISIBLE);
            noDataText = (TextView) rootView.findViewById(R.id.txt_clist_nodata);
            toggleButton.setOnClickListener(this);
            iconButton.setOnClickListener(this);
            settingButton.setOnClickListener(this);
            toggleButton.setVisibility(View.VISIBLE);
            iconButton.setVisibility(View.GONE);
            settingButton.setVisibility(View.VISIBLE);
            titleText.setText("");
            toggleButton.setImageResource(R.drawable.back);
            // Replaces the listener set above, so the button pops back instead of reaching
            // onClick.
            toggleButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();

                }
            });
            progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
            progressBar.getIndeterminateDrawable().setColorFilter(getActivity().getResources().getColor(R.color.progress),
                    PorterDuff.Mode.MULTIPLY);
            // The cast requires the host to be a SlidingContent; its token goes into every
            // request.
            customerInfo = ((SlidingContent) getActivity()).getCustomerInfo();
            Bundle extras = getArguments();
            if (extras != null) {
                if (extras.containsKey("ArticleId")) {
                    articleId = extras.getString("ArticleId");
                }
            }
            // object/object2 fill the second pair of the request; without them objectType and
            // objectId stay null.
            if (extras.containsKey("object")) {
                objectType = extras.getString("object");
                objectId = extras.getString("object2");
            }
            screenTitle = (TextView) rootView.findViewById(R.id.txtScreenTitle);
            listView = (ListView) rootView.findViewById(R.id.listView);
            loadLikes();
        } catch (Exception e) {
            AppUtils2.logException(e);
        }
        return rootView;
    }

    public void loadLikes() {
        screenTitle.setText("Likes:");
        // Sends ArticleId with articleId as one pair and objectType/objectId as another, together
        // with the page size and the current pageIndex.
        RequestBody body = CustomRequestBodyBuilder.buildModuleLikeListBody(DeviceUtils.getDeviceId(context),
                customerInfo.getToken(), "ArticleId", articleId,
                String.valueOf(pageSize), String.valueOf(pageIndex), objectType, objectId);
        new ApiManager(getActivity()).getLikes(body, this);

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.img_btn_ictoggle: {
                try {
                    ((DrawerActivity) getActivity()).toggleDrawer();

                    if (((DrawerActivity) getActivity()).drawerState.isOpen) {
                        ((DrawerActivity) getActivity()).drawerState.isOpen = false;
                        toggleButton.setImageResource(R.drawable.nav_drawer);
                    } else {
                        ((DrawerActivity) getActivity()).drawerState.isOpen = true;

                    }

                } catch (Exception er) {
                    AppUtils2.logException(er);
                }
                break;
            }
            case R.id.img_btn_icsetting: {
                try {

                    // Dismisses any popup held in SampleListFragment's static field before a new
                    // one replaces it, then shows it below the tapped view, shifted 5 pixels left.
                    SampleListFragment.dismissPopup();
                    SampleListFragment.popupWindow = SampleListFragment.createPopup(getActivity());
                    SampleListFragment.popupWindow.showAsDropDown(v,
                            -5, 0);

                } catch (Exception er) {
                    AppUtils2.logException(er);
                }

            }
            break;

        }

    }

    private void setLoading(boolean loading) {
        if (progressBar == null) {
            return;
        }

        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Also hides the list, whereas an empty later page leaves the rows already shown.
     */
    private void showNoLikes() {
        setLoading(false);
        noDataText.setText(LocalizedStrings.lookupRecordText("15"));
        noDataText.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void onResponseReceived(IModel model, int responseCode) {
        setLoading(false);
        // Cleared on every response, even one with a false status, so a later scroll can ask
        // again.
        loading = false;
        if (model != null) {
            LikeListParser parser = (LikeListParser) model;
            if (parser.isStatus()) {
                // Integer.parseInt throws NumberFormatException if the total is not numeric.
                totalCount = Integer.parseInt(parser.getTotalLikes());
                LikeRecord[] likeRecords = parser.getRecords();
                if (likeRecords.length > 0) {
                    List<LikeRecord> likeList = new ArrayList<>(Arrays.asList(likeRecords));
                    // Replaces likes with just this page; updateList either wraps it in a new
                    // adapter or appends it to the adapter's list.
                    likes = likeList;
                    noDataText.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    updateList();
                } else {
                    // An empty later page changes nothing on screen.
                    if (pageIndex == 1) {
                        showNoLikes();
                    }
                }
            } else {
                // A false status shows the server's message and leaves the list unchanged.
                AppUtils2.showMessage(context, parser.getMessage());
            }
        }
    }

    /**
     * Shows the loaded likes; the first page creates the adapter, later pages are appended.
     */
    private void updateList() {
        if (pageIndex == 1) {
            adapter = new LikeListAdapter(context, likes);
            listView.setAdapter(adapter);
            // Example with pageSize 10 and a total of 25: page 1 shows 10 rows. Reaching the end,
            // 25 > 10 loads page 2 (20 rows), then 25 > 20 loads page 3 (25 rows), and 25 > 25 is
            // false, so further scrolling only logs the message.
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    // Fires when the last item is visible, with no request in flight, and only
                    // while the server total exceeds what is loaded. loading is set here and
                    // cleared when the response or failure arrives.
                    if (firstVisibleItem + visibleItemCount == totalItemCount && !loading
                            && likes != null && totalCount > adapter.getCount()) {
                        loading = true;
                        // Raised before loadLikes reads it, so the request asks for the next page.
                        pageIndex++;
                        loadLikes();
                    } else {
                        AppUtils2.logInfo("Fctubeb", "No More data");
                    }
                }
            });
        } else {
            // pageIndex is above 1 here, so the adapter from page 1 already exists and receives
            // this page.
            adapter.addLikes(likes);
        }
    }

    @Override
    public void onRequestStarted() {
        setLoading(true);
    }

    @Override
    public void onRequestFailed(ApiError error) {
        setLoading(false);
        // Clearing loading lets the next scroll to the end send a request again.
        loading = false;

    }

    @Override
    public void onRequestFinished() {

    }

    /**
     * Wraps the list passed in without copying it, so addLikes grows that same list; its size is
     * the count that onScroll compares with totalCount.
     */
    public class LikeListAdapter extends BaseAdapter {

        private List<LikeRecord> likes;
        private LayoutInflater inflater;
        private int avatarSize;
        private LinearLayout.LayoutParams itemLayoutParams;

        public LikeListAdapter(Context context, List<LikeRecord> likes) {
            this.likes = likes;
            this.inflater = LayoutInflater.from(context);
            avatarSize = Activity_Splash.getDensity(LikesFragment.this.context);
            // One LayoutParams object, avatarSize square, is shared by every row's avatar.
            itemLayoutParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);

        }

        public void addLikes(List<LikeRecord> likes) {
            this.likes.addAll(likes);
            // Makes the ListView rebind its rows so the appended likes appear.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return likes.size();
        }

        @Override
        public Object getItem(int position) {
            return likes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, since the records carry no id used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row and caches its child views in a ViewHolder only when no recycled row
            // is given; recycled rows reuse the holder stored in their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.cell_like_list_item, null);
                holder = new ViewHolder();
                holder.avatar = (CircleImageView) convertView.findViewById(R.id.imgPic);
                holder.nameText = (TextView) convertView.findViewById(R.id.txtTitle);
                holder.subtitleText = (TextView) convertView.findViewById(R.id.txtSubTitle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every field is rebound on each call, because a recycled row still shows the previous
            // record's data.
            final CustomerInfoLike info = likes.get(position).getCustomerInfo();
            holder.nameText.setText(String.format("%s %s", info.getFirstName(), info.getLastName()));
            holder.subtitleText.setText(AppUtils.toReadableDateTime(likes.get(position).getEntryDateTime()));
            holder.avatar.setLayoutParams(itemLayoutParams);
            ImageLoader.loadCircleImage(context, info.getPhotoThumbFileName(), holder.avatar, R.mipmap.ic_launcher);
            // A new listener replaces any listener left on the recycled row, so a tap always
            // carries this position's user.
            holder.avatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Bundle args = new Bundle();
                    // Passes the whole CustomerInfoLike as a Serializable under object to screen
                    // code 66.
                    args.putSerializable("object", info);
                    ((SlidingContent) getActivity()).openFragment(args, 66);
                }
            });

            return convertView;
        }

        public class ViewHolder {
            CircleImageView avatar;
            TextView nameText;
            TextView subtitleText;
        }
    }
}
