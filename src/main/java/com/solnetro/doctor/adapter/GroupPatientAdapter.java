/*
 * Backs an expandable list of patient groups. Each PatientGroupEntity becomes a header row with
 * its name and child count, and its child list supplies one row per patient. Rows are inflated
 * once and reused through a holder kept in the view's tag. Tapping the right-hand area of a header
 * opens GroupPatientAddDeleteActivity for that group's ID, and tapping a patient row opens
 * PatientInformationActivity. The group list is held by reference, not copied.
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

import com.solnetro.doctor.R;
import com.solnetro.doctor.entity.PatientGroupEntity;
import com.solnetro.doctor.ui.activity.patient.GroupPatientAddDeleteActivity;
import com.solnetro.doctor.ui.activity.patient.PatientInformationActivity;

import java.util.List;

public class GroupPatientAdapter extends BaseExpandableListAdapter {
    Context context;
    List<PatientGroupEntity> groupList;
    /**
     * Each getChildrenCount call overwrites this field and then returns it, so it holds no state
     * for any particular group.
     */
    int childCount = 0;

    public GroupPatientAdapter(List<PatientGroupEntity> groupList, Context context) {
        this.groupList = groupList;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    public long getGroupId(int groupPosition) {
        // IDs are just positions, and hasStableIds returns false, so an ID changes whenever groups
        // are inserted or removed before it.
        return groupPosition;
    }

    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupView gv = null;
        if (convertView == null) {
            gv = new GroupView();
            // Inflating with a null parent means the layout params on group_item's root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.group_item, null);
            gv.mImgArrow = (ImageView) convertView.findViewById(R.id.img_arrow);
            gv.groupName = (TextView) convertView.findViewById(R.id.gName);
            gv.count = (TextView) convertView.findViewById(R.id.gCount);
            gv.rl_arrow_right = (RelativeLayout) convertView.findViewById(R.id.rl_arrow_right);
            convertView.setTag(gv);
        } else {
            gv = (GroupView) convertView.getTag();
        }
        PatientGroupEntity groupEntity = groupList.get(groupPosition);
        gv.groupName.setText(groupEntity.getGroupName());

        // Both branches set the text, so a recycled header never keeps the previous group's count.
        // For example, three children show "(3)", while a null or empty child list shows "(0)".
        if (groupList.get(groupPosition) != null
                && groupList.get(groupPosition).getChildList() != null
                && groupList.get(groupPosition).getChildList().size() > 0) {
            gv.count.setText("(" + groupList.get(groupPosition).getChildList().size() + ")");
        } else {
            gv.count.setText("(0)");
        }

        // A new listener is attached on every bind and replaces the one left by the view's
        // previous group. The click reads the group ID only when tapped, from the entry at the
        // captured position.
        gv.rl_arrow_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GroupPatientAddDeleteActivity.class);
                intent.putExtra("groupId",groupList.get(groupPosition).getGroupID());
                context.startActivity(intent);
            }
        });
        // Both branches set the arrow image, so a reused view always matches the current expansion
        // state.
        if (isExpanded) {
            gv.mImgArrow.setBackgroundResource(R.mipmap.group_patient_arrow);
        } else {
            gv.mImgArrow.setBackgroundResource(R.drawable.em_search_bar_icon_normal);

        }
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        if (groupList.get(groupPosition) != null
                && groupList.get(groupPosition).getChildList() != null
                && groupList.get(groupPosition).getChildList().size() > 0) {
            // This applies the same null and empty rules as the header count, so the number of
            // rows that expand matches the number shown in parentheses.
            childCount = groupList.get(groupPosition).getChildList().size();
        } else {
            childCount = 0;
        }
        return childCount;
    }

    public Object getChild(int groupPosition, int childPosition) {
        // The child list is not null-checked here. The list view only asks for positions below
        // getChildrenCount, which is 0 for a null list.
        return groupList.get(groupPosition).getChildList().get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildView cv = null;
        if (convertView == null) {
            cv = new ChildView();
            convertView = LayoutInflater.from(context).inflate(R.layout.child_item, null);
            cv.rl_patient = (RelativeLayout) convertView.findViewById(R.id.rl_patient);
            cv.childName = (TextView) convertView.findViewById(R.id.cName);
            cv.pic = (ImageView) convertView.findViewById(R.id.imageView1);
            convertView.setTag(cv);
        } else {
            cv = (ChildView) convertView.getTag();
        }
        PatientGroupEntity.PatientChildEntity patientChildEntity = groupList.get(groupPosition).getChildList()
                .get(childPosition);
        // The image and name are set on every bind, so reused child rows show the current patient.
        cv.pic.setImageBitmap(patientChildEntity.getChildPic());
        cv.childName.setText(patientChildEntity.getChildName());
        cv.rl_patient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the activity without extras, so the tapped patient's identity is not
                // passed along.
                Intent intent = new Intent(context, PatientInformationActivity.class);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so taps are handled only by the rl_patient click listener
        // set in getChildView.
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Caches the header's view lookups, so a reused view skips findViewById.
     */
    class GroupView {
        ImageView mImgArrow;
        TextView groupName;
        TextView count;
        RelativeLayout rl_arrow_right;
    }

    /**
     * Caches the patient row's view lookups for reuse.
     */
    class ChildView {
        RelativeLayout rl_patient;
        TextView childName;
        ImageView pic;
    }
}
