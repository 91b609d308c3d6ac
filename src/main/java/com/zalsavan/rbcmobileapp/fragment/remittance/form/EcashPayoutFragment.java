/*
 * Shows a list of payout services and opens the screen for the row the user taps. The list rows
 * are built from the parallel titles and images arrays. onItemClick turns the tapped row's
 * position into one of the int constants. For most services it first checks a permission flag on
 * the user loaded when the view was created, and when the flag is not "1" it shows an error dialog
 * instead of opening the screen. Every screen is opened with request code 2.
 */
package com.zalsavan.rbcmobileapp.fragment.remittance.form;

import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.data.remittance.RemittanceAdapter;
import com.zalsavan.rbcmobileapp.data.remittance.RemittanceRowItems;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.util.ArrayList;
import java.util.List;

public class EcashPayoutFragment extends Fragment implements AdapterView.OnItemClickListener{

	View view;
	/**
	 * The values 1 to 8 are list position plus one, so they must follow the order of titles.
	 */
	private final int ECASH_PADALA = 1;
	private final int SMART_MONEY_TO_ECASH = 2;
	private final int IREMIT = 3;
	private final int TRANSFAST = 4;
	private final int NEW_YORK_BAY = 5;
	private final int MONEYGRAM = 6;
	private final int CEBUANA = 7;
	private final int PLACIDEXPRESS = 8;
	String title;
	
	private User user;
	
	ListView listView;
	List<RemittanceRowItems> rowItems;

	AlertDialog.Builder builder;
	
	Button submit;
	Button calcel;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(com.zalsavan.rbcmobileapp.R.layout.remittance_lv, container, 
				false);
		
		// Read once here; the permission flags checked on each tap come from this copy.
		user = new UserModel().getCurrentUser(getActivity());
		
		rowItems = new ArrayList<RemittanceRowItems>();
		// images is indexed with the same i, so both arrays must keep the same length and order.
		for (int i = 0; i < titles.length; i++) {
			RemittanceRowItems item = new RemittanceRowItems(images[i],
					titles[i]);
			rowItems.add(item);
		}
		
		listView = (ListView) view.findViewById(R.id.list);
		RemittanceAdapter adapter = new RemittanceAdapter(view.getContext(),
				R.layout.remittance_listrow, rowItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		
		return view;
	}
	
	/**
	 * The order here sets which constant each row maps to, starting from row 0 = ECASH_PADALA.
	 */
	public static final String[] titles = new String[] { 
		"GPRS TO GPRS", 
		"SmartMoney to GPRS",
		"IRemit",
		"Transfast", 
		"NewYork Bay",
		"Moneygram",
		"Cebuana",
		"Placid Express"};

	public static final Integer[] images = {
			R.drawable.padala_btn, 
			R.drawable.smartmoney_btn,
			R.drawable.iremit_btn,
			R.drawable.transfast_btn,
			R.drawable.newyorkbay_btn,
			R.drawable.moneygram_btn,
			R.drawable.padala_btn,
			R.drawable.padala_btn};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Converts the zero-based row to a constant; tapping the third row gives position 2, then
		// 3, which is IREMIT.
		int list = position+1;
		
		switch (list) {
		case ECASH_PADALA:
			
			// Only the exact string "1" enables the service; any other value shows the unavailable
			// dialog.
			if (user.getRemitGPRSSend().equals("1")) {
				Intent b = new Intent(getActivity(), EcashPadalaPayoutActivity.class);
				b.putExtra("TITLE", "ECASH PADALA");
				// The TITLE extra sets the payout screen's title.
				startActivityForResult(b, 2);
			} else {
				DialogUtil.createErrorDialog(
						getActivity(),
						"Main Menu",
						"THIS SERVICE IS TEMPORARILY UNAVAILABLE OR NOT AVAILABLE TO YOUR ACCOUNT")
						.show();
			}
			
			break;
		case SMART_MONEY_TO_ECASH:
			if (user.getRemitSmartMoneyPayout().equals("1")) {
				Intent a = new Intent(getActivity(),
						SmartMoneyPayoutActivity.class);
				startActivityForResult(a, 2);
			} else {
				DialogUtil
						.createErrorDialog(getActivity(), "Main Menu",
								"THIS SERVICE IS TEMPORARILY UNAVAILABLE OR NOT AVAILABLE TO YOUR ACCOUNT")
						.show();
			}
			break;
		case IREMIT:
			if (user.getRemitIRemitPayout().equals("1")) {
				Intent c = new Intent(getActivity(), IremitPayoutActivity.class);
				startActivityForResult(c, 2);
			} else {
				DialogUtil
						.createErrorDialog(getActivity(), "Main Menu",
								"THIS SERVICE IS TEMPORARILY UNAVAILABLE OR NOT AVAILABLE TO YOUR ACCOUNT")
						.show();
			}
			break;
		case TRANSFAST:
			if (user.getRemitTransfastPayout().equals("1")) {
				Intent d = new Intent(getActivity(),
						TransfastPayoutActivity.class);
				d.putExtra("TITLE", "TRANSFAST PAYOUT");
				startActivityForResult(d, 2);
			} else {
				DialogUtil
						.createErrorDialog(getActivity(), "Main Menu",
								"THIS SERVICE IS TEMPORARILY UNAVAILABLE OR NOT AVAILABLE TO YOUR ACCOUNT")
						.show();
			}
			break;
		case NEW_YORK_BAY:
			if (user.getRemitNYBPayout().equals("1")) {
				// New York Bay reuses the Transfast payout screen, and only the TITLE extra tells
				// the two apart.
				Intent e = new Intent(getActivity(),
						TransfastPayoutActivity.class);
				e.putExtra("TITLE", "NEWYORK BAY PAYOUT");
				startActivityForResult(e, 2);
			} else {
				DialogUtil
						.createErrorDialog(getActivity(), "Main Menu",
								"THIS SERVICE IS TEMPORARILY UNAVAILABLE OR NOT AVAILABLE TO YOUR ACCOUNT")
						.show();
			}
			break;
		case MONEYGRAM:
			if (user.getRemitMoneygramPayout().equals("1")) {
				Intent g = new Intent(getActivity(),
						MoneygramPayoutActivity.class);
				startActivityForResult(g, 2);
			} else {
				DialogUtil
						.createErrorDialog(getActivity(), "Main Menu",
								"THIS SERVICE IS TEMPORARILY UNAVAILABLE OR NOT AVAILABLE TO YOUR ACCOUNT")
						.show();
			}
			break;
		case CEBUANA:
			if (user.getRemitCebuanaPayout().equals("1")) {
				Intent h = new Intent(getActivity(), CebuanaPayoutRemittance.class);
				startActivityForResult(h, 2);
			} else {
				DialogUtil.createErrorDialog(getActivity(), "Main Menu", 
						"THIS SERVICE IS TEMPORARILY UNAVAILABLE OR NOT AVAILABLE TO YOUR ACCOUNT")
					.show();
			}
			break;
		case PLACIDEXPRESS:
			// Placid Express opens directly, with no user flag checked.
			Intent i = new Intent(getActivity(), PlacidPayoutActivity.class);
			startActivityForResult(i, 2);
			break;
		// Only reached if the list has more rows than there are constants.
		default:
			break;
		}
		
	}

}
