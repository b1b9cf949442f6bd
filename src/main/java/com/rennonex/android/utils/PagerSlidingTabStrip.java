/*
 * Builds one equally weighted TextView tab per adapter page inside a horizontal LinearLayout and
 * draws the indicator itself in onDraw. setViewPager must be called once the pager has its
 * adapter, because it subscribes to scroll events and the tabs are built only there. Each scroll
 * event stores the page and offset, scrolls the strip and redraws, so the indicator slides between
 * neighbouring tabs in step with the swipe.
 */
package com.rennonex.android.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gov.fctubeb.fctubeb.R;

/**
 * A scrolling row of tabs for a ViewPager, titled by the adapter's page titles. A tap selects the
 * page; a line under the tab follows the pager as it is swiped.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Its children's indexes match page positions, which scrollToTab and onDraw rely on.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private final int tabPadding;
    private ViewPager pager;
    private int currentPosition;
    private float currentOffset;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the strip's width, so the weighted tabs share the full width.
        setFillViewport(true);
        // ViewGroups skip onDraw by default; without this the indicator would never be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(getResources().getColor(R.color.utils_tab_indicator));
        indicatorHeight = dp(3);
        tabPadding = dp(16);
    }

    public void setViewPager(ViewPager viewPager) {
        this.pager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffset is 0 at rest and approaches 1 as the next page comes in; these
                // two fields drive onDraw.
                currentPosition = position;
                currentOffset = positionOffset;
                scrollToTab(position, positionOffset);
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the adapter. */
    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextColor(getResources().getColor(R.color.utils_tab_text));
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // A width of 0 with weight 1 gives every tab an equal share of the container's width.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Puts the indicator under the pager's current page, with no offset, before any scroll
        // event arrives.
        currentPosition = pager.getCurrentItem();
        currentOffset = 0f;
        invalidate();
    }

    private void scrollToTab(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null)
            scrollTo(tab.getLeft() + (int) (offset * tab.getWidth()) - tabPadding, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null)
            return;
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Moves both edges toward the next tab. For example, a current tab at 0 to 200, a next tab
        // at 200 to 350 and an offset of 0.4 give left 80 and right 260.
        if (next != null && currentOffset > 0f) {
            left += currentOffset * (next.getLeft() - left);
            right += currentOffset * (next.getRight() - right);
        }
        int bottom = getHeight();
        // The canvas is already shifted by the scroll, so tab positions in the container can be
        // used as they are; the bar is indicatorHeight pixels tall at the bottom edge.
        canvas.drawRect(left, bottom - indicatorHeight, right, bottom, indicatorPaint);
    }

    private int dp(int value) {
        // Converts density-independent pixels to pixels, truncated by the cast; for example, 16 dp
        // at density 2 gives 32 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
