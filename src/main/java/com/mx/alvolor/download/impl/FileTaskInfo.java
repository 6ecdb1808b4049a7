/*
 * Persists download task lists as JSON text files, one for finished tasks and one for unfinished
 * tasks, so they can be reloaded later. Callers pass a task type to loadTaskInfo or saveTaskInfo,
 * which pick the matching file and hand it to loadTask or saveTask. Each file holds an object with
 * a versionCode and a taskInfo array of per-task objects. Reads and writes of a file lock on the
 * same File object held in a field, so a load and a save through one instance do not interleave.
 */
package com.mx.alvolor.download.impl;

import com.mx.alvolor.download.DownloadTask;
import com.mx.alvolor.download.utils.DownloadConstant;
import com.mx.alvolor.download.utils.DownloadFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载任务信息的本地化，以Json格式保存在文件中
 */
public class FileTaskInfo implements ITaskInfo{

	/** 下载任务的Json标签：版本，用来判断是否是同一个版本 */
	private static final String KEY_VERSION_CODE = "versionCode";
	/** 下载任务的Json标签：任务数组标签 */
	private static final String KEY_TASK_INFO = "taskInfo";
	/** 任务Json前缀 */
	private static final String KEY_ID = "id";
	/**
	 * These strings are the field names inside the saved files; renaming one makes files written
	 * earlier load that field as its fallback value.
	 */
	private static final String KEY_URL = "url";
	private static final String KEY_FILE_NAME = "fileName";
	private static final String KEY_FILE_PATH = "filePath";
	private static final String KEY_STATE = "state";
	private static final String KEY_DOWNLOAD_TYPE = "downloadType";
	private static final String KEY_ALREADY_DOWNLOAD_SIZE = "alreadyDownloadSize";
	private static final String KEY_TOTAL_SIZE = "totalSize";
	private static final String KEY_ALREADY_DOWNLOAD_PERCENT = "alreadDownloadPercent";
	private static final String KEY_MIMETYPE = "mimeType";
	private static final String KEY_FINISH_DATE_STR = "finishDateStr";
	private static final String KEY_APP_NAME = "appName";
	private static final String KEY_APP_ICON_URL = "appIconUrl";
	/** 版本号 */
	private static final int VERSION_CODE = 1;
	
	/**
	 * mFinishFile holds the TASK_TYPE_FINISH list and mUnFinishFile the TASK_TYPE_UNFINISH list,
	 * both in the default download directory; each save rewrites the whole list.
	 */
	private File mFinishFile ;
	private File mUnFinishFile ;
	
	/**
	 * DEFAULT_FILE_PATH already ends in a separator, so plain concatenation gives paths like
	 * <download dir>/finish.txt; no file is created here.
	 */
	public FileTaskInfo(){
		String path = DownloadConstant.DEFAULT_FILE_PATH;
		mFinishFile = new File(path + DownloadConstant.DEFAULT_TASK_FINISH_PATH);
		mUnFinishFile = new File(path + DownloadConstant.DEFAULT_TASK_UNFINISH_PATH);
	}
	/**
	 * 加载任务信息
	 * @param taskType 任务信息类型（已完成还是未完成）
	 */
	@Override
	public List<DownloadTask> loadTaskInfo(int taskType) {
		// Any type other than the two constants leaves this null.
		List<DownloadTask> taskList = null;
		if(taskType == TASK_TYPE_FINISH){
			taskList = loadTask(mFinishFile);
		}else if(taskType == TASK_TYPE_UNFINISH){
			taskList = loadTask(mUnFinishFile);
		}
		return taskList;
	}

	/**
	 * 保存任务信息
	 * @param taskType 任务信息类型（已完成还是未完成）
	 * @param taskList 任务列表
	 */
	@Override
	public void saveTaskInfo(int taskType, List<DownloadTask> taskList) {
		// A null list leaves the stored file untouched; an unknown task type also does nothing.
		if(taskList == null){
			return ;
		}
		if(taskType == TASK_TYPE_FINISH){
			// An empty list deletes the file instead of writing an empty array, so the next load
			// of that type sees length 0 and returns null.
			if(taskList.isEmpty()){
				if(mFinishFile.exists()){
					DownloadFileUtil.deleteFile(mFinishFile.getPath());
				}
			}else{
				saveTask(taskList,mFinishFile);
			}
		}else if(taskType== TASK_TYPE_UNFINISH){
			if(taskList.isEmpty()){
				if(mUnFinishFile.exists()){
					DownloadFileUtil.deleteFile(mUnFinishFile.getPath());
				}
			}else{
				saveTask(taskList,mUnFinishFile);
			}
		}
	}
	
	public List<DownloadTask> loadTask(File file) {
		// File.length() is also 0 for a missing file, so an absent or empty file yields null
		// rather than an empty list.
		if(file.length() == 0){
			return null;
		}
		String jsonTask = null;
		// Locks the field's File object, the same one saveTask locks while writing, so a read
		// cannot overlap a write from this instance.
		synchronized (file) {
			jsonTask = DownloadFileUtil.readFileToString(file.getPath());
		}
		if(jsonTask == null){
			return null;
		}
		List<DownloadTask> downloadList = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonTask);
			// A missing versionCode reads as 0 and is rejected like any other mismatch.
			int versionCode = jsonObject.optInt(KEY_VERSION_CODE);
			if(versionCode != VERSION_CODE){
				// 如果版本号不一样，就直接返回null
				return null;
			}
			JSONArray jsonArray = jsonObject.optJSONArray(KEY_TASK_INFO);
			if(jsonArray == null){
				return null;
			}
			int len = jsonArray.length();
			// An empty array also gives null, matching the missing-file case.
			if(len <= 0){
				return null;
			}
			DownloadTask downloadTask;
			downloadList = new ArrayList<DownloadTask>();
			JSONObject jsonObj;
			for(int i = 0 ;i < len; i++){
				jsonObj = jsonArray.getJSONObject(i);
				
				// Absent fields fall back: strings to null, state to DOWNLOAD_STATE_NULL,
				// downloadType to DOWNLOAD_TYPE_NORMAL, numbers to 0.
				String url = jsonObj.optString(KEY_URL, null);
				
				downloadTask = new DownloadTask(url);
				downloadTask.setId(jsonObj.optLong(KEY_ID));
				downloadTask.setFileName(jsonObj.optString(KEY_FILE_NAME, null));
				downloadTask.setFilePath(jsonObj.optString(KEY_FILE_PATH, null));
				downloadTask.setState(jsonObj.optInt(KEY_STATE, IDownloadImpl.DOWNLOAD_STATE_NULL));
				downloadTask.setDownloadType(jsonObj.optInt(KEY_DOWNLOAD_TYPE, DownloadTask.DOWNLOAD_TYPE_NORMAL));
				downloadTask.setAlreadyDownloadSize(jsonObj.optInt(KEY_ALREADY_DOWNLOAD_SIZE));
				downloadTask.setTotalSize(jsonObj.optInt(KEY_TOTAL_SIZE));
				downloadTask.setAlreadyDownloadPercent(jsonObj.optInt(KEY_ALREADY_DOWNLOAD_PERCENT));
				downloadTask.setmMimeType(jsonObj.optString(KEY_MIMETYPE, null));
				downloadTask.setmFinishDateStr(jsonObj.optString(KEY_FINISH_DATE_STR, null));
				downloadTask.setmAppName(jsonObj.optString(KEY_APP_NAME,null));
				downloadTask.setmAppIconUrl(jsonObj.optString(KEY_APP_ICON_URL, null));
				downloadList.add(downloadTask);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If a JSONException stops the loop, the tasks parsed so far are still returned; a failure
		// on the outer object returns null.
		return downloadList;
	}
	
	/**
	 * 保存任务列表
	 * @param taskList 需要保存的任务列表
	 * @param file 存放的文件
	 */
	public void saveTask(final List<DownloadTask> taskList,final File file) {
		// Without external storage nothing is written and any earlier file is kept as it was.
		if(!DownloadFileUtil.isSDCardExist()){
			return;
		}
		if(!file.exists()){
			DownloadFileUtil.createNewFile(file.getPath(), false);
		}
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			jsonObject.put(KEY_VERSION_CODE, VERSION_CODE);
			for (DownloadTask task : taskList) {
				JSONObject json = new JSONObject();
				json.put(KEY_ID, task.getId());
				// org.json drops a key whose value is null, so a null getter leaves the field out
				// and loadTask restores it to null through the optString fallbacks.
				json.put(KEY_URL, task.getUrl());
				json.put(KEY_FILE_NAME, task.getFileName());
				json.put(KEY_FILE_PATH, task.getFilePath());
				json.put(KEY_STATE, task.getState());
				json.put(KEY_DOWNLOAD_TYPE, task.getDownloadType());
				json.put(KEY_ALREADY_DOWNLOAD_SIZE, task.getAlreadyDownloadSize());
				json.put(KEY_TOTAL_SIZE, task.getTotalSize());
				json.put(KEY_ALREADY_DOWNLOAD_PERCENT, task.getAlreadyDownloadPercent());
				json.put(KEY_MIMETYPE, task.getmMimeType());
				json.put(KEY_FINISH_DATE_STR, task.getmFinishDateStr());
				System.out.println("本地化---" + task.getmAppName() + "\t" + task.getmAppIconUrl());
				json.put(KEY_APP_NAME, task.getmAppName());
				json.put(KEY_APP_ICON_URL, task.getmAppIconUrl());
				jsonArray.put(json);
			}
			jsonObject.put(KEY_TASK_INFO, jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
			// On any JSON error nothing is written, so the earlier file stays as it was.
			return;
		}
		byte[] buffer = jsonObject.toString().getBytes();
		if (buffer == null)
			return;

		// Same lock as loadTask's read; write failures are only logged and the method returns.
		synchronized (file) {
			try {
				DownloadFileUtil.saveByteToSDFile(buffer,file.getPath());
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
	}
}
