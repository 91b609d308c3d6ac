/*
 * Shows a paged list of transaction logs for the type in the "transType" extra, such as
 * "Ticketing" from TicketingScreen. init builds the model and controller, registers this activity
 * as observer, loads the first logs and wires next and prev to the controller with the same type.
 * The model pushes back a cursor through updateLogs, which the controller turns into the list
 * adapter, and page numbers through updatePagination, which sets the page text and which buttons
 * show.
 */
package com.zalsavan.rbcmobileapp.activity;

import UnlitechDevFramework.src.ud.framework.utilities.DialogUtil;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zalsavan.rbcmobileapp.R;
import com.zalsavan.rbcmobileapp.activity.controller.LogsController;
import com.zalsavan.rbcmobileapp.activity.model.LogsModel;
import com.zalsavan.rbcmobileapp.activity.view.LogsView;

public class ViewLogsScreen extends Activity implements LogsView, LogsModel.LogsModelObserver{

    private LogsController mController;
    private ListView transLogs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_logs);

        //initialize the transaction log list and its controller
        init();

    }

    private void init(){
        Intent intent = getIntent();
        // Without an intent, no model, controller, list or button listeners are set up.
        if(intent!= null){
            // Final so both button listeners capture the same type; it is null when the extra is
            // absent.
            final String transType = intent.getStringExtra("transType");
            transLogs = (ListView) findViewById(R.id.lv_trans_logs);

            LogsModel model = new LogsModel();
            // The observer is added before loadLogs, so the first updateLogs and updatePagination
            // reach this screen.
            model.addObserver(this);
            mController = new LogsController(this, model);
            mController.loadLogs(transType);

            findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mController.next(transType);
                }
            });

            findViewById(R.id.btn_prev).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mController.prev(transType);
                }
            });
        }

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showError(String title, String message, DialogInterface.OnDismissListener listener) {
        DialogUtil.createErrorDialog(this, "Transaction Log", message).show();
    }

    @Override
    public void updateLogs(Cursor cursor) {
        // Each update replaces the whole adapter with one built from the new cursor.
        transLogs.setAdapter(mController.createTransList(cursor));
    }

    @Override
    public void updatePagination(int currentPage,int totalPage) {
        TextView pageInfo =(TextView)findViewById(R.id.tv_pageInfo);
        // The paging string resource is formatted with the current page, then the total.
        pageInfo.setText(String.format(getString(R.string.paging),currentPage, totalPage));

        Button prev = (Button) findViewById(R.id.btn_prev);
        Button next = (Button) findViewById(R.id.btn_next);

        // Examples: 1 of 1 hides both buttons; 1 of 3 shows only next; 3 of 3 shows only prev; 2
        // of 3 shows both. INVISIBLE keeps the buttons' space so the layout does not shift.
        if(totalPage == 1){
            prev.setVisibility(View.INVISIBLE);
            next.setVisibility(View.INVISIBLE);
        }
        else if(currentPage ==1){
            prev.setVisibility(View.INVISIBLE);
            next.setVisibility(View.VISIBLE);
        }else if(currentPage ==totalPage){
            prev.setVisibility(View.VISIBLE);
            next.setVisibility(View.INVISIBLE);
        }
        else{
            prev.setVisibility(View.VISIBLE);
            next.setVisibility(View.VISIBLE);
        }
    }
}
