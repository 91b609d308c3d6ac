/*
 * Base for the remittance form screens. It holds the shared view and model, runs validation
 * through submit, and gives default handling for balance display, amount formatting and server
 * replies. Subclasses supply isValid, sendRequest, confirmation and resetForm. submit calls
 * confirmation only after isValid passes, and processResponse calls resetForm after a successful
 * transaction.
 */
package com.zalsavan.rbcmobileapp.activity.controller.remittance;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.data.enums.Status;
import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.app.Dialog;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.model.RemittanceModel;
import com.zalsavan.rbcmobileapp.activity.model.UserModel;
import com.zalsavan.rbcmobileapp.activity.view.RemittanceView;
import com.zalsavan.rbcmobileapp.data.user.User;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RemittanceFormController
{
    protected RemittanceView mView;
    protected RemittanceModel mModel;
    public static final String ENROLL_VISACARD = "You must enroll your visa card.";
    public static final String ECASHPADALA = "ECASH PADALA";
    protected static final String CHECK_DETAILS = "PLEASE CHECK THE DETAILS.";
    protected static final String ECashToECash = "ECASH TO ECASH ";
    protected static final String EcashToLoadFunds = "ECASH TO LOAD FUNDS ";
    protected static final String ECashToSmartMoney = "ECASH TO SMARTMONEY";
    protected static final String EcashToVisaCard = "ECASH TO VISACARD";
    protected static final String EcashToPayMaya = "ECASH TO PAYMAYA";
    protected static final String EcashToMyVisaCard = "ECASH TO MYVISACARD";
    protected static final String SmartmoneyPayout = "SmartMoney Payout";
    protected static final int VISACHARGE = 50;
    protected static final int MYVISACHARGE = 60;
    Dialog custom;

    public RemittanceFormController(final RemittanceView view,
            final RemittanceModel model)
    {
        mView = view;
        mModel = model;
    }

    /**
     * Does nothing further when isValid is false; the subclasses shown report their own errors
     * inside isValid, so submit adds none.
     */
    public void submit()
    {
        if (this.isValid())
        {

            this.confirmation();
        }
    }

    protected abstract boolean isValid();

    protected abstract void sendRequest();

    protected abstract void confirmation();

    protected abstract void resetForm();

    public void loadBalance()
    {
        final TextView tv = mView.getBalance();
        final User user = new UserModel().getCurrentUser(mView.getContext());
        // The user's e-cash balance is converted with Float.valueOf and placed into the
        // balance_ecash string resource.
        tv.setText(String.format(mView.getContext().getString(
                R.string.balance_ecash), Float.valueOf(user.getBalanceEcash())));
    }

    /**
     * Pads typed amounts to two decimals: "" gives the zero resource, "12." gives "12.00", "12.5"
     * gives "12.50", and anything else goes through %.2f, so "7" becomes "7.00" and "3.456"
     * becomes "3.46".
     */
    public String formatInput(final String input)
    {
        String number;
        if (input.trim().equals(""))
        {
            number = mView.getActivity().getString(R.string.zero);
        }
        else if (input.matches("^([0-9]+)\\.$"))
        {
            number = input.concat("00");
        }
        else if (input.matches("^([0-9]+)\\.[0-9]{1}$"))
        {
            number = input.concat("0");
        }
        else if (input.equals("."))
        {
            DialogUtil.createErrorDialog(mView.getActivity(), "Remittance",
                    "Invalid!").show();
            number = input.concat("0");
        }
        else
        {
            // Double.valueOf throws NumberFormatException for text that is not a number, and that
            // exception reaches the caller.
            number = String.format("%.2f", Double.valueOf(input));
        }
        return number;
    }

    public void processResponse(final Response response)
    {
        String message;
        System.out.println("Response: " + response.getResponse());
        String transId;
        try
        {
            if (response.getStatus() == Status.SUCCESS)
            {

                final JSONObject jo = new JSONObject(response.getResponse());

                if (jo.getInt("S") == 1)
                {
                    // show success trans
                    mModel.transactionComplete(mView.getContext(), response);
                    // transactionComplete has already run before TN is read, so a reply without TN
                    // still records completion and then ends in the [001] error.
                    transId = jo.getString("TN");
                    // resetForm runs before the success dialog is shown, so the form is already
                    // cleared while the message is displayed.
                    this.resetForm();
                    mView.showError("", "Transaction Successful "
                            + "\nTRANSACTION NO: " + transId, null);

                }
                else
                {
                    // show failed trans
                    message = jo.getString("M");
                    mView.showError("", "Transaction failed: " + message, null);

                }
            }
            else
            {
                // Error
                mView.showError("",
                        "Transaction Failed. Internal Error occured[005]", null);

            }

        }
        catch (final RuntimeException e)
        {
            // RuntimeException and JSONException get separate codes, [002] and [001], while a
            // non-success status gets [005].
            mView.showError("",
                    "Transaction Failed. Internal Error occured[002]", null);
            message = e.getMessage();

        }
        catch (final JSONException e)
        {
            mView.showError("",
                    "Transaction Failed. Internal Error occured[001]", null);
        }

    }
}
