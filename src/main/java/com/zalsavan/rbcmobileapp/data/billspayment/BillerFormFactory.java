/*
 * Turns a numeric form id into a new bills-payment form fragment. Ids 1, 20, 21, 22 and any
 * unlisted id go through getFragment, which attaches a Bundle holding a type value and the biller
 * id. Ids 2–15 and 23 get a bare instance with no arguments. The form 1 class serves ids 1, 21 and
 * the fallback, and the form 20 class serves 20 and 22. Within each class, the cases differ only
 * in the stored type value.
 */
package com.zalsavan.rbcmobileapp.data.billspayment;

import android.os.Bundle;

import com.zalsavan.rbcmobileapp.fragment.billspayment.form.BillsPaymentForm10Fragment;
import com.zalsavan.rbcmobileapp.fragment.billspayment.form.BillsPaymentForm11Fragment;
import com.zalsavan.rbcmobileapp.fragment.billspayment.form.BillsPaymentForm12Fragment;
import com.zalsavan.rbcmobileapp.fragment.billspayment.form.BillsPaymentForm13Fragment;
import com.zalsavan.rbcmobileapp.fragment.billspayment.form.BillsPaymentForm14Fragment;
import com.zalsavan.rbcmobileapp.fragment.billspayment.form.BillsPaymentForm15Fragment;
import com.zalsavan.rbcmobileapp.fragment.billspayment.form.BillsPaymentForm1Fragment;
import com.zalsavan.rbcmobileapp.fragment.billspayment.form.BillsPaymentForm20Fragment;
import com.zalsavan.rbcmobileapp.fragment.billspayment.form.BillsPaymentForm23Fragment;
import com.zalsavan.rbcmobileapp.fragment.billspayment.form.BillsPaymentForm2Fragment;
import com.zalsavan.rbcmobileapp.fragment.billspayment.form.BillsPaymentForm3Fragment;
import com.zalsavan.rbcmobileapp.fragment.billspayment.form.BillsPaymentForm4Fragment;
import com.zalsavan.rbcmobileapp.fragment.billspayment.form.BillsPaymentForm5Fragment;
import com.zalsavan.rbcmobileapp.fragment.billspayment.form.BillsPaymentForm6Fragment;
import com.zalsavan.rbcmobileapp.fragment.billspayment.form.BillsPaymentForm7Fragment;
import com.zalsavan.rbcmobileapp.fragment.billspayment.form.BillsPaymentForm8Fragment;
import com.zalsavan.rbcmobileapp.fragment.billspayment.form.BillsPaymentForm9Fragment;
import com.zalsavan.rbcmobileapp.fragment.billspayment.form.BillsPaymentFormFragment;

public class BillerFormFactory {
    /**
     * Keys under which getFragment stores the type value and the biller id. They are not final, so
     * reassigning them changes the keys for every later call.
     */
    private static String TYPEID = "type";
    private static String TYPEBC = "bc";
    /**
     * Every branch, including default, assigns a new fragment, so the result is never null and is
     * never shared between calls. billerid reaches the fragment only through getFragment; for ids
     * 2–15 and 23 it is dropped.
     */
    public static BillsPaymentFormFragment createForm(int formId, int billerid) {
        BillsPaymentFormFragment fragment = null;
        switch (formId) {
            case 1:
                // Type 0 is also what the default branch stores, so formId 1 and an unknown formId
                // give the same class with the same arguments.
                fragment = getFragment(new BillsPaymentForm1Fragment(), 0, billerid);
                break;
            case 2:
                fragment = new BillsPaymentForm2Fragment();
                break;
            case 3:
                fragment = new BillsPaymentForm3Fragment();
                break;
            case 4:
                fragment = new BillsPaymentForm4Fragment();
                break;
            case 5:
                fragment = new BillsPaymentForm5Fragment();
                break;
            case 6:
                fragment = new BillsPaymentForm6Fragment();
                break;
            case 7:
                fragment = new BillsPaymentForm7Fragment();
                break;
            case 8:
                fragment = new BillsPaymentForm8Fragment();
                break;
            case 9:
                fragment = new BillsPaymentForm9Fragment();
                break;
            case 10:
                fragment = new BillsPaymentForm10Fragment();
                break;
            case 11:
                fragment = new BillsPaymentForm11Fragment();
                break;
            case 12:
                fragment = new BillsPaymentForm12Fragment();
                break;
            case 13:
                fragment = new BillsPaymentForm13Fragment();
                break;
            case 14:
                fragment = new BillsPaymentForm14Fragment();
                break;
            case 15:
                fragment = new BillsPaymentForm15Fragment();
                break;
            case 20:
                // The form 20 class with type 20. Case 22 uses the same class with type 22, so
                // only the argument tells the two apart.
                fragment = getFragment(new BillsPaymentForm20Fragment(), 20, billerid);
                break;
            case 21:
                // The form 1 class again, but with type 21 in place of 0. Example: createForm(21,
                // 7) gives a Form1 fragment whose arguments are type=21, bc=7.
                fragment = getFragment(new BillsPaymentForm1Fragment(), 21, billerid);
                break;
            case 22:
                fragment = getFragment(new BillsPaymentForm20Fragment(), 22, billerid);
                break;
            case 23:
                fragment = new BillsPaymentForm23Fragment();
                break;
            default:
                // Any id not listed, for example 0, 16 to 19, 24 or a negative value, falls back
                // here. createForm(17, 5) gives a Form1 fragment with type=0, bc=5.
                fragment = getFragment(new BillsPaymentForm1Fragment(), 0, billerid);
                break;

        }
        return fragment;
    }

    /**
     * Builds a fresh Bundle with id under TYPEID and biller under TYPEBC, sets it as the
     * fragment's arguments, and returns the same fragment so createForm can assign it in one line.
     */
    private static BillsPaymentFormFragment getFragment(BillsPaymentFormFragment fragment, int id, int biller) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPEID, id);
        bundle.putInt(TYPEBC, biller);
        fragment.setArguments(bundle);
        return fragment;
    }

}
