/*
 * Supplies one LocationFragment per entry of PagerFragment.TAB_TITLES, giving each its tab title
 * and the shared arguments bundle. Page count and page titles both come from that array.
 * setPrimaryItem records the fragment on screen so callers can reach it through
 * getCurrentFragment. Returning POSITION_NONE makes every data set change rebuild all pages.
 */
package com.rennonex.android.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.rennonex.android.fragments.LocationFragment;
import com.rennonex.android.fragments.PagerFragment;

public class TabPagerAdapter extends FragmentStatePagerAdapter
{
    private Context context;
    private Bundle arguments;
    /**
     * Read once when the adapter is created.
     */
    private int pageCount = PagerFragment.TAB_TITLES.length;
    private Fragment currentFragment;

    public TabPagerAdapter(FragmentManager fm, Bundle arguments)
    {
        super(fm);
        this.arguments = arguments;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position)
    {
        // The pager gets a new fragment on each request, and every tab receives the same bundle
        // instance.
        return LocationFragment.newInstance(PagerFragment.TAB_TITLES[position], arguments);
    }
    
    @Override
    public int getCount()
    {
        return this.pageCount;
    }
 
    @Override
    public CharSequence getPageTitle(int position)
    {
    	// The title is read from the TAB_TITLES array, the same one used statically elsewhere; the
    	// new instance only serves to reach it.
    	PagerFragment pagerFragment = new PagerFragment();
    	
        return pagerFragment.TAB_TITLES[position];
    }
    
    public Fragment getCurrentFragment()
    {
        // Null until the pager first calls setPrimaryItem.
        return currentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object)
    {
        // Updates the tracked fragment only when the shown page changes, before the base class
        // marks it as primary.
        if (getCurrentFragment() != object)
        {
            currentFragment = ((Fragment) object);
        }
        
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        return super.instantiateItem(container, position);
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        super.destroyItem(container, position, object);
    }

    // Makes the pager recreate its fragments on every data set change
    @Override
    public int getItemPosition(Object item)
    {
        return POSITION_NONE;
    }
}
