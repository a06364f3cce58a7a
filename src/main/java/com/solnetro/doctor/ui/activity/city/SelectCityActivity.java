/*
 * Lets the user pick a province and then one of its cities, and returns the combined choice to the
 * calling screen. Provinces load into mRv when data is initialised. Choices come back as EventBus
 * events: a "brandid" event stores the province name and loads that province's cities into
 * mRvType. A "cardtype" event puts the city's name and id into the result and closes the screen.
 * Event registration spans from setRootViews to onDestroy.
 */
package com.solnetro.doctor.ui.activity.city;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.yzc.lytlibrary.logger.Logger;
import com.example.yzc.lytlibrary.net.JsonGenericsSerializator;
import com.example.yzc.lytlibrary.net.NetCallBack;
import com.google.gson.Gson;
import com.solnetro.doctor.R;
import com.solnetro.doctor.adapter.CarBrandAdapter;
import com.solnetro.doctor.adapter.CarSystemAdapter;
import com.solnetro.doctor.adapter.CarTypeAdapter;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.entity.CarBrandEntity;
import com.solnetro.doctor.entity.UploadDoctorEntity;
import com.solnetro.doctor.utils.CiticToast;
import com.solnetro.doctor.utils.EventUtil;
import com.solnetro.doctor.utils.HttpUtil;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectCityActivity extends SolneTroBaseActivity {
    private static final String TAG = "zxt";
    private static final String INDEX_STRING_TOP = "#";


    private RecyclerView mRv;

    private RecyclerView mRvDrawerContent;
    private RecyclerView mRvType;

    private LinearLayoutManager mManager;

    private LinearLayoutManager mManagerOne;

    private LinearLayoutManager mManagerTwo;

    private CarBrandAdapter mAdapter;
    private CarSystemAdapter mCartSystemAdaptera;
    private CarTypeAdapter mCartTypeAdapter;


    /**
     * Holds the name from the latest "brandid" event; it is prefixed to the city name when the
     * result is built.
     */
    private String mProvinceName;


    @Override
    protected int setRootViews() {
        // Registering here pairs with the unregister in onDestroy, so events are received for the
        // whole life of the screen.
        EventBus.getDefault().register(this);
        return R.layout.activity_car_type;
    }

    @Override
    protected void initViews() {
        mRv = (RecyclerView) findViewById(R.id.rv);
        mRvDrawerContent = (RecyclerView) findViewById(R.id.drawer_content);
        mRvType = (RecyclerView) findViewById(R.id.rv_type);
        mRv.setLayoutManager(mManager = new LinearLayoutManager(this));
        mRvDrawerContent.setLayoutManager(mManagerOne = new LinearLayoutManager(this));
        mRvType.setLayoutManager(mManagerTwo = new LinearLayoutManager(this));
        // Both adapters start with null data and are filled later through setDatas when a request
        // succeeds.
        mAdapter = new CarBrandAdapter(this, null);
        // The city adapter is only attached to mRvType once the first city response succeeds, so
        // that list stays empty before a province is chosen.
        mCartTypeAdapter = new CarTypeAdapter(this, null);
        mRv.setAdapter(mAdapter);
        findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                killSelf();
            }
        });
    }

    @Override
    protected void initDatas() {
        setTitleCenter("选择城市");
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                killSelf();
            }
        });
        // The province request is sent once, when the base class initialises data.
        requestProvinces();
    }

    //请求省份列表
    private void requestProvinces() {
        showLoading();
        UploadDoctorEntity uploadDoctorEntity = new UploadDoctorEntity();
        // Area level "1" asks the server for the top level of the area tree, the provinces.
        uploadDoctorEntity.setArealevel("1");
        // The entity is serialised with Gson as the JSON body, and the reply is parsed into a
        // CarBrandEntity by the generic serializer.
        HttpUtil.postJson(NetApi.GET_PROVINCE).content(new Gson().toJson(uploadDoctorEntity)).build().execute(new NetCallBack<CarBrandEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                hideLoading();
                CiticToast.showKevinToast(mActivity, "网络不给力,请检查网络设置!");
            }

            @Override
            public void onResponse(CarBrandEntity response, int id) {

                try {
                    hideLoading();
                    Logger.v("System------pro------>" + response);
                    // Only code "0" updates the list. Any other code just hides the loading view
                    // without a message. An exception such as a null code lands in the catch and
                    // shows the server-error toast.
                    if (response.getCode().equals("0")) {
                        mAdapter.setDatas(response.getData());
                    }
                } catch (Exception e) {
                    CiticToast.showKevinToast(mActivity, "服务器异常,请稍后重试!");

                }
            }
        });
    }


    //请求所选省份的下级城市列表
    private void requestCities(String provinceId) {
        showLoading();
        UploadDoctorEntity uploadDoctorEntity = new UploadDoctorEntity();
        // The parent id is the selected province's id, so the server returns that province's child
        // areas.
        uploadDoctorEntity.setParentId(provinceId);
        HttpUtil.postJson(NetApi.GET_AREAINFO).content(new Gson().toJson(uploadDoctorEntity)).build().execute(new NetCallBack<CarBrandEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                hideLoading();
                CiticToast.showKevinToast(mActivity, "网络不给力,请检查网络设置!");
            }

            @Override
            public void onResponse(CarBrandEntity response, int id) {
                Logger.v("System------pro------>" + response);
                try {
                    hideLoading();
                    if (response.getCode().equals("0")) {
                        // Setting the same adapter again on each success is harmless; it simply
                        // re-binds mRvType.
                        mRvType.setAdapter(mCartTypeAdapter);
                        mCartTypeAdapter.setDatas(response.getData());
                    }
                } catch (Exception e) {
                    CiticToast.showKevinToast(mActivity, "服务器异常,请稍后重试!");

                }
            }
        });
    }


    /**
     * Delivery on the main thread lets these handlers start requests, touch views and finish the
     * activity directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventUtil message) {

        // The message text picks the step: "brandid" is a province choice and "cardtype" is a city
        // choice. Any other text is ignored.
        if (message.getMsg().equals("brandid")) {

            Logger.v("System-------------传递的参数------------->" + message.getSelectCarResultEntity().getBrandName());
            mProvinceName = message.getSelectCarResultEntity().getBrandName();
            requestCities(message.getSelectCarResultEntity().getId());

        } else if (message.getMsg().equals("cardtype")) {
            Logger.v("System-------------传递的参数------------->" + message.getSelectCarResultEntity().getBrandName());
            Intent intent = new Intent();
            // The address is the two names joined with no separator, e.g. province "A" and city
            // "B" give "AB". The id sent back is the city's id only.
            intent.putExtra("select_address", mProvinceName + message.getSelectCarResultEntity().getName());
            intent.putExtra("select_addressId", message.getSelectCarResultEntity().getId());
            setResult(Activity.RESULT_OK, intent);
            killSelf();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events reaching a destroyed activity and releases the bus's
        // reference to it.
        EventBus.getDefault().unregister(this);
    }
}
