/*
 * Builds a popup listing four reason rows, each with a check-mark image, and reports the row the
 * user taps. The constructor inflates the layout once and pre-marks the row whose label equals
 * check. showPopup creates the window on first use and reuses both the window and the content view
 * afterwards, so marks persist between shows. onClick updates the selection, passes getReason's
 * text to the listener registered through setOnClickListener, dismisses the window, then redraws
 * the marks. showPopup must run before any row is tapped, because onClick dismisses mPopupWindow.
 */
package com.solnetro.doctor.ui.pop;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yzc.lytlibrary.logger.Logger;
import com.solnetro.doctor.R;

public class FitPopupUtil implements View.OnClickListener {
    /**
     * Optional. onClick checks it for null, so with none set a tap still updates the rows and
     * dismisses the window without reporting anything.
     */
    private OnCommitClickListener listener;

    public interface OnCommitClickListener {
        public void onClick(String reason);
    }
    public FitPopupUtil(Activity context,String check) {
        Logger.v("System---------check----------->" + check);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_popupwindow, null);
        reason1 = (TextView) contentView.findViewById(R.id.tv_reason1);
        reason2 = (TextView) contentView.findViewById(R.id.tv_reason2);
        reason3 = (TextView) contentView.findViewById(R.id.tv_reason3);
        reason4 = (TextView) contentView.findViewById(R.id.tv_reason4);
        btnCommit = (TextView) contentView.findViewById(R.id.btn_commit);
        btnCommit = (TextView) contentView.findViewById(R.id.btn_commit);
        imgv1 = (ImageView) contentView.findViewById(R.id.imgv1);
        imgv2 = (ImageView) contentView.findViewById(R.id.imgv2);
        imgv3 = (ImageView) contentView.findViewById(R.id.imgv3);
        imgv4 = (ImageView) contentView.findViewById(R.id.imgv4);

        reason1.setOnClickListener(FitPopupUtil.this);
        reason2.setOnClickListener(FitPopupUtil.this);
        reason3.setOnClickListener(FitPopupUtil.this);
        reason4.setOnClickListener(FitPopupUtil.this);

        // A flag is set only when check exactly equals one of the four fixed labels. A null or
        // unmatched check leaves all four clear, so no row starts marked. The labels differ from
        // one another, so at most one flag is set.
        if ("电话速诊".equals(check)) {
            reason1Selected = true;
        }
        if ("预约问诊".equals(check)) {
            reason2Selected = true;
        }
        if ("图文速诊".equals(check)) {
            reason3Selected = true;
        }
        if ("报告解读".equals(check)) {
            reason4Selected = true;
        }
        // The boolean flags drive only the check image and the text colour. The views' selected
        // state, which getReason reads, is left untouched here and is set only by taps.
        if (reason1Selected) {
            imgv1.setVisibility(View.VISIBLE);
            reason1.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            imgv1.setVisibility(View.GONE);
            reason1.setTextColor(context.getResources().getColor(R.color.colorBlack_333));
        }
        if (reason2Selected) {
            imgv2.setVisibility(View.VISIBLE);
            reason2.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            imgv2.setVisibility(View.GONE);
            reason2.setTextColor(context.getResources().getColor(R.color.colorBlack_333));
        }
        if (reason3Selected) {
            imgv3.setVisibility(View.VISIBLE);
            reason3.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            imgv3.setVisibility(View.GONE);
            reason3.setTextColor(context.getResources().getColor(R.color.colorBlack_333));
        }
        if (reason4Selected) {
            imgv4.setVisibility(View.VISIBLE);
            reason4.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            imgv4.setVisibility(View.GONE);
            reason4.setTextColor(context.getResources().getColor(R.color.colorBlack_333));
        }

    }

    /**
     * 用于存储的信息
     */

    private Activity context;
    private View contentView;
    private TextView reason1;
    private boolean reason1Selected;
    private boolean reason2Selected;
    private boolean reason3Selected;
    private boolean reason4Selected;
    private TextView reason2;
    private TextView reason3;
    private final TextView reason4;
    private TextView btnCommit;
    private ImageView imgv1;
    private ImageView imgv2;
    private ImageView imgv3;
    private ImageView imgv4;
    private FitPopupWindow mPopupWindow;

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setOnClickListener(OnCommitClickListener listener) {
        this.listener = listener;
    }

    public View showPopup(View clickedView) {
        if (mPopupWindow == null) {
            // Width is the screen width from ScreenUtils less DensityUtils.dp2px(20.0F); if that
            // call returns 60 on a 1080-wide screen, the popup is 1020 wide. Height wraps the
            // content. The window is built once, so the first width is kept for later shows.
            mPopupWindow = new FitPopupWindow(context, ScreenUtils.getScreenWidth(context)-DensityUtils.dp2px(20.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mPopupWindow.setView(contentView, clickedView);
        mPopupWindow.show();
        // Returning contentView lets the caller reach the inflated rows directly.
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Each case toggles the tapped flag and clears the other three, so at most one flag is
        // true afterwards. Only the tapped view is left selected, so getReason returns its text
        // alone even when another was tapped on an earlier show.
        reason1.setSelected(false);
        reason2.setSelected(false);
        reason3.setSelected(false);
        reason4.setSelected(false);
        // A tap on an already-flagged row toggles its flag off while its view is still set
        // selected. For example, if check matched the first label and the user taps the first row,
        // its mark is hidden and its text turns black, yet the listener still receives that row's
        // text.
        switch (v.getId()) {
            case R.id.tv_reason1:
                reason1Selected = !reason1Selected;
                reason2Selected = false;
                reason3Selected = false;
                reason4Selected = false;
                reason1.setSelected(true);
                // The listener is called before dismiss and before the marks below are redrawn, so
                // it sees the new selected state while the check images still show the old one.
                if (listener != null) listener.onClick(getReason());
                mPopupWindow.dismiss();
                break;
            case R.id.tv_reason2:
                reason2Selected = !reason2Selected;
                reason1Selected = false;
                reason3Selected = false;
                reason4Selected = false;
                reason2.setSelected(true);
                if (listener != null) listener.onClick(getReason());
                mPopupWindow.dismiss();
                break;
            case R.id.tv_reason3:
                reason3Selected = !reason3Selected;
                reason1Selected = false;
                reason2Selected = false;
                reason4Selected = false;
                reason3.setSelected(true);
                if (listener != null) listener.onClick(getReason());
                mPopupWindow.dismiss();
                break;
            case R.id.tv_reason4:
                reason4Selected = !reason4Selected;
                reason2Selected = false;
                reason3Selected = false;
                reason1Selected = false;
                reason4.setSelected(true);
                if (listener != null) listener.onClick(getReason());
                mPopupWindow.dismiss();
                break;
        }
        // Runs after dismiss and updates the reused content view, so the redrawn marks appear on
        // the next showPopup.
        if (reason1Selected) {
            imgv1.setVisibility(View.VISIBLE);
            reason1.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            imgv1.setVisibility(View.GONE);
            reason1.setTextColor(context.getResources().getColor(R.color.colorBlack_333));
        }
        if (reason2Selected) {
            imgv2.setVisibility(View.VISIBLE);
            reason2.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            imgv2.setVisibility(View.GONE);
            reason2.setTextColor(context.getResources().getColor(R.color.colorBlack_333));
        }
        if (reason3Selected) {
            imgv3.setVisibility(View.VISIBLE);
            reason3.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            imgv3.setVisibility(View.GONE);
            reason3.setTextColor(context.getResources().getColor(R.color.colorBlack_333));
        }
        if (reason4Selected) {
            imgv4.setVisibility(View.VISIBLE);
            reason4.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            imgv4.setVisibility(View.GONE);
            reason4.setTextColor(context.getResources().getColor(R.color.colorBlack_333));
        }
    }

    /**
     * The text of the reason view whose selected state is set (the last one tapped); it returns
     * an empty string when none is set.
     */
    public String getReason() {
        // Each row contributes its text only when its view is selected, and onClick leaves exactly
        // one selected, so the result is that row's text. Before any tap the result is empty even
        // if check pre-marked a row, because the constructor sets flags, not selected state.
        String result_1 = "";
        String result_2 = "";
        String result_3 = "";
        String result_4 = "";
        if (reason1.isSelected()) {
            result_1 = reason1.getText().toString();
        }
        if (reason2.isSelected()) {
            result_2 = reason2.getText().toString();
        }
        if (reason3.isSelected()) {
            result_3 = reason3.getText().toString();
        }
        if (reason4.isSelected()) {
            result_4 = reason4.getText().toString();
        }
        Logger.v("System---------check----------->"+result_1+result_2+result_3+result_4);
        return result_1+result_2+result_3+result_4;
    }
}
