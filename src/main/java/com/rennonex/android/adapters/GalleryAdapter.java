/*
 * Shows a list of square image thumbnails and, when one is tapped, opens a fullscreen dialog that
 * pages through the same images, starting at the tapped one. getView loads each row's thumbnail
 * from the "thumb" entry of the map at the same index in thumbUrls, so thumbUrls is read in step
 * with the adapter's items. showGallery builds the dialog, a ViewPager backed by
 * ZoomImagePagerAdapter, and one indicator dot per page. The page-change listener keeps exactly
 * one dot marked as selected. The pager, its adapter, the page count and the dot array are fields
 * that each showGallery call overwrites.
 */
package com.rennonex.android.adapters;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rennonex.android.activity.Activity_Splash;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.ImageLoader;
import com.rennonex.android.utils.Item;

import gov.fctubeb.fctubeb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GalleryAdapter extends ArrayAdapter<Item> implements
		ExtendedListAdapter {

	private final LayoutInflater inflater;
	private Context context;
	private ArrayList<HashMap<String, String>> thumbUrls;
	private ViewPager pager;
	private ZoomImagePagerAdapter pagerAdapter;
	/**
	 * Side of the square thumbnail, a third of the screen width by integer division: a
	 * 1080-pixel-wide screen gives 360.
	 */
	private int thumbSize;

	public GalleryAdapter(Context context, List<Item> items,
			ArrayList<HashMap<String, String>> thumbUrls) {

		super(context, 0, items);

		inflater = LayoutInflater.from(context);
		this.context = context;
		this.thumbUrls = thumbUrls;
		thumbSize = Activity_Splash.getScreenWidth(this.context) / 3;
	}

	@Override
	public int getViewTypeCount() {
		// Odd positions report type 0 and even ones type 1, but getView inflates the same layout
		// for both.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position % 2 == 0 ? 1 : 0;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		Item item = getItem(position);
		int rowType = getItemViewType(position);

		// A recycled row is reused as it is; only its image and click listener are replaced below.
		View view = convertView;
		if (convertView == null) {
			view = inflater.inflate(R.layout.dialog_listmenu_item, parent,
					false);

		}
		ImageView img = (ImageView) view.findViewById(R.id.iv_dialog);

		AppUtils2.logDebug("Fctubeb", "Height and width : " + img.getHeight()
				+ " :: Width  :: " + img.getWidth());

		// Indexed by position, so thumbUrls needs at least as many entries as the adapter has
		// items; the image is requested at thumbSize by thumbSize.
		ImageLoader.loadImageResized(context, thumbUrls.get(position).get("thumb"), img,
				R.mipmap.ic_launcher, thumbSize, thumbSize);

		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Passes the whole thumbUrls list, not only this row's entry, so the dialog can
				// page through every image and open at this one.
				showGallery(context, thumbUrls, position);
			}
		});
		return view;
	}

	private int pageCount;
	private ImageView[] dots;

	public void showGallery(final Context context,
			ArrayList<HashMap<String, String>> thumbUrls, int position) {

		final Dialog dialog = new Dialog(context,
				android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.detail_page_assymmetricgrid_single);

		pager = (ViewPager) dialog.findViewById(R.id.pager);
		pagerAdapter = new ZoomImagePagerAdapter(context, thumbUrls);

		LinearLayout dotsLayout = (LinearLayout) dialog
				.findViewById(R.id.viewPagerCountDots);
		// One dot is made per pager page, and position must be below this count for the
		// dots[position] lookup after the loop.
		pageCount = pagerAdapter.getCount();
		dots = new ImageView[pageCount];
		for (int i = 0; i < pageCount; i++) {
			dots[i] = new ImageView(context);
			dots[i].setImageDrawable(context.getResources().getDrawable(
					R.drawable.nonselecteditem_dot));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Four pixels of horizontal spacing on each side of every dot.
			params.setMargins(4, 0, 4, 0);
			dotsLayout.addView(dots[i], params);
		}
		dots[position].setImageDrawable(context.getResources().getDrawable(
				R.drawable.selecteditem_dot));

		pager.setAdapter(pagerAdapter);
		// Opens on the tapped image rather than on the first page.
		pager.setCurrentItem(position);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {

				// Every dot is reset before the new one is marked, so only one stays highlighted;
				// this position is the selected page, which shadows the tapped row's position.
				for (int i = 0; i < pageCount; i++) {
					dots[i].setImageDrawable(context.getResources()
							.getDrawable(R.drawable.nonselecteditem_dot));
				}
				dots[position].setImageDrawable(context.getResources()
						.getDrawable(R.drawable.selecteditem_dot));

			}
		});

		ImageView closeButton = (ImageView) dialog.findViewById(R.id.btn_cancel);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		dialog.show();

	}
}
