/*
 * Maps a network exception to a RuntimeException the user can read. An unknown host or a refused
 * connection gives the connection message, a timeout gives the timeout message, and anything else
 * gives the general message.
 */
package com.zalsavan.rbcmobileapp.data;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Turns a network exception into one whose message can be shown to the user.
 */
public class ErrorMessage {

	private static final String NO_CONNECTION = "Unable to connect to the server. Please check your internet connection.";
	private static final String TIMEOUT = "The server took too long to respond. Please try again.";
	private static final String GENERAL = "Failed to connect to server. \nError: ";

	public static Exception filterException(Exception exception) {
		if (exception instanceof UnknownHostException || exception instanceof ConnectException) {
			return new RuntimeException(NO_CONNECTION);
		} else if (exception instanceof SocketTimeoutException) {
			return new RuntimeException(TIMEOUT);
		}
		// Only the simple class name is appended, e.g. "Error: IOException", and the original
		// exception is not kept as the cause; a null argument throws here.
		return new RuntimeException(GENERAL + exception.getClass().getSimpleName());
	}
}
