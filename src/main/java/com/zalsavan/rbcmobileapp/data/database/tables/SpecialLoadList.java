/*
 * Supplies two pick-list cursors for special loads. Each is a MergeCursor whose first row is a -1
 * prompt from a MatrixCursor and whose remaining rows come from the database. getSpecialLoadList
 * filters special loads by group. getTelcoList returns only telcos that have at least one special
 * load, so a telco id chosen from that list can be passed to getSpecialLoadList. Both cursors are
 * returned open.
 */
package com.zalsavan.rbcmobileapp.data.database.tables;

import UnlitechDevFramework.src.ud.framework.database.Table;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;

public class SpecialLoadList extends Table {
    public static final String TITLE = "title";

    public static final String _ID = "_id";
    private static final String TBL_NAME = "gprs_specialload";
    private static final String TBL_STRUCTURE = "";

    public static final String COLUMN_GROUP = "grup";
    public static final String COLUMN_CODE = "code";
    public static final String COLUMN_DESC = "description";
    public static final String COLUMN_PLANCODE = "plancode";
    public static final String COLUMN_STATUS = "status";

    @Override
    public String getTableStructure() {
        return TBL_STRUCTURE;
    }

    @Override
    public String getName() {
        return TBL_NAME;
    }


    public Cursor getSpecialLoadList(int groupId){
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{_ID , TITLE});
        matrixCursor.addRow(new String[]{"-1", "-- Select a Special Load --"});


        // groupId is matched against grup and only status 1 rows are kept. Both values are bound
        // as strings.
        Cursor cursor = super.select(COLUMN_GROUP + " = ? and " + COLUMN_STATUS + " = ? ", new String[]{String.valueOf(groupId), String.valueOf(1)});

        Cursor[] cursors = {matrixCursor , cursor};
        Cursor extendCursor = new MergeCursor(cursors);

        return extendCursor;
    }

    public Cursor getTelcoList(){
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{_ID, TITLE});
        matrixCursor.addRow(new String[]{"-1", "-- Select Service Provider --"});


        // Only telcos that have at least one special load
        String query = " SELECT" +
                " t1._id as _id , " +
                " t1."+ TelcoList.COLUMN_TELCO + " as " + TelcoList.COLUMN_TELCO + " , " +
                " t1."+ TelcoList.COLUMN_TELCO_ID +" as "+ TelcoList.COLUMN_TELCO_ID + " , " +
                " t1."+ TelcoList.COLUMN_TELCO_TYPE +" as "+ TelcoList.COLUMN_TELCO_TYPE +
                " from " + TelcoList.TBL_NAME + " t1" +
                ", " + TBL_NAME + " t2" +
                " where t1." + TelcoList.COLUMN_TELCO_ID + " = t2." + COLUMN_GROUP +
                " group by t1." + TelcoList.COLUMN_TELCO;


        // The join matches telco_id to the special load's grup, and grouping by telco name returns
        // each such telco once, however many special loads it has.
        Cursor cursor = super.rawQuery(query, null);

        Cursor[] cursors = {matrixCursor, cursor};
        Cursor extendCursor = new MergeCursor(cursors);


        return extendCursor;
    }

}
