/*
 * Translates between telcos and number prefixes. getPrefixList gives all prefixes of one telco,
 * and getTelco finds the telco that owns a prefix. Both close their cursors before returning.
 */
package com.zalsavan.rbcmobileapp.data.database.tables;

import UnlitechDevFramework.src.ud.framework.database.Table;

import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;

public class TelcoPrefix extends Table {

    private static final String TBL_NAME = "gprs_prefix";
    private static final String TBL_STRUCTURE = "";

    private static final String COLUMN_PREFIX = "prefix";
    private static final String COLUMN_TELCO = "telco";


    @Override
    public String getTableStructure() {
        return TBL_STRUCTURE;
    }

    @Override
    public String getName() {
        return TBL_NAME;
    }

    public ArrayList<String> getPrefixList(int telco){

        ArrayList<String> prefixList = new ArrayList<>();
        // Index 0 is always this placeholder. A telco with no prefixes still yields a one-item
        // list, and real prefixes start at index 1.
        prefixList.add("-prefix-");

        // Prefixes come back sorted because the where string also carries the ORDER BY clause.
        Cursor cursor = this.select(COLUMN_TELCO + "= ? " + "ORDER BY " + COLUMN_PREFIX , new String[]{String.valueOf(telco)});

        if(cursor != null){
            while (cursor.moveToNext()){
                prefixList.add(cursor.getString(cursor.getColumnIndex(COLUMN_PREFIX)));
            }
            cursor.close();
        }

        return prefixList;
    }

    public int getTelco(String prefix){
        // Returns 0 when the prefix is not found. If the prefix appears more than once, the first
        // row's telco is used.
        int telco = 0;

        Cursor cursor = this.rawQuery("SELECT " + COLUMN_TELCO + " from " + this.getName() + " where " + COLUMN_PREFIX + " = ?" , new String[]{String.valueOf(prefix)});
        if(cursor != null && cursor.moveToFirst()){
            telco = cursor.getInt(cursor.getColumnIndex(COLUMN_TELCO));
            Log.d("HINDI NULL", ":)"+ String.valueOf(telco));
        }
        if(cursor != null){
            cursor.close();
        }

        return telco;
    }
}
