/*
 * Shows records as list rows or grid cells from one item layout, making one half visible according
 * to gridMode. Each item shows a title chosen from the record's two titles. It loads the record's
 * image from its file name or, when that is empty, from a bundled drawable, with the launcher icon
 * as the placeholder. Grid cells are a third of the screen width wide and slightly less tall, and
 * images are requested at a square size taken from Activity_Splash.getDensity.
 */
package com.rennonex.android.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennonex.android.LocalizedStrings;
import com.rennonex.android.activity.Activity_Splash;
import com.rennonex.android.model.Records;
import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.ImageLoader;

import gov.fctubeb.fctubeb.R;

import java.util.List;

public class RecordListAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private Context context;
	private List<Records> records;
	private boolean gridMode;
	private int gridColumns;
	
	private int imageSize;
	private int cellSize;
	private int gridMargin;
	
	public RecordListAdapter(Context context, List<Records> records, boolean gridMode, int gridColumns)
	{
		this.context = context;
		this.records = records;
		this.gridMode = gridMode;
		this.gridColumns = gridColumns;
		
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Used as both width and height of grid images.
		imageSize = Activity_Splash.getDensity(context);
		
		cellSize = Activity_Splash.getScreenWidth(context);
		// Cell width is a third of the screen width whatever gridColumns holds; e.g. 1080 pixels
		// gives 360.
		cellSize = cellSize / 3;
		
		gridMargin = context.getResources().getDimensionPixelOffset(R.dimen.normalgridmargin);
		// Keeps two thirds of the margin with integer truncation; e.g. 16 becomes 32 / 3 = 10, so
		// a 360-wide cell is 350 tall.
		gridMargin = 2 * gridMargin / 3;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty.
		if(records != null)
		{
			return records.size();
		}
		
		return 0;
	}

	@Override
	public Object getItem(int pos)
	{
		// Returns the position itself, not the record.
		return pos;
	}

	@Override
	public long getItemId(int pos)
	{
		return 0;
	}

	@Override
	public View getView(int pos, View child, final ViewGroup parent)
	{
		ViewHolder holder = new ViewHolder();
		
		// A fresh view is inflated on every call and convertView is ignored, so the holder only
		// groups lookups for this call; with a null parent the root's XML layout params are not
		// applied.
		View mView = inflater.inflate(R.layout.listmenu_item, null);
		
		holder.listText = (TextView) mView.findViewById(R.id.tv_listitem_text);
		holder.gridText = (TextView) mView.findViewById(R.id.tv_griditem_text);
		holder.gridImage = (ImageView) mView.findViewById(R.id.iv_griditem_image);
		holder.listImage = (ImageView) mView.findViewById(R.id.iv_listitem_image);
		holder.gridLayout = (LinearLayout) mView.findViewById(R.id.lin_grid);
		holder.listLayout = (LinearLayout) mView.findViewById(R.id.lin_list);
		holder.listView = mView.findViewById(R.id.iv_list_view);
		
		int[] imgRes = new int[]{ R.drawable.errorfailed };
		
		Records record = records.get(pos);
		
		// The same chosen title goes to both the list and grid labels, whichever is shown.
		String title = LocalizedStrings.chooseText(record.getTitle(), record.getTitle2());
		
		holder.listText.setText(title);
		holder.gridText.setText(title);
		
		holder.listText.setTag(Integer.valueOf(10000));
		
		if(gridMode)
		{
			holder.listLayout.setVisibility(View.GONE);
			holder.gridLayout.setVisibility(View.VISIBLE);
			
			// Edits the existing layout params in place; the new size takes effect when the view
			// is laid out.
			holder.gridLayout.getLayoutParams().height = cellSize - gridMargin;
			holder.gridLayout.getLayoutParams().width = cellSize;
			
			String imageFile = record.getFileName();
			
			if (TextUtils.isEmpty(imageFile))
			{
				ImageLoader.loadResourceImageResized(context, imgRes[0], holder.gridImage, R.mipmap.ic_launcher, imageSize, imageSize);
			}
			
			else
			{
				ImageLoader.loadImageResized(context, imageFile, holder.gridImage, R.mipmap.ic_launcher, imageSize, imageSize);
			}
			
			AppUtils2.applyFont(context, holder.gridText);
		}

		else
		{
			holder.listLayout.setVisibility(View.VISIBLE);
			
			AppUtils2.applyFont(context, holder.listText);

			String imageFile = record.getFileName();

			if (TextUtils.isEmpty(imageFile))
			{
				// List images use the getDensity value for both sides, the same size as grid
				// images.
				ImageLoader.loadResourceImageResized(context, imgRes[0], holder.listImage, R.mipmap.ic_launcher, Activity_Splash.getDensity(context), Activity_Splash.getDensity(context));
			}

			else
			{
				ImageLoader.loadImageResized(context, imageFile, holder.listImage, R.mipmap.ic_launcher, Activity_Splash.getDensity(context), Activity_Splash.getDensity(context));
			}

			holder.gridLayout.setVisibility(View.GONE);
			// INVISIBLE hides this view in list mode while it keeps its space.
			holder.listView.setVisibility(View.INVISIBLE);
		}
		
		return mView;
	}

	/**
	 * Groups the sub-views found in getView for one item; it is not stored as a view tag.
	 */
	public class ViewHolder
	{
		TextView listText;
		TextView gridText;
		ImageView gridImage;
		ImageView listImage;
		LinearLayout gridLayout, listLayout;
		View listView;
	}
}
