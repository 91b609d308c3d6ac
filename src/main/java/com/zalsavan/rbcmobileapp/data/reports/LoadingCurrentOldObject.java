/*
 * Plain data record for one loading report row; amounts, balances and the date are all kept as
 * Strings.
 */
package com.zalsavan.rbcmobileapp.data.reports;

public class LoadingCurrentOldObject {

        public String REGCODE,
                      REFNO,
                      PLANCODE,
                      MOBILE,
                      TYPE,
                      AMOUNT,
                      RETAIL,
                      PROFIT,
                      DEBIT,
                      BALANCE,
                      CREDIT,
                      DATE;
}
