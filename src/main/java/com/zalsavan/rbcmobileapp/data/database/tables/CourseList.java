/*
 * Reads course rows with status 1 from the course table, sorted by description, into two string
 * lists kept as fields. getCourseList refills both lists and returns the description list.
 * getCourseCodeList refills only the code list and returns it. A list a caller kept from an
 * earlier call therefore changes when either method runs again. The id column of this table is
 * named rowID.
 */
package com.zalsavan.rbcmobileapp.data.database.tables;

import UnlitechDevFramework.src.ud.framework.database.Table;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class CourseList extends Table {


    public static final String TBL_NAME = "gprs_rmmccourse";
    public static final String _ID = "rowID";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_CODE = "code";
    public static final String TBL_STRUCTURE = "";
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
    /**
     * Both lists belong to this table object. Each call refills them and returns the same list
     * object.
     */
    List<String> desciption = new ArrayList<String>();
    List<String> code = new ArrayList<String>();
    public List<String> getCourseList() {
        Cursor cursor2 = rawQuery("SELECT * FROM " + TBL_NAME + " WHERE "
                + COLUMN_STATUS + " = 1 " +
                "order by " + COLUMN_DESCRIPTION + " asc", null);
        cursor2.getPosition();
        desciption.clear();
        code.clear();
        // moveToFirst returns false on an empty result, so the lists stay empty and the caller
        // gets an empty list rather than null.
        if (cursor2.moveToFirst()) {
            do {
                // Columns are read by position from SELECT *: index 2 for the description and
                // index 1 for the code. The result therefore depends on the table's column order,
                // not on the named constants.
                desciption.add(cursor2.getString(2));
                code.add(cursor2.getString(1));
            }
            while(cursor2.moveToNext());
        }
        // The cursor is closed before returning; only the copied strings leave this method.
        cursor2.close();
        return desciption;
    }

    public List<String> getCourseCodeList() {
        Cursor cursor2 = rawQuery("SELECT * FROM " + TBL_NAME + " WHERE "
                + COLUMN_STATUS + " = 1 " +
                "order by " + COLUMN_DESCRIPTION + " asc", null);
        cursor2.getPosition();
        // Only code is cleared, so desciption keeps whatever the last getCourseList call put in
        // it.
        code.clear();
        if (cursor2.moveToFirst()) {
            do {
                // Index 1 again, the same position getCourseList uses for the code.
                code.add(cursor2.getString(1));
            }
            while(cursor2.moveToNext());
        }
        cursor2.close();
        return code;
    }
}
