/*
 * Stores and reads transaction log rows. insertLog copies a TransactionLog's fields into
 * ContentValues and inserts them. getLogs pages through one regcode's logs, newest first. getCount
 * counts rows, with an optional filter. When getLogs finds nothing it returns a one-row
 * placeholder cursor with id -1 instead of an empty one, so callers must check for that id.
 */
package com.zalsavan.rbcmobileapp.data.database.tables;

import UnlitechDevFramework.src.ud.framework.database.Table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.zalsavan.rbcmobileapp.data.logs.TransactionLog;

public class TransactionLogList extends Table {

    public static final String TITLE = "title";
    public static final String FAILED = "Transaction Request Failed";
    public static final String SUCCESS = "Transaction Request Successful";
    public static final String LOG_DATE_FORMAT = "MM-dd-yyyy hh:mm:ss a";

    public static final int MAX_ITEMS = 100;
    public static final int STATUS_FAILED = 0;
    public static final int STATUS_SUCCESS = 1;

    private static final String TBL_NAME = "gprs_trans_log";
    private static final String TBL_STRUCTURE = "";

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_REGCODE = "regcode";
    public static final String COLUMN_TIMESTAMP = "timestamp";
    public static final String COLUMN_TRANS_ID = "trans_id";
    public static final String COLUMN_TRANS_TYPE = "trans_type";
    public static final String COLUMN_TRANS_DESC = "trans_desc";
    public static final String COLUMN_BALANCE_SG = "balance_sg";
    public static final String COLUMN_BALANCE_PH = "balance_ph";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_REASON = "reason";

    @Override
    public String getTableStructure() {
        return TBL_STRUCTURE;
    }

    @Override
    public String getName() {
        return TBL_NAME;
    }

    public long insertLog(TransactionLog log){
        // Only the seven columns put here are filled; balance_sg and balance_ph are left out. The
        // method returns whatever super.insert gives back.
        ContentValues values = new ContentValues();
        values.put(COLUMN_REGCODE,log.getRegcode());
        values.put(COLUMN_TIMESTAMP,log.getTransDatetime());
        values.put(COLUMN_TRANS_ID,log.getTransId());
        values.put(COLUMN_TRANS_TYPE,log.getTransType());
        values.put(COLUMN_TRANS_DESC,log.getTransDesc());
        values.put(COLUMN_STATUS,log.getTransStatus());
        values.put(COLUMN_REASON,log.getReason());

        return super.insert(values);
    }

    public Cursor getLogs(String regcode, String transType, int fromIndex, int toIndex){
        MatrixCursor noItemsCursor = new MatrixCursor(new String[]{COLUMN_ID, TITLE});
        noItemsCursor.addRow(new String[]{"-1", "-- No transaction logs available --"});

        // SQLite reads "limit a , b" as offset a and count b. So fromIndex 20 and toIndex 10
        // return the 21st to 30th newest rows, not rows 20 down to 10. The <filter> marker is
        // filled in later.
        String query = ("SELECT * FROM " + TBL_NAME + " where <filter> order by " + COLUMN_TIMESTAMP + " desc limit <from> , <to> ")
                .replace("<from>", String.valueOf(fromIndex))
                .replace("<to>", String.valueOf(toIndex));

        String filter;
        String[] params;
        // A null transType lists logs of every type for the regcode. Otherwise both values are
        // bound, in the same order as the question marks.
        if (transType == null){
            filter = COLUMN_REGCODE + " = ? ";
            params = new String[]{regcode};
        } else {
            filter = COLUMN_REGCODE + " = ? and " + COLUMN_TRANS_TYPE + " = ? ";
            params = new String[]{regcode , transType};
        }

        query = query.replace("<filter>", filter);

        Cursor c = super.rawQuery(query, params);
        // moveToNext both tests for a first row and leaves the returned cursor positioned on it.
        // An empty result is closed and replaced by the placeholder cursor.
        if (c == null || !c.moveToNext()) {
            if (c != null)
                c.close();
            return noItemsCursor;
        }
        return c;
    }

    public int getCount(String filter, String[] parameter){
        Cursor c;

        // If either filter or parameter is null, the whole table is counted. The finally block
        // closes the cursor after getCount has read its size.
        if (filter == null || parameter == null)
            c = super.select();
        else
            c = super.select(filter, parameter);

        if (c == null)
            return 0;
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }


}
