/*
 * Plain data record for one general report row: every value, amounts and balances included, is a
 * String, plus one Integer ICON field.
 */
package com.zalsavan.rbcmobileapp.data.reports;

public class GeneralReportObject {


    public String MODULE,
                  SUB_MODULE,
                  TRANSNO,
                  SEQUENCENO,
                  TRANSTYPE,
                  AMOUNT,
                  CHARGE,
                  INCOME,
                  BALANCEBEFORE,
                  BALANCEAFTER,
                  DATE,
                  REGCODE;

    public Integer ICON;
}
