/*
 * Drives an ExpandableListView of patient groups. Each group header shows the group name, a member
 * count from getChildrenCount and an arrow image chosen by the expanded state. Each child row
 * shows the patient's picture and name, and a tap on it opens ECChatActivity for a one-to-one chat
 * with the child name as user id. Group and child rows are reused through GroupView and ChildView
 * holders stored as view tags.
 */
package com.solnetro.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.solnetro.doctor.R;
import com.solnetro.doctor.entity.PatientGroupEntity;
import com.solnetro.doctor.ui.activity.emchat.ECChatActivity;

import java.util.List;

public class PatientControlAdapter extends BaseExpandableListAdapter {
    List<PatientGroupEntity> groupList;
    Context context;
    /**
     * Scratch value overwritten on every getChildrenCount call; it holds only the count last
     * computed.
     */
    int childCount=0;
    public PatientControlAdapter(List<PatientGroupEntity> groupList, Context context){
        this.groupList = groupList;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so the list is told they are not stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupView groupView = null;
        if (convertView == null) {
            groupView = new GroupView();
            convertView = LayoutInflater.from(context).inflate(R.layout.group_item_patient_control, null);
            groupView.mImgArrow = (ImageView) convertView.findViewById(R.id.img_arrow);
            groupView.groupName = (TextView) convertView.findViewById(R.id.gName);
            groupView.count = (TextView) convertView.findViewById(R.id.gCount);
            convertView.setTag(groupView);
        } else {
            // A recycled header already holds its views, so only the data below is rebound.
            groupView = (GroupView) convertView.getTag();
        }
        PatientGroupEntity groupEntity = groupList.get(groupPosition);
        groupView.groupName.setText(groupEntity.getGroupName());
        // Each group shows the number of its members.
        groupView.count.setText(String.valueOf(getChildrenCount(groupPosition)));
        // The arrow image is set on each bind, so a recycled header shows the state of the group
        // now at this position.
        if (isExpanded) {
            groupView.mImgArrow.setBackgroundResource(R.mipmap.group_patient_arrow);
        } else {
            groupView.mImgArrow.setBackgroundResource(R.drawable.em_search_bar_icon_normal);
        }
        return convertView;
    }
    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group or a null or empty child list yields 0, which keeps the list from calling
        // getChild on it; a group with 3 children yields 3.
        if(groupList.get(groupPosition)!=null&&groupList.get(groupPosition).getChildList()!=null&&groupList.get(groupPosition).getChildList().size()>0){
            childCount = groupList.get(groupPosition).getChildList().size();
        }else{
            childCount = 0;
        }
        return childCount;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Expects a child list that is non-null and long enough; getChildrenCount only returns
        // positions that fit.
        return groupList.get(groupPosition).getChildList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the position within its group, so two groups share the same child ids.
        return childPosition;
    }

    /**
     * 获取每个孩子的view
     *
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildView childView = null;
        if (convertView == null) {
            childView = new ChildView();
            convertView = LayoutInflater.from(context).inflate(R.layout.child_item, null);
            childView.rl_patient = (RelativeLayout)convertView.findViewById(R.id.rl_patient);
            childView.childName = (TextView) convertView.findViewById(R.id.cName);
            childView.pic = (ImageView) convertView.findViewById(R.id.imageView1);
            convertView.setTag(childView);
        } else {
            childView = (ChildView) convertView.getTag();
        }

        PatientGroupEntity.PatientChildEntity childEntity = groupList.get(groupPosition).getChildList()
                .get(childPosition);
        // The bitmap comes straight from the entity.
        childView.pic.setImageBitmap(childEntity.getChildPic());
        childView.childName.setText(childEntity.getChildName());
        // Taps are handled on the row layout itself, because isChildSelectable returns false and
        // the list does not treat children as clickable.
        childView.rl_patient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ECChatActivity.class);
                // it is single chat
                intent.putExtra("userId",groupList.get(groupPosition).getChildList().get(childPosition).getChildName());
                intent.putExtra("chatType", EMMessage.ChatType.Chat);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children cannot be selected through the list; the rl_patient listener is the only path
        // to the chat screen.
        return false;
    }
    /**
     * Holder for a group header's views, kept in the header's tag.
     */
    class GroupView{
        TextView groupName;
        TextView count;
        ImageView mImgArrow;
    }

    /**
     * Holder for a child row's views, kept in the row's tag.
     */
    class ChildView{
        RelativeLayout rl_patient;
        TextView childName;
        ImageView pic;
    }
}
