/*
 * Schedules downloads by keeping each task in a map by id and its id in one of three lists:
 * waiting, running or finished. Most list edits are made under mTaskLock. startDownload queues or
 * starts a task and binds DownloadService; once bound, tick moves runnable waiting ids into the
 * running list, up to mMaxTaskCount, and starts an AsyncDownloadImpl for each through the service
 * binder. The impls call onDownloadCallback from their download threads, which moves the id
 * between lists, saves the waiting and finished lists through FileTaskInfo, runs tick again and
 * forwards the state to the task's listeners. When nothing waits or runs after a finish or cancel,
 * the service is stopped 30 seconds later if it is still idle.
 */
package com.mx.alvolor.download.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.mx.alvolor.download.DownloadTask;
import com.mx.alvolor.download.IDownloadListener;
import com.mx.alvolor.download.utils.DownloadConfig;
import com.mx.alvolor.download.utils.DownloadConstant;
import com.mx.alvolor.download.utils.DownloadFileUtil;
import com.mx.alvolor.download.utils.DownloadUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载调度，任务管理，控制下载线程
 */
public class DownloadScheduler implements IDownloadListener
{

    /**
     * Delay in milliseconds between the lists going empty and the service being stopped.
     */
    private static final long SERVICE_LIFT_TIME = 30000;

    /**
     * Set in onServiceConnected and cleared on disconnect; tick and the bound branch of
     * startDownload do nothing until it exists.
     */
    private DownloadService.DownloadBinder mBinder;

    // 待下载任务列表，用于缓存待下载任务的id
    private List<Long> mWaitTaskList = new LinkedList<Long>();

    // 正在下载的任务列表，用于缓存正在下载的任务id
    private List<Long> mCurTaskList = new LinkedList<Long>();

    // 已经完成下载的任务列表
    private List<Long> mFinishTaskList = new LinkedList<Long>();

    // 任务列表，用于缓存任务的状态信息，键是id
    private Map<Long, DownloadTask> mTaskMap = new ConcurrentHashMap<Long, DownloadTask>();

    // 下载线程实现列表 key是id
    private Map<Long, IDownloadImpl> mImplMap = new ConcurrentHashMap<Long, IDownloadImpl>();
    
    //下载中文件名
    private List<String> mFileNameList = new ArrayList<String>();

    // 任务操作锁
    private Object mTaskLock = new Object();

    // 最大任务数
    private int mMaxTaskCount = 0;

    private Context mContext;

    // 是否绑定服务
    private boolean mIsBindService = false;

    /**
     * Main-looper handler used only to delay and cancel the service stop.
     */
    private Handler mHandler;

    /**
     * Persists and reloads the waiting and finished task lists.
     */
    private ITaskInfo mTaskInfo;

    // 下载配置信息
    private DownloadConfig mConfig;

    public DownloadScheduler(Context context, DownloadConfig config)
    {
        this.mContext = context;
        this.mConfig = config;
        // Caps how many tasks run at once; with 0, tick and startDownload never start anything.
        mMaxTaskCount = config.getMaxTaskCount();

        // Restored unfinished tasks go into the wait list, where tick can pick them once the
        // service is bound.
        mTaskInfo = new FileTaskInfo();
        // 加载未完成的任务和已完成的任务信息
        loadTaskInfo();

        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 加载下载信息到内存，任务列表，待下载列表，已下载完成列表
     */
    private void loadTaskInfo()
    {
        // Unfinished tasks fill the wait list in saved order, skipping duplicate ids; the map
        // keeps the last task loaded for an id.
        long id = -1;
        List<DownloadTask> unfinishTaskList = mTaskInfo.loadTaskInfo(ITaskInfo.TASK_TYPE_UNFINISH);
        if(null != unfinishTaskList && !unfinishTaskList.isEmpty()){
            for (DownloadTask unFinishTask : unfinishTaskList) {
                id = unFinishTask.getId();
                if (!mWaitTaskList.contains(id)) mWaitTaskList.add(id);
                mTaskMap.put(id, unFinishTask);
                mFileNameList.add(unFinishTask.getFileName());
            }
        }
        
        // Finished tasks load second, so a finished entry replaces an unfinished one with the same
        // id in the map while the id stays in both lists.
        List<DownloadTask> finishTaskList = mTaskInfo.loadTaskInfo(ITaskInfo.TASK_TYPE_FINISH);
        if(null != finishTaskList && !finishTaskList.isEmpty()){
            for (DownloadTask finishTask : finishTaskList) {
                id = finishTask.getId();
                if(!mFinishTaskList.contains(id)) mFinishTaskList.add(id);
                mTaskMap.put(id, finishTask);
            }
        }
    }

    /**
     * 描述：开始下载
     * 
     * @param task
     */
    public void startDownload(DownloadTask task)
    {
        if (null != task)
        {
            // 缓存文件名
           mFileNameList.add(task.getFileName());
            long id = task.getId();
            // 放到可缓存的任务列表中。A stored task without an impl (loaded from the saved lists,
            // or finished) gives way to the caller's task, whose listeners wait for the callbacks.
            if (!mTaskMap.containsKey(id) || !mImplMap.containsKey(id))
            {
                mTaskMap.put(id, task);
            }
            // A new start cancels any pending service stop.
            mHandler.removeCallbacks(mStopServiceRunnable);

            // Until bound, the task is only queued at the head of the wait list and the service is
            // started and bound, and onServiceConnected then runs tick. The flag stays false while
            // a bind is pending, so a second call before connection binds again.
            if (!mIsBindService)
            {
                synchronized (mTaskLock)
                {
                    if (mWaitTaskList.contains(id))
                    {
                        // tick skips stopped and failed tasks, so either is reset to waiting.
                        if (task.getState() == DownloadTask.STATE_STOP || task.getState() == DownloadTask.STATE_FAIL)
                        {
                            task.setState(DownloadTask.STATE_WAIT);
                            task.notifyListener(DownloadTask.STATE_WAIT, -1, null, null);
                        }
                    }
                    else if (!mWaitTaskList.contains(id))
                    {
                        ((LinkedList<Long>) mWaitTaskList).addFirst(id);
                        task.setState(DownloadTask.STATE_WAIT);
                        task.notifyListener(DownloadTask.STATE_WAIT, -1, null, null);
                    }
                }
                // Starting as well as binding keeps the service alive past an unbind, until
                // cleanup calls stopService.
                Intent intent = new Intent(mContext.getApplicationContext(), DownloadService.class);
                mContext.getApplicationContext().startService(intent);
                mContext.getApplicationContext().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            }
            else
            {
                if (null != mBinder)
                {
                    // A running task is left as it is, and an id in the finished list is ignored
                    // on this path.
                    if (!mCurTaskList.contains(id))
                    {
                        if (mWaitTaskList.contains(id))
                        {
                            // tick skips stopped and failed tasks. Resetting them to waiting lets
                            // the next tick pick this task.
                            if (task.getState() == DownloadTask.STATE_STOP || task.getState() == DownloadTask.STATE_FAIL)
                            {
                                task.setState(DownloadTask.STATE_WAIT);
                            }
                            tick();
                        }
                        else if (!mFinishTaskList.contains(id))
                        {
                            // With a free slot the id goes to the head of the running list and
                            // starts at once, skipping the wait list. Example: max 2 with 1
                            // running starts it now; with 2 running it waits at the head of the
                            // wait list.
                            if (mCurTaskList.size() < mMaxTaskCount)
                            {
                                synchronized (mTaskLock)
                                {
                                    if (!mCurTaskList.contains(id))
                                    {
                                        if (mCurTaskList instanceof LinkedList)
                                        {
                                            ((LinkedList<Long>) mCurTaskList).addFirst(id);
                                        }
                                        else
                                        {
                                            mCurTaskList.add(id);
                                        }
                                    }
                                }
                                beginDownload(task);
                            }
                            else
                            {
                                synchronized (mTaskLock)
                                {
                                    if (!mWaitTaskList.contains(id))
                                    {
                                        ((LinkedList<Long>) mWaitTaskList).addFirst(id);
                                        task.setState(DownloadTask.STATE_WAIT);
                                        task.notifyListener(DownloadTask.STATE_WAIT, -1, null, null);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 描述：根据id开始下载
     * 
     * @param id
     */
    public void startDownloadById(long id)
    {
        // Ids not in the map are ignored.
        DownloadTask task = mTaskMap.get(id);
        if (null != task)
        {
            startDownload(task);
        }
    }

    /**
     * 描述：暂停下载
     * 
     * @param task
     */
    public void stopDownload(DownloadTask task)
    {
        if (null != task)
        {
            long id = task.getId();
            synchronized (mTaskLock)
            {
                // 如果在待下载列表中，标记为暂停，保留在待下载列表中
                if (mWaitTaskList.contains(id))
                {
                    // A waiting task is only marked STOP and saved; it keeps its place, and tick
                    // skips it until startDownload resets it.
                    task.setState(DownloadTask.STATE_STOP);
                    task.notifyListener(DownloadTask.STATE_STOP, -1, null, null);
                    saveUnFinishInfo();
                }

                // 如果在正在下载列表中，交给线程去处理停止下载的通知
                if (mCurTaskList.contains(id))
                {
                    // A running task is marked STOP now, but its id leaves the running list only
                    // when the thread's STOP callback arrives.
                    task.setState(DownloadTask.STATE_STOP);
                    IDownloadImpl impl = mImplMap.get(id);
                    if (null != impl && null != mBinder)
                    {
                        mBinder.stopDownload(impl);
                    }
                }

            }
        }
    }

    /**
     * 描述：根据id暂停下载
     * 
     * @param id
     */
    public void stopDownloadById(long id)
    {
        DownloadTask task = mTaskMap.get(id);
        if (null != task)
        {
            stopDownload(task);
        }
    }

    /**
     * 描述：取消下载
     * 
     * @param task
     * @param isDeleteExistFile
     */
    public void cancelDownload(DownloadTask task, boolean isDeleteExistFile)
    {
        if (null != task)
        {
            // An empty path is filled from the config so the temporary and final file paths below
            // can be built.
            if (TextUtils.isEmpty(task.getFilePath()))
            {
                task.setFilePath(mConfig.getFilePath());
            }
            long id = task.getId();
            synchronized (mTaskLock)
            {
                // 如果在待下载列表中，从待下载列表中去除,同时删除文件，直接处理取消下载逻辑
                if (mWaitTaskList.contains(id))
                {
                    // A waiting task has no running thread, so its entries, saved lists and
                    // temporary file are cleared here directly.
                    mWaitTaskList.remove(id);
                    mImplMap.remove(id);
                    mTaskMap.remove(id);
                    task.setState(DownloadTask.STATE_CANCEL);
                    saveUnFinishInfo();
                    saveFinishInfo();
                    task.notifyListener(DownloadTask.STATE_CANCEL, -1, null, null);
                    String filePath = task.getFilePath() + task.getFileName() + DownloadConstant.TEMP_FILE_SUFFIX;
                    DownloadFileUtil.deleteFile(filePath);
                }

                // 如果在正在下载列表中，交给线程去处理取消下载的通知
                if (mCurTaskList.contains(id))
                {
                    // For a running task, the thread's CANCEL callback does the removal and
                    // deletes the temporary file.
                    task.setState(DownloadTask.STATE_CANCEL);
                    IDownloadImpl impl = mImplMap.get(id);
                    if (null != impl && null != mBinder)
                    {
                        mBinder.cancelDownload(impl);
                    }
                }

                // 已经下载完成的任务需要从已完成队列中删除
                if (mFinishTaskList.contains(id))
                {
                    // A finished task is dropped from the saved lists; the final file, without the
                    // suffix, is deleted only when isDeleteExistFile is true.
                    task.setState(DownloadTask.STATE_CANCEL);
                    mFinishTaskList.remove(id);
                    mTaskMap.remove(id);
                    saveUnFinishInfo();
                    saveFinishInfo();
                    task.notifyListener(DownloadTask.STATE_CANCEL, -1, null, null);
                    String filePath = task.getFilePath() + task.getFileName();
                    if (isDeleteExistFile)
                    {
                        DownloadFileUtil.deleteFile(filePath);
                    }
                }
            }
        }
    }

    /**
     * 描述：根据id取消下载
     * 
     * @param id
     * @param isDeleteExistFile
     */
    public void cancelDownloadById(long id, boolean isDeleteExistFile)
    {
        DownloadTask task = mTaskMap.get(id);
        if (null != task)
        {
            cancelDownload(task, isDeleteExistFile);
        }
    }

    /**
     * 描述：根据id获取任务
     * 
     * @param id
     * @return
     */
    public DownloadTask getTaskById(long id)
    {
        return mTaskMap.get(id);
    }

    /**
     * 描述：获取已缓存的任务列表
     * 
     * @return
     */
    public List<DownloadTask> getTaskList()
    {
        synchronized (mTaskLock)
        {
            // Returns a copy, so callers can iterate while download threads change the map.
            return new ArrayList<DownloadTask>(mTaskMap.values());
        }
    }

    /**
     * 描述：获取未完成的任务列表
     * 
     * @return
     */
    public List<DownloadTask> getUnFinishList()
    {
        synchronized (mTaskLock)
        {
            // Running tasks come first, then waiting ones in list order; ids without a map entry
            // are skipped.
            List<DownloadTask> unFinishList = new LinkedList<DownloadTask>();
            for (long id : mCurTaskList)
            {
                if (mTaskMap.containsKey(id))
                {
                    unFinishList.add(mTaskMap.get(id));
                }
            }

            for (long id : mWaitTaskList)
            {
                if (mTaskMap.containsKey(id))
                {
                    unFinishList.add(mTaskMap.get(id));
                }
            }
            return unFinishList;
        }
    }

    /**
     * 描述：获取已经完成的任务列表
     * 
     * @return
     */
    public List<DownloadTask> getFinishList()
    {
        synchronized (mTaskLock)
        {
            // Ids added by the finish callback sit at the head, so recent finishes come first.
            List<DownloadTask> finishList = new LinkedList<DownloadTask>();
            for (long id : mFinishTaskList)
            {
                if (mTaskMap.containsKey(id))
                {
                    finishList.add(mTaskMap.get(id));
                }
            }
            return finishList;
        }
    }

    /**
     * 描述：开始下载
     * 
     * @param task
     */
    private void beginDownload(DownloadTask task)
    {
        IDownloadImpl impl = null;
        long id = task.getId();
        // An impl is reused after a pause, since the stop callback keeps it in mImplMap. Its
        // cleared thread field makes startDownload spawn a new thread.
        if (mImplMap.containsKey(id))
        {
            impl = mImplMap.get(id);
        }

        // Only DOWNLOAD_TYPE_NORMAL tasks get a new impl; for other types impl stays null, the
        // binder ignores it and nothing starts.
        if (impl == null && task.getDownloadType() == DownloadTask.DOWNLOAD_TYPE_NORMAL)
        {
            configTask(task);
            impl = new AsyncDownloadImpl(mContext, task, this);
            mImplMap.put(id, impl);
        }

        // Callers make sure mBinder is set; the call returns at once because the impl downloads on
        // its own thread.
        mBinder.startDownload(impl);
    }

    /**
     * 描述：配置下载任务信息
     * 
     * @param task
     */
    private void configTask(DownloadTask task)
    {
        // Only an empty path is replaced, so a path set on the task wins over the config.
        if (null != mConfig && TextUtils.isEmpty(task.getFilePath()))
        {
            task.setFilePath(mConfig.getFilePath());
        }
    }

    /**
     * 描述：执行调度，将待下载队列中排在最前面的可执行任务移到正在下载列表中执行
     */
    private void tick()
    {
        // 当服务绑定完成之后，才进行调度执行
        if (mBinder != null)
        {

            // Example: max 3 with 1 running gives addSize 2, so this call starts at most two
            // waiting tasks.
            int addSize = mMaxTaskCount - mCurTaskList.size();
            int hasAdd = 0;
            // 当下载任务队列中还有任务需要执行的时候，当正在下载队列中的任务达到最大任务数的时候就不用再去执行任务了
            while (hasAdd < addSize && !mWaitTaskList.isEmpty() && mCurTaskList.size() < mMaxTaskCount)
            {

                // Each pass rescans the wait list from its head under the lock and moves the first
                // runnable id to the head of the running list.
                long id = 0;
                synchronized (mTaskLock)
                {
                    // 跳过已暂停或失败的任务，取第一个可执行的任务
                    for (long tempId : mWaitTaskList)
                    {
                        DownloadTask tempTask = mTaskMap.get(tempId);
                        if (tempTask == null || tempTask.getState() == DownloadTask.STATE_STOP
                                || tempTask.getState() == DownloadTask.STATE_FAIL)
                        {
                            continue;
                        }
                        id = tempId;
                        hasAdd++;
                        // 更新任务下载队列和正在下载队列
                        if (!mCurTaskList.contains(id))
                        {
                            if (mCurTaskList instanceof LinkedList)
                            {
                                ((LinkedList<Long>) mCurTaskList).addFirst(id);
                            }
                            else
                            {
                                mCurTaskList.add(id);
                            }
                        }
                        mWaitTaskList.remove(id);
                        break;
                    }
                }

                // 0 means no runnable task was found: every waiting task is paused, failed or
                // missing from mTaskMap.
                if (id == 0)
                {
                    return;
                }

                // 获取任务，并化设置何种任务下载实现，将任务加入到正在下载队列中
                DownloadTask task = mTaskMap.get(id);
                // Started outside the lock; beginDownload only hands the impl to the binder.
                beginDownload(task);
            }
        }

    }

    /**
     * 清理工作，包括解绑服务、通知服务解绑等，释放资源
     */
    public void cleanup()
    {
        // Unbinding does not trigger onServiceDisconnected, so mBinder keeps its old value, but
        // clearing the flag makes the next startDownload bind again.
        Intent intent = new Intent(mContext, DownloadService.class);
        if (mIsBindService)
        {
            mContext.getApplicationContext().unbindService(mServiceConnection);
            mIsBindService = false;
        }
        // Ends the started state taken in startDownload.
        mContext.getApplicationContext().stopService(intent);
    }

    /** 绑定服务连接 */
    private ServiceConnection mServiceConnection = new ServiceConnection()
    {

        /**
         * {@inheritDoc}
         */
        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            // With the flag cleared, the next startDownload binds again.
            mBinder = null;
            mIsBindService = false;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            // Runs on the main thread once bound; tick then starts waiting tasks, including ones
            // queued before the bind.
            mIsBindService = true;
            mBinder = (DownloadService.DownloadBinder) service;
            // 执行调度
            tick();

        }
    };

    /**
     * {@inheritDoc}   下载线程回调，更新下载状态
     */
    @Override
    public void onDownloadCallback(DownloadTask task, int state, int curPosition, Object totalSize, List<Object> errorStr)
    {
        // Runs on the calling impl's download thread, so tick and the saves below can run there
        // too.
        long id = task.getId();
        int taskState = DownloadTask.STATE_NULL;
        // 将下载线程状态转换为任务状态
        switch (state)
        {
        case IDownloadImpl.DOWNLOAD_STATE_START:
            taskState = DownloadTask.STATE_START;
            break;
        case IDownloadImpl.DOWNLOAD_STATE_DOWNLOADING:
            taskState = DownloadTask.STATE_DOWNLOADING;
            break;
        case IDownloadImpl.DOWNLOAD_STATE_STOP:
            // A paused task goes back to the head of the wait list, and its impl stays in mImplMap
            // for reuse on the next start.
            taskState = DownloadTask.STATE_STOP;
            synchronized (mTaskLock)
            {
                // 从正在下载队列中删除，放回待下载队列保证下次还能执行
                mCurTaskList.remove(id);
                if(!mWaitTaskList.contains(id)){
                    ((LinkedList<Long>)mWaitTaskList).addFirst(id);
                }
            }
            
            break;
        case IDownloadImpl.DOWNLOAD_STATE_CANCEL:
            // A cancelled task leaves every list and both maps; the saved lists and its temporary
            // file are handled after the switch.
            taskState = DownloadTask.STATE_CANCEL;
            synchronized (mTaskLock)
            {
                mCurTaskList.remove(id);
                mFinishTaskList.remove(id);
                mImplMap.remove(id);
                mTaskMap.remove(id);
                checkFinish();
            }
            break;
        case IDownloadImpl.DOWNLOAD_STATE_FINISH:
            taskState = DownloadTask.STATE_FINISH;
            synchronized (mTaskLock)
            {
                // The finish time is stamped before the id moves to the head of the finished list.
                task.setmFinishDateStr(DownloadUtil.getCurrentTimeStr());
                // 将完成的任务放到已完成的任务列表
                mCurTaskList.remove(id);
                mImplMap.remove(id);
                if (!mFinishTaskList.contains(id))
                {
                    if (mFinishTaskList instanceof LinkedList)
                    {
                        ((LinkedList<Long>) mFinishTaskList).addFirst(id);
                    }
                    else
                    {
                        mFinishTaskList.add(id);
                    }
                }
                // checkFinish runs before the tick below, and the delayed stop checks the lists
                // again when it fires.
                checkFinish();
            }
            break;
        // A failed task goes back to the wait list. Its failed state keeps tick from retrying it
        // until startDownload resets it.
        case IDownloadImpl.DOWNLOAD_STATE_FAILED:
            taskState = DownloadTask.STATE_FAIL;
            synchronized (mTaskLock)
            {
                // 下载失败，放回待下载队列
                mCurTaskList.remove(id);
                if(!mWaitTaskList.contains(id)){
                    ((LinkedList<Long>)mWaitTaskList).addFirst(id);
                }
                mImplMap.remove(id);
            }
            break;
        case IDownloadImpl.DOWNLOAD_STATE_CONNECT_SUCCESS:
            // A connect success is shown to the task as DOWNLOADING.
            taskState = DownloadTask.STATE_DOWNLOADING;
            break;
        case IDownloadImpl.DOWNLOAD_STATE_EXIT:
            // An app exit is stored as STOP and the id goes back to the wait list, but the impl is
            // dropped and no listener is told.
            taskState = DownloadTask.STATE_STOP;
            synchronized (mTaskLock)
            {
                // 从正在下载队列中删除，放回待下载队列保证下次还能执行
                mCurTaskList.remove(id);

                if(!mWaitTaskList.contains(id)){
                    ((LinkedList<Long>)mWaitTaskList).addFirst(id);
                }
                
                mImplMap.remove(id);
            }
            break;
        // Any other state sets the task to STATE_NULL and changes no list.
        default:
            break;
        }
        
        // The state is set before saving so the saved task carries it.
        task.setState(taskState);
      //更新未下载完成文件信息  
        if (state == IDownloadImpl.DOWNLOAD_STATE_FAILED || state == IDownloadImpl.DOWNLOAD_STATE_STOP)
        {
            saveUnFinishInfo();
            tick();
        }
        else if (state == IDownloadImpl.DOWNLOAD_STATE_FINISH)
        {
            saveUnFinishInfo();
            saveFinishInfo();
            tick();
        }else if(state == IDownloadImpl.DOWNLOAD_STATE_CANCEL){
            saveUnFinishInfo();
            saveFinishInfo();
            String filePath = task.getFilePath() + task.getFileName() + DownloadConstant.TEMP_FILE_SUFFIX;
            DownloadFileUtil.deleteFile(filePath);
            tick();
        }else if(state == IDownloadImpl.DOWNLOAD_STATE_EXIT && mCurTaskList.isEmpty()){
            saveUnFinishInfo();
            saveFinishInfo();
        }

        // 当app退出时，不需要进行回调通知
        if (state != IDownloadImpl.DOWNLOAD_STATE_EXIT)
        {
            // Listeners get the thread's curPosition and totalSize as they are; on failure
            // totalSize is the exception.
            task.notifyListener(taskState, curPosition, totalSize, errorStr);
        }

    }

    /**
     * 描述：更新未下载完成的任务进行本地缓存
     */
    private void saveUnFinishInfo()
    {
        if (mWaitTaskList != null)
        {
            // Iterates a copy of the ids; ids without a map entry, such as cancelled tasks, are
            // left out of the saved list.
            List<Long> taskIdList = (LinkedList<Long>) ((LinkedList<Long>) mWaitTaskList).clone();
            List<DownloadTask> taskList = new ArrayList<DownloadTask>();
            for (long id : taskIdList)
            {
                DownloadTask task = mTaskMap.get(id);
                if (task != null)
                {
                    taskList.add(task);
                }
            }
            mTaskInfo.saveTaskInfo(ITaskInfo.TASK_TYPE_UNFINISH, taskList);
        }
    }

    /**
     * 描述：更新已经完成的任务进行本地缓存
     */
    public void saveFinishInfo()
    {
        if (mFinishTaskList != null)
        {
            // Same steps as saveUnFinishInfo for the finished list; being public, it lets callers
            // force a save.
            List<Long> taskIdList = (LinkedList<Long>) ((LinkedList<Long>) mFinishTaskList).clone();
            List<DownloadTask> taskList = new ArrayList<DownloadTask>();
            for (long id : taskIdList)
            {
                DownloadTask task = mTaskMap.get(id);
                if (task != null)
                {
                    taskList.add(task);
                }
            }
            mTaskInfo.saveTaskInfo(ITaskInfo.TASK_TYPE_FINISH, taskList);
        }
    }

    /**
     * 检查任务是否全部结束，是则延时停止服务
     */
    private void checkFinish()
    {
        // Removing before posting keeps one pending stop, timed from the latest call.
        if (mWaitTaskList.isEmpty() && mCurTaskList.isEmpty())
        {
            mHandler.removeCallbacks(mStopServiceRunnable);
            mHandler.postDelayed(mStopServiceRunnable, SERVICE_LIFT_TIME);
        }
    }

    private Runnable mStopServiceRunnable = new Runnable()
    {

        @Override
        public void run()
        {
            // Checks again when it fires, since a task may have been queued during the delay.
            if (mWaitTaskList.isEmpty() && mCurTaskList.isEmpty())
            {
                cleanup();
            }
        }
    };

    /**
     * @return the mFileNameList
     */
    public List<String> getmFileNameList()
    {
        // Returns the live list; startDownload adds the name on every call, so names can repeat.
        return mFileNameList;
    }
}
