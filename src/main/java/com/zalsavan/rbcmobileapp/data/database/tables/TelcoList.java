/*
 * Lists every telco row for a pick list, sorted by telco_id ascending, with a single prompt row
 * (id -1) merged in front by a MergeCursor. Its column constants are also used by the telco joins
 * in PlanCodeList and SpecialLoadList.
 */
package com.zalsavan.rbcmobileapp.data.database.tables;

import UnlitechDevFramework.src.ud.framework.database.Table;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;

public class TelcoList extends Table {
    public static final String TITLE = "title";

    public static final String _ID = "_id";
    public static final String TBL_NAME = "gprs_telco";
    public static final String TBL_STRUCTURE = "";

    //Columns
    public static final String COLUMN_TELCO_ID = "telco_id";
    public static final String COLUMN_TELCO = "telco";
    public static final String COLUMN_TELCO_TYPE = "telco_type";

    @Override
    public String getTableStructure() {
        return TBL_STRUCTURE;
    }

    @Override
    public String getName() {
        return TBL_NAME;
    }

    public Cursor getTelcoList(){
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{_ID, TITLE});
        matrixCursor.addRow(new String[]{"-1", "-- Select Service Provider --"});


        // SELECT * returns every column, including the _id that the merged prompt row also
        // supplies.
        Cursor cursor = super.rawQuery("SELECT * FROM " + TBL_NAME + " order by " + COLUMN_TELCO_ID + " asc", null);

        Cursor[] cursors = {matrixCursor, cursor};
        Cursor extendCursor = new MergeCursor(cursors);

        return extendCursor;
    }
}
