/*
 * Reads airports from the ticketing table that have status 1 and airport_type 2, sorted by
 * airport_name ascending, each list behind an in-memory prompt row with _id -1. The origin and
 * destination getters run the same query and differ only in the prompt text, "Origin" or
 * "Destination". InternationalList reads the same table with type 1.
 */
package com.zalsavan.rbcmobileapp.data.database.tables;

import UnlitechDevFramework.src.ud.framework.database.Table;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;

public class DomesticList extends Table {

    public static final String TBL_NAME = "gprs_ticketing";
    public static final String _ID = "_id";
    public static final String COLUMN_AIRPORTNAME = "airport_name";
    public static final String COLUMN_AIRPORTCODE = "airport_code";
    public static final String TBL_STRUCTURE = "";
    public static final String COLUMN_AIRPORTTYPE = "airport_type";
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

    public Cursor getDomesticOrigin(){
        // The prompt row carries only _id and title; table rows carry the table's own columns. The
        // "-1" id is what separates the prompt from real airports.
        MatrixCursor matrixCursor= new MatrixCursor(new String[] { _ID, TITLE });
        matrixCursor.addRow(new String[] { "-1", "Origin" });

        // Type 2 is the only difference from InternationalList's query. No bound arguments, so
        // null is passed.
        Cursor cursor2 = rawQuery("SELECT * FROM "+ TBL_NAME+" WHERE "
                +COLUMN_STATUS+" = 1 AND " +
                COLUMN_AIRPORTTYPE+" = 2 " +
                "order by "+COLUMN_AIRPORTNAME+" asc", null);
        Cursor[] cursors2= {matrixCursor,cursor2};
        // The caller must close the result; doing so closes the query cursor as well.
        Cursor cursor3 = new MergeCursor(cursors2);
        return cursor3;
    }

    public Cursor getDomesticDestination(){
        MatrixCursor matrixCursor= new MatrixCursor(new String[] { _ID, TITLE });
        matrixCursor.addRow(new String[] { "-1", "Destination" });

        // Identical to getDomesticOrigin's query, so both lists always hold the same airports.
        Cursor cursor2 = rawQuery("SELECT * FROM "+ TBL_NAME+" WHERE "
                +COLUMN_STATUS+" = 1 AND " +
                COLUMN_AIRPORTTYPE+" = 2 " +
                "order by "+COLUMN_AIRPORTNAME+" asc", null);
        Cursor[] cursors2= {matrixCursor,cursor2};
        Cursor cursor3 = new MergeCursor(cursors2);
        return cursor3;
    }
}
