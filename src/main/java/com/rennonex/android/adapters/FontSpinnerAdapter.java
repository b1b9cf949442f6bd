/*
 * Backs a spinner of font names that can be narrowed by a search string. The given array becomes
 * the displayed list, and a separate copy is kept in allFonts so filter can shrink displayedFonts
 * and later restore it. getCount, getItem and both view methods read displayedFonts, while
 * indexOfFont searches allFonts, so after filtering a font's index can differ from its spinner
 * position.
 */
package com.rennonex.android.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rennonex.android.utils.AppUtils2;

import gov.fctubeb.fctubeb.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FontSpinnerAdapter extends ArrayAdapter
{
	
	private LayoutInflater inflater;
	private Context context;
	public String[] allFonts, displayedFonts;
	
	@Override
	public Object getItem(int position)
	{
		// Returns the font at the filtered position rather than the base ArrayAdapter's item.
		return getFont(position);
	}
	
	public FontSpinnerAdapter(Context context, int layout, String[] array)
	{
		super(context, layout, array);
		
		this.context = context;
		this.displayedFonts = array;
		// A separate master copy, so filtering never alters the full list.
		allFonts = Arrays.copyOf(displayedFonts, displayedFonts.length);
	}
	
	public int indexOfFont(String font)
	{
		// Index in the unfiltered list, or -1 when the font is absent.
		return Arrays.asList(allFonts).indexOf(font);
	}
	
	public String getFont(int position)
	{
		return displayedFonts[position];
	}
	
	@Override
	public int getCount()
	{
		return displayedFonts.length;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent)
	{
		// Dropdown rows and the selected view use the same row layout.
		return(getFontView(position, convertView, parent));
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return(getFontView(position, convertView, parent));
	}
	
	public View getFontView(int position, View convertView, ViewGroup parent)
	{
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call; convertView is not reused.
		View row = inflater.inflate(R.layout.spinner_font_single, parent, false);
		
		TextView label = (TextView)row.findViewById(R.id.txt_spinnerfont);
		
		try
		{
			label.setText(displayedFonts[position]);
		}
		
		catch(Exception ex)
		{
			AppUtils2.logException(ex);
		}
		
		return row;
	}
	
	public void filter(final String fontName)
	{
		try
		{
			// An empty or null query restores the full list and returns;
			// the length-zero branch below is therefore never reached.
			if(TextUtils.isEmpty(fontName))
			{
				displayedFonts = Arrays.copyOf(allFonts, allFonts.length);
				notifyDataSetChanged();
				return;
			}
			
			// Both sides are lowercased with the default locale, so matching ignores case; e.g.
			// "ser" keeps "Sans Serif" and "Serif".
			String lowerFontName = fontName.toLowerCase(Locale.getDefault());
			
			List<String> fontList = new ArrayList<String>();
			String font = null;
			
			if(lowerFontName.length() == 0)
			{
				displayedFonts = Arrays.copyOf(allFonts, allFonts.length);
			}
			
			else
			{
				for(int i = 0; i < allFonts.length; i++)
				{
					font = allFonts[i];
					
					// Null or empty entries in the master list never appear in filtered results.
					if(!TextUtils.isEmpty(font) && font.toLowerCase(Locale.getDefault()).contains(lowerFontName))
					{
						fontList.add(font);
					}
				}
				
				// When nothing matches, the array is empty and the spinner shows no rows.
				displayedFonts = fontList.toArray(new String[fontList.size()]);
			}
			
			notifyDataSetChanged();
		}
		
		catch(Exception ex)
		{
			AppUtils2.logException(ex);
		}
	}
}
