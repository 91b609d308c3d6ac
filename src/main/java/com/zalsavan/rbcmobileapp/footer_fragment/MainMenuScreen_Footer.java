/*
 * Provides the bottom service bar shared by the service screens. onCreateView inflates the bar,
 * looks up seven icons and calls init. init loads the current user, wires reports, info and
 * insurance to open directly, and passes the four gated services through loadSocialUserModules.
 * That method gives each gated icon either the withAccess or the withoutAccess listener, depending
 * on the user's flag for that service. init also highlights the icon that matches the host
 * activity's title. onResume reapplies the gating each time the fragment returns to the
 * foreground.
 */
package com.zalsavan.rbcmobileapp.footer_fragment;

import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.BillsPaymentMenuScreen;
import com.zalsavan.rbcmobileapp.activity.InfoScreen;
import com.zalsavan.rbcmobileapp.activity.LoadingMenuScreen;
import com.zalsavan.rbcmobileapp.activity.RemittanceScreen;
import com.zalsavan.rbcmobileapp.activity.ReportsActivity;
import com.zalsavan.rbcmobileapp.activity.insurance.InsuranceMenu;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.ticketing.TicketingMenu;
import com.zalsavan.rbcmobileapp.data.user.User;

public class MainMenuScreen_Footer extends Fragment {
    View view;
    /**
     * These fields are used to swap in the selected drawable. The gated listeners are attached by
     * looking the views up again by id.
     */
    ImageView loading,billspayment,remittance,ticketing,insurance,info,reports;
    /**
     * Fetched once in init. onResume re-runs gating from this same object without fetching it
     * again.
     */
    private User user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.services_footer,container,false);

        //initialize
        loading=(ImageView) view.findViewById(R.id.loading_footer_btn);
        billspayment=(ImageView)view.findViewById(R.id.billspayment_footer_btn);
        remittance=(ImageView)view.findViewById(R.id.remittance_footer_btn);
        ticketing=(ImageView)view.findViewById(R.id.ticketing_footer_btn);
        insurance=(ImageView)view.findViewById(R.id.insurance_footer_btn);
        info=(ImageView)view.findViewById(R.id.info_footer_btn);
        reports=(ImageView)view.findViewById(R.id.reports_footer_btn);
        // Must run after view and the icon fields are assigned, because init dereferences both.
        init();


        return view;
    }

    public void init(){
        UserModel userA = new UserModel();
        // The fragment is attached during onCreateView, so getActivity() is usable here.
        user = userA.getCurrentUser(getActivity());
        // Reports, info and insurance skip the permission check and start their screen on top
        // without finishing the host.
        view.findViewById(R.id.reports_footer_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),ReportsActivity.class);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.info_footer_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),InfoScreen.class);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.insurance_footer_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),InsuranceMenu.class);
                startActivity(intent);
            }
        });

        // Depends on user having been set just above; a null user would throw here.
        loadSocialUserModules();

        // Matching is exact and case-sensitive ("Reports" is mixed case, the rest upper case). A
        // title matching no branch leaves every icon at its layout image, and no branch ever
        // resets an icon to its unselected image.
        String currentActivity = getActivity().getTitle().toString();

        if(currentActivity.equals("E-LOADING")){
            loading.setImageResource(R.drawable.loading_small_selected);
        }
        else if(currentActivity.equals("BILLS PAYMENT")){
            billspayment.setImageResource(R.drawable.billspayment_small_selected);
        }
        else if(currentActivity.equals("REMITTANCE")){
            remittance.setImageResource(R.drawable.remittance_small_selected);
        }
        else if(currentActivity.equals("TICKETING")){
            ticketing.setImageResource(R.drawable.ticketing_small_selected);
        }
        else if(currentActivity.equals("INSURANCE")){
            insurance.setImageResource(R.drawable.insurance_icon_selected);
        }
        else if(currentActivity.equals("Reports")){
            reports.setImageResource(R.drawable.reports_small_selected);
        }
        else if(currentActivity.equals("INFO")){
            info.setImageResource(R.drawable.info_small_selected);
        }
    }

    /**
     * One listener shared by the four gated icons, which picks the target by view id. An id not
     * listed leaves intent null, so the click does nothing. The host is finished after the start,
     * so moving between services replaces the current screen instead of stacking it.
     */
    private View.OnClickListener withAccess = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = null;
            switch (view.getId())
            {
                case R.id.ticketing_footer_btn:

                    intent = new Intent(getActivity(), TicketingMenu.class);
                    break;

                case R.id.loading_footer_btn:

                    intent = new Intent(getActivity(), LoadingMenuScreen.class);
                    break;


                case R.id.billspayment_footer_btn:

                    intent = new Intent(getActivity(), BillsPaymentMenuScreen.class);
                    break;



                case R.id.remittance_footer_btn:

                    intent = new Intent(getActivity(), RemittanceScreen.class);
                    break;

            }

            if(intent != null) {
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        }
    };

    /**
     * Every denied service shows the same error dialog; no navigation happens.
     */
    private View.OnClickListener withoutAccess = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DialogUtil.createErrorDialog(getActivity(), "Main Menu", "THIS SERVICE IS TEMPORARILY UNAVAILABLE OR NOT AVAILABLE TO YOUR ACCOUNT").show();
        }
    };

    /**
     * Gates loading, bills payment, remittance and ticketing; the other three icons are not
     * touched here. The prints only echo the raw flag values to standard output.
     */
    public void loadSocialUserModules()
    {
        loadSocialModuleAccess(user.getAirtimeLoading(),R.id.loading_footer_btn);
        loadSocialModuleAccess(user.getBillsPayment(),R.id.billspayment_footer_btn);
        loadSocialModuleAccess(user.getRemittance(),R.id.remittance_footer_btn);
        loadSocialModuleAccess(user.getOnlineBooking(), R.id.ticketing_footer_btn);

        System.out.println("Social Restriction - Loading: "+user.getAirtimeLoading());
        System.out.println("Social Restriction - Billspayment: "+user.getBillsPayment());
        System.out.println("Social Restriction - Remittance: "+user.getRemittance());
        System.out.println("Social Restriction - Booking: "+user.getOnlineBooking());
    }

    /**
     * Grants access only when the flag is exactly "1"; "0", "", " 1" or "true" all get
     * withoutAccess. A null permission throws a NullPointerException, because equals is called on
     * it.
     */
    public void loadSocialModuleAccess(String permission, int ButtonID)
    {
        ImageView moduleButton = (ImageView) view.findViewById(ButtonID);

        if ( permission.equals("1") ) {
            moduleButton.setOnClickListener(withAccess);
        } else {
            moduleButton.setOnClickListener(withoutAccess);
        }

    }

    @Override
    public void onResume()
    {
        // setOnClickListener replaces any previous listener. The first resume after onCreateView
        // re-gates the same buttons without stacking listeners.
        super.onResume();
        loadSocialUserModules();
    }
}
