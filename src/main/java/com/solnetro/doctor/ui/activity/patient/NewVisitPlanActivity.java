/*
 * Screen for a new follow-up visit plan with three parts: a vertical list of six locally generated
 * sample entries, a start-time row that opens a two-column number-and-unit picker, and a plan
 * field whose tap opens PatientControlActivity. initViews binds the views and creates the dialog
 * adapter. initDatas sets the title and back button, gives the list a vertical LinearLayoutManager
 * and then calls requestListData to attach the adapter. showDialog builds a separate modal list of
 * topic options that reuses the adapter created in initViews.
 */
package com.solnetro.doctor.ui.activity.patient;

import android.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;
import com.solnetro.doctor.adapter.DialogNewVisitAdapter;
import com.solnetro.doctor.adapter.NewVisitPlanAdapter;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.entity.NewVisitPlanEntity;
import com.solnetro.doctor.ui.views.DoublePicker;
import com.solnetro.doctor.utils.StringEmptyUtil;

import java.util.ArrayList;
import java.util.List;

public class NewVisitPlanActivity extends SolneTroBaseActivity implements View.OnClickListener{
    private RelativeLayout mRlStartTime;
    private EditText mEtPlan;
    private RecyclerView mRecyVisitPlan;
    private RecyclerView mRecyDialogSelect;

    private NewVisitPlanAdapter mNewVisitPlanAdapter;
    private DialogNewVisitAdapter mDialogNewVisitAdapter;

    private List<NewVisitPlanEntity> listData;
    private List<String> dataList;
    /**
     * Number of sample rows requestListData creates; the list length follows this value directly.
     */
    private int itemCount = 6;//示例条目数
    private ImageView mImgvAdd;//加号
    /**
     * Taken from the "UMENG_DATA_MSG" extra; when non-empty, the back button opens MainActivity
     * instead of closing the screen.
     */
    private String mUmengData = "";


    @Override
    protected void initViews() {
        mRlStartTime = (RelativeLayout)findViewById(R.id.rl_start_time);
        mEtPlan= (EditText) findViewById(R.id.ed_plan);
        mRecyVisitPlan = (RecyclerView)findViewById(R.id.recy_add_edit_list);
        mDialogNewVisitAdapter = new DialogNewVisitAdapter(NewVisitPlanActivity.this,dataList);

        mRlStartTime.setOnClickListener(this);
        // The EditText works as a link here: a tap reaches onClick and goes to
        // PatientControlActivity.
        mEtPlan.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        mUmengData = getIntent().getStringExtra("UMENG_DATA_MSG");
        setTitleCenter("新建随访计划");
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
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NewVisitPlanActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The layout manager is attached before requestListData sets the adapter, because a
        // RecyclerView lays out no rows without one.
        mRecyVisitPlan.setLayoutManager(linearLayoutManager);
        requestListData();
    }

    /**
     * 本地生成示例数据
     */
    public void requestListData() {
        listData = new ArrayList<>();
        NewVisitPlanEntity mNewVisitPlanEntity;
        // Every entry carries the same name and hospital; only the count varies.
        for (int i = 0;i<itemCount;i++){
            mNewVisitPlanEntity = new NewVisitPlanEntity();
            mNewVisitPlanEntity.setName("王小明");
            mNewVisitPlanEntity.setHospital("中日友好");
            listData.add(mNewVisitPlanEntity);
        }
        mNewVisitPlanAdapter = new NewVisitPlanAdapter(NewVisitPlanActivity.this,listData);
       mRecyVisitPlan.setAdapter(mNewVisitPlanAdapter);
    }

    @Override
    protected int setRootViews() {
        return R.layout.activity_new_visit_plan;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_start_time:
                onDoublePicker();

                break;

            case R.id.ed_plan:
                goToActivity(PatientControlActivity.class);
                break;
        }
    }


    /**
     * The first column offers 1 to 5 and the second the units day, week, month and year; the
     * picker starts on index 0 of each, which is "1 天".
     */
    public void onDoublePicker(){

        // Declared final so the anonymous OnPickListener can still read both lists when a choice
        // is made.
        final ArrayList<String> firstData = new ArrayList<>();
        firstData.add("1");
        firstData.add("2");
        firstData.add("3");
        firstData.add("4");
        firstData.add("5");

        final ArrayList<String> secondData = new ArrayList<>();
        secondData.add("天");
        secondData.add("周");
        secondData.add("月");
        secondData.add("年");

        DoublePicker picker = new DoublePicker(this, firstData, secondData);
        picker.setDividerVisible(true);
        picker.setCycleDisable(true);
        picker.setGravity(Gravity.CENTER);
        picker.setSelectedIndex(0, 0);
        picker.setTextSize(12);
        picker.setContentPadding(15, 10);

        //监听选择和选择的位置
        picker.setOnPickListener(new DoublePicker.OnPickListener() {
            @Override
            public void onPicked(int selectedFirstIndex, int selectedSecondIndex) {
              // Joins the chosen labels with a space: indexes 2 and 1 give "3 周".
              showToast(firstData.get(selectedFirstIndex) + " " + secondData.get(selectedSecondIndex));
            }
        });
        picker.show();
    }
    private void showToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills dataList with four topic options, inflates the dialog layout, plugs
     * mDialogNewVisitAdapter into its RecyclerView and shows the dialog; item clicks are
     * registered but do nothing.
     */
    public void showDialog(){
        dataList = new ArrayList<>();
        dataList.add("新建专题");
        dataList.add("已有专题");
        dataList.add("系统专题");
        dataList.add("地域");
        AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(this);
        View dView = View.inflate(this,R.layout.activity_dialog_visit_plan_time_select, null);
        mRecyDialogSelect = (RecyclerView)dView.findViewById(R.id.recy_dialog_select);
        RelativeLayout mRlCancle = (RelativeLayout)dView.findViewById(R.id.rl_cancle);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NewVisitPlanActivity.this);
        mRecyDialogSelect.setLayoutManager(linearLayoutManager);
        mRecyDialogSelect.setAdapter(mDialogNewVisitAdapter);
        mDialogNewVisitAdapter.setOnItemClickListener(new DialogNewVisitAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        alertbBuilder.setView(dView);
        // With cancelable set to false, Back and taps outside do not close the dialog, so the
        // rl_cancle row is the only way to close it here.
        alertbBuilder.setCancelable(false);
        // show() returns the AlertDialog that the cancel listener below needs in order to dismiss
        // it, so that listener is attached after showing.
        final AlertDialog alertDialog = alertbBuilder.show();
        mRlCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }


}
