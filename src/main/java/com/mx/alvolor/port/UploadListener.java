package com.mx.alvolor.port;

/**
 * Success receives an object name, failure a bucket name, error the exception.
 */
public interface UploadListener {
	/**
	 * @category 开始上传
	 */
	void uploadStrat();
	/**
	 * @category 上传成功
	 * @param objectName
	 */
	void uploadSucceed(String objectName);
	/**
	 * @category 上传失败
	 * @param bucketName
	 */
	void uploadFailure(String bucketName);
	/**
	 * @category 上传錯誤
	 */
	void uploadError(Exception e);

}
