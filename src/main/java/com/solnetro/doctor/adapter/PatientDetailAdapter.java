/*
 * Feeds a RecyclerView with one header row describing a patient, followed by one row per order
 * entry of that patient. The item count is the entry count plus the single header, so adapter
 * position 0 is the header and position p ≥ 1 binds listData entry p − 1. setData replaces the
 * entries, setMoreData appends a page to the same list, and setHeadData swaps the patient and
 * order number; each then calls notifyDataSetChanged so every visible row rebinds. Tapping a body
 * row opens the order edit screen for that entry's order id.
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

import com.example.yzc.lytlibrary.logger.Logger;
import com.solnetro.doctor.R;
import com.solnetro.doctor.control.ClickLocationData;
import com.solnetro.doctor.control.ClickTransferData;
import com.solnetro.doctor.entity.BannerEntity;
import com.solnetro.doctor.entity.MainServiceEntity;
import com.solnetro.doctor.entity.PatientDetailEntity;
import com.solnetro.doctor.entity.TodayStatEntity;
import com.solnetro.doctor.ui.activity.order.DoctorEditOrderDetailActivity;
import com.solnetro.doctor.utils.StringEmptyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者详情适配器
 */
public class PatientDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType only ever returns HEAD_TYPE or BODY_TYPE, and onCreateViewHolder builds a
     * holder for just those two.
     */
    private static final int HEAD_TYPE = 1;
    private static final int BODY_TYPE = 2;
    private static final int FOOT_TYPE = 3;
    private LayoutInflater mLayoutInflater;
    /**
     * Number of leading header rows. The item count and isHead read it, while onBindViewHolder
     * hard-codes an offset of one, so that offset only matches while this stays 1.
     */
    private int headCount = 1;
    private int footCount = 1;
    private Context mContext;
    private ClickLocationData mClickLocationData;
    private ClickTransferData mClickTransferData;

    /**
     * Header data, which may be null; in that case onBindViewHolder writes nothing into the header
     * views.
     */
    private PatientDetailEntity.DataBean.PatientBean patient;
    /**
     * Order number shown in the header. It stays null until setHeadData supplies one.
     */
    private String orderNum;
    private List<BannerEntity.ItemList> mUrls;
    private TodayStatEntity statEntity;
    /**
     * Body entries, which may be null; then the adapter shows only the header row.
     */
    private List<PatientDetailEntity.DataBean.ResultBean.ContentBean> listData;
    private BannerEntity bannerData;
    private MainServiceEntity serviceEntity;

    /**
     * 构造方法
     *
     * @param ctx      上下文
     * @param listData 数据
     */
    public PatientDetailAdapter(Context ctx, List<PatientDetailEntity.DataBean.ResultBean.ContentBean> listData, PatientDetailEntity.DataBean.PatientBean patient) {
        this.mLayoutInflater = LayoutInflater.from(ctx);
        this.mContext = ctx;
        this.listData = listData;
        this.patient = patient;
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
        // A null list still counts the header, so the RecyclerView shows one row rather than none.
        if (listData == null) {
            return headCount;
        }
        // For example, 5 entries give 6 rows: the header at 0 and entries at positions 1 to 5.
        return listData.size() + headCount;
    }

    /**
     * 获取head
     *
     * @param position
     * @return
     */
    private boolean isHead(int position) {
        // With headCount 1, only position 0 is a header.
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
        // Every position past the header is a body row.
        if (isHead(position)) {
            return HEAD_TYPE;
        } else {
            return BODY_TYPE;
        }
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
        switch (viewType) {
            case HEAD_TYPE:
                return new HeadViewHolder(mLayoutInflater.inflate(R.layout.item_rv_patient_detail, parent, false));
            case BODY_TYPE:
                return new BodyViewHolder(mLayoutInflater.inflate(R.layout.item_rv_body_patient_detail, parent, false));
            default:
                break;
        }
        return null;
    }

    /**
     * Replaces the list reference. Passing null leaves only the header visible.
     */
    public void setData(List<PatientDetailEntity.DataBean.ResultBean.ContentBean> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    /**
     * The header fields are rebound by a full refresh rather than a single-row change.
     */
    public void setHeadData(PatientDetailEntity.DataBean.PatientBean patient, String orderNum) {
        this.patient = patient;
        this.orderNum = orderNum;
        notifyDataSetChanged();
    }

    public void setMoreData(List<PatientDetailEntity.DataBean.ResultBean.ContentBean> list) {
        // Appends into the list object already held, which is the one the caller passed to the
        // constructor or setData, so that caller's list grows too. listData must be non-null here.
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
            // Position p maps to entry p − 1 because row 0 is the header; for example, position 3
            // shows listData.get(2).
            if (null != listData) {
                ((BodyViewHolder) holder).tvPatientTime.setText(listData.get(position - 1).getCreatedAt());
                // The tag label is shown only for non-empty tags and set to GONE otherwise. Both
                // branches are needed because recycled holders keep the previous row's visibility.
                if (!StringEmptyUtil.isEmpty(listData.get(position - 1).getTags())) {
                    ((BodyViewHolder) holder).tvLabel3.setVisibility(View.VISIBLE);
                    ((BodyViewHolder) holder).tvLabel3.setText(listData.get(position - 1).getTags());
                } else {
                    ((BodyViewHolder) holder).tvLabel3.setVisibility(View.GONE);
                }
                ((BodyViewHolder) holder).mRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener keeps the position it was bound with and reads listData
                        // only when tapped. It therefore opens the order of whichever entry sits
                        // at that index at click time.
                        DoctorEditOrderDetailActivity.start(mContext, listData.get(position - 1).getOrderId());
                    }
                });
            }
            // Debug logging of the bound position and of the whole list on each body bind. This
            // runs even when listData is null.
            Logger.v("System-------------position-------->" + position);
            Logger.v("System-------------size-------->" + listData);
        } else if (holder instanceof HeadViewHolder) {
            // The header is filled only when a patient is set.
            if (null != patient) {
                ((HeadViewHolder) holder).tvPatientName.setText(patient.getName());
                ((HeadViewHolder) holder).tvPatientAge.setText(patient.getAge());
                ((HeadViewHolder) holder).tvPatientName.setText(patient.getName());
                // The order number is written only when the body list is non-null.
                if (null != listData) {
                    ((HeadViewHolder) holder).tvOrderNum.setText(orderNum);
                }
                // Sex code 0 shows 女 (female), 1 shows 男 (male), and any other value shows 未知
                // (unknown).
                if (patient.getSex() == 0) {
                    ((HeadViewHolder) holder).tvPatientSex.setText("女");
                } else if (patient.getSex() == 1) {
                    ((HeadViewHolder) holder).tvPatientSex.setText("男");
                } else {
                    ((HeadViewHolder) holder).tvPatientSex.setText("未知");
                }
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
         * Caches the body row views, looked up once per inflated layout. onBindViewHolder writes
         * only the time text, the third label and the click listener on the row container mRl.
         */
        private ImageView imgvTime;
        private TextView tvPatientTime;
        private View viewOne;
        private TextView tvLabel1;
        private TextView tvLabel2;
        private TextView tvLabel3;
        private ImageView imgvArrow;
        private RelativeLayout mRl;
        public BodyViewHolder(View itemView) {
            super(itemView);
            imgvTime = (ImageView) itemView.findViewById(R.id.imgv_time);
            tvPatientTime = (TextView) itemView.findViewById(R.id.tv_patient_time);
            viewOne = (View) itemView.findViewById(R.id.view_one);
            tvLabel1 = (TextView) itemView.findViewById(R.id.tv_label1);
            tvLabel2 = (TextView) itemView.findViewById(R.id.tv_label2);
            tvLabel3 = (TextView) itemView.findViewById(R.id.tv_label3);
            imgvArrow = (ImageView) itemView.findViewById(R.id.imgv_arrow);
            mRl = (RelativeLayout) itemView.findViewById(R.id.rl);
        }
    }

    /**
     * head viewHolder
     */
    private static class HeadViewHolder extends RecyclerView.ViewHolder {
        /**
         * Caches the header row views. Binding writes only the name, age, sex and order number.
         */
        private ImageView imgvPic;            /**  图片 */
        private TextView tvPatientName;            /**  患者姓名 */
        private TextView tvPatientSex;            /**  性别 */
        private View viewTwo;
        private TextView tvPatientAge;            /**  患者年龄 */
        private TextView tvOrder;
        private TextView tvOrderNum;            /**  患者订单号 */
        private View viewOne;
        private View imgvTime;
        private TextView tvPatientTime;

        public HeadViewHolder(View itemView) {
            super(itemView);
            imgvPic = (ImageView) itemView.findViewById(R.id.imgv_pic);
            tvPatientName = (TextView) itemView.findViewById(R.id.tv_patient_name);
            tvPatientSex = (TextView) itemView.findViewById(R.id.tv_patient_sex);
            viewTwo = (View) itemView.findViewById(R.id.view_two);
            tvPatientAge = (TextView) itemView.findViewById(R.id.tv_patient_age);
            tvOrder = (TextView) itemView.findViewById(R.id.tv_order);
            tvOrderNum = (TextView) itemView.findViewById(R.id.tv_order_num);
            viewOne = (View) itemView.findViewById(R.id.view_one);
            imgvTime = (View) itemView.findViewById(R.id.imgv_time);
            tvPatientTime = (TextView) itemView.findViewById(R.id.tv_patient_time);
        }
    }
}
