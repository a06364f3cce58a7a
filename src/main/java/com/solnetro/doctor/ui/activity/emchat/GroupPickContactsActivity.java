/*
 * Multi-choice list of the user's contacts for a new group. initDatas fetches the contacts from
 * the server in line and binds them with CHOICE_MODE_MULTIPLE, so the ListView itself tracks which
 * rows are checked; on save, onClick maps checked positions back to mContacts and returns those
 * names with RESULT_OK. Back calls killSelf and sets no result.
 */
package com.solnetro.doctor.ui.activity.emchat;

import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.solnetro.doctor.R;
import com.solnetro.doctor.base.SolneTroBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the members of the new group named by the "groupName" extra from the contacts; 确定
 * returns their usernames as "newmembers".
 */
public class GroupPickContactsActivity extends SolneTroBaseActivity implements View.OnClickListener {

    private ListView mLvContacts;
    private List<String> mContacts = new ArrayList<>();

    @Override
    protected int setRootViews() {
        return R.layout.activity_group_pick_contacts;
    }

    @Override
    protected void initViews() {
        mLvContacts = (ListView) findViewById(R.id.lv_contacts);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        setTitleCenter(getIntent().getStringExtra("groupName"));
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                killSelf();
            }
        });
        try {
            // If the fetch throws, the error is logged and mContacts stays the empty list, so no
            // contacts are shown and saving returns an empty array.
            mContacts = EMClient.getInstance().contactManager().getAllContactsFromServer();
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        // Multiple choice mode is what makes getCheckedItemPositions track selection; the built-in
        // multiple-choice row supplies the check mark.
        mLvContacts.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mLvContacts.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, mContacts));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save) {
            List<String> members = new ArrayList<>();
            SparseBooleanArray checked = mLvContacts.getCheckedItemPositions();
            // Positions match mContacts indexes because the adapter is built on that list with no
            // header rows; rows never touched, or checked and then unchecked, read as false.
            for (int i = 0; i < mContacts.size(); i++) {
                if (checked.get(i)) {
                    members.add(mContacts.get(i));
                }
            }
            // Names go back as a String array, e.g. checking rows 0 and 2 of [a, b, c] gives {a,
            // c}; with nothing checked an empty array is still returned with RESULT_OK.
            setResult(RESULT_OK, new Intent().putExtra("newmembers", members.toArray(new String[members.size()])));
            finish();
        }
    }
}
