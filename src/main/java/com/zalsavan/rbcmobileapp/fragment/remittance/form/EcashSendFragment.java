/*
 * Builds the list of send options for the e-cash remittance menu and starts the matching screen
 * when a row is tapped. onCreateView pairs each title with the image at the same index, gives the
 * rows to RemittanceAdapter, registers this fragment as the click listener and loads the current
 * user. onItemClick turns the tapped row's zero-based position into one of the one-based option
 * codes. For five of the options it first checks the user's permission flag, then either starts
 * the screen with request code 2 or shows an error dialog.
 */
package com.zalsavan.rbcmobileapp.fragment.remittance.form;

import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.UniversalLoadingActivity;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.data.remittance.RemittanceAdapter;
import com.zalsavan.rbcmobileapp.data.remittance.RemittanceRowItems;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.util.ArrayList;
import java.util.List;

public class EcashSendFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Row titles in display order. Index i here must match images[i] and the option code i + 1
     * below, so adding or reordering an entry means changing all three together.
     */
    private static final String[] titles = new String[]{
            "GPRS To GPRS",
            "Ecash to Load Fund",
            "Ecash to Retailer Loadwallet",
            "GPRS To SmartMoney",
            "GPRS to Credit-to-Bank",
            "Ecash to Cashcard",
                "Ecash to Cebuana",
            "Ecash to PayMaya",
            "Ecash to Ecash",

    };
    /**
     * Icons for the rows, indexed in step with titles. This array needs at least as many entries
     * as titles, because onCreateView reads images[i] for every title index; a shorter array would
     * throw ArrayIndexOutOfBoundsException.
     */
    private static final Integer[] images = {
            R.drawable.padala_btn,
            R.drawable.loadfund_btn,
            R.drawable.loadfund_btn,
            R.drawable.smartmoney_btn,
            R.drawable.credittobank_btn,
            R.drawable.padala_btn,
            R.drawable.padala_btn,
            R.drawable.padala_btn,
            R.drawable.padala_btn

    };
    ListView listView ;
    List<RemittanceRowItems> rowItems;
    View view;
    /**
     * One-based option codes compared against position + 1 in onItemClick. Each value is the row
     * number of its title, so code 6 is the sixth title in the list.
     */
    private final int ECASH_PADALA = 1;
    private final int ECASH_TO_LOAD = 2;
    private final int ECASH_TO_RETAILER_LOADWALLET = 3;
    private final int ECASH_TO_SMART_MONEY = 4;
    private final int ECASH_TO_BANK = 5;
    private final int ECASH_TO_CASHCARD = 6;
    private final int ECASH_TO_CEBUANA = 7;
    private final int ECASH_TO_PAYMAYA = 8;
    private final int ECASH_TO_ECASH = 9;
    /**
     * Set in onCreateView and read by onItemClick to decide which options this account may open.
     * Taps can only arrive after onCreateView has registered the listener, so it is set by then.
     */
    private User user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.remittance_lv, container, false);
        rowItems = new ArrayList<RemittanceRowItems>();
        // Builds one row per title, pairing it with the icon at the same index.
        for (int i = 0; i < titles.length; i++) {
            RemittanceRowItems item = new RemittanceRowItems(images[i], titles[i]);
            rowItems.add(item);
        }
        listView = (ListView) view.findViewById(R.id.list);
        RemittanceAdapter adapter = new RemittanceAdapter(view.getContext(),
                R.layout.remittance_listrow, rowItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        user = new UserModel().getCurrentUser(getActivity());
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, final View view, int position, long id) {
        // position is zero-based, so adding 1 lines it up with the option codes. For example,
        // tapping the third row (position 2) gives 3, ECASH_TO_RETAILER_LOADWALLET, which opens
        // UniversalLoadingActivity. Any position outside 0 to 8 falls to default and does nothing.
        switch (position + 1){
            case ECASH_PADALA:
                // Only the exact string "1" opens the screen. Any other flag value, such as "0",
                // shows the unavailability dialog instead.
                if (user.getRemitGPRSSend().equals("1")){
                    Intent padalaIntent = new Intent(getActivity(),EcashPadalaActivity.class);
                    // This screen gets its header text through the TITLE extra; none of the other
                    // screens started here get extras.
                    padalaIntent.putExtra("TITLE", "ECASH TO GPRS OUTLET");
                    // Every option starts its screen with the same request code, 2, so the request
                    // code alone does not say which option was launched.
                    startActivityForResult(padalaIntent, 2);
                }else {
                    DialogUtil.createErrorDialog(getActivity(),"Main Menu","THIS SERVICE IS TEMPORARILY UNAVAILABLE OR NOT AVAILABLE TO YOUR ACCOUNT").show();
                }
                break;
            case ECASH_TO_LOAD:
                if (user.getAirtimeLoading().equals("1")){
                    Intent loadFundIntent = new Intent(getActivity(), EcashToLoadFundActivity.class);
                    startActivityForResult(loadFundIntent, 2);
                }else {
                    DialogUtil.createErrorDialog(getActivity(),"Main Menu","THIS SERVICE IS TEMPORARILY UNAVAILABLE OR NOT AVAILABLE TO YOUR ACCOUNT").show();
                }
                break;
            case ECASH_TO_SMART_MONEY:
                if (user.getRemitSmartMoneySend().equals("1")){
                    Intent smartMoneyIntent = new Intent(getActivity(), EcashToSmartMoneySendActivity.class);
                    startActivityForResult(smartMoneyIntent, 2);
                }else {
                    DialogUtil.createErrorDialog(getActivity(),"Main Menu","THIS SERVICE IS TEMPORARILY UNAVAILABLE OR NOT AVAILABLE TO YOUR ACCOUNT").show();
                }
                break;
            case ECASH_TO_BANK:
                if (user.getRemitCreditBankSend().equals("1")){
                    Intent creditToBankIntent = new Intent(getActivity(), EcashToCreditToBankActivity.class);
                    startActivityForResult(creditToBankIntent, 2);
                }else {
                    DialogUtil.createErrorDialog(getActivity(),"Main Menu","THIS SERVICE IS TEMPORARILY UNAVAILABLE OR NOT AVAILABLE TO YOUR ACCOUNT").show();
                }
                break;
            case ECASH_TO_ECASH:
                if (user.getRemitECashSend().equals("1")){
                    Intent ecashIntent = new Intent(getActivity(), EcashToEcashActivity.class);
                    startActivityForResult(ecashIntent, 2);
                }else {
                    DialogUtil.createErrorDialog(getActivity(),"Main Menu","THIS SERVICE IS TEMPORARILY UNAVAILABLE OR NOT AVAILABLE TO YOUR ACCOUNT").show();
                }
                break;
            // The four entries below start their screens with no permission flag check here. The
            // Cebuana screen checks its own flag, and only for its SEND tab.
            case ECASH_TO_RETAILER_LOADWALLET:
                Intent loadingIntent = new Intent(getActivity(), UniversalLoadingActivity.class);
                startActivityForResult(loadingIntent, 2);
                break;
            case ECASH_TO_CASHCARD:
                Intent cashCardIntent = new Intent(getActivity(), EcashToCashCardActivity.class);
                startActivityForResult(cashCardIntent, 2);
                break;
            case ECASH_TO_CEBUANA:
                Intent cebuanaIntent = new Intent(getActivity(), EcashToCebuanaSendActivity.class);
                startActivityForResult(cebuanaIntent, 2);
                break;
            case ECASH_TO_PAYMAYA:
                Intent paymayaIntent = new Intent(getActivity(), EcashToPaymayaActivity.class);
                startActivityForResult(paymayaIntent, 2);
                break;
            default:
                break;
        }
    }
}
