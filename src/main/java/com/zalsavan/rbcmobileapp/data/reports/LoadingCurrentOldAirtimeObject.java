/*
 * Plain data record for one airtime loading report row; every field is a public String.
 */
package com.zalsavan.rbcmobileapp.data.reports;

public class LoadingCurrentOldAirtimeObject {

    public String REGCODE,
                  REFNO,
                  TRANSNO,
                  PLANCODE,
                  MOBILE,
                  TYPE,
                  TELCO,
                  STATUS,
                  POSTDATE,
                  PROCESSDATE;
}
