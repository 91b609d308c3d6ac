/*
 * View contract with a single callback that tells the view to display its report.
 */
package com.zalsavan.rbcmobileapp.activity.view;

public interface GeneralReportView extends ViewInterface {

    void showReport();

}
