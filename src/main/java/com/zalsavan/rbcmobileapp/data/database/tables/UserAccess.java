/*
 * Decides whether a user level may use a module by reading that module's column in the access
 * table. isUserAllowed selects one column from the row for the level and grants access only when
 * its value is 1. MSG_UPGRADE_ACCOUNT holds a message saying the service is unavailable to the
 * account.
 */
package com.zalsavan.rbcmobileapp.data.database.tables;

import UnlitechDevFramework.src.ud.framework.database.Table;

import android.database.Cursor;

public class UserAccess extends Table {

    public static final String MSG_UPGRADE_ACCOUNT = "THIS SERVICE IS TEMPORARILY UNAVAILABLE OR NOT AVAILABLE TO YOUR ACCOUNT";

    private static final String TBL_NAME = "gprs_user_access";
    private static final String TBL_STRUCTURE = "";

    public static final String COLUMN_USERLEVEL = "user_level";
    public static final String COLUMN_USERDESC = "user_desc";
    public static final String COLUMN_LOADING = "loading";
    public static final String COLUMN_NETWORKING = "networking";
    public static final String COLUMN_REMITTANCE = "remittance";
    public static final String COLUMN_BILLSPAYMENT = "billspayment";
    public static final String COLUMN_TICKETING = "ticketing";
    public static final String COLUMN_ECASHPADALA = "ecash_padala";
    public static final String COLUMN_GPRSOUTLET = "ecash_to_gprsoutlet";

    @Override
    public String getTableStructure() {
        return TBL_STRUCTURE;
    }

    @Override
    public String getName() {
        return TBL_NAME;
    }

    // type is the module column to check; a value of 1 grants access
    public boolean isUserAllowed(int userLevel, String type) {
        boolean udaccess = true;
        // Starts at 0, so a missing row or a null cursor counts as no access.
        int loading = 0;

        // type is used both as the selected column and as the name read back by getColumnIndex, so
        // it must match a column name such as COLUMN_LOADING.
        Cursor cursor = this.rawQuery("SELECT " + type + " from " + this.getName() + " where " + COLUMN_USERLEVEL + " = ?", new String[]{String.valueOf(userLevel)});

        if (cursor != null && cursor.moveToFirst()){
            loading = cursor.getInt(cursor.getColumnIndex(type));
        }
        if (cursor != null) {
            cursor.close();
        }

        // Any value other than 1 refuses access: 0, 2 or a missing row all return false.
        if (loading != 1){
            udaccess = false;
        }

        return udaccess;
    }

}
