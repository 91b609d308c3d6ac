/*
 * Wraps TransactionLogList reads and writes of transaction logs. loadLogs queries a page of logs
 * and pushes the resulting Cursor to every registered observer synchronously. insertLog and
 * getLogsCount return straight to the caller without notifying anyone.
 */
package com.zalsavan.rbcmobileapp.activity.model;

import android.database.Cursor;

import com.zalsavan.rbcmobileapp.data.database.tables.TransactionLogList;
import com.zalsavan.rbcmobileapp.data.logs.TransactionLog;

import java.util.ArrayList;

public class LogsModel {

    public interface LogsModelObserver {
        void updateLogs(Cursor cursor);
    }

    private ArrayList<LogsModelObserver> observerList;

    public LogsModel() {
        observerList = new ArrayList<LogsModelObserver>();
    }

    public void addObserver(LogsModelObserver ob) {
        observerList.add(ob);
    }

    /**
     * Each call builds a fresh TransactionLogList and passes regcode, transType, start and last
     * through unchanged; the same Cursor instance reaches all observers in registration order.
     */
    public void loadLogs(String regcode,String transType, int start, int last) {
        Cursor cursor = new TransactionLogList().getLogs(regcode, transType, start, last);
        updateLogs(cursor);
    }

    private void updateLogs(Cursor cursor) {
        for (LogsModelObserver ob : observerList) {
            ob.updateLogs(cursor);
        }
    }

    public void insertLog(TransactionLog log) {
        new TransactionLogList().insertLog(log);
    }

    public int getLogsCount(String filter, String ... params) {
        return new TransactionLogList().getCount(filter,params);
    }



}
