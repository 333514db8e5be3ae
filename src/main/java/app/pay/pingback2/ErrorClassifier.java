/*
 * Reduces an exception to a short label for reporting, based on text found in its message.
 */
package app.pay.pingback2;

import app.util2.AppUtils;

public class ErrorClassifier {

	@SuppressWarnings("ConstantConditions")
	public static String classifyError(Exception ex) {
		// A null exception and a null or blank message both give "Unknown".
		if (ex == null) {
			return "Unknown";
		}
		String errorMsg = ex.getMessage();
		if (!AppUtils.isBlank(errorMsg)) {
			// The IOException check comes before the ConnectException check, so a message that
			// names both is labelled IOException.
			if (errorMsg.contains("IOException")) {
				return "IOException";
			}
			if (errorMsg.contains("ConnectException")) {
				return "ConnectException";
			}
			if (errorMsg.contains("")) {
				return "";
			}
			if (errorMsg.contains("Error 500")) {
				return "500";
			}
			if (errorMsg.contains("Error 501")) {
				return "501";
			}
			if (errorMsg.contains("Error 502")) {
				return "502";
			}
			if (errorMsg.contains("Error 503")) {
				return "503";
			}
			if (errorMsg.contains("Error 504")) {
				return "504";
			}
			if (errorMsg.contains("Error 403")) {
				return "403";
			}
			if (errorMsg.contains("Error 404")) {
				return "404";
			}

			return errorMsg.trim();
		}
		return "Unknown";
	}

}
