/*
 * Full-screen image pager: onCreate reads the URL list and start index from the intent, builds one
 * ImageDetailFragment per URL through a FragmentStatePagerAdapter, and keeps a "current/total"
 * label in step through a page listener. The URL list is fixed once the adapter is created.
 */
package com.solnetro.doctor.ui.activity.upload;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.solnetro.doctor.R;
import com.solnetro.doctor.ui.fragment.upload.ImageDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片查看器：左右滑动浏览 "image_urls" 中的图片，从 "image_index" 那一张开始，点击图片关闭
 */
public class ImagePagerActivity extends FragmentActivity {
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    private ViewPager mPager;
    private TextView mIndicator;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        // The extra must be a Serializable List such as an ArrayList; a missing one becomes an
        // empty list, so the pager is blank and the label reads 1/0.
        List<String> urls = (List<String>) getIntent().getSerializableExtra(EXTRA_IMAGE_URLS);
        if (urls == null) {
            urls = new ArrayList<>();
        }
        // count is final so the anonymous listener can use it.
        final int count = urls.size();
        mPager = (ViewPager) findViewById(R.id.pager);
        mIndicator = (TextView) findViewById(R.id.indicator);
        mPager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager(), urls));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mIndicator.setText((position + 1) + "/" + count);
            }
        });
        // ViewPager clamps the index to the pages that exist, so the label is set from
        // getCurrentItem() rather than from index: index 7 with 5 URLs shows 5/5.
        mPager.setCurrentItem(index);
        mIndicator.setText((mPager.getCurrentItem() + 1) + "/" + count);
    }

    private static class ImagePagerAdapter extends FragmentStatePagerAdapter {
        private final List<String> mUrls;

        ImagePagerAdapter(FragmentManager fm, List<String> urls) {
            super(fm);
            mUrls = urls;
        }

        @Override
        public int getCount() {
            // The count is read from the same list passed in, so it always matches the URLs the
            // pager was given.
            return mUrls.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Fragments are made only when the pager needs a page and may be dropped and made
            // again later, so each call builds a new one from the URL.
            return ImageDetailFragment.newInstance(mUrls.get(position));
        }
    }
}
