/*
 * Builds a weekly visit timetable for a ListView. Row 0 is a title row and each later row shows
 * the day at totalDayList[position - 1], with three slots. The slots are morning, afternoon and
 * night, at selectModel indices 0, 1 and 2. setVisitTime paints each slot green or empty from its
 * isSelect flag. A tap flips that flag in place and refreshes the list, so the caller reads the
 * chosen slots back from its own list.
 */
package com.solnetro.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnetro.doctor.R;
import com.solnetro.doctor.entity.VisitTimeCallEntity;

import java.util.ArrayList;

/**
 *	 VisitTime适配器
 */
public class VisitTimeAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference and changed in place by taps, so it doubles as the result of the
	 * selection.
	 */
	private ArrayList<VisitTimeCallEntity> totalDayList;

	public VisitTimeAdapter(Context context,ArrayList<VisitTimeCallEntity> totalDayList) {
		this.context = context;
		this.totalDayList=totalDayList;
	}
	public class VisitViewHolder{
		public TextView tv_week;
		public TextView tv_am;
		public TextView tv_pm;
		public TextView tv_night;
	}
	@Override
	public int getCount() {
		// The extra row is the title; for example, 7 days give 8 rows. The list must be non-null.
		return totalDayList.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call and convertView is ignored, so no row keeps
		// another row's state.
		if (position == 0){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_time_titel,null);

		}else{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_time_body,null);

			TextView tv_week = (TextView) convertView.findViewById(R.id.tv_week);
			final TextView tv_am = (TextView) convertView.findViewById(R.id.tv_am);
			final TextView tv_pm = (TextView) convertView.findViewById(R.id.tv_pm);
			final TextView tv_night = (TextView) convertView.findViewById(R.id.tv_night);

			// Paints the day name and all three slots from stored state before any click handler
			// runs.
			setVisitTime(position,tv_week,tv_am,tv_pm,tv_night);

			tv_am.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Row 1 maps to index 0, because row 0 is the title.
					VisitTimeCallEntity entity=totalDayList.get(position-1);
					// The background is changed at once and the flag flipped; the refresh then
					// rebuilds rows through setVisitTime, which paints the same colour.
					if (entity.selectModel.get(0).getIsSelect()){
						view.setBackgroundResource(R.drawable.bg_course_table_empty_selector);
						entity.selectModel.get(0).setIsSelect(false);
						notifyDataSetChanged();
					}else{
						view.setBackgroundResource(R.drawable.bg_course_table_green_selector);
						entity.selectModel.get(0).setIsSelect(true);
						notifyDataSetChanged();
					}
				}
			});
			// Same toggle as the morning slot, on selectModel index 1.
			tv_pm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					VisitTimeCallEntity entity=totalDayList.get(position-1);
					if (entity.selectModel.get(1).getIsSelect()){
						view.setBackgroundResource(R.drawable.bg_course_table_empty_selector);
						entity.selectModel.get(1).setIsSelect(false);
						notifyDataSetChanged();
					}else{
						view.setBackgroundResource(R.drawable.bg_course_table_green_selector);
						entity.selectModel.get(1).setIsSelect(true);
						notifyDataSetChanged();
					}
				}
			});
			// Same toggle again, on selectModel index 2.
			tv_night.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					VisitTimeCallEntity entity=totalDayList.get(position-1);
					if (entity.selectModel.get(2).getIsSelect()){
						view.setBackgroundResource(R.drawable.bg_course_table_empty_selector);
						entity.selectModel.get(2).setIsSelect(false);
						notifyDataSetChanged();
					}else{
						view.setBackgroundResource(R.drawable.bg_course_table_green_selector);
						entity.selectModel.get(2).setIsSelect(true);
						notifyDataSetChanged();
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Takes only body positions of 1 or more; position 0 is the title row and has no day. A
	 * selected slot is green and an unselected one empty, as the click handlers paint them.
	 */
	private void setVisitTime(int position, TextView tv_week, TextView tv_am, TextView tv_pm, TextView tv_night) {
		VisitTimeCallEntity entity=totalDayList.get(position-1);
		tv_week.setText(entity.getWhichDay());
		// Each day's selectModel needs at least three entries, for indices 0 to 2.
		if (entity.selectModel.get(0).getIsSelect()){
			tv_am.setBackgroundResource(R.drawable.bg_course_table_green_selector);
		}else{
			tv_am.setBackgroundResource(R.drawable.bg_course_table_empty_selector);
		}
		if (entity.selectModel.get(1).getIsSelect()){
			tv_pm.setBackgroundResource(R.drawable.bg_course_table_green_selector);
		}else{
			tv_pm.setBackgroundResource(R.drawable.bg_course_table_empty_selector);
		}
		if (entity.selectModel.get(2).getIsSelect()){
			tv_night.setBackgroundResource(R.drawable.bg_course_table_green_selector);
		}else{
			tv_night.setBackgroundResource(R.drawable.bg_course_table_empty_selector);
		}
	}
}
