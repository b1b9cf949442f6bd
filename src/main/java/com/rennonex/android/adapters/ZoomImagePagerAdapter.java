/*
 * Pages through a list of image maps, loading each "original" URL into an ImageView that also
 * works as a drag and pinch-zoom surface. Every page's image shares this adapter as its touch
 * listener, so one matrix, saved matrix, start point, midpoint and mode serve all pages. A down
 * event saves the matrix and starts a drag. A second finger more than 10 pixels away switches to
 * zoom around the two fingers' midpoint. Each move rebuilds the matrix from the saved copy plus
 * the current offset or scale, and the result is applied to the touched image.
 */
package com.rennonex.android.adapters;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.rennonex.android.utils.AppUtils2;
import com.rennonex.android.utils.ImageLoader;

import gov.fctubeb.fctubeb.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ZoomImagePagerAdapter extends PagerAdapter implements View.OnTouchListener
{

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<HashMap<String, String>> imageItems;

	public ZoomImagePagerAdapter(Context context, ArrayList<HashMap<String, String>> imageItems)
	{
		this.context = context;
		this.imageItems = imageItems;
	}

	@Override
	public int getCount()
	{
		return imageItems.size();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// The key is the page root returned by instantiateItem; the cast expects a RelativeLayout
		// root.
		return view == ((RelativeLayout) object);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position)
	{
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View viewLayout = inflater.inflate(R.layout.viewpager_item, container, false);

		final ImageView imageView = (ImageView) viewLayout.findViewById(R.id.iv_vp);
		// The adapter itself handles touches for every page, so gesture state carries across
		// pages.
		imageView.setOnTouchListener(this);
		final ProgressBar progress = (ProgressBar) viewLayout.findViewById(R.id.progress);
		
		// Each map is expected to hold the key "original"; a missing key passes null to the
		// loader.
		ImageLoader.loadImageWithCallback(context, imageItems.get(position).get("original"), imageView, new ImageLoader.LoadCallback()
		{

			@Override
			public void onResourceReady()
			{
				progress.setVisibility(View.GONE);
				
			}

			@Override
			public void onLoadFailed()
			{
				// On failure the spinner stays visible.
				imageView.setImageResource(R.drawable.ic_error);
			}
		});

		container.addView(viewLayout);

		return viewLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((RelativeLayout) object);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent rawEvent)
	{
		ImageView imgView = (ImageView) v;

		logMotionEvent(rawEvent);

		// Masking strips the pointer-index bits, so multi-touch down and up events match their
		// base action codes.
		switch (rawEvent.getAction() & MotionEvent.ACTION_MASK)
		{

			case MotionEvent.ACTION_DOWN:
				// Saves the matrix at touch start so each move applies to it instead of piling up.
				savedMatrix.set(matrix);
				startPoint.set(rawEvent.getX(), rawEvent.getY());
				AppUtils2.logDebug("Fctubeb", "mode=DRAG");
				mode = DRAG;
				break;

			case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends both drag and zoom; a remaining finger does not drag again
			// until a new down event.
			case MotionEvent.ACTION_UP:
				mode = NONE;
				AppUtils2.logDebug("Fctubeb", "mode=NONE");
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				oldDist = spacing(rawEvent);
				AppUtils2.logDebug("Fctubeb", "oldDist=" + oldDist);
				// Ignores a second finger closer than 10 pixels, where the later ratio newDist /
				// oldDist would swing sharply.
				if (oldDist > 10f)
				{
					savedMatrix.set(matrix);
					calcMidPoint(midPoint, rawEvent);
					mode = ZOOM;
					AppUtils2.logDebug("Fctubeb", "mode=ZOOM");
				}
				break;

			case MotionEvent.ACTION_MOVE:

				if (mode == DRAG)
				{
					matrix.set(savedMatrix);
					// The offset is the total finger travel since the down event; e.g. from
					// (100,200) to (130,180) the image shifts by (30,-20).
					matrix.postTranslate(rawEvent.getX() - startPoint.x, rawEvent.getY() - startPoint.y);

				}
				
				else
				{
					if (mode == ZOOM)
					{
						float newDist = spacing(rawEvent);
						AppUtils2.logDebug("Fctubeb", "newDist=" + newDist);
						if (newDist > 10f)
						{
							matrix.set(savedMatrix);
							// Scale is the ratio of finger spacings, centred on the midpoint saved
							// when the second finger went down; e.g. spreading from 100 to 150
							// pixels gives 1.5.
							float scale = newDist / oldDist;
							matrix.postScale(scale, scale, midPoint.x, midPoint.y);
						}
					}
				}
				break;
		}

		// Applied after every event, including those that changed nothing.
		imgView.setImageMatrix(matrix);

		return true;
	}

	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();

	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	/**
	 * Current gesture, one of NONE, DRAG or ZOOM; down events set it and up events clear it.
	 */
	int mode = NONE;

	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	/**
	 * Finger spacing when the zoom starts; the initial 1 is replaced before any zoom move reads
	 * it.
	 */
	float oldDist = 1f;

	private void logMotionEvent(MotionEvent event)
	{
		// Indexed by the masked action code, covering codes 0 through 9.
		String[] actionNames = new String[] { "DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE", "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?" };

		StringBuilder sb = new StringBuilder();
		int action = event.getAction();
		int actionCode = action & MotionEvent.ACTION_MASK;
		sb.append("event ACTION_").append(actionNames[actionCode]);

		if (actionCode == MotionEvent.ACTION_POINTER_DOWN || actionCode == MotionEvent.ACTION_POINTER_UP)
		{
			// Shifting the raw action by the index shift yields the pointer index, logged under
			// the label pid.
			sb.append("(pid ").append(action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
			sb.append(")");
		}

		sb.append("[");

		for (int i = 0; i < event.getPointerCount(); i++)
		{
			sb.append("#").append(i);
			sb.append("(pid ").append(event.getPointerId(i));
			sb.append(")=").append((int) event.getX(i));
			sb.append(",").append((int) event.getY(i));

			if (i + 1 < event.getPointerCount())
			{
				sb.append(";");
			}
		}

		sb.append("]");
		AppUtils2.logDebug("Fctubeb", sb.toString());
	}
	
	private float spacing(MotionEvent event)
	{
		// Pythagorean distance between the first two pointers; e.g. (0,0) and (30,40) gives 50.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void calcMidPoint(PointF point, MotionEvent event)
	{
		// Average of the first two pointers; e.g. (0,0) and (30,40) gives (15,20).
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}
}
