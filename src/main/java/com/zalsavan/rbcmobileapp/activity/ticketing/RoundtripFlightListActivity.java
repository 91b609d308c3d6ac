/*
 * Shows flight search results in action-bar tabs, one fragment per tab, and passes network
 * callbacks to a RoundtripController. onCreate builds a TicketingModel, registers this activity as
 * its flight-details observer and hands both to the controller, so replies reach responseReceived
 * and go on to controller.processResponse. The SearchObject from the launching intent decides the
 * tabs: one international tab, or an onward tab plus a return tab when return flights exist. Each
 * tab's fragment receives the same SearchObject and controller through its arguments bundle.
 */
package com.zalsavan.rbcmobileapp.activity.ticketing;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.WindowManager;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.FeatureActivity;
import com.zalsavan.rbcmobileapp.activity.controller.ticketing.RoundtripController;
import com.zalsavan.rbcmobileapp.activity.controller.ticketing.SearchObject;
import com.zalsavan.rbcmobileapp.activity.model.TicketingModel;
import com.zalsavan.rbcmobileapp.activity.view.TicketingView;
import com.zalsavan.rbcmobileapp.data.TicketingViewHolder;

public class RoundtripFlightListActivity extends FeatureActivity implements  TicketingModel.FlightDetailsObserver, TicketingView{
	
	/** Called when the activity is first created. */
	
	private RoundtripController controller;
	
	private ActionBar.Tab onwardFlight,returnFlight;
	
	SearchObject searchObject;
	
	/**
	 * Keys shared by the launching intent extra and the fragment argument bundles, so fragments
	 * must read these same names.
	 */
	private String SEARCHVAL = "searchval",RoundControl="rcontrol";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.ticketing_roundtrip_flight);
        

        TicketingModel mModel = new TicketingModel();
        mModel.registerFlightDetailsObserver(this);
        this.controller = new RoundtripController(mModel, this);
        
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
        // setup action bar for tabs
        ActionBar actionbar = getSupportActionBar();
        actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
       
        searchObject=(SearchObject)getIntent().getSerializableExtra(SEARCHVAL);
        // The controller takes the request id and passengers before any fragment is created, so
        // fragments reaching it through their arguments find both already set.
        controller.REQUEST_ID=searchObject.getRequestID();
        controller.PASSENGER=searchObject.getPassengers();
        	// Type 2 gives a single tab only, and controller.type is left as it was in this
        	// branch.
        	if(searchObject.TYPE==2){
        		 	onwardFlight = actionbar.newTab().setText("Oneway Flight(s)");
                        onwardFlight.setTabListener(new TicketingTabListener(getFragment(new InternationalFlightsFragment(), searchObject, controller)));
                        actionbar.addTab(onwardFlight);
        	}else{
        		 onwardFlight = actionbar.newTab().setText("Onward Flight");
                 onwardFlight.setTabListener(new TicketingTabListener(getFragment(new OnwardFlightListFragment(), searchObject, controller)));
                 // Being the first tab added, this one becomes selected, so its fragment is put on
                 // screen at once through onTabSelected.
                 actionbar.addTab(onwardFlight);
                 // controller.type follows the tab count in this branch: 1 for onward only, raised
                 // to 2 below when the search carries return flights.
                 controller.type=1;
                  
                 if(searchObject.getReturnFlights().size()>0){  
                     returnFlight = actionbar.newTab().setText("Return Flight");
                     returnFlight.setTabListener(new TicketingTabListener(getFragment(new ReturnFlightListFragment(), searchObject, controller)));
                     actionbar.addTab(returnFlight);
                     controller.type=2;
                 }
        	}
       
        
        
	}
	  /**
	   * Keeps one fragment instance for its whole life, so selecting the tab again after it was
	   * unselected re-adds that same instance to fragment_container.
	   */
	  public class TicketingTabListener implements ActionBar.TabListener {
	        private Fragment mFragment;

	        public TicketingTabListener(Fragment fragment) {
	            mFragment = fragment;
	        }
	        @Override
	        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
	            ft.replace(R.id.fragment_container, mFragment);
	         
	            
	            
	        }
	        @Override
	        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	            ft.remove(mFragment); 
	            
	           
	        }
	        @Override
	        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	        }
	   }
	

	 @Override
	    public void onBackPressed() {
	        Intent intent = new Intent();
	        // The caller receives a cancelled result with an empty intent instead of any data.
	        setResult(RESULT_CANCELED, intent);
	        this.finish();
	    }
	@Override
	public void errorOnRequest(Exception exception) {
		
		showError("Ticketing", exception.getMessage(), null);
		
	}
	@Override
	public void responseReceived(Response response, int request_type) {
		controller.processResponse(response);
		
	}
	@Override
	public void disableDestination() {
		
		
	}
	@Override
	public void enableDestination() {
		
		
	}
	@Override
	public void showError(String title, String message,
			DialogInterface.OnDismissListener listener) {
		
		DialogUtil.createErrorDialog(this, title, message).show();
		
	}
	@Override
	public Context getContext() {
		
		return this;
	}
	@Override
	public TicketingViewHolder getCredentials() {
		
		return null;
	}
	/**
	 * Stores the search and the controller under the shared keys with putSerializable, so both
	 * types must be Serializable; the same fragment passed in is returned.
	 */
	private Fragment getFragment(Fragment fragment, SearchObject searchval, RoundtripController controller){
		Bundle args=new Bundle();
		args.putSerializable(SEARCHVAL, searchval);
		args.putSerializable(RoundControl, controller);
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public Activity getActivity() {
		return this;
	}
	
	
}
