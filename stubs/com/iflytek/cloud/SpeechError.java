package com.iflytek.cloud;

/**
 * Stand-in for iFlytek MSC's SpeechError: an error code with its description.
 */
public class SpeechError extends Exception {

	private static final long serialVersionUID = 1L;

	private final int mErrorCode;

	public SpeechError(int errorCode, String description) {
		super(description);
		mErrorCode = errorCode;
	}

	/** The description, with the code appended when withCode is true. */
	public String getPlainDescription(boolean withCode) {
		if (withCode) {
			return getMessage() + "(错误码:" + mErrorCode + ")";
		}
		return getMessage();
	}
}
