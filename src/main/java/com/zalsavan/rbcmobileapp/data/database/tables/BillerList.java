/*
 * Wraps the billers table, which BillersAdapter displays. getBillerList returns a merged cursor:
 * first an in-memory "-- Select Biller --" row with _id -1, then every row with status 1, sorted
 * by billerdesc ascending.
 */
package com.zalsavan.rbcmobileapp.data.database.tables;

import UnlitechDevFramework.src.ud.framework.database.Table;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;

public class BillerList extends Table {

    public static final String TBL_NAME = "gprs_billers";
    public static final String _ID = "_id";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_BILLERCODE = "billercode";
    public static final String COLUMN_BILLERDESC = "billerdesc";
    public static final String COLUMN_PROVIDER = "provider";
    public static final String TBL_STRUCTURE = "";
    public static final String COLUMN_FORM_TYPE = "form_type";
    public static final String COLUMN_STATUS = "status";
    public static final String TITLE = "title";

    @Override
    public String getTableStructure() {

        return TBL_STRUCTURE;
    }

    @Override
    public String getName() {
        return TBL_NAME;
    }

    public Cursor getBillerList(){
        // The prompt row carries only _id and title. BillersAdapter reads title for the -1 row and
        // billerdesc for table rows, so each kind of row supplies the column read for it.
        MatrixCursor matrixCursor= new MatrixCursor(new String[] { _ID, TITLE });
        matrixCursor.addRow(new String[] { "-1", "-- Select Biller --" });

        // No bound arguments, so null is passed. Rows whose status is not 1 are left out entirely.
        Cursor cursor2 = rawQuery("SELECT * FROM "+ TBL_NAME+" WHERE "
                +COLUMN_STATUS+" = 1 " +
                "order by "+COLUMN_BILLERDESC+" asc", null);
        Cursor[] cursors2= {matrixCursor,cursor2};
        // Closing the returned cursor also closes the query cursor, so the caller must close it
        // when done.
        Cursor cursor3 = new MergeCursor(cursors2);
        return cursor3;
    }

}
