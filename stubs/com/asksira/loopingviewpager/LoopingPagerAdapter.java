// Stand-in for the LoopingViewPager library (no registry serves it): a PagerAdapter over a list
// whose subclass inflates and binds each page.
package com.asksira.loopingviewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public abstract class LoopingPagerAdapter<T> extends PagerAdapter {
    protected ArrayList<T> itemList;

    /** Looping is the pager's part (LoopingViewPager); isInfinite changes nothing here. */
    public LoopingPagerAdapter(Context context, ArrayList<T> itemList, boolean isInfinite) {
        this.itemList = itemList;
    }

    protected abstract View inflateView();

    protected abstract void bindView(View convertView, int listPosition);

    @Override
    public int getCount() {
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflateView();
        bindView(view, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
