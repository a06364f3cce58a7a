/*
 * Shows a screen without the base title bar, with name and phone rows that open DoctorCodeActivity
 * and VisitTimeActivity. On setup, the text already in tv_context is rebuilt so that one fixed
 * phrase in it becomes a blue, underlined link that also opens DoctorCodeActivity.
 */
package com.solnetro.doctor.ui.activity.patient;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnetro.doctor.R;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.ui.activity.user.DoctorCodeActivity;

public class AddPhoneNumberActivity extends SolneTroBaseActivity implements View.OnClickListener {
    private LinearLayout mName;
    private LinearLayout mPhone;
    private TextView mSubmit;
    private String mUmengData = "";
    private TextView mTvContext;
    private String contextText;

    @Override
    protected int setRootViews() {
        return R.layout.activity_add_phone;
    }

    @Override
    protected void initViews() {
        mName = (LinearLayout) findViewById(R.id.ll_name);
        mPhone = (LinearLayout) findViewById(R.id.ll_phone);
        mSubmit = (TextView) findViewById(R.id.tv_submit);
        mTvContext = (TextView) findViewById(R.id.tv_context);
        mName.setOnClickListener(this);
        mPhone.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {

        // The link is built from the text the layout put in the view, so the text must be read
        // after initViews has found it.
        contextText = mTvContext.getText().toString();
        setDoctorCodeLink(contextText, mTvContext);
    }

    @Override
    public boolean isUseTitle() {
        // Returning false opts this screen out of the title bar that the other screens set with
        // setTitleCenter and setTitleLeft.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_name:
                this.goToActivity(DoctorCodeActivity.class);
                break;
            case R.id.ll_phone:
                this.goToActivity(VisitTimeActivity.class);
                break;
        }
    }

    /**
     * 文字特殊颜色处理
     */
    private void setDoctorCodeLink(String strtxt, TextView textView) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(strtxt);
        //设置可点击文字颜色，并添加监听事件
        String linkText = "信小风车公众号";
        // The layout text must contain the phrase. If it does not, indexOf returns -1, and setSpan
        // rejects the negative start by throwing.
        int linkStart = strtxt.indexOf(linkText);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                goToActivity(DoctorCodeActivity.class);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Colour and underline are applied at draw time, after the default link styling
                // from super.
                ds.setColor(getResources().getColor(R.color.link_text_blue));
                ds.setUnderlineText(true);// 下划线
            }
        }, linkStart, linkStart + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The transparent highlight keeps a tap on the link from painting a coloured background
        // behind it.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setText(spannable);
        // LinkMovementMethod is what routes touches on the text to the ClickableSpan; without it
        // onClick would never fire.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
