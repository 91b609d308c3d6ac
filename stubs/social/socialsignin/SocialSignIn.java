/*
 * Stand-in for a social sign-in provider's SDK: nothing is fetched and no provider is asked. Its account
 * picker is a dialog that asks for a name and an e-mail address; the account id is derived from the
 * e-mail address, so the same address always gives the same id.
 */
package socialsignin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public final class SocialSignIn {

	/** The provider's id, sent to the app's server as the social login's type. */
	public static final int PROVIDER = 1;

	/** Receives the signed-in account. */
	public interface Callback {
		void onSignedIn(String id, String name, String email);
	}

	private SocialSignIn() {
	}

	/** Shows the account picker (name in android.R.id.text1, e-mail in text2); Sign in hands the account on. */
	public static void signIn(Activity activity, final Callback callback) {
		final EditText name = new EditText(activity);
		name.setId(android.R.id.text1);
		name.setHint("Name");
		final EditText email = new EditText(activity);
		email.setId(android.R.id.text2);
		email.setHint("E-mail address");
		email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		LinearLayout fields = new LinearLayout(activity);
		fields.setOrientation(LinearLayout.VERTICAL);
		fields.addView(name);
		fields.addView(email);

		new AlertDialog.Builder(activity).setTitle("Choose an account").setView(fields)
				.setPositiveButton("Sign in", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String address = email.getText().toString().trim();
						if (!address.isEmpty()) {
							String id = UUID.nameUUIDFromBytes(address.toLowerCase(Locale.US)
									.getBytes(StandardCharsets.UTF_8)).toString();
							callback.onSignedIn(id, name.getText().toString().trim(), address);
						}
					}
				}).setNegativeButton("Cancel", null).show();
	}
}
