/*
 * Pages an array of banner items in a view pager, with one inflated layout per page. Each page
 * loads its banner image at the screen width by a third of that width, hides the spinner once the
 * image is ready, and shows an error or empty placeholder otherwise. Tapping a page first checks
 * connectivity. It then opens the item's external URL through a view intent or, when there is no
 * URL, passes the item's category, article, menu and album ids to the hosting SlidingContent
 * activity. Pages are added to the container in instantiateItem and removed in destroyItem.
 */
package com.rennonex.android.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.rennonex.android.activity.Activity_Splash;
import com.rennonex.android.activity.SlidingContent;
import com.rennonex.android.model.BannerItem;
import com.rennonex.android.model.Records;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.ImageLoader;

import gov.fctubeb.fctubeb.R;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter
{

	private Context context;
	private LayoutInflater inflater;
	private BannerItem [] banners;
	
	private int screenWidth;
	private int itemSize;
	
	private List<Records> records;

	public BannerPagerAdapter(Context context, BannerItem [] banners)
	{
		this.context = context;
		this.banners = banners;
		
        screenWidth = Activity_Splash.getScreenWidth(context);
        // Banners are requested at a third of the screen width in height; e.g. a 1080-pixel-wide
        // screen asks for 1080 by 360.
        itemSize = screenWidth / 3;

	}

	@Override
	public int getCount()
	{
		return banners.length;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// Each page key is the inflated root returned by instantiateItem, so an identity check
		// pairs a view with its key; the cast expects the item layout root to be a RelativeLayout.
		return view == ((RelativeLayout) object);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position)
	{
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View viewLayout = inflater.inflate(R.layout.homeviewpager_item_new, container, false);

		final ImageView bannerImage = (ImageView)viewLayout.findViewById(R.id.img_banner);
		final ProgressBar progress = (ProgressBar) viewLayout.findViewById(R.id.progress);
		
		try
		{
			// Multiplies the spinner's indeterminate drawable by the app's progress color to tint
			// it.
			progress.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.progress),
		          PorterDuff.Mode.MULTIPLY);
			
			final BannerItem item = banners[position];
			String url = item.getBannerFileName();
			
			// An empty or null file name skips loading and shows the empty placeholder; the
			// spinner is not hidden on that path.
			if (!TextUtils.isEmpty(url))
			{
				ImageLoader.loadImageWithCallbackSized(context, url, bannerImage, screenWidth, itemSize, new ImageLoader.LoadCallback()
				{
	
					@Override
					public void onResourceReady()
					{
						progress.setVisibility(View.GONE);
						
					}
	
					@Override
					public void onLoadFailed()
					{
						// On a failed load only the image changes; the spinner stays visible.
						bannerImage.setImageResource(R.drawable.ic_error);;
					}
				});
			}
			
			else
			{
				bannerImage.setImageResource(R.drawable.ic_empty);
			}
			
			viewLayout.findViewById(R.id.rl_bannerlist_item).setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Without a connection the tap shows a toast and opens nothing.
					if(!AppUtils2.isNetworkAvailable(context))
					{
						AppUtils2.showToast(context, context.getResources().getString(R.string.str_nodataconnection_alert));
					}
					
					else
					{
						String externalUrl = item.getExternalURL();
						
						if (TextUtils.isEmpty(externalUrl))
						{
							// With no external URL the tap navigates inside the app, which
							// requires the context to be a SlidingContent activity; the other
							// eight arguments are empty strings.
							String categoryId = item.getCategoryId();
							String articleId = item.getArticleId();
							String menuId = item.getMenuId();
							String pAlbumId = item.getPAlbumId();
							String vAlbumId = item.getVAlbumId();
							
							((SlidingContent) context).openNotificationTarget(categoryId, articleId, menuId, 
									pAlbumId, vAlbumId, "", "", "", "",
									"", "", "", "");
						}
						
						else
						{
							try
							{
								// Hands the URL to whatever app handles ACTION_VIEW; a failure
								// such as no matching activity is logged instead of crashing.
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(externalUrl));
								context.startActivity(intent);
							}
							
							catch(Exception ex)
							{
								AppUtils2.logException(ex);
							}
						}
					}
				}
			});
		}
		
		catch(Exception ex)
		{
			// Any exception during page setup shows the error image, but the page is still added
			// and returned so the pager keeps a view at this position.
			bannerImage.setImageResource(R.drawable.ic_error);
		}

		container.addView(viewLayout);

		return viewLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((RelativeLayout) object);
	}

	public void setRecords(List<Records> records)
	{
		// The ArrayList constructor copies the given list, so later changes to the caller's list
		// are not seen; a null list throws here.
		this.records = new ArrayList<Records>(records);
	}
}
