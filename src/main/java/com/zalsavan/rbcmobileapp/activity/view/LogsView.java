/*
 * View contract for paged logs that receives the current page and the total page count.
 */
package com.zalsavan.rbcmobileapp.activity.view;

public interface LogsView extends ViewInterface {

    void updatePagination(int current_page, int total_page);
}
