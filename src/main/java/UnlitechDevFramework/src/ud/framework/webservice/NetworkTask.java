/*
 * Adapts a WebCommand to AsyncTask. execute runs in doInBackground, and its progress is relayed
 * through publishProgress. The result or the caught exception is kept until onPostExecute, which
 * tells exactly one listener. Success and failure never both fire, and a listener left unset means
 * that outcome is dropped.
 */
package UnlitechDevFramework.src.ud.framework.webservice;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.webservice.interfaces.WebCommand;

import android.os.AsyncTask;

/**
 * Runs a WebCommand off the UI thread. The Response, or the exception the command threw, is
 * handed to the listeners on the UI thread.
 */
public class NetworkTask extends AsyncTask<Void, Integer, Response> {

	public static interface NetworkTaskListener {
		void onTaskComplete(Response response, int requestId);
		void onProgressUpdate(Integer... values);
	}

	public static interface OnExceptionListener {
		void onException(Exception exception);
	}

	private int requestId;
	private WebCommand command;
	private NetworkTaskListener networkTaskListener;
	private OnExceptionListener onExceptionListener;
	private Exception exception;

	public NetworkTask(int requestId, WebCommand command) {
		this.requestId = requestId;
		this.command = command;
	}

	public void setNetworkTaskListener(NetworkTaskListener listener) {
		this.networkTaskListener = listener;
	}

	public void setOnExceptionListener(OnExceptionListener listener) {
		this.onExceptionListener = listener;
	}

	@Override
	protected Response doInBackground(Void... params) {
		// Only onProgressUpdate of this adapter is used; it hands the command's values to
		// publishProgress, which AsyncTask delivers to onProgressUpdate below on the UI thread.
		command.setProgessListener(new NetworkTaskListener() {

			@Override
			public void onTaskComplete(Response response, int requestId) {

			}

			@Override
			public void onProgressUpdate(Integer... values) {
				publishProgress(values);
			}
		});

		try {
			return command.execute();
		} catch (Exception e) {
			// Stored for onPostExecute, which checks it first, so a throwing command never reaches
			// onTaskComplete with the null result.
			exception = e;
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (networkTaskListener != null) {
			networkTaskListener.onProgressUpdate(values);
		}
	}

	@Override
	protected void onPostExecute(Response response) {
		if (exception != null) {
			if (onExceptionListener != null) {
				onExceptionListener.onException(exception);
			}
		} else if (networkTaskListener != null) {
			networkTaskListener.onTaskComplete(response, requestId);
		}
	}

	@Override
	protected void onCancelled() {
		// AsyncTask skips onPostExecute once the task is cancelled, so no listener hears of the
		// result; the command is told so it can stop its request.
		command.cancel();
	}
}
