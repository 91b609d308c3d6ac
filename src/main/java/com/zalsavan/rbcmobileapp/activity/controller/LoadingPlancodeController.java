/*
 * Requests two plancode lists from the web service and stores their parsed entries in the public
 * special and prepaid lists. Each load method builds a signed request, with an action ID read from
 * the Data table, and hands it to the model. The matching proccess method parses the reply's
 * P_DATA array into SpecialPlancode objects. The lists start empty in the constructor and are only
 * appended to, so callers should read them after the replies arrive.
 */
package com.zalsavan.rbcmobileapp.activity.controller;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.utilities.StringUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import com.zalsavan.rbcmobileapp.activity.LoadingMenuScreen;
import com.zalsavan.rbcmobileapp.activity.model.PlancodeModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.database.tables.Data;
import com.zalsavan.rbcmobileapp.data.prepaid.SpecialPlancode;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingPlancodeController
{
    LoadingMenuScreen mView;
    PlancodeModel mModel;
    /**
     * Filled by the two response handlers; the same SpecialPlancode type holds both kinds, with
     * different fields set.
     */
    public ArrayList<SpecialPlancode> specialPlancodeList,prepaidPlancodeList;



    public LoadingPlancodeController(LoadingMenuScreen view, PlancodeModel model)
    {
        this.mView = view;
        this.mModel = model;
        specialPlancodeList = new ArrayList<>();
        prepaidPlancodeList = new ArrayList<>();
    }



    /**
     * Looks up the action ID stored under SPECIAL_PLANCODE and signs the request under the skt key
     * with the MD5 of regcode followed by skt. The request is sent only when the registration code
     * is non-empty.
     */
    public void loadSpecialPlancodes()
    {
        try
        {
            User user = new UserModel().getCurrentUser(mView.getContext());
            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
            wsInfo.addParam("actionId", new Data().getValue("SPECIAL_PLANCODE"));
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
            wsInfo.addParam("regcode", user.getRegCode());
            wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode() + user.getSkt()));


            if (user.getRegCode().equals(""))
            {
                mView.showError("Global Pinoy Remittance and Services", "Out of sync. Please login again.", null);
            }
            else
            {
                mModel.requestSpecialPlancodes(mView.getContext(), wsInfo);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            mView.showError("LOADING...", e.getMessage(), null);
        }
    }



    /**
     * Success needs both a SUCCESS status and an S equal to 1; then each P_DATA element yields a
     * plancode with description, plancode, telco and inclusion. ob.get throws JSONException for a
     * missing key, which stops the loop and leaves the entries already added in the list.
     */
    public  void proccessSpecialResponse( Response response)
    {
        System.out.println("Response:"+response.getResponse());

        try
        {
            if (response.getStatus() == Status.SUCCESS)
            {
                JSONObject jo = new JSONObject(response.getResponse());

                if (jo.getInt("S") == 1)
                {
                    JSONArray pdata = jo.getJSONArray("P_DATA");

                    for(int i=0;i<pdata.length();i++)
                    {
                        JSONObject ob=pdata.getJSONObject(i);
                        SpecialPlancode plancode = new SpecialPlancode();

                        plancode.DESC = String.valueOf(ob.get("description"));
                        plancode.PLANCODE = String.valueOf(ob.get("plancode"));
                        plancode.TELCO = String.valueOf(ob.get("telco"));
                        plancode.INCLUSION = String.valueOf(ob.get("inclusion"));
                        specialPlancodeList.add(plancode);
                    }
                }
                else {  mView.showError("LOADING...", "Transaction failed: "+jo.getString("M"), null); }
            }
            else {mView.showError("LOADING...", "Transaction failed:  Error in fetching Plancodes.", null);}

        }
        catch(RuntimeException e)
        {
            // Both exception kinds show the exception's message under an empty title.
            mView.showError("", "Transaction failed: "+e.getMessage(), null);
        }
        catch(JSONException e)
        {
            mView.showError("", "Transaction failed: "+e.getMessage() , null);
        }
    }

    /**
     * Same request shape as loadSpecialPlancodes, with the action ID stored under PREPAID_PLANCODE
     * and the request sent through requestPrepaidPlancodes.
     */
    public void loadPrepaidCards()
    {
        try
        {
            User user = new UserModel().getCurrentUser(mView.getContext());
            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
            wsInfo.addParam("actionId", new Data().getValue("PREPAID_PLANCODE"));
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
            wsInfo.addParam("regcode", user.getRegCode());
            wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode() + user.getSkt()));

            if (user.getRegCode().equals(""))
            {
                mView.showError("Global Pinoy Remittance and Services", "Out of sync. Please login again.", null);
            }
            else
            {
                mModel.requestPrepaidPlancodes(mView.getContext(), wsInfo);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            mView.showError("LOADING...", e.getMessage(), null);
        }
    }



    /**
     * Fills product name and category instead of telco and inclusion. A non-success status shows
     * the response's own message here rather than a fixed text.
     */
    public  void proccessPrepaidResponse( Response response)
    {
        System.out.println("Response:"+response.getResponse());

        try
        {
            if (response.getStatus() == Status.SUCCESS)
            {
                JSONObject jo = new JSONObject(response.getResponse());

                if (jo.getInt("S") == 1)
                {
                    JSONArray pdata = jo.getJSONArray("P_DATA");

                    for(int i=0;i<pdata.length();i++)
                    {
                        JSONObject ob=pdata.getJSONObject(i);
                        SpecialPlancode plancode = new SpecialPlancode();

                        plancode.DESC = String.valueOf(ob.get("description"));
                        plancode.PLANCODE = String.valueOf(ob.get("plancode"));
                        plancode.PRODUCT_NAME = String.valueOf(ob.get("productname"));
                        // getInt throws JSONException when category is neither a number nor a
                        // numeric string, which ends the parse with the error dialog.
                        plancode.CATEGORY = Integer.valueOf(ob.getInt("category"));
                        prepaidPlancodeList.add(plancode);
                    }
                }
                else {  mView.showError("LOADING...", "Transaction failed: "+jo.getString("M"), null); }
            }
            else {mView.showError("LOADING...", "Transaction failed: "+response.getMessage(), null);}

        }
        catch (RuntimeException e)
        {
            mView.showError("", "Transaction failed: "+e.getMessage(), null);
        }
        catch (JSONException e)
        {
            mView.showError("", "Transaction failed: "+e.getMessage() , null);
        }
    }

}
