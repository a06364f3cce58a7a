/*
 * Reuses CarBrandAdapter's rows, highlight and reset on new data, and changes only what a tap
 * sends: an EventBus event tagged "cardtype" whose result carries the entry's id and name, with
 * null as the third value.
 */
package com.solnetro.doctor.adapter;

import android.content.Context;

import com.solnetro.doctor.entity.CarBrandEntity;
import com.solnetro.doctor.entity.SelectCarResultEntity;
import com.solnetro.doctor.utils.EventUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

//选择城市：所选省份下的城市列表，点击后发 "cardtype"
public class CarTypeAdapter extends CarBrandAdapter {

    public CarTypeAdapter(Context context, List<CarBrandEntity.DataBean> datas) {
        super(context, datas);
    }

    @Override
    protected void onPick(CarBrandEntity.DataBean data) {
        EventBus.getDefault().post(new EventUtil("cardtype", new SelectCarResultEntity(data.getId(), data.getName(), null)));
    }
}
