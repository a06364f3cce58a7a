/*
 * Shows a weekly follow-up plan as a list. initDatas reads an optional intent extra and sets up
 * the title bar, then getDataList builds seven day entries and binds them through VisitTimeAdapter
 * to the ListView found in initViews. The extra decides where the back arrow leads: it either
 * closes this screen or opens MainActivity.
 */
package com.solnetro.doctor.ui.activity.patient;

import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;
import com.solnetro.doctor.adapter.VisitTimeAdapter;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.entity.VisitTimeCallEntity;
import com.solnetro.doctor.utils.StringEmptyUtil;

import java.util.ArrayList;

public class VisitTimeActivity extends SolneTroBaseActivity {

    private ListView lv;
    private VisitTimeAdapter visitAdapter;
    private ArrayList<VisitTimeCallEntity> totalDayList = new ArrayList<>();
    /**
     * Holds the UMENG_DATA_MSG intent extra, which is null when the extra is absent.
     */
    private String mUmengData = "";

    @Override
    protected void initViews() {
        lv = (ListView) findViewById(R.id.lv_visit);
    }

    @Override
    protected void initDatas() {
        mUmengData = getIntent().getStringExtra("UMENG_DATA_MSG");
        setTitleCenter("随访计划");
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no extra the screen just closes. A non-empty value routes to MainActivity
                // instead.
                if (StringEmptyUtil.isEmpty(mUmengData)) {
                    killSelf();
                } else {
                    goToActivity(MainActivity.class);

                }
            }
        });
        getDataList();
    }

    /**
     * Requires lv from initViews. It appends to totalDayList rather than replacing it, so a second
     * call would grow the list from 7 to 14 entries.
     */
    public void getDataList() {
        String[] dayType = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        for (int i = 0; i < dayType.length; i++) {
            VisitTimeCallEntity callEntity = new VisitTimeCallEntity(dayType[i]);
            callEntity.selectModel = new ArrayList<>();
            // Each day gets three options, all selected, labelled "0", "1" and "2".
            for (int j = 0; j < 3; j++) {
                VisitTimeCallEntity.SelectModel model = new VisitTimeCallEntity.SelectModel(true, j + "");
                callEntity.selectModel.add(model);
            }
            totalDayList.add(callEntity);
        }
        Log.e("visit_debug", "Size:" + totalDayList.size());
        visitAdapter = new VisitTimeAdapter(VisitTimeActivity.this, totalDayList);
        lv.setAdapter(visitAdapter);
    }


    @Override
    protected int setRootViews() {
        return R.layout.activity_visit;
    }
}
