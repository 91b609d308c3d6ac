package UnlitechDevFramework.src.ud.framework.utilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * Formats the time in milliseconds with the given SimpleDateFormat pattern.
	 */
	public static String getDate(String format, long millis) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		return sdf.format(new Date(millis));
	}
}
