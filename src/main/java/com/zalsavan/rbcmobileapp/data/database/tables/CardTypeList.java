/*
 * Wraps the prepaid card-category table. getCardTypes returns a merged cursor: first an in-memory
 * "-- Select Prepaid Card Type --" row with _id -1, then the rows from the framework's select()
 * for this table.
 */
package com.zalsavan.rbcmobileapp.data.database.tables;

import UnlitechDevFramework.src.ud.framework.database.Table;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;

public class CardTypeList extends Table {

    public static final String TBL_NAME = "gprs_prepaid_categories";
    public static final String _ID = "_id";
    public static final String TBL_STRUCTURE = "";
    public static final String COLUMN_CATEGORY = "card_type";
    public static final String COLUMN_DESC = "description";
    public static final String TITLE ="title";

    @Override
    public String getTableStructure() {

        return TBL_STRUCTURE;
    }

    @Override
    public String getName() {
        return TBL_NAME;
    }

    public Cursor getCardTypes(){
        // The prompt row fills only _id and title; table rows carry their own columns.
        MatrixCursor matrixCursor= new MatrixCursor(new String[] { _ID, TITLE });
        matrixCursor.addRow(new String[] { "-1", "-- Select Prepaid Card Type --" });

        // Unlike the other list tables, this adds no status filter and no ordering; rows come back
        // as select() returns them.
        Cursor cursor2 = select();
        Cursor[] cursors2= {matrixCursor,cursor2};
        // Closing the merged cursor also closes the select() cursor.
        Cursor cursor3 = new MergeCursor(cursors2);
        return cursor3;
    }

}
