/*
 * Shows download progress in a dialog with its own layout: a megabyte count such as 3.50M/10.00M
 * and a bold whole-number percent, both rebuilt by a Handler from the ProgressBar's current
 * values. Until onCreate finds the bar, most setters keep their values in fields and the getters
 * return those fields. onCreate then builds the handler, pushes the stored max, secondary progress
 * and indeterminate flag to the bar, and posts the first redraw. After that, setMax, setProgress,
 * the secondary setter and the two increment methods change the bar and post a message so both
 * text views are rewritten.
 */
package com.solnetro.doctor.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnetro.doctor.R;

import java.text.NumberFormat;

/**
 * 类功能描述：应用更新进度弹出框
 */

public class CommonProgressDialog extends ProgressDialog {


    private String TAG = "CommonProgressDialog";
    private TextView mProgressNumber;
    /**
     * String.format pattern that receives progress and max, both already divided into megabytes;
     * null makes the handler blank the number text.
     */
    private String mProgressNumberFormat;
    private TextView mProgressPercent;
    /**
     * Formats the progress/max ratio; null makes the handler blank the percent text.
     */
    private NumberFormat mProgressPercentFormat;
    /**
     * These three hold values set before the ProgressBar exists, so onCreate can apply them
     * afterwards.
     */
    private int mMax;
    private int mProgressVal;
    private int mSecondaryProgressVal;
    /**
     * Stays null until onCreate, which is how onProgressChanged knows there are no views to redraw
     * yet.
     */
    private Handler mViewUpdateHandler;
    /**
     * True only between onStart and onStop; setProgress checks this flag instead of whether the
     * bar exists.
     */
    private boolean mHasStarted;
    private ProgressBar mProgress;
    private CharSequence mMessage;
    private boolean mIndeterminate;

    /**
     * Two decimals for megabytes and no fraction digits for the percent, so a ratio of 0.456 is
     * shown as a whole number, 46 with the locale's percent sign.
     */
    private void initFormats() {
        mProgressNumberFormat = "%1.2fM/%2.2fM";
        mProgressPercentFormat = NumberFormat.getPercentInstance();
        mProgressPercentFormat.setMaximumFractionDigits(0);
    }

    public CommonProgressDialog(Context context) {
        super(context);
        // 初始化
        initFormats();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must provide the progress, progress_number and progress_percent ids, because
        // the handler uses all three views without null checks.
        setContentView(R.layout.version_update_progress);
        mProgress = (ProgressBar) findViewById(R.id.progress);
        mProgressNumber = (TextView) findViewById(R.id.progress_number);
        mProgressPercent = (TextView) findViewById(R.id.progress_percent);

        // The handler ignores the message contents and reads progress and max back from the bar,
        // so every refresh shows the bar's real state rather than the fields.
        mViewUpdateHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int progress = mProgress.getProgress();
                int max = mProgress.getMax();
                double dProgress = progress;
                double dMax = max;

                // Divides by 1048576, so a progress of 5242880 against a max of 10485760 is shown
                // as 5.00M/10.00M.
                double dProgress_M = dProgress / (1024 * 1024);
                double dMax_M = dMax / (1024 * 1024);

                // 记录并刷新
                if (mProgressNumberFormat != null) {
                    String format = mProgressNumberFormat;
                    mProgressNumber.setText(String.format(format, dProgress_M, dMax_M));
                } else {
                    mProgressNumber.setText("");
                }

                if (mProgressPercentFormat != null) {
                    // The division is done on doubles, so a max of 0 yields NaN or infinity rather
                    // than throwing, and the formatter prints the matching symbol.
                    double percent = dProgress / dMax;
                    SpannableString tmp = new SpannableString(mProgressPercentFormat.format(percent));
                    // The bold span covers the whole formatted percent string.
                    tmp.setSpan(new StyleSpan(Typeface.BOLD), 0, tmp.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mProgressPercent.setText(tmp);
                } else {
                    mProgressPercent.setText("");
                }
            }
        };
        if (mMessage != null) {
            setMessage(mMessage);
        }
        // The > 0 checks mean a zero or negative max or secondary value stored earlier is not
        // pushed to the bar.
        if (mMax > 0) {
            setMax(mMax);
        }
        if (mProgressVal > 0) {
            setProgress(mProgressVal);
        }
        if (mSecondaryProgressVal > 0) {
            setSecondaryProgress(mSecondaryProgressVal);
        }
        // Applied even when false, so the bar's indeterminate mode always matches the field.
        setIndeterminate(mIndeterminate);
        // Setter calls made before this point found no handler, so the texts are drawn once here.
        onProgressChanged();
    }

    /**
     * Does nothing before onCreate, because the handler is null before then; onCreate draws the
     * text once itself. The text refresh runs on the looper of the thread that ran onCreate.
     */
    private void onProgressChanged() {
        if (mViewUpdateHandler != null) {
            mViewUpdateHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Once the bar exists, it is the source of truth; before that, the value stored by setMax is
     * returned.
     */
    @Override
    public int getMax() {
        if (mProgress != null) {
            return mProgress.getMax();
        }
        return mMax;
    }

    /**
     * Before onCreate the value is only stored; onCreate passes it to the bar if it is positive.
     */
    @Override
    public void setMax(int max) {
        if (mProgress != null) {
            mProgress.setMax(max);
            onProgressChanged();
        } else {
            mMax = max;
        }
    }

    /**
     * Takes effect on the next redraw, which is posted right away if the dialog has been created.
     */
    @Override
    public void setProgressNumberFormat(String format) {
        mProgressNumberFormat = format;
        onProgressChanged();
    }

    /**
     * No redraw is posted, because neither text view depends on the indeterminate flag.
     */
    @Override
    public void setIndeterminate(boolean indeterminate) {
        if (mProgress != null) {
            mProgress.setIndeterminate(indeterminate);
        } else {
            mIndeterminate = indeterminate;
        }
    }

    /**
     * Before onCreate the increment is dropped, not added to a stored value.
     */
    @Override
    public void incrementProgressBy(int diff) {
        if (mProgress != null) {
            mProgress.incrementProgressBy(diff);
            onProgressChanged();
        }
    }

    @Override
    public void incrementSecondaryProgressBy(int diff) {
        if (mProgress != null) {
            mProgress.incrementSecondaryProgressBy(diff);
            onProgressChanged();
        }
    }

    /**
     * Outside onStart..onStop the value goes only into mProgressVal and the bar is left unchanged,
     * even if the bar already exists.
     */
    @Override
    public void setProgress(int value) {
        if (mHasStarted) {
            mProgress.setProgress(value);
            onProgressChanged();
        } else {
            mProgressVal = value;
        }
    }

    /**
     * Reads the bar whenever it exists, so a value stored by setProgress while stopped is not what
     * this returns after onCreate.
     */
    @Override
    public int getProgress() {
        if (mProgress != null) {
            return mProgress.getProgress();
        }
        return mProgressVal;
    }

    @Override
    public void setSecondaryProgress(int secondaryProgress) {
        if (mProgress != null) {
            mProgress.setSecondaryProgress(secondaryProgress);
            onProgressChanged();
        } else {
            mSecondaryProgressVal = secondaryProgress;
        }
    }

    @Override
    public int getSecondaryProgress() {
        if (mProgress != null) {
            return mProgress.getSecondaryProgress();
        }
        return mSecondaryProgressVal;
    }

    @Override
    public void setMessage(CharSequence message) {
        super.setMessage(message);
    }

    /**
     * Sets the flag after the base class has started, so setProgress calls made from here on reach
     * the bar.
     */
    @Override
    public void onStart() {
        super.onStart();
        mHasStarted = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHasStarted = false;
    }

    /**
     * Same as setProgressNumberFormat: null blanks the percent text on the next redraw.
     */
    @Override
    public void setProgressPercentFormat(NumberFormat format) {
        mProgressPercentFormat = format;
        onProgressChanged();
    }
}
