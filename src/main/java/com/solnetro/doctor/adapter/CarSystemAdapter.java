/*
 * Adds nothing to CarTypeAdapter, so its rows and taps behave the same and post "cardtype".
 */
package com.solnetro.doctor.adapter;

import android.content.Context;

import com.solnetro.doctor.entity.CarBrandEntity;

import java.util.List;

//选择城市的第三级列表（drawer_content），与城市列表相同；页面只声明了它，从未创建
public class CarSystemAdapter extends CarTypeAdapter {

    public CarSystemAdapter(Context context, List<CarBrandEntity.DataBean> datas) {
        super(context, datas);
    }
}
