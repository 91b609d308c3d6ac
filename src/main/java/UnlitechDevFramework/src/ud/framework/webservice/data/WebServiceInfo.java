package UnlitechDevFramework.src.ud.framework.webservice.data;

import android.support.v4.util.Pair;

import java.util.ArrayList;

/**
 * The address of a request and its parameters, kept in the order they were added.
 */
public class WebServiceInfo {

	private String url;
	private ArrayList<Pair<String, String>> params;

	public WebServiceInfo(String url) {
		this.url = url;
		this.params = new ArrayList<Pair<String, String>>();
	}

	public String getUrl() {
		return url;
	}

	public void addParam(String name, String value) {
		params.add(new Pair<String, String>(name, value));
	}

	public ArrayList<Pair<String, String>> getParam() {
		return params;
	}
}
