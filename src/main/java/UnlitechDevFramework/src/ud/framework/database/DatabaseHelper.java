package UnlitechDevFramework.src.ud.framework.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The one open helper of the app, made by createDatabase and shared through getInstance. The
 * tables come from a bundled file copied in with copyDatabase, so onCreate and onUpgrade leave
 * the file as it is.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static DatabaseHelper instance;

	private EngineDatabase databaseInfo;

	private DatabaseHelper(Context context, EngineDatabase databaseInfo) {
		super(context, databaseInfo.getName(), null, databaseInfo.getVersion());
		this.databaseInfo = databaseInfo;
	}

	/**
	 * Replaces the shared helper, closing the one made before.
	 */
	public static synchronized void createDatabase(Context context, EngineDatabase databaseInfo) {
		if (instance != null) {
			instance.close();
		}
		instance = new DatabaseHelper(context.getApplicationContext(), databaseInfo);
	}

	public static synchronized DatabaseHelper getInstance() {
		return instance;
	}

	public EngineDatabase getDatabaseInfo() {
		return databaseInfo;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public boolean dbExists(String path) {
		return new File(path).exists();
	}

	/**
	 * Closes the open database, writes the stream over the file at path and drops the old
	 * journal files, so the next getReadableDatabase opens the copied data.
	 */
	public synchronized void copyDatabase(InputStream in, String path) throws IOException {
		close();

		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}

		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
			out.flush();
		} finally {
			out.close();
			in.close();
		}

		new File(path + "-journal").delete();
		new File(path + "-wal").delete();
		new File(path + "-shm").delete();
	}
}
