package UnlitechDevFramework.src.ud.framework.database;

/**
 * Names a database file and its version.
 */
public class EngineDatabase {

	private String name;
	private int version;

	public EngineDatabase(String name, int version) {
		this.name = name;
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public int getVersion() {
		return version;
	}
}
