/*
 * Patient-evaluation list screen. initViews attaches a vertical LinearLayoutManager and an
 * EvaluateAdapter created with null data to the RecyclerView, while initDatas only sets up the
 * title bar. requestEvaluateData posts a parentId to NetApi.GET_AREAINFO and parses the reply as a
 * CarBrandEntity.
 */
package com.solnetro.doctor.ui.activity.user;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.yzc.lytlibrary.logger.Logger;
import com.example.yzc.lytlibrary.net.JsonGenericsSerializator;
import com.example.yzc.lytlibrary.net.NetCallBack;
import com.google.gson.Gson;
import com.solnetro.doctor.R;
import com.solnetro.doctor.adapter.EvaluateAdapter;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.entity.CarBrandEntity;
import com.solnetro.doctor.entity.UploadDoctorEntity;
import com.solnetro.doctor.utils.CiticToast;
import com.solnetro.doctor.utils.HttpUtil;

import okhttp3.Call;

/**
 * 患者评价
 */

public class DoctorEvaluateActivity extends SolneTroBaseActivity {

    private RecyclerView mRv;
    private LinearLayoutManager mManager;
    private EvaluateAdapter mEvaluateAdapter;


    @Override
    protected int setRootViews() {
        return R.layout.activity_doctor_evaluate;
    }

    @Override
    protected void initViews() {
        mRv = (RecyclerView) findViewById(R.id.rv);
        // The layout manager is stored in mManager in the same expression that sets it on the
        // list.
        mRv.setLayoutManager(mManager = new LinearLayoutManager(this));
        // The adapter is built with null as its data, so the list starts with whatever
        // EvaluateAdapter does for a null source.
        mEvaluateAdapter = new EvaluateAdapter(mActivity, null);
        mRv.setAdapter(mEvaluateAdapter);
    }

    @Override
    protected void initDatas() {
        setTitleCenter("患者评价");
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                killSelf();
            }
        });
    }

    /**
     * Wraps the code argument as parentId in an UploadDoctorEntity, serialises it with Gson and
     * posts it as JSON; the reply is deserialised into CarBrandEntity through
     * JsonGenericsSerializator.
     */
    private void requestEvaluateData(String code) {
        // 省列表请求参数
        final UploadDoctorEntity evaluate = new UploadDoctorEntity();
        evaluate.setParentId(code);
        Gson gson = new Gson();
        String json = gson.toJson(evaluate);
        HttpUtil.postJson(NetApi.GET_AREAINFO).content(json).build().execute(new NetCallBack<CarBrandEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures only print the stack trace and show a network toast; this request never
                // shows a loading indicator, so there is none to hide.
                e.printStackTrace();
                CiticToast.showKevinToast(mActivity, "网络不给力,请检查网络设置!");
            }

            @Override
            public void onResponse(CarBrandEntity response, int id) {
                Logger.v("System------pro------>" + response);
                if (response.getCode().equals("0")) {

                }
            }
        });

    }

}
