/*
 * Plain mutable holder with one getter and setter per field; because the time stays a string,
 * ordering by it means parsing it to a number first.
 */
package com.renmetra.model;

/**
 * A received push message as stored in the notification table: its text and the time it arrived
 * (epoch milliseconds as text).
 */
public class Notification {

	private String message;
	private String time;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
