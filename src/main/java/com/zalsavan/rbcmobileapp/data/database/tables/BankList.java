/*
 * Wraps the bank table. getBankList returns a merged cursor: first an in-memory "-- Select Bank
 * --" row with _id -1, then every row with status 1, sorted by BANK_DESCRIPTION ascending.
 */
package com.zalsavan.rbcmobileapp.data.database.tables;

import UnlitechDevFramework.src.ud.framework.database.Table;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;

public class BankList extends Table {

    public static final String TBL_NAME = "gprs_bank";
    public static final String _ID = "_id";
    public static final String COLUMN_MNEMONIC = "BANK_MNEMONIC";
    public static final String COLUMN_DESCRIPTION = "BANK_DESCRIPTION";
    public static final String TBL_STRUCTURE = "";
    public static final String TYPE = "type";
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

    public Cursor getBankList(){
        // The prompt row fills only _id and title. Table rows come from SELECT *, so they carry
        // the table's own columns instead.
        MatrixCursor matrixCursor= new MatrixCursor(new String[] { _ID, TITLE });
        matrixCursor.addRow(new String[] { "-1", "-- Select Bank --" });

        Cursor cursor2 = rawQuery("SELECT * FROM "+ TBL_NAME+" WHERE "
                +COLUMN_STATUS+" = 1 " +
                "order by "+COLUMN_DESCRIPTION+" asc", null);
        Cursor[] cursors2= {matrixCursor,cursor2};
        // The caller owns the result; closing it also closes the query cursor inside it.
        Cursor cursor3 = new MergeCursor(cursors2);
        return cursor3;
    }

}
