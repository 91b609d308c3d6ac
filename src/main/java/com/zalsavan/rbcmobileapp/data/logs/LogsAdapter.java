/*
 * Renders transaction log rows from a Cursor into item_transaction views, each row being either a
 * message-only placeholder or a full transaction entry. newView inflates the layout and bindView
 * fills it. Because views are recycled between rows, each branch of bindView sets the visibility
 * of every view it toggles, so a view bound earlier as the other kind is fully reset. A row whose
 * _id is -1 is the placeholder and shows only its title column.
 */
package com.zalsavan.rbcmobileapp.data.logs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;

public class LogsAdapter extends CursorAdapter {
	private LayoutInflater mInflater;
	
	public LogsAdapter(Context context,Cursor c, int flags) {
		super(context, c, flags);
		// The inflater is taken once from the constructor's context and reused by newView for
		// every row.
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	@SuppressLint("ResourceAsColor") @Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The cursor must expose an _id column, and the value -1 selects the message layout
		// instead of the transaction fields.
		int id = cursor.getInt(cursor.getColumnIndex("_id"));
		
		if (id == -1) {
			LinearLayout transLogs = (LinearLayout) view.findViewById(R.id.layout_trans_log);
			TextView transNoLogs = (TextView) view.findViewById(R.id.tv_no_logs);
			transNoLogs.setVisibility(View.VISIBLE);
			transLogs.setVisibility(View.GONE);
			transNoLogs.setText(cursor.getString(cursor.getColumnIndex("title")));
		} else {
			LinearLayout transLogs = (LinearLayout) view.findViewById(R.id.layout_trans_log);
			TextView transNoLogs = (TextView) view.findViewById(R.id.tv_no_logs);
			transNoLogs.setVisibility(View.GONE);
			transLogs.setVisibility(View.VISIBLE);
			
			
			TextView transType = (TextView) view.findViewById(R.id.tv_trans_type);
			TextView transDateTime = (TextView) view.findViewById(R.id.tv_trans_datetime);
			TextView transId = (TextView) view.findViewById(R.id.tv_trans_id);
			TextView transDesc = (TextView) view.findViewById(R.id.tv_trans_desc);
			TextView transReason = (TextView) view.findViewById(R.id.tv_reason);
			TextView transStatus = (TextView) view.findViewById(R.id.tv_trans_status);
			
			// Each label is a string resource with a format slot that is filled from the named
			// cursor column, so these column names must match the cursor's.
			transType.setText(String.format(context.getString(R.string.trans_type), cursor.getString(cursor.getColumnIndex("trans_type"))));
			transDateTime.setText(String.format(context.getString(R.string.trans_datetime, cursor.getString(cursor.getColumnIndex("timestamp")))));
			transId.setText(String.format(context.getString(R.string.trans_id), cursor.getString(cursor.getColumnIndex("trans_id"))));
			transDesc.setText(String.format(context.getString(R.string.trans_desc), cursor.getString(cursor.getColumnIndex("trans_desc") ) ));
			
			// The reason line is shown only when the reason has non-blank text. For example, "  "
			// trims to length 0 and hides it. It is hidden explicitly otherwise, since a recycled
			// view may still show an earlier reason.
			String reason = cursor.getString(cursor.getColumnIndex("reason"));
			if (reason.trim().length() != 0) {
				transReason.setVisibility(View.VISIBLE);
				transReason.setText(String.format(context.getString(R.string.trans_reason, reason)));
			}  else {
				transReason.setVisibility(View.GONE);
			}
			
			// Only status 1 counts as success and is shown in green. Any other value, including 0,
			// is shown in red as failed.
			int status = cursor.getInt(cursor.getColumnIndex("status"));
			transStatus.setTextColor( (status == 1) ? Color.GREEN : Color.RED );
			transStatus.setText(String.format(context.getString(R.string.trans_status), ((status == 1) ? "Transaction Request Successful" : "Transaction Request Failed") ));
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.item_transaction, parent, false); 
		return view;
	}

}
