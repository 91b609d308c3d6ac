/*
 * Maps a number prefix to the logo value stored for it in the companies table. getCompanyLogo runs
 * one parameterized query and closes its cursor before returning.
 */
package com.zalsavan.rbcmobileapp.data.database.tables;

import UnlitechDevFramework.src.ud.framework.database.Table;

import android.database.Cursor;
import android.util.Log;

public class RbcLogoList extends Table {

    public static final String TBL_NAME = "gprs_companies";
    public static final String TBL_STRUCTURE = "";

    //Columns
    public static final String COLUMN_ROW_ID = "rowId";
    public static final String COLUMN_PREFIX = "prefix";
    public static final String COLUMN_COMPANY = "company";
    public static final String COLUMN_LOGO = "logo";
    public static final String COLUMN_STATUS = "status";

    @Override
    public String getTableStructure() {
        return TBL_STRUCTURE;
    }

    @Override
    public String getName() {
        return TBL_NAME;
    }

    public String getCompanyLogo(String prefix){
        Log.e("there", "hi!!!" + prefix);
        // Stays null when there is no cursor or no row for the prefix, so callers must handle a
        // null logo. If a prefix appears more than once, the first row wins.
        String logo = null;
        Cursor cursor = this.rawQuery("SELECT " + COLUMN_LOGO + " from " + this.getName() + " where " + COLUMN_PREFIX + " = ?", new String[]{String.valueOf(prefix)});

        if (cursor != null && cursor.moveToFirst()){
           logo =  cursor.getString(cursor.getColumnIndex(COLUMN_LOGO));
            Log.e("there", "hi!!!" + logo);
        }
        if (cursor != null) {
            cursor.close();
        }

        return logo;
    }
}
