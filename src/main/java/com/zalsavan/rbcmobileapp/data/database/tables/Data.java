/*
 * Key-to-value lookup over a two-column table. getValue returns the string_value stored for a
 * given key, or an empty string when no row matches or the query returns no cursor.
 */
package com.zalsavan.rbcmobileapp.data.database.tables;

import UnlitechDevFramework.src.ud.framework.database.Table;

import android.database.Cursor;

public class Data extends Table{
    public static final String COLUMN_VARIABLE = "string";
    private static final String TBL_STRUCTURE = "";
    private static final String TBL_NAME = "gprs_data";
    public static final String COLUMN_VALUE = "string_value";

    @Override
    public String getTableStructure() {

        return TBL_STRUCTURE;
    }

    @Override
    public String getName() {
        return TBL_NAME;
    }

    public String getValue(String column){

        String value = "";
        // The key is bound as a ? argument rather than concatenated into the SQL. String.valueOf
        // turns a null key into the text "null", which is then looked up like any other key.
        Cursor cursor = rawQuery("SELECT " + COLUMN_VALUE +" from " + getName() + " where " + COLUMN_VARIABLE + " = ?",
                new String[] { String.valueOf(column) });

        // If several rows share the key, only the first row returned is read.
        if (cursor != null && cursor.moveToFirst()) {
            value = cursor.getString(cursor.getColumnIndex(COLUMN_VALUE));
        }
        if (cursor != null) cursor.close();

        return value;
    }

}
