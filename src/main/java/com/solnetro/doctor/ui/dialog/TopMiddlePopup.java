/*
 * A full-screen, focusable popup with a translucent dark backdrop that offers four
 * consultation-type entries inside a panel (popup_layout). The panel is sized to a quarter of the
 * given width and placed at the left or right edge according to the type. show marks the entry
 * whose label matches the passed value with an icon and the primary color. Tapping an entry leaves
 * it as the only selected view, passes its text through getReason to the OnCommitClickListener and
 * dismisses the popup. A touch released below or beside the panel also dismisses it. On API 24 and
 * above, the height is cut to the screen space below the anchor before the popup drops down.
 */
package com.solnetro.doctor.ui.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yzc.lytlibrary.logger.Logger;
import com.solnetro.doctor.R;
import com.solnetro.doctor.adapter.PopupAdapter;

import java.util.ArrayList;

/**
 * 类功能描述：问诊类型选择弹窗
 */

public class TopMiddlePopup extends PopupWindow implements View.OnClickListener {

    private LayoutInflater inflater = null;

    /**
     * myWidth sizes and positions the panel in initWidget.
     */
    private int myWidth, myHeight;
    private boolean myIsDirty = true;
    private Context context;

    private View contentView;
    private ArrayList<String> myItems;
    private ListView myLv;
    private PopupAdapter adapter;
    private AdapterView.OnItemClickListener myOnItemClickListener;
    /**
     * 1 places the panel at the left edge, 2 at the right edge; any other value leaves the panel's
     * inflated layout params unchanged.
     */
    private int myType;

    private TextView reason1;
    private TextView reason2;
    private TextView reason3;
    private TextView reason4;
    private TextView btnCommit;

    /**
     * These flags drive the icon and text color of each entry; getReason reads the views' own
     * selected state instead.
     */
    private boolean reason1Selected;
    private boolean reason2Selected;
    private boolean reason3Selected;
    private boolean reason4Selected;

    private ImageView imgv1;
    private ImageView imgv2;
    private ImageView imgv3;
    private ImageView imgv4;
    private LinearLayout popupLL;
    /**
     * Receives the tapped entry's text; may stay null, in which case a tap still selects the entry
     * and dismisses the popup.
     */
    private OnCommitClickListener listener;

    /**
     * Nothing is inflated here; the views used by show, onClick and getReason are set up only by
     * the five-argument constructor.
     */
    public TopMiddlePopup(Context mContext) {
        super();
    }

    /**
     * The fields are assigned before initWidget because it reads contentView, myType and myWidth,
     * and setPopup needs contentView too.
     */
    public TopMiddlePopup(Context context, int width, int height, ArrayList<String> items, int type) {

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater
                .inflate(R.layout.layout_popupwindow, null);
        this.context = context;
        myItems = items;
        myType = type;
        myWidth = width;
        myHeight = height;

        System.out.println("--myWidth--:" + myWidth + "--myHeight--:" + myHeight);
        initWidget();
        setPopup();
    }

    private void initWidget() {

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

        reason1.setOnClickListener(this);
        reason2.setOnClickListener(this);
        reason3.setOnClickListener(this);
        reason4.setOnClickListener(this);

        popupLL = (LinearLayout) contentView.findViewById(R.id.popup_layout);


        // The cast requires popup_layout's parent to be a RelativeLayout, otherwise it throws
        // ClassCastException.
        if (myType == 1) {


            android.widget.RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) popupLL.getLayoutParams();

            // With a width of 1080, the panel becomes 270 wide with an 810 right margin, so it
            // occupies the left quarter.
            layoutParams.width = (int) (myWidth * 1.0 / 4);
            layoutParams.setMargins(0, 0, (int) (myWidth * 3.0 / 4), 0);

            popupLL.setLayoutParams(layoutParams);

        } else if (myType == 2) {


            android.widget.RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) popupLL.getLayoutParams();

            layoutParams.width = (int) (myWidth * 1.0 / 4);
            // Same 270 width, but with an 810 left margin, which moves it to the right quarter.
            layoutParams.setMargins((int) (myWidth * 3.0 / 4), 0, 0, 0);

            popupLL.setLayoutParams(layoutParams);

        }
    }

    private void setPopup() {

        // The popup covers the whole window, and focusable lets it take the back key and outside
        // touches.
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // An ARGB color given to ColorDrawable, with a low alpha over black, so the content
        // underneath shows through dimmed.
        this.setBackgroundDrawable(new ColorDrawable(0x33000000));

        // Coordinates are relative to contentView; the panel's children that have click listeners
        // handle their own taps first.
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int height = popupLL.getBottom();
                int left = popupLL.getLeft();
                int right = popupLL.getRight();
                System.out.println("--popupLL.getBottom()--:" + popupLL.getBottom());
                int y = (int) event.getY();
                int x = (int) event.getX();

                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // Only the release is tested. With the panel at left 0, right 270 and bottom
                    // 400, a release at (500, 100) dismisses because x > right, while one at (100,
                    // 300) keeps it open.
                    if (y > height || x < left || x > right) {
                        System.out.println("---点击位置在列表下方--");
                        TopMiddlePopup.this.dismiss();
                    }
                }
                // Returning true consumes every touch that reaches the content view, including
                // down and move events.
                return true;
            }
        });

    }

    /**
     * The value is the label of the currently chosen type; a value matching none of the four
     * leaves the flags as they are.
     */
    public void show(View parent, String value) {

        // Matches here only set flags to true, so a flag left true by an earlier show or tap stays
        // true alongside the new one.
        if ("电话速诊".equals(value)) {
            reason1Selected = true;
        }
        if ("预约问诊".equals(value)) {
            reason2Selected = true;
        }
        if ("图文速诊".equals(value)) {
            reason3Selected = true;
        }
        if ("报告解读".equals(value)) {
            reason4Selected = true;
        }

        // Flagged entries get a visible icon and the primary color; the others get a hidden icon
        // and colorBlack_333.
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

        if (myIsDirty) {
            myIsDirty = false;
        }

        // Example: with a screen height of 1920 and the anchor's visible bottom at 300, the height
        // becomes 1620; below API 24 it stays MATCH_PARENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0以上
            //高度取锚点下方剩余的屏幕高度
            Rect r = new Rect();
            parent.getGlobalVisibleRect(r);
            int h = parent.getResources().getDisplayMetrics().heightPixels;
            setHeight(h -r.bottom);
        }
        // Calls the base method directly, so the height logic in this class's showAsDropDown
        // override does not run a second time.
        super.showAsDropDown(parent);
    }

    /**
     * Applies the same height rule without touching the entry flags, for callers that do not go
     * through show.
     */
    @Override
    public void showAsDropDown(View parent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0以上
            //高度取锚点下方剩余的屏幕高度
            Rect r = new Rect();
            parent.getGlobalVisibleRect(r);
            int h = parent.getResources().getDisplayMetrics().heightPixels;
            setHeight(h -r.bottom);
        }
        super.showAsDropDown(parent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the tapped view is left selected, so getReason returns its label alone even when
        // another was picked on an earlier show.
        reason1.setSelected(false);
        reason2.setSelected(false);
        reason3.setSelected(false);
        reason4.setSelected(false);
        switch (id) {
            case R.id.tv_reason1:
                // The flag is toggled, but the view is still set selected, so re-tapping the entry
                // already marked by show hides its icon while the listener still receives its
                // text.
                reason1Selected = !reason1Selected;
                reason2Selected = false;
                reason3Selected = false;
                reason4Selected = false;
                reason1.setSelected(true);

                // The listener is called before dismiss and gets getReason, which at this point is
                // the tapped entry's text alone.
                if (listener!=null) {
                    listener.onClick(getReason());
                }
                dismiss();
                break;

            case R.id.tv_reason2:
                reason2Selected = !reason2Selected;
                reason1Selected = false;
                reason3Selected = false;
                reason4Selected = false;
                reason2.setSelected(true);

                if (listener!=null) {
                    listener.onClick(getReason());
                }dismiss();
                break;

            case R.id.tv_reason3:
                reason3Selected = !reason3Selected;
                reason1Selected = false;
                reason2Selected = false;
                reason4Selected = false;
                reason3.setSelected(true);

                if (listener!=null) {
                    listener.onClick(getReason());
                }dismiss();
                break;
            case R.id.tv_reason4:
                reason4Selected = !reason4Selected;
                reason2Selected = false;
                reason3Selected = false;
                reason1Selected = false;
                reason4.setSelected(true);

                if (listener!=null) {
                    listener.onClick(getReason());
                }dismiss();
                break;

            default:
                break;
        }

        // This runs after dismiss, so it only prepares the hidden views; show recomputes them from
        // the flags anyway.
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
     * The text of the reason view in selected state (the last one tapped). Returns an empty
     * string when none is selected.
     */
    public String getReason() {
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
        Logger.v("System---------check----------->" + result_1 + result_2 + result_3 + result_4);
        // Concatenating the four results returns whichever entry is selected without a branch, and
        // gives an empty string when none is.
        return result_1 + result_2 + result_3 + result_4;
    }


    /**
     * Replaces any earlier listener; this is the popup's own method, separate from View's click
     * listener.
     */
    public void setOnClickListener(OnCommitClickListener listener) {
        this.listener = listener;
    }
    public interface OnCommitClickListener {
        /**
         * 点击事件
         *
         * @param result
         */
        void onClick(String result);

    }
    
}
