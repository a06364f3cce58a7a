// Stand-in for PhotoView 1.2 (uk.co.senab.photoview): attaches to an ImageView, reports a single
// tap as a photo tap (position relative to the view, 0..1) and zooms in or out on a double tap.
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private final ImageView mImageView;
    private final GestureDetector mGestures;
    private OnPhotoTapListener mPhotoTapListener;
    private boolean mZoomed;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        mGestures = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mPhotoTapListener != null) {
                    float w = Math.max(1, mImageView.getWidth());
                    float h = Math.max(1, mImageView.getHeight());
                    // Here x and y are fractions of the view's size; PhotoView measures them
                    // against the displayed image and ignores taps outside it.
                    mPhotoTapListener.onPhotoTap(mImageView, e.getX() / w, e.getY() / h);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // This stub only toggles between fit and a fixed 2x zoom, with no pinch or drag;
                // PhotoView steps through its minimum, medium and maximum scales.
                mZoomed = !mZoomed;
                if (mZoomed) {
                    Matrix m = new Matrix();
                    m.postScale(2f, 2f, e.getX(), e.getY());
                    mImageView.setScaleType(ImageView.ScaleType.MATRIX);
                    mImageView.setImageMatrix(m);
                } else {
                    mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                return true;
            }
        });
        imageView.setOnTouchListener(this);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mGestures.onTouchEvent(event);
    }
}
