/*
 * Request work that NetworkTask drives: execute runs on its background thread, cancel runs when
 * the task is cancelled, and progress goes through the given listener.
 */
package UnlitechDevFramework.src.ud.framework.webservice.interfaces;

import UnlitechDevFramework.src.ud.framework.data.Response;
import UnlitechDevFramework.src.ud.framework.webservice.NetworkTask;

import java.io.IOException;
import java.net.UnknownHostException;

public interface WebCommand {

	Response execute() throws IOException, UnknownHostException, Exception;

	void cancel();

	void setProgessListener(NetworkTask.NetworkTaskListener l);
}
