/*
 * Shows search history rows from a Cursor, one TextView per row filled from the "name" column.
 * Tapping a row copies its trimmed text into the EditText passed to the constructor. getView is
 * overridden, so this layout and holder take the place of SimpleCursorAdapter's own binding of the
 * from/to columns.
 */
package com.solnetro.doctor.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.solnetro.doctor.R;

public class LvItemActivitySearchAdapter extends SimpleCursorAdapter {
    private Context m_context ;
    private Cursor m_cursor ;
    private LayoutInflater miInflater ;
    private EditText mEditText;
    public LvItemActivitySearchAdapter(Context context, int layout, Cursor c,
                                       String[] from, int[] to, int flags,EditText mEditText) {
        super(context, layout, c, from, to, flags);
        m_context = context ;
        // m_cursor keeps only the cursor given at construction; rows are read through getItem
        // instead.
        m_cursor = c;
        this.mEditText =mEditText;
        miInflater = LayoutInflater.from(m_context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = miInflater.inflate(R.layout.lv_item_activity_search,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // A cursor adapter's getItem returns the cursor moved to this position, so the reads below
        // see this row's values.
        Cursor cursor = (Cursor) getItem(position);
        holder = (ViewHolder) convertView.getTag();

        initializeViews(cursor,holder);

        return convertView;
    }

    private void initializeViews(Cursor cursor, ViewHolder holder) {
        // The cursor must include a column named "name".
        holder.tvItemActivitySearch.setText(cursor.getString(cursor.getColumnIndex("name")));

    }

    protected class ViewHolder{
        private TextView tvItemActivitySearch;
        public ViewHolder(View convertView){
            tvItemActivitySearch = (TextView) convertView.findViewById(R.id.tv_search_history_record);
            // The listener is attached once per inflated view and reads the text shown at tap
            // time, so it stays correct after the view is reused for another row.
            tvItemActivitySearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mEditText.setText(tvItemActivitySearch.getText().toString().trim());
                }
            });
        }
    }
}
