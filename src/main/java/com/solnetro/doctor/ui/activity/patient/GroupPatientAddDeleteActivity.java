/*
 * Shows a four-column grid of sample patients for one group and sends taps on the plan row to
 * VisitPlanActivity. initViews binds the views and reads the "groupId" extra. initDatas then sets
 * the title and back button and calls requestListData, which needs the RecyclerView and groupId
 * from initViews, so it must run after it. requestListData hands the twelve generated entries and
 * groupId to GroupPatientAddDeleteAdapter and registers this activity for both of its click
 * callbacks, each of which only shows a toast with the position.
 */
package com.solnetro.doctor.ui.activity.patient;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;
import com.solnetro.doctor.adapter.GroupPatientAddDeleteAdapter;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.entity.GroupPatientAddDeleteEntity;
import com.solnetro.doctor.ui.activity.user.DoctorCodeActivity;
import com.solnetro.doctor.utils.StringEmptyUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupPatientAddDeleteActivity extends SolneTroBaseActivity implements View.OnClickListener, GroupPatientAddDeleteAdapter.OnItemClickListener, GroupPatientAddDeleteAdapter.OnItemClickListenerupd {


    private RelativeLayout mPlan;
    private RecyclerView mRecyEditList;
    private View mHeaderView;

    private GroupPatientAddDeleteAdapter mGroupPatientAddDeleteAdapter;
    private GroupPatientAddDeleteEntity mGroupPatientAddDeleteEntity;

    private List<GroupPatientAddDeleteEntity> listData;
    private String groupId;

    @Override
    protected void initViews() {
        mPlan = (RelativeLayout) findViewById(R.id.rl_plan);
        mRecyEditList = (RecyclerView)findViewById(R.id.recy_add_edit_list);

        mPlan.setOnClickListener(this);

        // Null when the launching Intent has no "groupId" extra; the value is passed to the
        // adapter as it is.
        groupId = getIntent().getStringExtra("groupId");

    }
    /**
     * Holds the "UMENG_DATA_MSG" extra read in initDatas; the back button uses it to choose
     * between closing this screen and opening MainActivity.
     */
    private String mUmengData = "";

    @Override
    protected void initDatas() {
        mUmengData = getIntent().getStringExtra("UMENG_DATA_MSG");
        setTitleCenter("分组患者");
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
        requestListData();
    }

    /**
     * 本地生成示例数据
     */
    public void requestListData() {
        listData = new ArrayList<>();
        // Entries get uids 0 to 11, all with the same name and an empty url.
        for (int i = 0;i<12;i++){
            GroupPatientAddDeleteEntity entity = new GroupPatientAddDeleteEntity();
            entity.setName("李小红");
            entity.setUid(i);
            entity.setUrl("");
            listData.add(entity);

        }
        mGroupPatientAddDeleteAdapter = new GroupPatientAddDeleteAdapter(this, listData, groupId);
        // With four columns the twelve entries fill three rows.
        mRecyEditList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        mRecyEditList.setAdapter(mGroupPatientAddDeleteAdapter);
        // This activity implements both adapter listener interfaces, so both registrations pass
        // this, and the two onItemClick overloads below receive the calls.
        mGroupPatientAddDeleteAdapter.setOnItemClickListener(this);
        mGroupPatientAddDeleteAdapter.setOnItemminiClickListener(this);
    }

    @Override
    protected int setRootViews() {
        return R.layout.activity_group_patient_add;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_plan:
                goToActivity(VisitPlanActivity.class);
                break;

            case R.id.rl_add_phone:
                goToActivity(AddPhoneNumberActivity.class);
                break;

            case R.id.rl_add_quickmark:
                goToActivity(DoctorCodeActivity.class);
                break;
        }

    }

    /**
     * Shows "删除" followed by the tapped position, e.g. "删除3" for position 3.
     */
    @Override
    public void onItemClick(View view, int position) {
        Toast.makeText(this,"删除"+position,Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the position followed by "max", e.g. "3max" for position 3.
     */
    @Override
    public void onItemClick(int position) {
        Toast.makeText(this,position+"max",Toast.LENGTH_LONG).show();
    }

}
