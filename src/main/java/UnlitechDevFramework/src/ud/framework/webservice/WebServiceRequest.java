package UnlitechDevFramework.src.ud.framework.webservice;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.webservice.interfaces.WebCommand;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A NetworkTask that shows a ProgressDialog while the command runs. The dialog is shown only
 * when setProgressDialog was called, and it is closed before the listeners are told.
 */
public class WebServiceRequest extends NetworkTask {

	private Context context;
	private String progressTitle;
	private String progressMessage;
	private ProgressDialog progressDialog;

	public WebServiceRequest(Context context, int requestId, WebCommand command) {
		super(requestId, command);
		this.context = context;
	}

	public void setProgressDialog(String title, String message) {
		this.progressTitle = title;
		this.progressMessage = message;
	}

	@Override
	protected void onPreExecute() {
		if (progressMessage != null) {
			progressDialog = ProgressDialog.show(context, progressTitle, progressMessage, true, false);
		}
	}

	@Override
	protected void onPostExecute(Response response) {
		dismissProgressDialog();
		super.onPostExecute(response);
	}

	@Override
	protected void onCancelled() {
		dismissProgressDialog();
		super.onCancelled();
	}

	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}
}
