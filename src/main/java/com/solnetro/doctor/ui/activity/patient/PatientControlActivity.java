/*
 * Patient management hub: four rows open other screens, and an expandable list under a header
 * shows the chat groups returned by the Hyphenate EMClient group manager, each with its members.
 * initDatas copies those groups into groupArray and groupMap, then questMemberList fetches each
 * group's members page by page on a background thread and stores them as child entries. After each
 * group the thread builds a new adapter over groupArray and posts message 0. The handler applies
 * that message on the main thread, then expands the first group.
 */
package com.solnetro.doctor.ui.activity.patient;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMGroup;
import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;
import com.solnetro.doctor.adapter.PatientControlAdapter;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.entity.PatientGroupEntity;
import com.solnetro.doctor.utils.StringEmptyUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class PatientControlActivity extends SolneTroBaseActivity implements View.OnClickListener{

    private LinearLayout mVisit, mPatient, mSendMsgGroup, mGrouping;
    private ExpandableListView mExpanList;
    private View mHeaderView;

    private PatientControlAdapter patientControlAdapter;

    private List<PatientGroupEntity> groupArray;
    protected List<EMGroup> groupEmlist;

    private String mUmengData = "";

    /**
     * A LinkedHashMap keyed by group id, so iterating it yields groups in the order getAllGroups
     * returned them.
     */
    private HashMap<String, PatientGroupEntity> groupMap = new LinkedHashMap<String, PatientGroupEntity>();

    @Override
    protected void initViews() {
        mVisit = (LinearLayout)findViewById(R.id.ll_visit);
        mPatient = (LinearLayout)findViewById(R.id.ll_patient);
        mSendMsgGroup = (LinearLayout)findViewById(R.id.ll_send_msg_group);
        mGrouping = (LinearLayout)findViewById(R.id.ll_grouping);
        mExpanList = (ExpandableListView)findViewById(R.id.patient_expandablelist);
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.item_group_patient_new,null);
        mExpanList.addHeaderView(mHeaderView);

        mVisit.setOnClickListener(this);
        mPatient.setOnClickListener(this);
        mSendMsgGroup.setOnClickListener(this);
        mGrouping.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        mUmengData = getIntent().getStringExtra("UMENG_DATA_MSG");
        setTitleCenter("患者管理");
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringEmptyUtil.isEmpty(mUmengData)){
                    killSelf();
                }else {
                    //友盟回调
                    goToActivity(MainActivity.class);
                }
            }
        });

        groupEmlist = EMClient.getInstance().groupManager().getAllGroups();
        // With no groups, groupArray stays null, and the worker thread in questMemberList then
        // ends without touching the list.
        if(groupEmlist.size()>0){
            groupArray = new ArrayList<PatientGroupEntity>();
            for (int i = 0;i<groupEmlist.size();i++){

                String groupId = groupEmlist.get(i).getGroupId();
                PatientGroupEntity patientGroupEntity = new PatientGroupEntity();
                patientGroupEntity.setGroupName(groupEmlist.get(i).getGroupName());
                patientGroupEntity.setGroupID(groupId);

                groupArray.add(patientGroupEntity);
                groupMap.put(groupId, patientGroupEntity);
            }
        }
        questMemberList();


    }

    /**
     * Built as a field while the activity is constructed on the main thread, so handleMessage runs
     * there; the worker thread goes through it to touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:

                    // Each message installs the adapter most recently built by the worker, so the
                    // list grows as groups finish loading; expandGroup(0) opens the first group
                    // each time.
                    mExpanList.setAdapter(patientControlAdapter);
                    mExpanList.expandGroup(0);
                    break;
            }

        }
    };

    @Override
    protected int setRootViews() {
        return R.layout.activity_patientcontrol;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_visit:
                goToActivity(VisitTimeActivity.class);
                break;
            case R.id.ll_patient:
                goToActivity(AddPatientActivity.class);
                break;
            case R.id.ll_send_msg_group:
                goToActivity(NewGroupPatientActivity.class);
                break;
            case R.id.ll_grouping:
                goToActivity(GroupPatientActivity.class);
                break;
        }

    }


    /**
     * Runs all member fetches off the main thread, handling groups one after another in groupArray
     * order.
     */
    public void questMemberList(){
        new Thread(new Runnable() {
            @SuppressWarnings({ "unchecked", "rawtypes" })
            public void run() {
                if (groupArray != null && groupArray.size() > 0) {

                    for (int i = 0; i < groupArray.size(); i++) {
                        PatientGroupEntity model = groupArray.get(i);
                        List<PatientGroupEntity.PatientChildEntity> listtemp = new ArrayList<PatientGroupEntity.PatientChildEntity>();
                        try {
                            List<String> memberList = Collections.synchronizedList(new ArrayList());
                            EMCursorResult result = null;
                            // 按游标分页拉取群成员，直到游标为空
                            do {
                                // The first call passes an empty cursor and later calls pass the
                                // previous page's cursor, with 20 members per page. For example,
                                // 45 members take three calls returning 20, 20 and 5, and the loop
                                // ends on the first result whose cursor is empty.
                                result =  EMClient.getInstance().groupManager().fetchGroupMembers(
                                        groupArray.get(i).getGroupID(), result != null?result.getCursor():"", 20);
                                Log.e("devlog","fetchGroupMembers result.size:"+((List) result.getData()).size());
                                memberList.addAll((Collection) result.getData());
                            } while(!TextUtils.isEmpty(result.getCursor()));

                                // Each member id becomes a child entry named by that id.
                                for (String userid : memberList) {
                                    PatientGroupEntity.PatientChildEntity patientChildEntity = new PatientGroupEntity.PatientChildEntity();
                                    patientChildEntity.setChildName(userid);
                                    // Decodes the same ic_doctor drawable again for every member,
                                    // giving each child its own Bitmap.
                                    patientChildEntity.setChildPic(BitmapFactory.decodeResource(getResources(),R.mipmap.ic_doctor));
                                    listtemp.add(patientChildEntity);
                                }
                                // Sets the children on the entity held in groupArray (the same
                                // object is in groupMap), which the adapter built next reads.
                                model.setChildList(listtemp);
                            patientControlAdapter = new PatientControlAdapter(groupArray, PatientControlActivity.this);
                            handler.sendEmptyMessage(0);
                        } catch (Exception e) {
                            Log.e("devlog","catch:"+e.getMessage());
                            e.printStackTrace();
                        }

                    }
                }
            }
        }).start();


    }


}
