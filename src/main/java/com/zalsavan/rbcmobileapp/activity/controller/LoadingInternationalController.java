/*
 * Fetches international prepaid load brands and products from the paythem web service, fills two
 * spinners for either the UAE or Qatar, and then buys vouchers for a chosen product.
 * fetchQatar_UAE stores the spinners and the country, then sends request 1. processresponse parses
 * that reply into the static lists in ConstantData and calls the populate method for the stored
 * country. sendREquestLoadingInt stores the password field and dialog and sends request 2, whose
 * reply processSecondResponse turns into a receipt dialog and a form reset. Each entry point must
 * run before its matching response handler, because the handler reads the fields it set.
 */
package com.zalsavan.rbcmobileapp.activity.controller;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.utilities.StringUtil;
import UnlitechDevFramework.src.ud.framework.webservice.data.WebServiceInfo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.zalsavan.rbcmobileapp.activity.model.LoadingModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.LoadingView;
import com.zalsavan.rbcmobileapp.data.AppInfo;
import com.zalsavan.rbcmobileapp.data.ConstantData;
import com.zalsavan.rbcmobileapp.data.InternationalLoadingHolder;
import com.zalsavan.rbcmobileapp.data.user.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingInternationalController
{
    /**
     * Set by fetchQatar_UAE and filled by the populate methods once the brand list reply arrives.
     */
    Spinner spBrand, spProduct;
    LoadingView mView;
    LoadingModel mModel;
    /**
     * Password field and dialog kept from sendREquestLoadingInt, so processSecondResponse can
     * clear the password on failure or dismiss the dialog on success.
     */
    private EditText tpass;
    private Dialog confirmationDialog;
    protected static final String INVALID_MOBILE_NO = "Invalid Mobile Number";
    private AlertDialog builder;
    /**
     * A value of 1 selects the UAE lists in processresponse; any other value selects Qatar.
     */
    private int country;


    public LoadingInternationalController(LoadingView view, LoadingModel model)
    {
        this.mView = view;
        this.mModel = model;
    }

    /**
     * Builds both spinners for the UAE, keeping only Etisalat. processresponse stores a brand
     * entry's name in the BrandQatar field and a product entry's brand in the BrandUAE field, so
     * each loop checks a different getter. Index 0 of each adapter is a prompt row, which
     * resetForm relies on when it selects position 0.
     */
    private void populateIntLoadUAE()
    {
        ArrayList<String> spinnerItem = new ArrayList<>();
        spinnerItem.add(0,"-- Select Brand --");
        for(InternationalLoadingHolder brand : ConstantData.LoadingForSpinnerBrand)
        {
            if(brand.getBrandQatar().equals("Etisalat"))
            {
                spinnerItem.add(brand.getBrandQatar());
            }

        }

        ArrayAdapter<String> spinnerCountShoesArrayAdapter = new ArrayAdapter<String>(mView.getContext(), android.R.layout.simple_spinner_item, spinnerItem);
        spBrand.setAdapter(spinnerCountShoesArrayAdapter);

        ArrayList<String> spinnerItem1 = new ArrayList<>();
        spinnerItem1.add(0,"-- Select Product --");
        for(InternationalLoadingHolder brand : ConstantData.LoadingForSpinnerProduct)
        {
            if(brand.getBrandUAE().equals("Etisalat"))
            {
                spinnerItem1.add(brand.getProductName());

            }

        }
        ArrayAdapter<String> spinnerCountShoesArrayAdapter1 = new ArrayAdapter<String>(mView.getContext(), android.R.layout.simple_spinner_item, spinnerItem1);
        spProduct.setAdapter(spinnerCountShoesArrayAdapter1);

    }

    /**
     * Builds both spinners for Qatar from the same shared lists, showing every brand except
     * Etisalat and only the Vodafone Qatar and Ooredoo Qatar products.
     */
    private void populateIntLoadQATAR()
    {
        ArrayList<String> spinnerItem = new ArrayList<>();
        spinnerItem.add(0,"-- Select Brand --");
        for(InternationalLoadingHolder brand : ConstantData.LoadingForSpinnerBrand)
        {


                String etisalat="Etisalat";
               // Each brand is added and then the first "Etisalat" in the list is removed, so an
               // Etisalat entry never survives past its own iteration; for brands Ooredoo,
               // Etisalat, Vodafone the spinner shows the prompt, Ooredoo, Vodafone.
               spinnerItem.add(brand.getBrandQatar());
            spinnerItem.remove(etisalat);
        }

        ArrayAdapter<String> spinnerCountShoesArrayAdapter = new ArrayAdapter<String>(mView.getContext(), android.R.layout.simple_spinner_item, spinnerItem);
        spBrand.setAdapter(spinnerCountShoesArrayAdapter);

        ArrayList<String> spinnerItem1 = new ArrayList<>();
        spinnerItem1.add(0,"-- Select Product --");
        for(InternationalLoadingHolder brand : ConstantData.LoadingForSpinnerProduct)
        {
            if(brand.getBrandUAE().equals("Vodafone Qatar") || brand.getBrandUAE().equals("Ooredoo Qatar"))
            {
                spinnerItem1.add(brand.getProductName());
            }
            // This sits outside the filter, so ConstantData.productID gains one ID for every
            // product in the shared list on each call, whether or not that product is shown.
            ConstantData.productID.add(brand.getProductID());

        }
        ArrayAdapter<String> spinnerCountShoesArrayAdapter1 = new ArrayAdapter<String>(mView.getContext(), android.R.layout.simple_spinner_item, spinnerItem1);
        spProduct.setAdapter(spinnerCountShoesArrayAdapter1);

    }


    /**
     * Stores the spinners and country for the later reply, then requests the brand list. The extra
     * parameter is keyed by the user's skt value and holds the MD5 of regcode followed by skt. The
     * request is sent only when the registration code is non-empty; otherwise the user is asked to
     * log in again. Any exception raised while building it is shown with its own message.
     */
    public void fetchQatar_UAE(Spinner brand, Spinner product, int country)
    {

        this.spBrand=brand;
        this.spProduct=product;
        this.country=country;

        try
        {
            User user = new UserModel().getCurrentUser(mView.getContext());
            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
            wsInfo.addParam("actionId", "ups_paythem/getBrandList");
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getContext()));
            wsInfo.addParam("regcode", user.getRegCode());
            wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode() + user.getSkt()));


            if (user.getRegCode().equals(""))
            {
                mView.showError("Global Pinoy Remittance and Services", "Out of sync. Please login again.", null);
            }
            else
            {
                // Tag 1 marks the brand list request; the voucher purchase uses 2.
                mModel.sendRequest(mView.getContext(), "Fetching Load List", wsInfo, 1);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            mView.showError("LOADING...", e.getMessage(), null);
            System.out.println("ERROR");
        }
    }


    //SENDING REQUEST TO PAYTHEM WEB SERVICES
    public void sendREquestLoadingInt(EditText tpass, String productId,AlertDialog builder)
    {
        // Kept for processSecondResponse, which dismisses this dialog on success and clears the
        // password field on failure. The signature hash for this request appends the password
        // after regcode and skt.
        this.builder=builder;
        this.tpass=tpass;
        try
        {

            LoadingView.LoadingHolder holder = mView.getCredentials();

            User user = new UserModel().getCurrentUser(mView.getContext());
            String TPASS=tpass.getText().toString();
            String MobileNumber;

            // The mobile field's text is compared with the placeholder label; on a match a single
            // space is sent as the mobile number, otherwise the typed text is sent.
            if(holder.MNUMBER.getText().equals("Mobile Number(Optional)"))
            {
                MobileNumber=" ";
            }else
            {
                MobileNumber=holder.MNUMBER.getText().toString();

            }
            WebServiceInfo wsInfo = new WebServiceInfo(AppInfo.getBaseUrl());
            wsInfo.addParam("actionId", "ups_paythem/getVouchers");
            wsInfo.addParam("dev_id", AppInfo.getDeviceID(mView.getActivity()));
            wsInfo.addParam("regcode", user.getRegCode());
            wsInfo.addParam("mobile", MobileNumber);
            wsInfo.addParam("product_id", productId);
            // Quantity and email are sent as typed; nothing here checks them.
            wsInfo.addParam("quantity",  holder.QUANTITY.getText().toString());
            wsInfo.addParam("email",  holder.EMAIL.getText().toString());
            wsInfo.addParam("transpass", TPASS);
            wsInfo.addParam(user.getSkt(), StringUtil.md5(user.getRegCode() + user.getSkt() + TPASS.toString()));


            if (user.getRegCode().equals(""))
            {
                mView.showError("Global Pinoy Remittance and Services", "Out of sync. Please login again.", null);

            }
            else
            {
                mModel.sendRequest(mView.getContext(), "Paythem", wsInfo,2);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Code 003 marks a failure while building or sending the voucher request.
            mView.showError("Paythem", "Transaction Failed. Internal Error occured[003]", null);
        }
    }
    /**
     * Handles the brand list reply. An S of 1 carries brand array B and product array P; each
     * element is appended to the static lists in ConstantData before the spinners are rebuilt for
     * the stored country. Entries are appended without clearing, so each reply adds to what
     * earlier replies left. Any other S shows the server message M. Error codes: 005 for a
     * non-success status, 002 for a runtime exception, 001 for a JSON error.
     */
    public  void processresponse( Response response,int type )
    {
        System.out.println("Response: "+response.getResponse());

        try
        {
            if (response.getStatus() == Status.SUCCESS)
            {
                JSONObject jo = new JSONObject(response.getResponse());
                if (jo.getInt("S") == 1)
                {
                    JSONArray brand = jo.getJSONArray("B");
                    JSONArray product= jo.getJSONArray("P");
                    for(int i=0;i<brand.length();i++)
                    {
                        JSONObject ob=brand.getJSONObject(i);
                        InternationalLoadingHolder holder=new InternationalLoadingHolder();
                        // ob.get throws JSONException for a missing key, which ends with code 001.
                        // String.valueOf turns any other value, including JSON null, into text.
                        holder.setBrandQatar(String.valueOf(ob.get("OEM_BRAND_Name")));
                        ConstantData.LoadingForSpinnerBrand.add(holder);
                    }
                    for(int i=0;i<product.length();i++)
                    {
                        JSONObject ob=product.getJSONObject(i);
                        InternationalLoadingHolder holder=new InternationalLoadingHolder();
                        holder.setBrandUAE(String.valueOf(ob.get("OEM_BRAND_Name")));
                        holder.setProductName(String.valueOf(ob.get("OEM_PRODUCT_Name")));
                        holder.setProductID(String.valueOf(ob.get("OEM_PRODUCT_ID")));
                        ConstantData.LoadingForSpinnerProduct.add(holder);
                    }
                    if(country == 1)
                    {
                        populateIntLoadUAE();
                    }
                    else
                    {
                        populateIntLoadQATAR();
                    }

                }
                else
                {
                  mView.showError("Paythem", jo.getString("M") , null);
                }
            }
            else
            {
                mView.showError("LOADING...", "Transaction Failed. Internal Error occured[005]", null);
            }

        }
        catch(RuntimeException e)
        {
            mView.showError("Paythem","Transaction Failed. Internal Error occured[002]", null);
        }
        catch (JSONException e)
        {
            mView.showError("Paythem", "Transaction Failed. Internal Error occured[001]" , null);
        }
    }

    /**
     * Handles the voucher reply. On an S of 1 it shows message M with transaction number TN and
     * the receipt link RL, dismisses the stored dialog and clears the form. On any other S it
     * empties the password field and shows M. sendREquestLoadingInt must have run first, because
     * builder and tpass come from it.
     */
    public void processSecondResponse( Response response)
    {
        System.out.println("RESPONSE HERE: "+response.getResponse());

        try
        {
            if (response.getStatus() == Status.SUCCESS)
            {

                JSONObject jo = new JSONObject(response.getResponse());

                if (jo.getInt("S") == 1)
                {
                    showReceiptDialog(jo.getString("M")+"\n" + "TRANSACTION NO:"+jo.getString("TN") , jo.getString("RL") , jo.getString("TN"));
                    builder.dismiss();
                    resetForm();

                }
                else
                {
                    tpass.setText("");
                    mView.showError("Paythem", jo.getString("M"), null);
                }
            }
            else {mView.showError("Paythem", "Transaction Failed. Internal Error occured[005]", null);}
        }
        catch(RuntimeException e)
        {
            e.printStackTrace();
            mView.showError("Paythem","Transaction Failed. Internal Error occured[002]", null);
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            mView.showError("Paythem", "Transaction Failed. Internal Error occured[001]" , null);
        }
    }
    /**
     * Selecting position 0 returns both spinners to the prompt rows that the populate methods add.
     */
    private void resetForm()
    {
        LoadingView.LoadingHolder holder = mView.getCredentials();

        holder.BRAND.setSelection(0);
        holder.PRODUCT.setSelection(0);
        holder.EMAIL.setText("");
        holder.QUANTITY.setText("");
        holder.MNUMBER.setText("");

    }
    /**
     * The only button opens url through an ACTION_VIEW intent, so the system chooses the app that
     * handles it; the dialog has an empty title and no other button.
     */
    private void showReceiptDialog(String message, final String url,String tn)
    {
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(mView.getContext());
        dialog.setTitle("");
        dialog.setMessage(message);
        dialog.setPositiveButton("VIEW RECEIPT", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mView.getContext().startActivity(i);
            }
        });
        dialog.show();
    }





}
