/*
 * Lists international flight search results and lets the user view a flight's fare breakdown or
 * select it. The SearchObject comes from the host activity's "searchval" Intent extra and feeds
 * both the list adapter and the breakdown adapter. Tapping a row checks that pricing entry's
 * IS_AVAILABLE flag. A value of 0 opens only the breakdown, and 1 offers a choice between details
 * and selection. Selecting a flight highlights its row, records the position and passes the flight
 * to an InternationalBaggageController; that controller's model reports back through
 * responseReceived.
 */
package com.zalsavan.rbcmobileapp.activity.ticketing;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import com.zalsavan.rbcmobileapp.activity.controller.ticketing.InternationalBaggageController;
import com.zalsavan.rbcmobileapp.activity.controller.ticketing.InternationalFlightDetailsAdapter;
import com.zalsavan.rbcmobileapp.activity.controller.ticketing.InternationalTicketingDataAdapter;
import com.zalsavan.rbcmobileapp.activity.controller.ticketing.ItineraryObject;
import com.zalsavan.rbcmobileapp.activity.controller.ticketing.PricingObject;
import com.zalsavan.rbcmobileapp.activity.controller.ticketing.SearchObject;
import com.zalsavan.rbcmobileapp.activity.model.TicketingModel;
import com.zalsavan.rbcmobileapp.activity.view.TicketingView;
import com.zalsavan.rbcmobileapp.data.TicketingViewHolder;

import java.util.ArrayList;

public class InternationalFlightsFragment extends Fragment implements TicketingModel.FlightDetailsObserver, TicketingView {
	private ListView flight_list, flight_details;
	private InternationalTicketingDataAdapter flightsAdapter;
	private InternationalFlightDetailsAdapter flightDetailsAdapter;
	View view;
	SearchObject searchObject;
    /**
     * Last position chosen through "Select Flight"; it stays unset until then.
     */
    int selectedPosition;
    Dialog detailedData;
	InternationalBaggageController mController;
	ArrayList<ItineraryObject> onwardList, returnList;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.ticketing_flightlist, container, false);
		searchObject = (SearchObject) getActivity().getIntent().getSerializableExtra("searchval");
		init();
		return view;
	}

	private void init() {
		TicketingModel mModel = new TicketingModel();
		mModel.registerFlightDetailsObserver(this);
		// The controller works on the same model this fragment observes, so its results return to
		// this fragment's callbacks.
		mController = new InternationalBaggageController(this, mModel);
		((TextView) view.findViewById(R.id.norecord)).setVisibility(View.GONE);
		flight_list = (ListView) view.findViewById(R.id.flightlist);
		flightsAdapter = new InternationalTicketingDataAdapter(getActivity(), searchObject);
		flight_list.setAdapter(flightsAdapter);
		flight_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Unavailable flights only show details; available ones can also be selected
				if (((PricingObject) searchObject.getPricing().get(position)).IS_AVAILABLE == 0) {
					showDetailedFlight(position);
				} else {
					if(((PricingObject) searchObject.getPricing().get(position)).IS_AVAILABLE == 1){
					displaySelectionDialog(position);
				}
			}}
		});
	}

	protected void showDetailedFlight(final int position) {
		// A new dialog is built on every call and kept in a field so the dismiss handler can close
		// it.
		detailedData = new Dialog(getActivity());
		detailedData.requestWindowFeature(Window.FEATURE_NO_TITLE);
		detailedData.setContentView(R.layout.flight_summary_breakdown);
		flight_details = (ListView) detailedData.findViewById(R.id.flight_details);
		flightDetailsAdapter = new InternationalFlightDetailsAdapter(getActivity(), searchObject, position);
		flight_details.setAdapter(flightDetailsAdapter);
		TextView dismiss = (TextView) detailedData.findViewById(R.id.tv_dismiss);
		dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {detailedData.dismiss();}
		});
		detailedData.show();
	}

	protected void displaySelectionDialog(final int position) {
		AlertDialog.Builder showSelection = new AlertDialog.Builder(getActivity());
		showSelection.setTitle("INTERNATIONAL FLIGHT");
		showSelection.setPositiveButton("View Details", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				showDetailedFlight(position);
			}
		});
		// The negative button is the one that selects; the positive button only shows details.
		showSelection.setNegativeButton("Select Flight", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Map the adapter position to the visible child view
				int firstPos = flight_list.getFirstVisiblePosition() - flight_list.getHeaderViewsCount();
				int wantedChild = position - firstPos;
				if (wantedChild < 0 || wantedChild >= flight_list.getChildCount()) {
					Log.e("VIEW", "child: " + wantedChild);
					return;
				} else {
					View wantedView = flight_list.getChildAt(wantedChild);
					// Only the rows on screen are recoloured: the chosen one gets ups_background1,
					// the others ups_background.
					for (int i = 0; i < flight_list.getChildCount(); i++) {
						View view = flight_list.getChildAt(i);
						if (view == wantedView) {
							view.setBackgroundColor(getActivity().getResources().getColor(R.color.ups_background1));
						} else {
							view.setBackgroundColor(getActivity().getResources().getColor(R.color.ups_background));
						}
					}
					// The adapter and this fragment both store the position before the controller
					// receives the search data.
					flightsAdapter.setSelectedView(position);
					selectedPosition = position;
					mController.setSelectedFlight(searchObject, selectedPosition, getActivity());
					dialog.cancel();
				}
			}
		});
		showSelection.show();
	}

	@Override
	public TicketingViewHolder getCredentials() {return null;}

	@Override
	public void errorOnRequest(Exception exception) {showError("Ticketing", exception.getMessage(), null);}

	@Override
	public void responseReceived(Response response, int request_type) {
		mController.processResponse(response);
	}

	@Override
	public void enableDestination() {
	}

	@Override
	public void disableDestination() {
	}

	@Override
	public Context getContext() {return getActivity();}

	@Override
	public void showError(String title, String message, DialogInterface.OnDismissListener listener) {
		DialogUtil.createErrorDialog(getActivity(), title, message).show();
	}
}
