package com.mx.alvolor.download.impl;

import com.mx.alvolor.download.DownloadTask;

import java.util.List;

/**
 * 操作任务本地化信息的接口
 */
public interface ITaskInfo {
	/** 已完成的任务 */
	public static final int TASK_TYPE_FINISH = 1;
	/** 未完成的任务 */
	public static final int TASK_TYPE_UNFINISH = 2;
	
	/**
	 * 加载任务信息
	 * @param taskType 任务信息类型（已完成还是未完成）
	 */
	public List<DownloadTask> loadTaskInfo(int taskType);
	/**
	 * 保存任务信息
	 * @param taskType 任务信息类型（已完成还是未完成）
	 * @param taskList 任务列表
	 */
	public void saveTaskInfo(int taskType, List<DownloadTask> taskList); 
}
