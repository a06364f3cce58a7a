/*
 * Shows a flat list of patients, one row per entry, each with name, sex, age and creation time;
 * tapping a row opens that patient's detail screen by id. There is no header: getItemViewType
 * always returns BODY_TYPE, and adapter positions index listData directly. setData swaps the list
 * and setMoreData appends a page to it, and both then call notifyDataSetChanged.
 */
package com.solnetro.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnetro.doctor.R;
import com.solnetro.doctor.control.ClickLocationData;
import com.solnetro.doctor.control.ClickTransferData;
import com.solnetro.doctor.entity.BannerEntity;
import com.solnetro.doctor.entity.PatientListEntity;
import com.solnetro.doctor.ui.activity.user.PatientManagerDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者
 */
public class PatientManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int BODY_TYPE = 2;
    private static final int FOOT_TYPE = 3;
    private LayoutInflater mLayoutInflater;
    /**
     * Zero header rows, so position p binds listData entry p with no offset.
     */
    private int headCount = 0;
    private int footCount = 1;
    private Context mContext;
    private ClickLocationData mClickLocationData;
    private ClickTransferData mClickTransferData;

    /**
     * May be null; then the item count is 0 and nothing is bound.
     */
    private List<PatientListEntity.DataBean.ResultBean.ContentBean> listData;
    private List<BannerEntity.ItemList> mUrls;

    /**
     * 构造方法
     *
     * @param ctx      上下文
     * @param listData 数据
     */
    public PatientManagerAdapter(Context ctx, List<PatientListEntity.DataBean.ResultBean.ContentBean> listData) {
        this.mLayoutInflater = LayoutInflater.from(ctx);
        this.mContext = ctx;
        this.listData = listData;
        mUrls = new ArrayList<>();
    }

    /**
     * get set
     *
     * @return
     */
    public ClickLocationData getmClickLocationData() {
        return mClickLocationData;
    }

    public void setmClickLocationData(ClickLocationData mClickLocationData) {
        this.mClickLocationData = mClickLocationData;
    }

    public void setmClickTransferData(ClickTransferData mClickTransferData) {
        this.mClickTransferData = mClickTransferData;
    }

    /**
     * 获取body数量
     *
     * @return
     */
    private int getBodySize() {
        // A null list yields an empty RecyclerView instead of a failure in getItemCount.
        if (listData == null) {
            return 0;
        }
        return listData.size();
    }

    /**
     * 获取head
     *
     * @param position
     * @return
     */
    private boolean isHead(int position) {
        return headCount != 0 && position < headCount;
    }

    /**
     * 获取foot
     *
     * @param position
     * @return
     */
    private boolean isFoot(int position) {
        return footCount != 0 && position >= (getBodySize() + headCount);
    }

    /**
     * 获取item类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // One row type for every position.
        return BODY_TYPE;
    }

    /**
     * 创建view
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only BODY_TYPE is handled, and it is the only type this adapter reports.
        switch (viewType) {
            case BODY_TYPE:
                return new BodyViewHolder(mLayoutInflater.inflate(R.layout.item_rv_patient_manager, parent, false));
            default:
                break;
        }
        return null;
    }

    public void setData(List<PatientListEntity.DataBean.ResultBean.ContentBean> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    public void setMoreData(List<PatientListEntity.DataBean.ResultBean.ContentBean> list) {
        // Appends into the held list, which is the caller's own list object. If listData is null,
        // setData must supply a list first.
        this.listData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 初始化viewHolder
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BodyViewHolder) {
            if (null != listData) {
                ((BodyViewHolder) holder).tvPatientTime.setText(listData.get(position).getCreatedAt());
                // Sex code 0 shows 女 (female), 1 shows 男 (male), and any other value shows 未知
                // (unknown), the same mapping as the patient detail header.
                if (listData.get(position).getSex() == 0) {
                    ((BodyViewHolder) holder).tvPatientSex.setText("女");
                } else if (listData.get(position).getSex() == 1) {
                    ((BodyViewHolder) holder).tvPatientSex.setText("男");
                } else {
                    ((BodyViewHolder) holder).tvPatientSex.setText("未知");
                }
                ((BodyViewHolder) holder).tvPatientAge.setText(String.valueOf(listData.get(position).getAge()));
                ((BodyViewHolder) holder).tvPatientName.setText(listData.get(position).getName());
                ((BodyViewHolder) holder).rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is the one captured at bind time. The id read on tap
                        // belongs to whatever entry sits at that index in the current list.
                        PatientManagerDetailActivity.start(mContext, listData.get(position).getId());
                    }
                });
            }
        }
    }

    /**
     * 获取list
     *
     * @return
     */
    @Override
    public int getItemCount() {
        return getBodySize();
    }

    /**
     * body ViewHolder
     */
    private static class BodyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the patient row views. The rl container takes the click listener, so taps anywhere
         * on it open the detail screen.
         */
        private ImageView imgvTime;
        private TextView tvPatientTime;
        private View viewOne;
        private ImageView imgvPic;            /**  图片 */
        private TextView tvPatientName;            /**  姓名 */
        private TextView tvPatientSex;            /**  性别 */
        private View viewTwo;
        private TextView tvPatientAge;            /**  年龄 */
        private RelativeLayout rl;
        public BodyViewHolder(View itemView) {
            super(itemView);
            rl = (RelativeLayout) itemView.findViewById(R.id.rl);
            imgvPic = (ImageView) itemView.findViewById(R.id.imgv_pic);
            tvPatientName = (TextView) itemView.findViewById(R.id.tv_patient_name);
            tvPatientSex = (TextView) itemView.findViewById(R.id.tv_patient_sex);
            viewTwo = (View) itemView.findViewById(R.id.view_two);
            tvPatientAge = (TextView) itemView.findViewById(R.id.tv_patient_age);

            viewOne = (View) itemView.findViewById(R.id.view_one);
            imgvTime = (ImageView) itemView.findViewById(R.id.imgv_time);
            tvPatientTime = (TextView) itemView.findViewById(R.id.tv_patient_time);
        }
    }

}
