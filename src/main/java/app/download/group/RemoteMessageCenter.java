/*
 * Runs download actions for remote clients and pushes download messages back to them.
 * handleMessage reads the action id in bean.type and drives the DownloadStore in taskManager:
 * adding, operating, deleting, resuming and pausing tasks, starting or stopping every queue, and
 * answering status queries for one task or for a group. Only the two query actions return a bean,
 * carrying the status; every other path returns null. broadcast sends a bean to the first entry of
 * callbacks under lock, and only logs and returns while callbacks is null. One instance is shared
 * through getInstance, and taskManager must be set before handleMessage runs most actions.
 */
package app.download.group;

import android.os.Bundle;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.iqiyi.video.download.filedownload.bean.FileDownloadExBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.debuglog.DebugLog;
import app.download.handler.DownloadHandler;
import app.download.ipc.aidl.DownloadCoreCallback;
import app.download.queue.DownloadQueue;
import app.download.store.DownloadStore;
import framework.core.android.ui.account.page.ExceptionUtils;

import org.velreren.video.module.download.exbean.FileDownloadObject;

public class RemoteMessageCenter
{
    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    public static volatile RemoteMessageCenter instance = null;

    /**
     * Serializes broadcasts: RemoteCallbackList allows only one beginBroadcast/finishBroadcast
     * pair at a time and throws IllegalStateException on a nested begin.
     */
    public Object lock = new Object();
    public DownloadStore taskManager;
    /**
     * Registered client callbacks; while this is null, broadcast drops the message.
     */
    public RemoteCallbackList<DownloadCoreCallback> callbacks;

    public RemoteMessageCenter()
    {
    }

    public void broadcast(FileDownloadExBean bean) {
        if (this.callbacks == null) {
            DebugLog.infoArgs("RemoteMessageProcesser", "send message when mDownloadCallbacks is null");
            return;
        }

        synchronized (this.lock) {
            try {
                // only the first registered callback receives the message
                if (this.callbacks.beginBroadcast() > 0) {
                    try {
                        this.callbacks.getBroadcastItem(0).onDownloadMessage(bean);
                    } catch (RemoteException e) {
                        DebugLog.infoArgs("RemoteMessageProcesser", "send message when action ", bean.type,
                                " fail," + e.getMessage());
                    }
                }
                // Runs after a RemoteException too, closing the broadcast so the next
                // beginBroadcast does not throw; it is needed even when no callback is registered.
                this.callbacks.finishBroadcast();
            } catch (IllegalStateException e) {
                ExceptionUtils.printStackTrace(e);
            }
        }
    }

    /**
     * Lazily creates the shared instance; the second null check inside the class lock stops two
     * racing threads from each creating one.
     */
    public static RemoteMessageCenter getInstance() {
        if (instance == null) {
            synchronized(RemoteMessageCenter.class) {
                if (instance == null) {
                    instance = new RemoteMessageCenter();
                }
            }
        }

        return instance;
    }

    /**
     * Dispatches one request by its action id and returns a reply bean only for 1008 and 1011 when
     * extras are present; a null bean, an unknown id or any other action gives null.
     */
    public FileDownloadExBean handleMessage(FileDownloadExBean bean) {
        // Read once into a local; cases 1002, 1003, 1005/1012 and the lookup cases use it without
        // a check, so a null taskManager throws NullPointerException there, as
        // Objects.requireNonNull does in the others.
        DownloadStore manager = this.taskManager;
        DownloadHandler handler = DownloadHelper.downloadHandler;
        FileDownloadExBean result = null;
        if (bean != null) {
            DebugLog.infoArgs("MessageCenter", new Object[]{"actionId = ", bean.type});

            // bean.type holds the action id
            switch(bean.type) {
                case 1001: {
                    FileDownloadObject task = bean.downloadObject;
                    Objects.requireNonNull(manager);
                    if (task != null) {
                        // addTasks takes a list, so the single object is wrapped in a one-element
                        // list; a null object adds nothing.
                        ArrayList<FileDownloadObject> singleTask = new ArrayList<>();
                        singleTask.add(task);
                        manager.addTasks(singleTask);
                    }
                    break;
                }
                case 1000:
                case 1010: {
                    List<FileDownloadObject> tasks = bean.downloadObjects;
                    Objects.requireNonNull(manager);
                    // A null or empty list is skipped rather than passed to addTasks.
                    if (tasks != null && tasks.size() != 0) {
                        manager.addTasks(tasks);
                    }
                    break;
                }
                case 1002: {
                    FileDownloadObject task = bean.downloadObject;
                    manager.operateTask(task);
                    break;
                }
                case 1003: {
                    manager.deleteTasks(bean.fileNames);
                    break;
                }
                case 1005:
                case 1012: {
                    manager.notifyCallbacks(bean.name);
                    break;
                }
                case 1006: {
                    Bundle extras = bean.extras;
                    if (extras != null) {
                        String url = extras.getString("url");
                        FileDownloadObject task = manager.findTaskById(url);
                        manager.operateTask(task);
                    } else {
                        DebugLog.infoArgs("MessageCenter", new Object[]{"ACTION_DOWNLOAD_OPERATE_TASK_BY_ID url is empty"});
                    }
                    break;
                }
                case 1007: {
                    Bundle extras = bean.extras;
                    if (extras != null) {
                        String url = extras.getString("url");
                        FileDownloadObject task = manager.findTaskById(url);
                        // An unknown id ends the case without resuming or notifying.
                        if (task == null) {
                            break;
                        } else {
                            manager.resume(task);
                            // Called only for a task that was found, after resume has changed its
                            // state.
                            task.notifyChanged();
                        }
                    } else {
                        DebugLog.infoArgs("MessageCenter", "ACTION_DOWNLOAD_START_TASK_BY_ID url is empty");
                    }
                    break;
                }
                case 1009: {
                    Bundle extras = bean.extras;
                    if (extras != null) {
                        String url = extras.getString("url");
                        FileDownloadObject task = manager.findTaskById(url);
                        if (task == null) {
                            break;
                        } else {
                            manager.pause(task);
                            task.notifyChanged();
                        }
                    } else {
                        DebugLog.infoArgs("MessageCenter", "ACTION_DOWNLOAD_STOP_TASK_BY_ID url is empty");
                    }
                    break;
                }
                case 1008: {
                    Bundle extras = bean.extras;
                    if (extras != null) {
                        String url = extras.getString("url");
                        // The reply exists only when extras are present. For example, a url with
                        // no matching task answers -999, while a found task whose status is 1
                        // answers 1.
                        result = new FileDownloadExBean();
                        FileDownloadObject task = manager.findTaskById(url);
                        int taskStatus;
                        if (task == null) {
                            taskStatus = -999;
                        } else {
                            taskStatus = task.status;
                        }

                        result.status =  taskStatus;
                        DebugLog.infoArgs("FileDownloadController", new Object[]{"query task:", url, " status:", taskStatus});
                    } else {
                        DebugLog.infoArgs("MessageCenter", "ACTION_DOWNLOAD_QUERY_TASK_STATUS url is empty");
                    }
                    break;
                }
                case 1013: {
                    Objects.requireNonNull(manager);
                    DebugLog.infoObject("FileDownloadController", "startAllWaitingTask");
                    // Starts every non-null queue in the store's queueMap, whatever its key; null
                    // entries are skipped.
                    Iterator<Map.Entry<Integer, DownloadQueue<FileDownloadObject>>> queueIterator = manager.queueMap.entrySet().iterator();
                    while(queueIterator.hasNext()) {
                        Map.Entry<Integer, DownloadQueue<FileDownloadObject>> entry = queueIterator.next();
                        if (entry.getValue() != null) {
                            entry.getValue().start();
                            DebugLog.infoArgs("FileDownloadController", new Object[]{entry.getValue().getName(), " start all download"});
                        }
                    }
                    break;
                }
                case 1014: {
                    Objects.requireNonNull(manager);
                    DebugLog.infoObject("FileDownloadController", "stopAllRunningAndWaitingTask");
                    Iterator<Map.Entry<Integer, DownloadQueue<FileDownloadObject>>> queueIterator = manager.queueMap.entrySet().iterator();
                    while(queueIterator.hasNext()) {
                        Map.Entry<Integer, DownloadQueue<FileDownloadObject>> entry = queueIterator.next();
                        if (entry.getValue() != null) {
                            // Same walk as case 1013, stopping each queue instead.
                            entry.getValue().stop();
                            DebugLog.infoArgs("FileDownloadController", new Object[]{entry.getValue().getName(), " stop all download"});
                        }
                    }
                    break;
                }
                case 1011: {
                    Bundle extras = bean.extras;
                    if (extras != null) {
                        String groupName = extras.getString("groupName");
                        // Created whenever extras exist, so an empty or absent groupName still
                        // returns a bean, with status -999.
                        result = new FileDownloadExBean();
                        Objects.requireNonNull(manager);
                        int groupStatus;
                        if (!TextUtils.isEmpty(groupName)) {
                            // Iterates a copy of getAllTasks and keeps the tasks whose getGroup
                            // equals groupName.
                            ArrayList<FileDownloadObject> allTasks = new ArrayList<FileDownloadObject>(manager.getAllTasks());
                            ArrayList<FileDownloadObject> groupTasks = new ArrayList<FileDownloadObject>();
                            Iterator taskIterator = allTasks.iterator();
                            while(taskIterator.hasNext()) {
                                FileDownloadObject task = (FileDownloadObject)taskIterator.next();
                                if (groupName.equals(task.getGroup())) {
                                    groupTasks.add(task);
                                }
                            }

                            if (!groupTasks.isEmpty()) {
                                int size = groupTasks.size();
                                int statusNegCount = 0;
                                int statusZeroCount = 0;
                                int statusOneCount = 0;

                                // Only statuses -1, 0 and 1 are counted; any other status except 3
                                // hits continue and leaves the counters alone.
                                FileDownloadObject groupTask;
                                // counting stops at the first task with status 3
                                countLoop:
                                for(Iterator groupIterator = groupTasks.iterator(); groupIterator.hasNext(); ) {
                                    groupTask = (FileDownloadObject)groupIterator.next();
                                    DebugLog.infoArgs("FileDownloadController", new Object[]{"task:", groupTask.getName(), ":", groupTask.status});
                                    switch(groupTask.status) {
                                        case -1:
                                            ++statusNegCount;
                                            break;
                                        case 0:
                                            ++statusZeroCount;
                                            break;
                                        case 1:
                                            ++statusOneCount;
                                            break;
                                        case 3:
                                            break countLoop;
                                        default:
                                            continue;
                                    }
                                }

                                // The all-equal checks compare against the group size, so one task
                                // with another status, or the early stop at 3, rules them out.
                                // Example: statuses [-1, -1] give -1; [1, -1, 2] give neg 1 and
                                // one 1, so 1; [0, 3, 0] stop after the first task with zero 1 of
                                // 3 and one 0, giving -999.
                                if (size == statusNegCount) {
                                    groupStatus = -1;
                                } else if (size == statusZeroCount) {
                                    groupStatus = 0;
                                } else if (statusOneCount > 0) {
                                    groupStatus = 1;
                                } else {
                                    groupStatus = -999;
                                }
                            } else {
                                // No task belongs to the named group.
                                groupStatus = -999;
                            }
                        } else {
                            groupStatus = -999;
                        }

                        result.status =  groupStatus;
                        DebugLog.infoArgs("FileDownloadController", new Object[]{"query group task:", groupName, " status:", groupStatus});
                    }
                    break;
                }
            }
        }

        return result;
    }
}
