/*
 * Names the app's SQLite database file and schema version, and passes both to the framework's
 * EngineDatabase constructor.
 */
package com.zalsavan.rbcmobileapp.data.database;

import UnlitechDevFramework.src.ud.framework.database.EngineDatabase;

public class AppDatabase extends EngineDatabase {

    private static final String DBNAME = "upsdatabase.sqlite";
    private static final int DBVER = 28;
    public static final String LASTEST_DB_VER = "current_db_ver";

    public AppDatabase() {
        super(DBNAME, DBVER);

    }
}
