/*
 * Pages through a fixed list of ready-made views for a ViewPager. It adds each page's view to the
 * container when the page is created and removes it when the page is destroyed. The view itself
 * serves as the page's key object.
 */
package com.solnetro.doctor.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GuidePageAdapter extends PagerAdapter {
    private List<View> viewList;




    public GuidePageAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of throwing.
        if (this.viewList != null) {
            return this.viewList.size();
        }
        return 0;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(this.viewList.get(position));
        return this.viewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewList.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Comparing by identity works because instantiateItem returns the same view it added.
        return view == object;
    }




}
