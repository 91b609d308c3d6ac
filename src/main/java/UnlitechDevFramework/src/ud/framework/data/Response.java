package UnlitechDevFramework.src.ud.framework.data;

import UnlitechDevFramework.src.ud.framework.data.enums.Status;

/**
 * Outcome of a web command: the status, the body the server sent and a message that tells why a
 * request failed.
 */
public class Response {

	private Status status;
	private String response;
	private String message;

	public Response() {
		this(Status.FAILED, "", "");
	}

	public Response(Status status, String response, String message) {
		this.status = status;
		this.response = response;
		this.message = message;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
