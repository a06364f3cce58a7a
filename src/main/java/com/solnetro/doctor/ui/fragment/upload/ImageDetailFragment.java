/*
 * Shows one image full screen from a URL given at creation. newInstance stores the URL in the
 * arguments bundle, and onCreate reads it back. onCreateView inflates the layout and wraps the
 * image view in a PhotoViewAttacher for zooming and panning. onActivityCreated then starts the
 * Glide load into that view. A tap on the photo closes the hosting activity.
 */
package com.solnetro.doctor.ui.fragment.upload;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.solnetro.doctor.R;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDetailFragment extends Fragment {
    private String mImageUrl;
    private ImageView mImageView;
    private ProgressBar progressBar;

    private PhotoViewAttacher mAttacher;

    /**
     * The URL goes into the arguments rather than a field, so when the framework recreates the
     * fragment through the empty constructor after a configuration change or process restart, the
     * same URL comes back.
     */
    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment fragment = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Empty constructor, required as per Fragment docs
     */
    public ImageDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as when the bare constructor is used directly, the URL is null.
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        mImageView = (ImageView) v.findViewById(R.id.image);
        mAttacher = new PhotoViewAttacher(mImageView);

        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                getActivity().finish();
            }
        });
        progressBar = (ProgressBar) v.findViewById(R.id.loading);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Passing the fragment ties the request to its lifecycle, so Glide pauses or clears it as
        // the fragment stops or is destroyed.
        Glide.with(this).load(mImageUrl)
                .into(mImageView);
        progressBar.setVisibility(View.GONE);
    }

}
