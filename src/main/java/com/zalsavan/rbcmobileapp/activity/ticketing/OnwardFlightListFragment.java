/*
 * Lists the onward flights of the search held by the host activity, and lets the user open a
 * flight's fare breakdown or choose it as the onward leg. onCreateView reads the search and a
 * RoundtripController, then init binds the list and its tap handler. A tap opens a two-button
 * dialog. "View Details" builds a breakdown dialog for that row. "Select Flight" highlights the
 * row, passes the itinerary to the controller and stores the index in selectedPosition, so a later
 * init can mark the same row again.
 */
package com.zalsavan.rbcmobileapp.activity.ticketing;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.ticketing.FlightDetailsAdapter;
import com.zalsavan.rbcmobileapp.activity.controller.ticketing.ItineraryObject;
import com.zalsavan.rbcmobileapp.activity.controller.ticketing.RoundtripController;
import com.zalsavan.rbcmobileapp.activity.controller.ticketing.SearchObject;
import com.zalsavan.rbcmobileapp.activity.controller.ticketing.TicketingDataAdapter;

import java.util.ArrayList;

public class OnwardFlightListFragment extends Fragment{
	
	
	ArrayList<ItineraryObject> onwardList;
	ListView flight_list;
	ListView flight_details;
	View view;
	TicketingDataAdapter flightsAdapter;
	FlightDetailsAdapter flightDetailsAdapter;
	
	
	SearchObject searchObject;
	private RoundtripController controller;
	Dialog detailedData;
	/**
	 * Marker for "no flight chosen yet"; init compares against this exact value before marking a
	 * row, so a real index must never equal it.
	 */
	int selectedPosition = 9999999;
	long tag;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {	
		view = inflater.inflate(R.layout.ticketing_flightlist, container,false);
		
		
		// The search comes from the host activity's intent and the controller from the fragment's
		// arguments; init dereferences searchObject straight away.
		searchObject = (SearchObject) getActivity().getIntent().getSerializableExtra("searchval");
		controller = (RoundtripController) getArguments().getSerializable("rcontrol");
		// init reads both view and searchObject, so it can only run after the inflate and the
		// intent read above.
		init();
		return view;
	}
	
	
	public void init()
	{
		flight_list = (ListView) view.findViewById(R.id.flightlist);
		// Both the adapter and showDetailedFlight index searchObject.getOnwardFlights(), so a list
		// position names the same itinerary in each.
		flightsAdapter = new TicketingDataAdapter(getActivity(), searchObject.getOnwardFlights());
		flight_list.setAdapter(flightsAdapter);

		flight_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
						flightsAdapter.getSelectedFlight(position);
						displaySelectionDialog(position);
			}
		});		
		
		
		Log.e("pos","selected: " + selectedPosition);

		// If onCreateView runs again on this instance, this marks the row chosen earlier; while
		// the marker is still set, nothing is marked.
		if(selectedPosition != 9999999)
			flightsAdapter.setSelectedView(selectedPosition);

		
	}
	
	/**
	 * position is final so both button listeners, which run later, act on the row that was tapped.
	 */
	private void displaySelectionDialog(final int position)
	{
		AlertDialog.Builder showSelection = new AlertDialog.Builder(getActivity());
        showSelection.setTitle("ONWARD FLIGHT");
        
        showSelection.setPositiveButton("View Details", new DialogInterface.OnClickListener() {
			
            public void onClick(DialogInterface dialog, int whichButton) {
            	showDetailedFlight(position);
            }
        });
        showSelection.setNegativeButton("Select Flight", new DialogInterface.OnClickListener() {
        	  
            public void onClick(DialogInterface dialog, int whichButton) {
            	
            	
                int firstPos = flight_list.getFirstVisiblePosition() - flight_list.getHeaderViewsCount(); // This is the same as child #0
                int wantedChild = position - firstPos;
                // Say, first visible position is 8, you want position 10, wantedChild will now be 2
                // So that means your view is child #2 in the ViewGroup:
                if (wantedChild < 0 || wantedChild >= flight_list.getChildCount()) {
                    // Only rows currently on screen exist as ListView children. If the tapped row
                    // has scrolled out of view, only this log runs: no highlight, no adapter
                    // update and no controller selection.
                    Log.e("VIEW", "child: " + wantedChild);
                } 
                else 
                {
                    View wantedView = flight_list.getChildAt(wantedChild);

                    // Every visible child is repainted, not just the chosen one, because rows are
                    // reused and any child may still show the colour of an earlier pick.
                    for(int i=0;i<flight_list.getChildCount();i++)
                    {
                    View view = flight_list.getChildAt(i);
                    
                    	if(view == wantedView)
                    	{
                    		view.setBackgroundColor(getActivity().getResources().getColor(R.color.rbc_light_blue));
                    	}
                    	else
                    	{
                    		view.setBackgroundColor(getActivity().getResources().getColor(R.color.ups_background));
                    	}
                    }
                    
                    // Besides the direct repaint above, the adapter is told the position, and
                    // selectedPosition keeps it for init.
                    flightsAdapter.setSelectedView(position);
                    // The controller receives the itinerary at this position together with the
                    // hosting activity.
                    controller.setOnwardFlight(flightsAdapter.getSelectedFlight(position), getActivity());
                    selectedPosition = position;

                   dialog.cancel();
                }
            }
        }
        
        ); 

        showSelection.show();
		
	}
	
	private void showDetailedFlight(int position)
	{
		
		
		// A new Dialog is built on each request and kept in detailedData, so the dismiss listener
		// below closes the one now shown.
		detailedData = new Dialog(getActivity());
		detailedData.requestWindowFeature(Window.FEATURE_NO_TITLE);
		detailedData.setContentView(R.layout.flight_summary_breakdown);
		
		flight_details = (ListView) detailedData.findViewById(R.id.flight_details);
		// "O" tags this breakdown as the onward leg; the return list passes "R" to the same
		// adapter.
		flightDetailsAdapter = new FlightDetailsAdapter(getActivity(), (ItineraryObject)searchObject.getOnwardFlights().get(position), searchObject.getPassengers(),"O");
		flight_details.setAdapter(flightDetailsAdapter);
		
		TextView dismiss = (TextView) detailedData.findViewById(R.id.tv_dismiss);
		dismiss.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				detailedData.dismiss();
				
			}
		});
		
		
		detailedData.show();
		
	}

}
