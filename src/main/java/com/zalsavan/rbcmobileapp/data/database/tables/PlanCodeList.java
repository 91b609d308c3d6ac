/*
 * Reads the plan code table and builds cursors for pick lists. getPlanCodeList and getTelcoList
 * each wrap two cursors in a MergeCursor: first a one-row MatrixCursor holding id -1 and a prompt,
 * then a query cursor. The prompt is therefore always row 0 and real rows follow it. getSYSCODE
 * looks up a single value by telco and plan code and closes its own cursor, while the merged
 * cursors are returned to the caller still open. getCount only prints the row count.
 */
package com.zalsavan.rbcmobileapp.data.database.tables;

import UnlitechDevFramework.src.ud.framework.database.Table;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;

public class PlanCodeList extends Table {
    public static final String TITLE = "title";

    public static final String _ID = "_id";
    public static final String TBL_NAME = "gprs_plan_code";
    public static final String TBL_STRUCTURE = "";

    //Columns
    public static final String COLUMN_TELCO = "telco";
    public static final String COLUMN_PLANCODE = "plancode";
    public static final String COLUMN_SYSCODE = "syscode";
    public static final String COLUMN_KEYWORD = "keyword";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_RETAIL = "retail";
    public static final String COLUMN_AMOUNT = "amount";
    public static final String COLUMN_PLANDESC = "plan_desc";
    public static final String COLUMN_GROUP = "grup";
    public static final String COLUMN_LOAD_TYPE = "load_type";

    @Override
    public String getTableStructure() {
        return TBL_STRUCTURE;
    }

    @Override
    public String getName() {
        return TBL_NAME;
    }


    /**
     * Prints the row count to standard output and returns nothing. The alias counts is the name
     * getColumnIndex looks up, and the cursor is closed whether or not a row came back.
     */
    public void getCount(){
        Cursor c = super.rawQuery("SELECT count(*) as counts from " + TBL_NAME,  null);
        if(c != null && c.moveToFirst()){
            System.out.println("Count: "+ c.getInt(c.getColumnIndex("counts")));
        }
        if(c != null) c.close();
    }

    public Cursor getPlanCodeList(int telco){
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{_ID, TITLE});
        matrixCursor.addRow(new String[]{"-1", "-- Select a Plan Code --"});


        // Keeps only rows of the given telco whose load_type is 1. The telco number is bound as a
        // string argument.
        Cursor cursor = super.select(COLUMN_TELCO + " = ? and " + COLUMN_LOAD_TYPE + " = 1" , new String[]{String.valueOf(telco)});

        Cursor[] cursors = {matrixCursor, cursor};
        Cursor extendCursor = new MergeCursor(cursors);

        return extendCursor;
    }

    public Cursor getTelcoList(){
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{_ID, TITLE});
        matrixCursor.addRow(new String[]{"-1", "-- Select Service Provider --"});


        // Only telcos that have at least one plan code
        String query = " SELECT" +
                " t1._id as _id , " +
                " t1."+ TelcoList.COLUMN_TELCO + " as " + TelcoList.COLUMN_TELCO + " , " +
                " t1."+ TelcoList.COLUMN_TELCO_ID +" as "+ TelcoList.COLUMN_TELCO_ID + " , " +
                " t1."+ TelcoList.COLUMN_TELCO_TYPE +" as "+ TelcoList.COLUMN_TELCO_TYPE +
                " from " + TelcoList.TBL_NAME + " t1" +
                ", " + TBL_NAME + " t2" +
                " where t1." + TelcoList.COLUMN_TELCO_ID + " = t2." + COLUMN_TELCO +
                " group by t1." + TelcoList.COLUMN_TELCO;


        // The comma join keeps only telcos whose telco_id matches the telco of some plan code, and
        // grouping by telco name folds the matches. For example, a telco with three plan codes
        // gives three joined rows but one output row.
        Cursor cursor = super.rawQuery(query , null);

        Cursor[] cursors = {matrixCursor, cursor};
        Cursor extendCursor = new MergeCursor(cursors);

        return extendCursor;
    }

    public String getSYSCODE(int telco, String plancode){
        // Stays empty when no row matches both the telco and the plan code. If several rows match,
        // only the first row's syscode is read.
        String syscode = "";
        Cursor cursor = super.select(COLUMN_TELCO + " = ? and " + COLUMN_PLANCODE + " = ?" , new String[]{String.valueOf(telco) , plancode});
        if(cursor != null && cursor.moveToNext()){
            syscode = cursor.getString(cursor.getColumnIndex(COLUMN_SYSCODE));
        }
        if(cursor != null) cursor.close();

        return syscode;
    }


}
