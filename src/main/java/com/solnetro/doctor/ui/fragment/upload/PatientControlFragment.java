/*
 * Builds a patient screen: an expandable list topped by an inflated header row, plus four
 * clickable rows that all route to this fragment's onClick. setRootView returns the layout
 * resource, and initViews reads its views from mRootView, which the base fragment supplies along
 * with mActivity. initViews also sets the group arrow drawable and adds the header. initDatas
 * fills groupList with a single default group under a fixed name.
 */
package com.solnetro.doctor.ui.fragment.upload;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.solnetro.doctor.R;
import com.solnetro.doctor.adapter.PatientControlAdapter;
import com.solnetro.doctor.base.SolneTroBaseFragment;
import com.solnetro.doctor.entity.PatientChildGroupEntity;
import com.solnetro.doctor.entity.PatientGroupEntity;

import java.util.ArrayList;
import java.util.List;

public class PatientControlFragment extends SolneTroBaseFragment implements View.OnClickListener {

    private LinearLayout mVisit;
    private LinearLayout mPatient;
    private LinearLayout mSendMsgGroup;
    private LinearLayout mGrouping;
    private ExpandableListView mExpanList;
    private View mHeaderView;
    private List<PatientGroupEntity> groupList;
    private List<List<PatientChildGroupEntity>> childList;
    private List<PatientChildGroupEntity> cList;
    private PatientControlAdapter patientControlAdapter;

    @Override
    protected int setRootView() {
        return R.layout.activity_patientcontrol;
    }

    @Override
    protected void initViews() {
        mVisit = (LinearLayout) mRootView.findViewById(R.id.ll_visit);
        mPatient = (LinearLayout) mRootView.findViewById(R.id.ll_patient);
        mSendMsgGroup = (LinearLayout) mRootView.findViewById(R.id.ll_send_msg_group);
        mGrouping = (LinearLayout) mRootView.findViewById(R.id.ll_grouping);
        mExpanList = (ExpandableListView) mRootView.findViewById(R.id.patient_expandablelist);
        mExpanList.setGroupIndicator(getResources().getDrawable(R.drawable.expandablelist_arrow_selector));
        // With a null parent, the layout parameters declared on the header's root element are
        // dropped, so the list view's defaults size the header.
        mHeaderView = LayoutInflater.from(mActivity).inflate(R.layout.item_group_patient_new, null);
        mExpanList.addHeaderView(mHeaderView);

        mVisit.setOnClickListener(this);
        mPatient.setOnClickListener(this);
        mSendMsgGroup.setOnClickListener(this);
        mGrouping.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        // The null check keeps the list across repeated calls, but the entity below is appended on
        // each call, so calling initDatas twice yields two identical default groups.
        if (groupList == null) {
            groupList = new ArrayList<PatientGroupEntity>();
        }
        PatientGroupEntity entity = new PatientGroupEntity();
        entity.setGroupName("我的好友");
        groupList.add(entity);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View view) {

    }
}
