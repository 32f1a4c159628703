package dortanex.tech.dsp.unfiled;

/**
 * The server's "err" object, or a local failure to read the answer (id 500).
 */
public class AdResponseError {
	private int id;
	private String message;

	public void setId(int id) {
		this.id = id;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
