package UnlitechDevFramework.src.ud.framework.utilities;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

public class ViewUtil {

	/**
	 * True when the view holds no text or only spaces.
	 */
	public static boolean isEmpty(TextView view) {
		return view.getText().toString().trim().length() == 0;
	}

	/**
	 * A name holds letters, spaces, periods, commas, apostrophes and hyphens only.
	 */
	public static boolean isValidName(TextView view) {
		return view.getText().toString().trim().matches("[A-Za-z .,'-]+");
	}

	public static EditText getEditText(Activity activity, int id) {
		return (EditText) activity.findViewById(id);
	}

	/**
	 * The EditTexts in the order of the ids.
	 */
	public static ArrayList<EditText> getEditText(Activity activity, int... ids) {
		ArrayList<EditText> list = new ArrayList<EditText>();
		for (int id : ids) {
			list.add((EditText) activity.findViewById(id));
		}
		return list;
	}
}
