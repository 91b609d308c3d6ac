/*
 * Plain mutable holder for one biller's string fields plus an int position; it has no behavior of
 * its own.
 */
package com.zalsavan.rbcmobileapp.data.billspayment;

public class BillerData {
   public String BILLERTYPE;
   public String BILLERCODE;
   public String BILLERDESC;
   public String BILLER_CATEGORY;
   public String BILLER_TF;
   public String BILLERPROVIDER;
   public String BILLERID;
   public  String BILLERFORM;
   public int POSITION;

}
