package UnlitechDevFramework.src.ud.framework.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds the app's plain dialogs. The caller shows them.
 */
public class DialogUtil {

	/**
	 * One OK button that only closes the dialog.
	 */
	public static AlertDialog createErrorDialog(Context context, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		return builder.create();
	}

	/**
	 * OK and CANCEL both go to the listener, with BUTTON_POSITIVE or BUTTON_NEGATIVE.
	 */
	public static AlertDialog createConfirmationDialog(Context context, String title, String message,
			DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok, listener);
		builder.setNegativeButton(android.R.string.cancel, listener);
		return builder.create();
	}
}
