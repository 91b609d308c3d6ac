/*
 * Loads four ticketing lookup lists from the server: domestic airports, domestic airlines,
 * international airlines and international airports. Each public method starts its own AsyncTask,
 * which sends an HTTP POST and parses the JSON reply's "T_DATA" array. Each row becomes a
 * TicketingAirlineAirportObjects entry plus a display name, stored in the shared static lists. On
 * success the task sets the matching ConstantData flag to 1, and on failure to 0 after calling
 * mView.showError. The four methods are independent and can be called in any order, but all of
 * them write the one instance field response.
 */
package com.zalsavan.rbcmobileapp.activity.controller.ticketing;

import android.os.AsyncTask;

import com.zalsavan.rbcmobileapp.activity.model.MyAccountModel;
import com.zalsavan.rbcmobileapp.activity.view.MyAccountView;
import com.zalsavan.rbcmobileapp.data.ConstantData;
import com.zalsavan.rbcmobileapp.data.ticketing.TicketingAirlineAirportObjects;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AirlinesController {
    /**
     * Parsed domestic airport rows; they are appended in the same loop as the name lists below, so
     * their order matches them.
     */
    public static ArrayList<TicketingAirlineAirportObjects> domesticAirportsList = new ArrayList<>();
    /**
     * Origin and destination picker names for domestic airports, each starting with a placeholder
     * at index 0. On a first load, name n matches domesticAirportsList entry n-1; for example,
     * picker position 3 is domesticAirportsList.get(2).
     */
    public static ArrayList<String> domesticAirports = new ArrayList<>(),domesticAirports_dest = new ArrayList<>();
    public static ArrayList<TicketingAirlineAirportObjects> domesticAirlineList = new ArrayList<>();
    /**
     * Domestic airline names with no placeholder, so index n matches domesticAirlineList entry n
     * directly.
     */
    public static ArrayList<String> domesticAirlines = new ArrayList<>();

    public static ArrayList<TicketingAirlineAirportObjects> internationalAirportsList = new ArrayList<>();
    /**
     * Built like the domestic airport lists, with a placeholder at index 0 in each; name n matches
     * internationalAirportsList entry n-1.
     */
    public static ArrayList<String> internationalAirports_dest = new ArrayList<>(), internationalAirports = new ArrayList<>();
    public static ArrayList<TicketingAirlineAirportObjects> internationalAirlineList = new ArrayList<>();
    /**
     * Starts with "ALL" at index 0, so name n matches internationalAirlineList entry n-1.
     */
    public static ArrayList<String> internationalAirlines = new ArrayList<>();

    /**
     * Written by whichever task runs, so tasks started from the same controller overwrite each
     * other's value.
     */
    String response = "";
    MyAccountView mView;
    MyAccountModel mModel;

    public AirlinesController(MyAccountView mView, MyAccountModel mModel) {
        this.mView = mView;
        this.mModel = mModel;
    }

    //TICKETING
    public void getAirportList(){
        // onPostExecute is empty, so callers learn the outcome only from
        // ConstantData.DOMESTIC_AIRPORT_LIST and the static lists. Nothing here clears those
        // lists, so each call appends to whatever earlier calls left.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... v) {
                try{
                    response = new HttpRequest("https://api.sample-host.example/portal/domestic_airports").preparePost().sendAndReadString();

                }catch (Exception err){
                    // The error message replaces the reply and still goes on to the JSON parse
                    // below. If that parse throws JSONException, showError runs a second time with
                    // code [001].
                    response = err.getMessage();
                    mView.showError("Ticketing","Transaction Failed. Internal Error occured[005]",null);
                    ConstantData.DOMESTIC_AIRPORT_LIST = 0;

                }
                System.out.println("RESPONSE:"+ response);
                try {
                    JSONObject jo = new JSONObject(response);
                    // The placeholders are added before "T_DATA" is read, so they stay in the
                    // lists even when the array is missing and the parse fails.
                    domesticAirports.add(0,"--Origin--");
                    domesticAirports_dest.add(0,"--Destination--");

                    for(int i=0; i < jo.getJSONArray("T_DATA").length(); i++){
                        JSONObject object = jo.getJSONArray("T_DATA").getJSONObject(i);
                        TicketingAirlineAirportObjects ob = new TicketingAirlineAirportObjects();

                        // Every T_DATA element must carry "name" and "code". A missing key throws
                        // JSONException, which ends the loop, keeps the rows already appended and
                        // sets the flag to 0.
                        ob.DOMESTIC_AIRPORT_DESC = object.getString("name");
                        ob.DOMESTIC_AIRPORT_ID = object.getString("code");
                        domesticAirports.add(ob.DOMESTIC_AIRPORT_DESC);
                        domesticAirports_dest.add(ob.DOMESTIC_AIRPORT_DESC);
                        domesticAirportsList.add(ob);

                    }
                    // Reached only once every element has parsed, so a flag of 1 means the lists
                    // hold the complete reply.
                    ConstantData.DOMESTIC_AIRPORT_LIST = 1;
                } catch (JSONException e) {
                    e.printStackTrace();
                    mView.showError("Ticketing","Transaction Failed. Internal Error occured[001]",null);
                    ConstantData.DOMESTIC_AIRPORT_LIST = 0;
                }



                return response;
            }

            @Override
            protected void onPostExecute(String string) {

            }

        }.execute();
    }

    public void getAirlineList(){
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... v) {
                try{
                    response = new HttpRequest("https://api.sample-host.example/portal/domestic_airlines").preparePost().sendAndReadString();

                }catch (Exception err){
                    // Same failure path as the airport task, with the outcome reported through
                    // ConstantData.DOMESTIC_AIRLINE_LIST.
                    response = err.getMessage();
                    mView.showError("Ticketing","Transaction Failed. Internal Error occured[005]",null);
                    ConstantData.DOMESTIC_AIRLINE_LIST = 0;
                }
                System.out.println("RESPONSE AIRLINE:"+ response);
                try {
                    JSONObject jo =new JSONObject(response);

                    // Unlike the airport lists, no placeholder is inserted, so an empty T_DATA
                    // leaves domesticAirlines empty while the flag is still set to 1.
                    for(int i=0; i < jo.getJSONArray("T_DATA").length(); i++){
                        JSONObject object = jo.getJSONArray("T_DATA").getJSONObject(i);
                        TicketingAirlineAirportObjects ob = new TicketingAirlineAirportObjects();
                        ob.DOMESTIC_AIRLINE_DESC= object.getString("airline");
                        ob.DOMESTIC_AIRLINE_ID = object.getString("code");
                        domesticAirlines.add(ob.DOMESTIC_AIRLINE_DESC);
                        domesticAirlineList.add(ob);
                    }

                    ConstantData.DOMESTIC_AIRLINE_LIST = 1;
                } catch (JSONException e) {
                    mView.showError("Ticketing","Transaction Failed. Internal Error occured[001]",null);
                    e.printStackTrace();
                    ConstantData.DOMESTIC_AIRLINE_LIST = 0;
                }
                return response;
            }

            @Override
            protected void onPostExecute(String string) {

            }

        }.execute();
    }

    //INTERNATIONAL AIRLINE
    public void getInternationalAirlineList(){
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... v) {
                try{
                    response = new HttpRequest("https://api.sample-host.example/portal/intl_airlines").preparePost().sendAndReadString();

                }catch (Exception err){
                    response = err.getMessage();
                    mView.showError("Ticketing","Transaction Failed. Internal Error occured[005]",null);
                    ConstantData.INTERNATIONAL_AIRLINE_LIST = 0;
                }
                System.out.println("RESPONSE AIRLINE:"+ response);
                try {
                    JSONObject jo =new JSONObject(response);
                    // "ALL" is inserted before the array is read, so it remains even if parsing
                    // fails.
                    internationalAirlines.add(0,"ALL") ;
                    for(int i=0; i < jo.getJSONArray("T_DATA").length(); i++){
                        JSONObject object = jo.getJSONArray("T_DATA").getJSONObject(i);
                        TicketingAirlineAirportObjects ob = new TicketingAirlineAirportObjects();
                        ob.INT_AIRLINE_DESC= object.getString("airline");
                        ob.INT_AIRLINE_ID = object.getString("code");
                        internationalAirlines.add(ob.INT_AIRLINE_DESC);
                        internationalAirlineList.add(ob);
                    }

                    ConstantData.INTERNATIONAL_AIRLINE_LIST = 1;
                } catch (JSONException e) {
                    e.printStackTrace();
                    ConstantData.INTERNATIONAL_AIRLINE_LIST = 0;
                    mView.showError("Ticketing","Transaction Failed. Internal Error occured[001]",null);
                }
                return response;
            }

            @Override
            protected void onPostExecute(String string) {

            }

        }.execute();
    }

    public void getInternationalAirportList(){
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... v) {
                try{
                    response = new HttpRequest("https://api.sample-host.example/portal/intl_airports").preparePost().sendAndReadString();

                }catch (Exception err){
                    response = err.getMessage();
                    ConstantData.INTERNATIONAL_AIRPORT_LIST = 0;
                    mView.showError("Ticketing","Transaction Failed. Internal Error occured[005]",null);

                }
                System.out.println("RESPONSE INTERNATIONAL:"+ response);
                try {
                    JSONObject jo = new JSONObject(response);
                    // Same placeholder and index-offset scheme as the domestic airport lists,
                    // reported through ConstantData.INTERNATIONAL_AIRPORT_LIST.
                    internationalAirports.add(0,"--Origin--");
                    internationalAirports_dest.add(0,"--Destination--");

                    for(int i=0; i < jo.getJSONArray("T_DATA").length(); i++){
                        JSONObject object = jo.getJSONArray("T_DATA").getJSONObject(i);
                        TicketingAirlineAirportObjects ob = new TicketingAirlineAirportObjects();

                        ob.INT_AIRPORT_DESC = object.getString("name");
                        ob.INT_AIRPORT_ID = object.getString("code");
                        internationalAirports.add(ob.INT_AIRPORT_DESC);
                        internationalAirports_dest.add(ob.INT_AIRPORT_DESC);
                        internationalAirportsList.add(ob);

                    }
                    ConstantData.INTERNATIONAL_AIRPORT_LIST = 1;
                } catch (JSONException e) {
                    e.printStackTrace();
                    ConstantData.INTERNATIONAL_AIRPORT_LIST = 0;
                    mView.showError("Ticketing","Transaction Failed. Internal Error occured[001]",null);
                }



                return response;
            }

            @Override
            protected void onPostExecute(String string) {

            }

        }.execute();
    }
}
