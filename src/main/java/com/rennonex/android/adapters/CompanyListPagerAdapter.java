package com.rennonex.android.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.rennonex.android.fragments.CompanyListTabsFragment;
import com.rennonex.android.fragments.CompanyListFragment2;

/**
 * One page per entry of CompanyListTabsFragment.defaultOptions. Each page is a CompanyListFragment2
 * for that filter, built with the shared arguments bundle; the tab title is the filter string.
 */
@SuppressWarnings("deprecation")
public class CompanyListPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The count is read once at construction, so later changes to defaultOptions do not change the
     * number of pages.
     */
    private int pageCount = CompanyListTabsFragment.defaultOptions.length;
    private Context context;
    private Bundle arguments;
    private Fragment currentFragment;

    public CompanyListPagerAdapter(FragmentManager fm, Bundle args) {
        super(fm);
        this.arguments = args;
        this.context = context;
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        return CompanyListFragment2.newInstance(CompanyListTabsFragment.defaultOptions[position], arguments);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CompanyListTabsFragment filterInstance = new CompanyListTabsFragment();
        return filterInstance.defaultOptions[position];
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Remembers the page the pager reports as current; getCurrentFragment returns null until
        // this first runs.
        if (getCurrentFragment() != object) {
            currentFragment = ((Fragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so pages pick
        // up new filters and arguments.
        return POSITION_NONE;
    }
}
