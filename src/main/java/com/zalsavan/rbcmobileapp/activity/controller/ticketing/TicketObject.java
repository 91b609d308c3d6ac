/*
 * Serializable holder for a ticket request: passengers, onward and optional return itineraries,
 * and fee totals. Helper methods flatten each itinerary's pricing into a comma-separated key:value
 * string.
 */
package com.zalsavan.rbcmobileapp.activity.controller.ticketing;

import java.io.Serializable;
import java.util.ArrayList;

public class TicketObject implements Serializable {
	private static final long serialVersionUID = -4241701272681622677L;
    public String REQUEST_ID;
	public ArrayList<PassengerObject> PASSENGER; 
	public ItineraryObject ONWARD;
	public ItineraryObject RETURN;
	public String TOTAL_BASEFARE_FEE;
	public String TOTAL_TAX_FEE;
	public String TOTAL_SYSTEM_FEE;
	public String TOTAL_MARKUP_FEE;
	public String TOTAL_FEE;
	public String TOTAL_BAGGAGE_FEE;
	public int TICKET_TYPE;
	
	/**
	 * Requires ONWARD and its PRICING to be set, for example giving
	 * currency:C,BaseFareFee:100,TaxFee:10,SystemFee:5,TotalFee:115.
	 */
	public String getOnwardPricing(){
		String onward_pricing = "currency:"+ONWARD.PRICING.CURRENCY+",BaseFareFee:"+ONWARD.PRICING.BASE_FARE_FEE
				+",TaxFee:"+ONWARD.PRICING.TAX_FEE+",SystemFee:"+ONWARD.PRICING.SYSTEM_FEE+",TotalFee:"+ONWARD.PRICING.TOTAL_FEE;
		return onward_pricing;
	}
	
	/**
	 * Returns an empty string for one-way tickets where RETURN is null.
	 */
	public String getReturnPricing(){
		String return_pricing = "";
		if(RETURN!=null)
			return_pricing = "currency:"+RETURN.PRICING.CURRENCY+",BaseFareFee:"+RETURN.PRICING.BASE_FARE_FEE
			+",TaxFee:"+RETURN.PRICING.TAX_FEE+",SystemFee:"+RETURN.PRICING.SYSTEM_FEE+",TotalFee:"+RETURN.PRICING.TOTAL_FEE;
		return return_pricing;
	}
	
}
