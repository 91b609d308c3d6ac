/*
 * Wraps the airlines table and builds merged cursors for airline lists. Each getter puts an
 * in-memory "ALL" row with _id -1 in front of the rows that have status 1 and one airline type,
 * sorted by airline_name ascending. getInternationalAirlines uses type 1 and getLocalAirlines uses
 * type 2. The MergeCursor returns the MatrixCursor row first, then the query rows.
 */
package com.zalsavan.rbcmobileapp.data.database.tables;

import UnlitechDevFramework.src.ud.framework.database.Table;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;

public class AirLineList extends Table {

    public static final String TBL_NAME = "gprs_airlines";
    public static final String _ID = "_id";
    public static final String COLUMN_AIRLINENAME = "airline_name";
    public static final String COLUMN_AIRLINECODE = "airline_code";
    public static final String TBL_STRUCTURE = "";
    public static final String COLUMN_AIRLINETYPE = "type";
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

    public Cursor getInternationalAirlines(){
        // The prompt row has only _id, title and airline_code, all as strings. The "-1" id is what
        // marks it apart from table rows, whose ids come from the database.
        MatrixCursor matrixCursor= new MatrixCursor(new String[] { _ID, TITLE,COLUMN_AIRLINECODE });
        matrixCursor.addRow(new String[] { "-1", "ALL", "AL" });

        // The filter has no bound arguments, so null is passed as selectionArgs. Only rows with
        // status 1 and type 1 are returned, in ascending name order.
        Cursor cursor2 = rawQuery("SELECT * FROM "+ TBL_NAME+" WHERE "
                                +COLUMN_STATUS+" = 1 AND " +
                                COLUMN_AIRLINETYPE+" = 1 " +
                                "order by "+COLUMN_AIRLINENAME+" asc", null);
        Cursor[] cursors2= {matrixCursor,cursor2};
        // Closing the merged cursor closes both parts, so the caller closes just this one.
        Cursor cursor3 = new MergeCursor(cursors2);
        return cursor3;
    }

    public Cursor getLocalAirlines(){
        MatrixCursor matrixCursor= new MatrixCursor(new String[] { _ID, TITLE,COLUMN_AIRLINECODE });
        matrixCursor.addRow(new String[] { "-1", "ALL", "AL" });

        // Same query as getInternationalAirlines except for type 2.
        Cursor cursor2 = rawQuery("SELECT * FROM "+ TBL_NAME+" WHERE "
                +COLUMN_STATUS+" = 1 AND " +
                COLUMN_AIRLINETYPE+" = 2 " +
                "order by "+COLUMN_AIRLINENAME+" asc", null);
        Cursor[] cursors2= {matrixCursor,cursor2};
        Cursor cursor3 = new MergeCursor(cursors2);
        return cursor3;
    }

}
