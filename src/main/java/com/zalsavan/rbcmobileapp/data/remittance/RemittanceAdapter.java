/*
 * Binds each RemittanceRowItems to a row inflated from the layout id given to the constructor. The
 * icon and title views are looked up once, when a row is first inflated, and kept in a ViewHolder
 * stored as the row's tag, so recycled rows skip the lookups.
 */
package com.zalsavan.rbcmobileapp.data.remittance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;

import java.util.List;

/**
 * Lists remittance services, each row showing its icon and title. Taps are left to the list's
 * OnItemClickListener, so the row views set no click listeners of their own.
 */
public class RemittanceAdapter extends ArrayAdapter<RemittanceRowItems> {
	private LayoutInflater mInflater;
	/**
	 * Row layout id; it must contain R.id.iv_icon and R.id.tv_title, or the holder's views are
	 * null and binding throws.
	 */
	private int resourceId;

	public RemittanceAdapter(Context context, int resourceId, List<RemittanceRowItems> items) {
		super(context, resourceId, items);
		this.resourceId = resourceId;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private class ViewHolder {
		ImageView imageView;
		TextView txtTitle;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		RemittanceRowItems rowItem = getItem(position);

		if (convertView == null) {
			// Inflated without attaching to parent, since the ListView attaches the returned row
			// itself.
			convertView = mInflater.inflate(resourceId, parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.txtTitle = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			// A recycled row always came from this adapter, so its tag is the ViewHolder set
			// above.
			holder = (ViewHolder) convertView.getTag();
		}

		// Both views are set on every call because a recycled row still shows the item it held
		// before.
		holder.imageView.setImageResource(rowItem.getImageId());
		holder.txtTitle.setText(rowItem.getTitle());

		return convertView;
	}
}
