/*
 * Plain data record for one loading row with brand and product fields; every value, money
 * included, is a String.
 */
package com.zalsavan.rbcmobileapp.data.reports;

public class LoadingPaythemObject {

       public String TRANS,
                     REGCODE,
                     BRAND,
                     PRODUCT,
                     MOBILE,
                     TYPE,
                     PLANCODE,
                     RETAIL,
                     DEBIT,
                     PROFIT,
                     CREDIT,
                     BALANCE,
                     DATE;

}
