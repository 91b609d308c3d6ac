/*
 * Builds the prepaid card pick list. A MatrixCursor with one prompt row (id -1) is merged in front
 * of the matching cards, so callers always get at least that row.
 */
package com.zalsavan.rbcmobileapp.data.database.tables;

import UnlitechDevFramework.src.ud.framework.database.Table;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;

public class PrepaidCardList extends Table {
    public static final String TITLE = "title";

    public static final String _ID = "_id";
    public static final String TBL_NAME = "gprs_prepaidcards";
    public static final String TBL_STRUCTURE = "";

    public static final String COLUMN_CODE = "code";
    public static final String COLUMN_DESC = "description";
    public static final String COLUMN_GROUP = "grup";
    public static final String COLUMN_STATUS = "status";

    @Override
    public String getTableStructure() {
        return TBL_STRUCTURE;
    }

    @Override
    public String getName() {
        return TBL_NAME;
    }

    public Cursor getPrepardCardList(int telco){
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{_ID, TITLE});

        matrixCursor.addRow(new String[]{"-1", "-- Select Prepaid Card --"});

        // The telco number is matched against the grup column and only status 1 cards are kept.
        // The order by clause rides inside the where string, so results come back sorted by
        // description from A to Z.
        Cursor cursor = super.select(COLUMN_GROUP + " = ? and " + COLUMN_STATUS + " = ?  order by " + COLUMN_DESC + " asc" , new String[]{String.valueOf(telco) , String.valueOf(1)});

        Cursor[] cursors = {matrixCursor, cursor};
        Cursor extendCursor = new MergeCursor(cursors);

        return extendCursor;
    }
}
