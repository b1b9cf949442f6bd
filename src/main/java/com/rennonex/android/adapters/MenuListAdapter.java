/*
 * Builds rows for a list of menu entries, videos or news, choosing which part of one shared row
 * layout to show from the type string given at construction. Each constructor fills one data
 * source: a list of NewParserGlobal items, an array of video file entries, or an array of video
 * URL entries, and getCount and getView read whichever is set. getView inflates a new row on every
 * call and fills it in one of several type branches, loading images through ImageLoader at sizes
 * derived from the screen. filterItems and appendItems share filterText and the two item lists, so
 * a page appended after a search is filtered the same way.
 */
package com.rennonex.android.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonex.android.LocalizedStrings;
import com.rennonex.android.activity.Activity_Splash;
import com.rennonex.android.model.NewParserGlobal;
import com.rennonex.android.model.NewParserGlobal_Photos;
import com.rennonex.android.model.NewParserGlobal_VideoFileURLs;
import com.rennonex.android.model.NewParserGlobal_VideoURLs;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.ImageLoader;

import gov.fctubeb.fctubeb.R;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MenuListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * allItems is the full list that filterItems searches, and items is what the list shows. After
	 * a non-empty filter the two are different lists, so appendItems adds a page to allItems and
	 * only its rows that match filterText, the last search, to items.
	 */
	private ArrayList<NewParserGlobal> items, allItems;
	/**
	 * Kept lower-cased by filterItems; the empty default means appendItems shows every new row.
	 */
	private String filterText = "";
	private LayoutInflater inflater;
	/**
	 * Row style key that getView compares with "video", "listvideo", "photo", "category" and
	 * "newsfeed"; getView calls equals on it, so it must not be null.
	 */
	private String type;
	/**
	 * Only matters as "Offers" together with type "photo", which selects the offers row and skips
	 * the box sizing in the list constructor.
	 */
	private String section;
	/**
	 * itemWidth and itemHeight size the video thumbnail box; they stay 0 for photo offers, whose
	 * rows size by screen height instead.
	 */
	private int itemWidth;
	/**
	 * When true, getView shows only the title text and returns early; only the list constructor
	 * sets it.
	 */
	private boolean titleOnly = false;
	private int itemHeight;

	/**
	 * Only the matching constructor sets videoFiles or videoUrls; items then stays null, so
	 * getCount falls through to the array length and getItem returns null.
	 */
	private NewParserGlobal_VideoFileURLs[] videoFiles;
	private NewParserGlobal_VideoURLs[] videoUrls;
	/**
	 * Folder on external storage where getView looks for local video files by title; only the
	 * video-file constructor sets it.
	 */
	File videoDir;

	public MenuListAdapter(Context context, ArrayList<NewParserGlobal> items,
			String type, String section, boolean titleOnly) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.type = type;
		this.titleOnly = titleOnly;
		this.section = section;
		// allItems is a separate copy, so filtering can replace items without losing the full
		// list; items itself is still the caller's list, and appendItems adds to it directly.
		allItems = new ArrayList<NewParserGlobal>();
		allItems.addAll(this.items);
		// Sizing is skipped only for type "photo" with section "Offers"; every other combination,
		// a null section included, computes the box. Example: a 1080-pixel screen gives width 1070
		// and height (int)(1070 * 0.6) = 642.
		if (!type.equals("photo") || section ==null || !section.equals("Offers")) {
			int screenWidth = Activity_Splash.getScreenWidth(this.context) ;
			AppUtils2.logDebug("Fctubeb", "Device density :: "
					+ Activity_Splash.getDensity(this.context)
					+ "  : Added limit : " + 320);
			itemWidth = screenWidth;
			itemWidth = itemWidth - 10;
			itemHeight = (int) (((double) itemWidth) * 0.6);
		}
	}

	// video files
	public MenuListAdapter(Context context, NewParserGlobal_VideoFileURLs[] videoFiles,
			String type, String section) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.videoFiles = videoFiles;
		this.type = type;
		this.section = section;

		int screenWidth = Activity_Splash.getScreenWidth(this.context) ;
		AppUtils2.logDebug("Fctubeb", "Device density :: "
				+ Activity_Splash.getDensity(this.context)
				+ "  : Added limit : " + 320);
		itemWidth = screenWidth;
		
		itemWidth = itemWidth - 10;
		
		itemHeight = (int) (((double) itemWidth) * 0.6);

		// The path is external storage, then the app_name string, then Video; mkdirs also creates
		// missing parent folders, and its result is not checked, so a folder that already exists
		// causes no error.
		videoDir = new File(Environment.getExternalStorageDirectory()
				+ File.separator
				+ context.getResources().getString(R.string.app_name)
				+ File.separator + "Video");
		videoDir.mkdirs();
	}

	// video urls
	public MenuListAdapter(Context context, NewParserGlobal_VideoURLs[] videoUrls,
			String type, String section) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// items stays null and no video folder is made, so this adapter serves only videoUrls.
		this.videoUrls = videoUrls;
		this.type = type;
		this.section = section;

		int screenWidth = Activity_Splash.getScreenWidth(this.context) ;
		AppUtils2.logDebug("Fctubeb", "Device density :: "
				+ Activity_Splash.getDensity(this.context)
				+ "  : Added limit : " + 320);
		itemWidth = screenWidth;
		itemWidth = itemWidth - 10;
		itemHeight = (int) (((double) itemWidth) * 0.6);
	}

	public void appendItems(List<NewParserGlobal> newItems) {
		// After an empty filter, items and allItems are the same list, so adding to items below
		// already adds to allItems; adding here as well would store each row twice.
		if (items != allItems)
			allItems.addAll(newItems);
		// filterText is already lower-cased, so only the title is lowered before the contains
		// test; with no filter every new row is shown.
		for (NewParserGlobal item : newItems)
			if (filterText.length() == 0
					|| item.getTitle().toLowerCase(Locale.getDefault()).contains(filterText))
				items.add(item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// items takes priority over videoUrls, then videoFiles. When none is set, the count is 0
		// and getView is never asked for a row.
		return items != null ? items.size()
				: (videoUrls != null ? videoUrls.length : (videoFiles != null ? videoFiles.length : 0));
	}

	@Override
	public Object getItem(int arg0) {

		// In the two video modes there is no item object, so this returns null for every position.
		return items != null ? items.get(arg0) : null;
	}

	@Override
	public long getItemId(int arg0) {

		// Ids are positions, so after filtering the same id can refer to a different row.
		return arg0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A new holder and a new row are made on every call; the passed-in view is never reused,
		// and the holder only groups lookups within this call.
		ViewHolder holder = new ViewHolder();
		View rowView = inflater.inflate(R.layout.company_submenu_item, null);
		if (items == null && videoUrls == null && videoFiles == null) {
			return rowView;
		}

		String title = "";

		holder.optionTitle = (TextView) rowView
				.findViewById(R.id.txt_showoption_title);
		// Title-only rows show the raw getTitle, not the chooseText pick the other branches use,
		// and they read videoUrls for type "video" and items otherwise.
		if (titleOnly) {
			title = type.equals("video") ? videoUrls[position].getTitle() : items.get(
					position).getTitle();
			holder.optionTitle.setText(title);
			holder.optionTitle.setVisibility(View.VISIBLE);
			return rowView;
		} else {
			holder.optionTitle.setVisibility(View.GONE);
			// nextArrow is looked up before the type branches so that the photo/category branch
			// can show it later.
			holder.nextArrow = (ImageView) rowView.findViewById(R.id.title_next);
		}

		if (type.equals("video")) {

			holder.videoLayout = (LinearLayout) rowView
					.findViewById(R.id.ll_video);
			holder.videoLayout.setVisibility(View.VISIBLE);

			holder.contentLayout = (LinearLayout) rowView.findViewById(R.id.ll);
			holder.contentLayout.setVisibility(View.GONE);

			holder.videoTitle = (TextView) rowView
					.findViewById(R.id.txt_video_title);
			holder.videoDate = (TextView) rowView
					.findViewById(R.id.txt_video_date);
			holder.videoImage = (ImageView) rowView.findViewById(R.id.img_video);
			holder.videoContainer = (RelativeLayout) rowView
					.findViewById(R.id.rl_video);

			// videoUrls is checked before videoFiles, the same order getCount uses.
			if (videoUrls != null) {

				title = LocalizedStrings.chooseText(videoUrls[position].getTitle(),videoUrls[position].getTitle2());
				String url = videoUrls[position].getYouTubeUrl();

				try {
					if (!TextUtils.isEmpty(url)) {
						// The thumbnail is the image at img.youtube.com for the extracted id,
						// loaded at the full item box size; an empty URL leaves the row's image as
						// inflated.
						String v_ID = extractVideoId(url);
						AppUtils2.logDebug("Fctubeb", "VideoId is-> " + " "+v_ID);
						url = "http://img.youtube.com/vi/" + v_ID + "/0.jpg";
						ImageLoader.loadImageResized(context, url,
								holder.videoImage, R.mipmap.ic_launcher,
								itemWidth, itemHeight);
					}
				} catch (MalformedURLException e) {
					// A URL that cannot be parsed only loses its thumbnail; the row is still
					// returned.
					e.printStackTrace();
				}
			} else if (videoFiles != null) {

				title = LocalizedStrings.chooseText(videoFiles[position].getTitle(),videoFiles[position].getTitle2());
				videoFiles[position].getFileName();
				// The local file name comes from the chosen title with spaces removed, so the
				// title "Match Day" looks for Video_MatchDay.mp4 in videoDir.
				String videoFileName = "Video_" + title.replace(" ", "") + ".mp4";
				final File videoFile = new File(videoDir, videoFileName);
				try {
					// A missing file leaves the image empty; any failure while making the small
					// MICRO_KIND thumbnail is caught and printed.
					if (videoFile.exists()) {
						Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoFile.getAbsolutePath(), MediaStore.Video.Thumbnails.MICRO_KIND);
						holder.videoImage.setImageBitmap(bitmap);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// A non-empty title hides the date view; an empty title leaves both views as the
			// layout inflated them.
			if (!title.equals("")) {
				holder.videoTitle.setVisibility(View.VISIBLE);
				holder.videoTitle.setText(title);
				holder.videoDate.setVisibility(View.GONE);

			}

			// The container takes the box computed in the constructor, for example 1070 by 642 on
			// a 1080-pixel screen.
			holder.videoContainer.getLayoutParams().height = itemHeight;
			holder.videoContainer.getLayoutParams().width = itemWidth;

		} else if (type.equals("listvideo")) {

			holder.videoLayout = (LinearLayout) rowView
					.findViewById(R.id.ll_video);
			holder.videoLayout.setVisibility(View.GONE);
			holder.contentLayout = (LinearLayout) rowView.findViewById(R.id.ll);
			holder.contentLayout.setVisibility(View.GONE);

			holder.videoListLayout = (LinearLayout) rowView
					.findViewById(R.id.ll_video_list);
			holder.videoListLayout.setVisibility(View.VISIBLE);
			holder.listTitle = (TextView) rowView
					.findViewById(R.id.tv_csubmenulist_title_list);
			holder.listAddress = (TextView) rowView
					.findViewById(R.id.tv_csubmenulist_address_list);
			holder.videoCounter = (TextView) rowView
					.findViewById(R.id.tv_videocounter);
			holder.listThumbnail = (ImageView) rowView
					.findViewById(R.id.iv_submenu_img_list);
			holder.listSeparator = rowView
					.findViewById(R.id.submenu_view_list);

			// The raw title decides whether the title view shows, but the text comes from
			// chooseText over both title fields.
			if (!items.get(position).getTitle().equals("")) {
				holder.listTitle.setVisibility(View.VISIBLE);
				holder.listTitle.setText(LocalizedStrings.chooseText(items.get(position).getTitle(), items.get(position).getTitle2()));
				AppUtils2.applyFont(context, holder.listTitle);
			}

			// Content takes precedence over the entry date, and the separator appears only
			// together with content.
			if (items.get(position).getContent() != null && !items.get(position).getContent().equals("")) {
				holder.listAddress.setVisibility(View.VISIBLE);
				holder.listSeparator.setVisibility(View.VISIBLE);
				holder.listAddress.setText(LocalizedStrings.chooseText(items.get(position).getContent(), items.get(position).getContent2()));
				AppUtils2.applyFont(context, holder.listAddress);
			} else if (items.get(position).getEntryDateTime() != null && !items.get(position).getEntryDateTime().equals("")) {
				holder.listAddress.setVisibility(View.VISIBLE);
				// The stored date text is expected as yyyy-MM-dd hh:mm:ss and shown as dd/MM/yyyy;
				// if parsing fails, the raw text is shown instead.
				DateFormat originalFormat = new SimpleDateFormat(
						"yyyy-MM-dd hh:mm:ss");
				DateFormat newFormat = new SimpleDateFormat("dd/MM/yyyy");
				Date date = null;
				try {
					date = originalFormat
							.parse(items.get(position).getEntryDateTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				String formattedDate = date != null ? newFormat.format(date)
						: items.get(position).getEntryDateTime();
				holder.listAddress.setText(formattedDate);
			}

			// The view is a square a quarter of the screen wide, while the image is loaded at a
			// third; on a 1080-pixel screen that is a 270-pixel view fed a 360-pixel image.
			holder.listThumbnail.setLayoutParams(new LinearLayout.LayoutParams(
					Activity_Splash.getScreenWidth(context) / 4,
					Activity_Splash.getScreenWidth(context) / 4));

			holder.listThumbnail.setVisibility(View.VISIBLE);

			if (items.get(position).getURLs() != null
					&& items.get(position).getURLs().length > 0) {

				// This local array shadows the field of the same name and holds the URLs of this
				// row's item.
				final NewParserGlobal_VideoURLs[] videoUrls = items.get(position)
						.getURLs();

				holder.videoCounter.setVisibility(View.VISIBLE);
				// The counter shows how many URLs the item has, such as 3 Videos, while only the
				// first URL supplies the thumbnail.
				holder.videoCounter.setText(videoUrls.length + " Videos");
				AppUtils2.applyFont(context, holder.videoCounter);

				if (videoUrls != null && videoUrls.length > 0) {

					String url = videoUrls[0].getYouTubeUrl();

					try {
						String v_ID = extractVideoId(url);
						AppUtils2.logDebug("Fctubeb", "VideoId is-> " + " "+v_ID);
						url = "http://img.youtube.com/vi/" + v_ID + "/0.jpg";

						ImageLoader.loadImageResized(context, url, holder.listThumbnail,
								R.mipmap.ic_launcher,
								Activity_Splash.getScreenWidth(context) / 3,
								Activity_Splash.getScreenWidth(context) / 3);
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}

				} else {
					ImageLoader.loadResourceImageResized(context,
							R.mipmap.ic_launcher,
							holder.listThumbnail, R.mipmap.ic_launcher,
							Activity_Splash.getScreenWidth(context) / 3,
							Activity_Splash.getScreenWidth(context) / 3);
				}
			} else {
				// Items without URLs get the launcher icon as their thumbnail.
				ImageLoader.loadResourceImageResized(context, R.mipmap.ic_launcher,
						holder.listThumbnail, R.mipmap.ic_launcher,
						Activity_Splash.getScreenWidth(context) / 3,
						Activity_Splash.getScreenWidth(context) / 3);
			}

		} else if (type.equals("photo") && section != null && section.equals("Offers")) {

			// Offers rows use their own relative layout and hide the generic content section.
			holder.offersLayout = (RelativeLayout) rowView.findViewById(R.id.rl_offers);
			holder.offersLayout.setVisibility(View.VISIBLE);

			holder.contentLayout = (LinearLayout) rowView.findViewById(R.id.ll);
			holder.contentLayout.setVisibility(View.GONE);
			holder.companyName = (TextView) rowView.findViewById(R.id.txt_offer_companyname);
			holder.offerDesc = (TextView) rowView.findViewById(R.id.txt_offer_desc);
			holder.offerImage = (ImageView) rowView.findViewById(R.id.img_offers_sub);
			holder.separator = rowView.findViewById(R.id.submenu_view);

			if (!items.get(position).getTitle().equals("")) {
				holder.companyName.setVisibility(View.VISIBLE);
				holder.companyName.setText("CompanyNameeee");
			}

			if (items.get(position).getContent() != null
					&& !items.get(position).getContent().equals("")) {
				holder.offerDesc.setVisibility(View.VISIBLE);

				holder.offerDesc.setText(LocalizedStrings.chooseText(items.get(position).getTitle(), items.get(position).getTitle2()));
			} else if (items.get(position).getEntryDateTime() != null
					&& !items.get(position).getEntryDateTime().equals("")) {
				holder.offerDesc.setVisibility(View.VISIBLE);
				DateFormat originalFormat = new SimpleDateFormat(
						"yyyy-MM-dd hh:mm:ss");
				DateFormat newFormat = new SimpleDateFormat("dd/MM/yyyy");
				Date date = null;
				try {
					date = originalFormat
							.parse(items.get(position).getEntryDateTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				String formattedDate = date != null ? newFormat.format(date)
						: items.get(position).getEntryDateTime();
				holder.offerDesc.setText(formattedDate);
			}

			if (items.get(position).getPhotos() != null
					&& items.get(position).getPhotos() != null) {

				NewParserGlobal_Photos[] photos = items.get(position)
						.getPhotos();

				if (photos != null && photos.length > 0) {

					holder.offerGradient = rowView.findViewById(R.id.view_offers_gradient);
					
					// The gradient overlay and the image both span the full width and a quarter of
					// the screen height, such as 480 pixels on a 1920-pixel-high screen.
					holder.offerGradient.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT ,Activity_Splash.getScreenHeight(context)/4));
					holder.offerImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT ,Activity_Splash.getScreenHeight(context)/4));

					// Only the first photo is shown; an empty photo array falls back to the
					// launcher icon, and a null one leaves the image untouched.
					ImageLoader.loadImage(context,
							photos[0].getFileName(), holder.offerImage,
							R.mipmap.ic_launcher);
				} else {
					ImageLoader.loadResource(context, R.mipmap.ic_launcher,
							holder.offerImage, 
							R.mipmap.ic_launcher);
				}

			}

		} else if (type.equals("photo") || type.equals("category")) {

			holder.videoLayout = (LinearLayout) rowView
					.findViewById(R.id.ll_video);
			holder.videoLayout.setVisibility(View.GONE);
			holder.contentLayout = (LinearLayout) rowView.findViewById(R.id.ll);
			holder.contentLayout.setVisibility(View.VISIBLE);
			holder.titleText = (TextView) rowView
					.findViewById(R.id.tv_csubmenulist_title);
			holder.addressText = (TextView) rowView
					.findViewById(R.id.tv_csubmenulist_address);
			holder.thumbnail = (ImageView) rowView
					.findViewById(R.id.iv_submenu_img);
			holder.separator = rowView.findViewById(R.id.submenu_view);

			if (!items.get(position).getTitle().equals("")) {
				holder.titleText.setVisibility(View.VISIBLE);
				holder.titleText.setText(LocalizedStrings.chooseText(items.get(position).getTitle(), items.get(position).getTitle2()));
				AppUtils2.applyFont(context, holder.titleText);
			}

			if (items.get(position).getContent() != null
					&& !items.get(position).getContent().equals("")) {
				holder.addressText.setVisibility(View.VISIBLE);
				holder.separator.setVisibility(View.VISIBLE);

				holder.addressText.setText(LocalizedStrings.chooseText(items.get(position).getContent(), items.get(position).getContent2()));
				AppUtils2.applyFont(context, holder.addressText);
			} else if (items.get(position).getEntryDateTime() != null
					&& !items.get(position).getEntryDateTime().equals("")) {
				holder.addressText.setVisibility(View.VISIBLE);
				DateFormat originalFormat = new SimpleDateFormat(
						"yyyy-MM-dd hh:mm:ss");
				DateFormat newFormat = new SimpleDateFormat("dd/MM/yyyy");
				Date date = null;
				try {
					date = originalFormat
							.parse(items.get(position).getEntryDateTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				String formattedDate = date != null ? newFormat.format(date)
						: items.get(position).getEntryDateTime();
				holder.addressText.setText(formattedDate);
			}

			// A square a quarter of the screen wide, such as 270 pixels on a 1080-pixel screen.
			holder.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
					Activity_Splash.getScreenWidth(context) / 4,
					Activity_Splash.getScreenWidth(context) / 4));

			// The thumbnail is made visible on both paths here, using the first photo or the
			// launcher icon, and category rows hide it again just below.
			if (items.get(position).getPhotos() != null
					&& items.get(position).getPhotos() != null) {

				holder.thumbnail.setVisibility(View.VISIBLE);

				NewParserGlobal_Photos[] photos = items.get(position).getPhotos();

				if (photos != null && photos.length > 0) {
					ImageLoader.loadImage(context,
							photos[0].getFileName(), holder.thumbnail,
							R.mipmap.ic_launcher);
				} else {
					ImageLoader.loadResource(context, R.mipmap.ic_launcher,
							holder.thumbnail, R.mipmap.ic_launcher);
				}

			} else {
				holder.thumbnail.setVisibility(View.VISIBLE);

				ImageLoader.loadResource(context, R.mipmap.ic_launcher,
						holder.thumbnail, R.mipmap.ic_launcher);
			}

			if (type.equals("category")) {
				holder.thumbnail.setVisibility(View.GONE);
			}
			
			// With neither text nor image shown, the row becomes a plain title with an arrow and
			// no padding. Category rows reach this whenever the item has no content and no entry
			// date; photo rows never do, since their thumbnail stays visible.
			if (holder.addressText.getVisibility() != View.VISIBLE && holder.thumbnail.getVisibility() != View.VISIBLE) {
				holder.nextArrow.setVisibility(View.VISIBLE);
				RelativeLayout layout = (RelativeLayout) rowView.findViewById(R.id.title_layout);
				layout.setPadding(0, 0, 0, 0);
			}

		} else if (type.equals("newsfeed")) {

			holder.videoLayout = (LinearLayout) rowView
					.findViewById(R.id.ll_video);
			holder.videoLayout.setVisibility(View.GONE);

			holder.contentLayout = (LinearLayout) rowView.findViewById(R.id.ll);
			holder.contentLayout.setVisibility(View.GONE);

			holder.newsfeedLayout = (RelativeLayout) rowView
					.findViewById(R.id.ll_newsfeed);
			holder.newsfeedLayout.setVisibility(View.VISIBLE);
			
			holder.mainParent = (RelativeLayout) rowView.findViewById(R.id.submenu_main_parent);
			// Only newsfeed rows set a gray background on the row's main parent.
			holder.mainParent.setBackgroundColor(context.getResources().getColor(R.color.gray));

			holder.newsTitle = (TextView) rowView
					.findViewById(R.id.tv_csubmenulist_title_news);
			holder.newsAddress = (TextView) rowView
					.findViewById(R.id.tv_csubmenulist_address_news);

			holder.newsImage = (ImageView) rowView
					.findViewById(R.id.iv_submenu_img_news);

			holder.newsSeparator = rowView
					.findViewById(R.id.submenu_view_news);

			if (!items.get(position).getTitle().equals("")) {
				holder.newsTitle.setVisibility(View.VISIBLE);
				holder.newsTitle.setText(LocalizedStrings.chooseText(items.get(position).getTitle(), items.get(position).getTitle2()));
			}

			if (items.get(position).getContent() != null
					&& !items.get(position).getContent().equals("")) {
				holder.newsAddress.setVisibility(View.VISIBLE);
				holder.newsSeparator.setVisibility(View.VISIBLE);
				holder.newsAddress.setText(LocalizedStrings.chooseText(items.get(position).getContent(),
						items.get(position).getContent2()));
			} else if (items.get(position).getEntryDateTime() != null
					&& !items.get(position).getEntryDateTime().equals("")) {
				holder.newsAddress.setVisibility(View.VISIBLE);
				DateFormat originalFormat = new SimpleDateFormat(
						"yyyy-MM-dd hh:mm:ss");
				DateFormat newFormat = new SimpleDateFormat("dd/MM/yyyy");
				Date date = null;
				try {
					date = originalFormat
							.parse(items.get(position).getEntryDateTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				String formattedDate = date != null ? newFormat.format(date)
						: items.get(position).getEntryDateTime();
				holder.newsAddress.setText(formattedDate);
			}

			// A third of the screen width in both directions, such as 360 pixels on a 1080-pixel
			// screen.
			holder.newsImage.setLayoutParams(new RelativeLayout.LayoutParams(
					Activity_Splash.getScreenWidth(context) / 3,
					Activity_Splash.getScreenWidth(context) / 3));

			// Unlike the offers branch, both an empty and a null photo array fall back to the
			// launcher icon here.
			if (items.get(position).getPhotos() != null
					&& items.get(position).getPhotos() != null) {

				holder.newsImage.setVisibility(View.VISIBLE);

				NewParserGlobal_Photos[] photos = items.get(position).getPhotos();

				if (photos != null && photos.length > 0) {
					ImageLoader.loadImage(context,
							photos[0].getFileName(), holder.newsImage,
							R.mipmap.ic_launcher);
				} else {
					ImageLoader.loadResource(context, R.mipmap.ic_launcher,
							holder.newsImage, R.mipmap.ic_launcher);
				}

			} else {

				ImageLoader.loadResource(context, R.mipmap.ic_launcher,
						holder.newsImage, R.mipmap.ic_launcher);
			}
		}

		return rowView;
	}

	// Returns the value of the "v" query parameter of the given URL
	public static String extractVideoId(String ytUrl)
			throws java.net.MalformedURLException {
		// Stays null when no parameter is named v, and a later v overwrites an earlier one.
		// Example: the query v=abc123&t=10 splits into v=abc123 and t=10 and gives abc123.
		String vID = null;

		// Throws MalformedURLException for text that is not a URL; the URL must also carry a query
		// string, since getQuery returns null when there is none.
		URL aURL = new URL(ytUrl);
		String query = aURL.getQuery();

		String[] params = query.split("&");

		for (String param : params) {
			String[] keyVal = param.split("=");
			if (keyVal[0].equals("v")) {
				vID = keyVal[1];
			}
		}

		return vID;
	}

	// Filters the items by title
	public void filterItems(String charText) {
		// Lower-cases the search with the default locale and keeps it in filterText, so
		// appendItems applies the same test to later pages.
		try {
			charText = charText.toLowerCase(Locale.getDefault());
			filterText = charText;
			ArrayList<NewParserGlobal> filteredItems = new ArrayList<NewParserGlobal>();
			// An empty search makes items the very same list as allItems, which appendItems
			// detects by identity. A non-empty search builds a new list of rows whose lower-cased
			// title contains the text, so "cup" matches "World Cup Final".
			if (charText.length() == 0) {
				filteredItems = allItems;
			} else {

				for (int i = 0; i < allItems.size(); i++) {
					NewParserGlobal item = allItems.get(i);
					String matchtitle = item.getTitle();
					matchtitle = matchtitle.toLowerCase(Locale.getDefault());
					if (matchtitle.contains(charText)) {

						filteredItems.add(item);

					}
				}
			}
			// From here on items is no longer the caller's list, so later appends go only to this
			// list and allItems.
			items = filteredItems;
			notifyDataSetChanged();
		} catch (Exception e) {
			// A null search or a null title ends up here: the exception is logged and items keeps
			// its previous list, though a null title met mid-scan comes after filterText was
			// already updated.
			AppUtils2.logException(e);
		}

	}

	/**
	 * Named slots for the views of one row; each branch of getView fills only the slots it uses,
	 * and the rest stay null.
	 */
	public class ViewHolder {

		TextView titleText;
		TextView addressText;
		ImageView nextArrow;
		View separator;
		ImageView thumbnail;
		LinearLayout videoLayout;
		TextView optionTitle;
		TextView videoTitle;
		TextView videoDate;
		ImageView videoImage;
		RelativeLayout videoContainer;
		RelativeLayout newsfeedLayout;
		LinearLayout videoListLayout;
		TextView listTitle, listAddress, videoCounter;
		View listSeparator;
		ImageView listThumbnail;
		LinearLayout contentLayout;
		TextView newsTitle,  newsAddress;
		View newsSeparator;
		ImageView newsImage;
		RelativeLayout offersLayout;
		TextView offerDesc, companyName;
		ImageView offerImage;
		RelativeLayout mainParent;
		View offerGradient;
	}

}
