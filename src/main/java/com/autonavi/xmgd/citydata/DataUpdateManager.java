/*
 * Manages offline navigation data for a map engine. It fetches and parses an XML catalogue, adds
 * area packages as download tasks in DownloadTaskManager, queues existing area files on a
 * PendingFileCache, and tells MapEngine which areas hold data. One shared instance holds all the
 * state, and init must run first because it builds the queue, the task manager and the handler.
 * The running and pendingDownload flags steer resumeQueue: it drains the file cache first when
 * pendingDownload is set, and otherwise starts the first task. The static notify and on methods
 * pass task and area events back into that loop, and progress goes to the CityDataListener when
 * userVisible is set and to the other listeners otherwise.
 */
package com.autonavi.xmgd.citydata;

import android.os.StatFs;

import com.autonavi.xmgd.middleware.app.App;
import com.autonavi.xmgd.middleware.app.Resource;
import com.autonavi.xmgd.middleware.utility.Tool;
import com.meltadex.mek.MapEngine;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * State lives in instance fields that are read both by the public methods and by the static
 * helpers, which take the manager as their first argument instead of using this.
 */
public final class DataUpdateManager {
    /**
     * First of the files that isBaseResourceExists requires under App.NAVIDATA; an empty or null
     * name makes that check return false at once.
     */
    private String baseResourceName = "";
    String dataBaseDirPath;
    DataUpdateListener dataUpdateListener;
    TaskEventListener taskEventListener;
    private CompletionListener completionListener;
    String imageDir = "";
    /**
     * True while the queue loop should keep going. resumeQueue does nothing when it is false. It
     * is cleared when work runs out, on pause and stop, and in onAreaRemoved when progress is 0 or
     * less without pendingDownload.
     */
    boolean running = false;
    /**
     * Set only when init itself started MapEngine and got a positive result, so release frees the
     * engine only in that case.
     */
    private boolean mekInitialized = false;
    String navDataPath = "";
    String appDataPath = "";
    /**
     * Picks the reporting path. When true, progress and completion go to progressListener, and
     * progress is given as whole percentages. When false, they go to dataUpdateListener,
     * taskEventListener or completionListener.
     */
    boolean userVisible = false;
    DataPickerCallback statusListener;
    /**
     * PendingFileCache that loads from and saves to download/removetasks_dtl. downloadItem fills
     * it, and it is drained when pendingDownload is set or when resume finds it non-empty. Its
     * events reach removeListener.
     */
    PendingFileCache downloadQueue;
    private CacheProgressNotifier removeListener;
    private CityDataListener progressListener;
    /**
     * When true, resumeQueue drains downloadQueue before starting tasks, and onAreaRemoved keeps
     * the loop going. start2 sets it, resume and startBackground clear it, and resumeQueue clears
     * it once nothing is left.
     */
    boolean pendingDownload;

    /**
     * Entries checked under mapdata/tmc for area 1. The empty first entry joins to the tmc
     * directory plus a separator, so the directory itself must exist.
     */
    private static final String[] requiredPaths = {"",
            new StringBuilder("gtmc").append(File.separator).append("cityidx.dat").toString(),
            "tmcdata"};

    /**
     * Private so that getInstance is the only way to build a manager. Only the area list and the
     * two internal listeners are made here; everything that needs paths waits for init.
     */
    private DataUpdateManager() {
        pendingDownload = false;
        activeAreaIds = new ArrayList();
        taskListener = new TaskQueueListener(this);
        removeListener = new CacheProgressNotifier(this);
    }

    /**
     * Built lazily by getInstance and set back to null by release, after which the next
     * getInstance builds a fresh, uninitialised manager.
     */
    private static DataUpdateManager instance = null;

    /**
     * For one area id, queues the dbdata entry for the given name without checking that it exists,
     * then queues every 3ddata/<subdir>/<name> that does exist. With subdirectories a and b under
     * 3ddata and only b holding the name, two paths are queued under the same id.
     */
    private void addDataPaths(int area, String city) {
        downloadQueue.add(area,
                new StringBuilder(String.valueOf(mapDataPath)).append(File.separator)
                        .append("dbdata").append(File.separator).append(city).toString());

        String[] dataDirs = new File(new StringBuilder(String.valueOf(mapDataPath))
                .append(File.separator).append("3ddata").toString()).list();

        // list returns null when 3ddata is missing or unreadable, and then only the dbdata path
        // has been queued.
        if (dataDirs != null) {
            for (String dir : dataDirs) {
                File dataFile = new File(new StringBuilder(String.valueOf(mapDataPath))
                        .append(File.separator).append("3ddata").append(File.separator).append(dir)
                        .append(File.separator).append(city).toString());
                if (dataFile.exists()) {
                    String path = dataFile.getAbsolutePath();
                    downloadQueue.add(area, path);
                }
            }
        }
    }

    /**
     * A task whose file ends in .apk is handed to updateHandler as message 2 with the id in arg1.
     * Any other file is processed on a new thread by DownloadRunnable. findTask must find a task
     * for the id, since its filePath is read without a null check.
     */
    static void installTask(DataUpdateManager manager, int id) {
        if (manager.findTask(id).filePath.endsWith(".apk")) {
            manager.updateHandler.obtainMessage(2, id, 0).sendToTarget();
        } else {
            new Thread(new DownloadRunnable(manager, id)).start();
        }
    }

    static void notifyTaskStateChanged(DataUpdateManager manager, int id, int state) {
        if (manager.dataUpdateListener != null) {
            manager.dataUpdateListener.onTaskStateChanged(id, state);
        }
    }

    /**
     * Forwards the text and two counts to progressListener. Callers pass a task name with zeros
     * when a task starts, null with the queue size twice when the file queue is active, or a name
     * and percentage when visible mode turns on.
     */
    private void notifyProgress(String msg, int canceled, int install) {
        if(DataUpdateManager.this.progressListener != null) {
            DataUpdateManager.this.progressListener.updateDownloadNotification(msg, canceled, install);
        }
    }

    /**
     * True only when url is non-null and equals the url of a task taskManager still holds; a null
     * or empty task array gives false.
     */
    static boolean hasTaskUrl(DataUpdateManager manager, String url) {
        DownloadTask[] tasks = manager.taskManager.getTasks();
        if (url != null && tasks != null && tasks.length > 0) {
            for (DownloadTask task : tasks) {
                if (url.equals(task.url)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    static void notifyTaskStarted(DataUpdateManager manager, int id) {
        if (manager.dataUpdateListener != null) {
            manager.dataUpdateListener.onTaskStarted(id);
        }
    }

    /**
     * In visible mode, the byte count becomes a whole percentage of the task size: 700 of 2048
     * gives 34.18, truncated to 34. Otherwise the raw count goes to dataUpdateListener.
     */
    static void notifyTaskProgress(DataUpdateManager manager, int id, int downloaded) {
        if (manager.userVisible) {
            manager.notifyTaskStatus((int) (100.0F * downloaded / manager.getTaskSize(id)));
        } else if (manager.dataUpdateListener != null) {
            manager.dataUpdateListener.onTaskProgress(id, downloaded);
        }
    }

    /**
     * Returns the single manager, building it on the first call or after release has cleared it.
     */
    public static DataUpdateManager getInstance() {
        if (instance == null) {
            instance = new DataUpdateManager();
        }
        return instance;
    }

    static void notifyTaskStopped(DataUpdateManager manager, int id) {
        if (manager.dataUpdateListener != null) {
            manager.dataUpdateListener.onTaskStopped(id);
        }
    }

    /**
     * Only the error code reaches the listener; the id is not passed on.
     */
    static void notifyTaskError(DataUpdateManager manager, int id, int code) {
        if (manager.dataUpdateListener != null) {
            manager.dataUpdateListener.onTaskError(code);
        }
    }

    /**
     * Completes an installed task. It removes the task from taskManager, records the area, and
     * marks the area or its sub-areas with status 1 in MapEngine. It then tells the listener and
     * moves the loop on.
     */
    static void onTaskInstalled(DataUpdateManager manager, int id) {
        DownloadTask task = manager.taskManager.removeTask(id);
        if (manager.userVisible) {
            String path = task.filePath;
            // In visible mode, an installed .apk with nothing left in either queue pauses the
            // manager. Because pause clears running, the resumeQueue call at the end then does
            // nothing.
            if (path != null && path.endsWith(".apk") && !manager.hasTasks()) {
                manager.pause();
            }
        }
        // Recording the id lets isAreaDownloaded answer true for this area without asking the
        // engine. Ids are added without a duplicate check.
        Integer areaId = new Integer(id);
        if (manager.activeAreaIds == null) {
            manager.activeAreaIds = new ArrayList();
        }
        manager.activeAreaIds.add(areaId);
        // Some areas are stored as several sub-areas in the engine.
        switch (id) {
            case 110000:
                MapEngine.MEK_SetAreaDataStatus(110200, 1);
                MapEngine.MEK_SetAreaDataStatus(110100, 1);
                break;
            case 120000:
                MapEngine.MEK_SetAreaDataStatus(120200, 1);
                MapEngine.MEK_SetAreaDataStatus(120100, 1);
                break;
            case 310000:
                MapEngine.MEK_SetAreaDataStatus(310200, 1);
                MapEngine.MEK_SetAreaDataStatus(310100, 1);
                break;
            case 500000:
                MapEngine.MEK_SetAreaDataStatus(500200, 1);
                MapEngine.MEK_SetAreaDataStatus(500100, 1);
                break;
            case 810000:
                MapEngine.MEK_SetAreaDataStatus(810100, 1);
                MapEngine.MEK_SetAreaDataStatus(810200, 1);
                MapEngine.MEK_SetAreaDataStatus(810300, 1);
                MapEngine.MEK_SetAreaDataStatus(810400, 1);
                MapEngine.MEK_SetAreaDataStatus(810500, 1);
                MapEngine.MEK_SetAreaDataStatus(810600, 1);
                MapEngine.MEK_SetAreaDataStatus(810700, 1);
                MapEngine.MEK_SetAreaDataStatus(810800, 1);
                MapEngine.MEK_SetAreaDataStatus(810900, 1);
                MapEngine.MEK_SetAreaDataStatus(811000, 1);
                MapEngine.MEK_SetAreaDataStatus(811100, 1);
                MapEngine.MEK_SetAreaDataStatus(811200, 1);
                MapEngine.MEK_SetAreaDataStatus(811300, 1);
                MapEngine.MEK_SetAreaDataStatus(811400, 1);
                MapEngine.MEK_SetAreaDataStatus(811500, 1);
                MapEngine.MEK_SetAreaDataStatus(811600, 1);
                MapEngine.MEK_SetAreaDataStatus(811700, 1);
                MapEngine.MEK_SetAreaDataStatus(811800, 1);
                break;
            case 820000:
                MapEngine.MEK_SetAreaDataStatus(820100, 1);
                MapEngine.MEK_SetAreaDataStatus(820200, 1);
                MapEngine.MEK_SetAreaDataStatus(820300, 1);
                MapEngine.MEK_SetAreaDataStatus(820400, 1);
                MapEngine.MEK_SetAreaDataStatus(820500, 1);
                MapEngine.MEK_SetAreaDataStatus(820600, 1);
                MapEngine.MEK_SetAreaDataStatus(820700, 1);
                MapEngine.MEK_SetAreaDataStatus(820800, 1);
                break;
            // Any id not grouped above is marked as a single area.
            default:
                MapEngine.MEK_SetAreaDataStatus(id, 1);
                break;
        }
        if (manager.dataUpdateListener != null) {
            manager.dataUpdateListener.onTaskInstalled(id);
        }
        // Runs after the listener so the next task starts only once this one has been reported.
        manager.resumeQueue();
    }

    /**
     * Reverses onTaskInstalled for an area. It drops only the first matching id from activeAreaIds
     * and marks the area or its sub-areas with status 0, then either continues the loop or ends
     * the run.
     */
    static void onAreaRemoved(DataUpdateManager manager, int id, int progress) {
        if (manager.activeAreaIds != null && manager.activeAreaIds.size() > 0) {
            int count = manager.activeAreaIds.size();
            for (int i = 0; i < count; i++) {
                if (((Integer) manager.activeAreaIds.get(i)).intValue() == id) {
                    manager.activeAreaIds.remove(i);
                    break;
                }
            }
        }
        switch (id) {
            case 110000:
                MapEngine.MEK_SetAreaDataStatus(110200, 0);
                MapEngine.MEK_SetAreaDataStatus(110100, 0);
                break;
            case 120000:
                MapEngine.MEK_SetAreaDataStatus(120200, 0);
                MapEngine.MEK_SetAreaDataStatus(120100, 0);
                break;
            case 310000:
                MapEngine.MEK_SetAreaDataStatus(310200, 0);
                MapEngine.MEK_SetAreaDataStatus(310100, 0);
                break;
            case 500000:
                MapEngine.MEK_SetAreaDataStatus(500200, 0);
                MapEngine.MEK_SetAreaDataStatus(500100, 0);
                break;
            case 810000:
                MapEngine.MEK_SetAreaDataStatus(810100, 0);
                MapEngine.MEK_SetAreaDataStatus(810200, 0);
                MapEngine.MEK_SetAreaDataStatus(810300, 0);
                MapEngine.MEK_SetAreaDataStatus(810400, 0);
                MapEngine.MEK_SetAreaDataStatus(810500, 0);
                MapEngine.MEK_SetAreaDataStatus(810600, 0);
                MapEngine.MEK_SetAreaDataStatus(810700, 0);
                MapEngine.MEK_SetAreaDataStatus(810800, 0);
                MapEngine.MEK_SetAreaDataStatus(810900, 0);
                MapEngine.MEK_SetAreaDataStatus(811000, 0);
                MapEngine.MEK_SetAreaDataStatus(811100, 0);
                MapEngine.MEK_SetAreaDataStatus(811200, 0);
                MapEngine.MEK_SetAreaDataStatus(811300, 0);
                MapEngine.MEK_SetAreaDataStatus(811400, 0);
                MapEngine.MEK_SetAreaDataStatus(811500, 0);
                MapEngine.MEK_SetAreaDataStatus(811600, 0);
                MapEngine.MEK_SetAreaDataStatus(811700, 0);
                MapEngine.MEK_SetAreaDataStatus(811800, 0);
                break;
            case 820000:
                MapEngine.MEK_SetAreaDataStatus(820100, 0);
                MapEngine.MEK_SetAreaDataStatus(820200, 0);
                MapEngine.MEK_SetAreaDataStatus(820300, 0);
                MapEngine.MEK_SetAreaDataStatus(820400, 0);
                MapEngine.MEK_SetAreaDataStatus(820500, 0);
                MapEngine.MEK_SetAreaDataStatus(820600, 0);
                MapEngine.MEK_SetAreaDataStatus(820700, 0);
                MapEngine.MEK_SetAreaDataStatus(820800, 0);
                break;
            default:
                MapEngine.MEK_SetAreaDataStatus(id, 0);
                break;
        }
        // Without pendingDownload, a progress of 0 or less ends the run and any other value leaves
        // running as it is. With pendingDownload, the loop continues through resumeQueue.
        if (!manager.pendingDownload) {
            if (progress <= 0) {
                manager.running = false;
            }
        } else {
            manager.resumeQueue();
        }
        // progress is passed through unchanged: to progressListener in visible mode, otherwise to
        // taskEventListener.
        if (manager.userVisible) {
            manager.notifyTaskStatus(progress);
        } else if (manager.taskEventListener != null) {
            manager.taskEventListener.onAreaRemoved(progress);
        }
    }

    final void notifyTaskStatus(int status) {
        if (progressListener != null) {
            progressListener.onDownloadProgress(status);
        }
    }

    /**
     * Returns the part of mImageOnSDCard between its first and last slash. For "sd/res/f" the
     * slashes are at 2 and 6, giving substring(3, 6) = "res". A null or empty value is returned
     * unchanged.
     */
    public static String getResourceDirName() {
        String imageStr = Resource.getResource().mImageOnSDCard;
        if (imageStr != null && imageStr.length() > 0) {
            imageStr = imageStr.substring(imageStr.indexOf("/") + 1, imageStr.lastIndexOf("/"));
        }
        return imageStr;
    }

    /**
     * Main step of the queue loop. It is called after each installed task, removed area, removed
     * task and reload, and by start2 and startBackground, and does nothing unless running is set.
     */
    final void resumeQueue() {
        if (running) {
            // A non-empty file queue takes priority only while pendingDownload is set; without it,
            // tasks start even if files remain queued.
            if (pendingDownload && downloadQueue.size() > 0) {
                downloadQueue.startDrain();
            } else {
                DownloadTask[] taskArray = taskManager.getTasks();
                if (taskArray != null && taskArray.length > 0) {
                    // Only the first task in taskManager's order is started; each later one waits
                    // for the next call, which comes when this task is installed or removed.
                    int id = taskArray[0].id;
                    taskManager.startTask(id);
                    DownloadTask task = findTask(id);
                    String name = task.name;
                    if (userVisible) {
                        notifyProgress(name, 0, 0);
                    }
                } else {
                    // Nothing is left, so the run ends. Completion goes to progressListener in
                    // visible mode, which also leaves visible mode, or otherwise to
                    // completionListener.
                    pendingDownload = false;
                    if (userVisible) {
                        userVisible = false;
                        if (progressListener != null) {
                            progressListener.onTaskAllComplete();
                        }
                    } else if (completionListener != null) {
                        completionListener.onCompleted();
                    }
                    running = false;
                }
            }
        }
    }

    int maxTaskCount = 20;
    int maxRetryCount = 20;
    String mapDataPath;

    private File downloadDir;
    private String downloadPath;
    UpdateHandler updateHandler;
    private TaskQueueListener taskListener;
    DownloadTaskManager taskManager;
    private File downloadTasksFile;
    /**
     * Integer ids of areas installed during this manager's life. isAreaDownloaded searches it, and
     * onAreaRemoved drops one entry per removal.
     */
    ArrayList activeAreaIds;

    /**
     * Parses responseXml with DOM, first as UTF-8 and then as GBK, but only when the first attempt
     * raises a SAXException. Returns true whenever a document was parsed, even if rspcode is not
     * 0000. Any other failure, including a null responseXml caught as an exception, returns false
     * and leaves responseCode and version unchanged.
     */
    final boolean parseVersionResponse() {
        boolean result = false;
        DocumentBuilder builder = null;
        Element root = null;
        DocumentBuilderFactory factory = null;
        factory = DocumentBuilderFactory.newInstance();
        try {
            builder = factory.newDocumentBuilder();
            Document document = null;

            try {
                document = builder.parse(new ByteArrayInputStream(responseXml.getBytes("UTF-8")));
                root = document.getDocumentElement();
                result = true;
            } catch (SAXException e) {
                // A second builder is made from the same factory for the GBK attempt; a failure
                // here also ends with false.
                try {
                    document = factory.newDocumentBuilder()
                            .parse(new ByteArrayInputStream(responseXml.getBytes("GBK")));
                    root = document.getDocumentElement();
                    result = true;
                } catch (Exception e1) {
                    return result;
                }
            } catch (Exception e11) {
                return result;
            }
        } catch (Exception e12) {
            return result;
        }
        // Reads the text of the first rspcode element. version_data is read into version only when
        // that trimmed code equals 0000 ignoring case.
        if (root != null) {
            responseCode = root.getElementsByTagName("rspcode").item(0).getFirstChild()
                    .getNodeValue();
            if (responseCode != null) {
                responseCode = responseCode.trim();
                if (responseCode.equalsIgnoreCase("0000")) {
                    version = root.getElementsByTagName("version_data").item(0).getFirstChild()
                            .getNodeValue();
                    if (version != null) {
                        version = version.trim();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Raw catalogue response, read by both parsers. Once it is non-empty, fetchDataList reuses it
     * instead of starting a new request.
     */
    String responseXml = null;
    String responseCode = "";
    String version = "";

    /**
     * Parses responseXml with SAX into DataItem objects through DataListParser. Each failure kind
     * posts message 9 to updateHandler with its own arg1 (10012, 10013 or 10014) and returns null,
     * so callers treat null as a failed parse. responseXml must be non-null before the call.
     */
    final ArrayList parseDataList() {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // DataListParser matches local names, which only a namespace-aware parser reports.
        factory.setNamespaceAware(true);
        SAXParser parser = null;
        try {
            parser = factory.newSAXParser();
            DataListParser myhandler = new DataListParser(this);
            parser.parse(new ByteArrayInputStream(responseXml.getBytes("UTF-8")), myhandler);
            return myhandler.getItems();
        } catch (ParserConfigurationException e) {
            updateHandler.obtainMessage(9, 10012, 0).sendToTarget();
            if(Tool.LOG) {
                Tool.LOG_E("middleware", "[DataUpdateService]DataUpdateService loadDataList ParserConfigurationException"+e);
            }
        } catch (SAXException e) {
            updateHandler.obtainMessage(9, 10013, 0).sendToTarget();
            if(Tool.LOG) {
                Tool.LOG_E("middleware", "[DataUpdateService]DataUpdateService loadDataList SAXException"+e);
            }
        } catch (IOException e) {
            updateHandler.obtainMessage(9, 10014, 0).sendToTarget();
            if(Tool.LOG) {
                Tool.LOG_E("middleware", "[DataUpdateService]DataUpdateService loadDataList IOException"+e);
            }
        }
        return null;
    }

    /**
     * Adds a download task for a catalogue item and returns taskManager's result. It returns 0
     * when the download directory is missing, the item has no path, or free space is too small.
     * The item's order is used as the area id, title as the name, size as the packed size and
     * modifiedTime as the unpacked size.
     */
    public final int addDownloadTask(DataItem item) {
        int i = 0;
        int area = item.order;
        String cityName = item.title;
        String path = item.path;
        long zipSize = item.size;
        long unzipSize = item.modifiedTime;
        if (downloadDir.exists() && path != null) {
            StatFs sf = new StatFs(downloadDir.getPath());
            // Free space counts four blocks fewer than StatFs reports. With 4096-byte blocks and
            // 1004 available, that is 4096 * 1000 = 4,096,000 bytes. The int block size is
            // multiplied by a long, so the product is a long.
            long availCount = sf.getBlockSize() * ((long) sf.getAvailableBlocks() - (long) 4);
            // Space needed is taskManager's estimate for the packed size plus the unpacked size.
            long limitCount = (long) taskManager.getRequiredSpace(zipSize) + unzipSize;
            if(Tool.LOG) {
                Tool.LOG_I("middleware", "[DataUpdateService]supposeSize = "+zipSize+",unzipSize = "+unzipSize);
            }
            if(Tool.LOG) {
                Tool.LOG_I("middleware", "[DataUpdateService]availableCount = "+availCount);
            }
            // Refusing here returns 0 before any task exists, so nothing is left half-added.
            if (availCount < limitCount) {
                return 0;
            }
            i = taskManager.addTask(area, cityName, path, downloadPath, zipSize, unzipSize);
        }
        return i;
    }

    /**
     * Removes the task from taskManager and returns it, then keeps the loop going when running so
     * the next task can start.
     */
    public final DownloadTask getTask(int id) {
        DownloadTask task = taskManager.removeTask(id);
        if (running) {
            resumeQueue();
        }
        return task;
    }

    public final String getImageDir() {
        return imageDir;
    }

    public final void setCompletionListener(CompletionListener listener) {
        completionListener = listener;
    }

    public final void setDataUpdateListener(DataUpdateListener listener) {
        dataUpdateListener = listener;
    }

    public final void setTaskEventListener(TaskEventListener listener) {
        taskEventListener = listener;
    }

    public final void setStatusListener(DataPickerCallback listener) {
        statusListener = listener;
    }

    public final void setProgressListener(CityDataListener listener) {
        progressListener = listener;
    }

    /**
     * Sets up paths and workers, and must run before the queue and task methods. Under
     * dataBaseDir, mapdata holds area files and download holds packages and the two saved lists.
     * MapEngine is initialised here only when App reports status 0.
     */
    public final void init(String navDataPath, String appDataPath, String baseResourceName,
            String dataBaseDir) {

        this.navDataPath = navDataPath;
        this.appDataPath = appDataPath;
        this.baseResourceName = baseResourceName;
        if(Tool.LOG) {
            Tool.LOG_I("middleware", "[DataUpdateService]App.NAVIDATA = " + App.NAVIDATA);
        }
        File base = new File(dataBaseDir);
        dataBaseDirPath = base.getAbsolutePath();
        if(Tool.LOG) {
            Tool.LOG_I("middleware", "[DataUpdateService]mDataBaseDirPath = " + dataBaseDirPath);
        }
        mapDataPath = new StringBuilder(String.valueOf(dataBaseDirPath)).append(File.separator)
                .append("mapdata").toString();
        downloadPath = new StringBuilder(String.valueOf(dataBaseDirPath)).append(File.separator)
                .append("download").toString();

        // Built before anything that posts messages, such as parseDataList, installTask or
        // fetchDataList.
        updateHandler = new UpdateHandler(this);

        downloadDir = new File(downloadPath);
        // Created if missing; addDownloadTask later refuses every item while this directory does
        // not exist.
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        downloadTasksFile = new File(new StringBuilder(String.valueOf(dataBaseDirPath))
                .append(File.separator).append("download/downloadtasks_dtl").toString());
        String removeFileName = new StringBuilder(String.valueOf(dataBaseDirPath))
                .append(File.separator).append("download/removetasks_dtl").toString();
        File removeFile = new File(removeFileName);
        // The file queue and the task manager each keep their own list file in the download
        // directory. Their listeners, built in the constructor, route events back to this manager.
        downloadQueue = new PendingFileCache(removeFile);
        downloadQueue.setListener(removeListener);
        taskManager = new DownloadTaskManager(downloadTasksFile);
        taskManager.setListener(taskListener);
        if (App.getApp().getMekInitializeStatus() == 0) {
            String engDataPath = new StringBuilder(String.valueOf(mapDataPath))
                    .append(File.separator).toString();

            // Both data paths are mapdata with a trailing separator.
            int retVal = MapEngine.MEK_Initialize(engDataPath, engDataPath, "one_invalid_path");

            // A positive return marks the engine as started here, so release knows to free it.
            mekInitialized = (retVal > 0);
        }
    }

    /**
     * Turning visible mode on while running reports the current state at once. A non-empty file
     * queue is reported as its size twice; otherwise the first task's name and percentage are
     * sent, for example 300 of 1200 bytes gives 25.
     */
    public final void setUserVisible(boolean visible) {
        userVisible = visible;
        if (visible) {
            if (running) {
                int count = downloadQueue.size();
                if (count > 0) {
                    notifyProgress(null, count, count);
                } else {
                    DownloadTask[] taskArray = taskManager.getTasks();
                    if (taskArray != null && taskArray.length > 0) {
                        DownloadTask task = taskArray[0];
                        notifyProgress(task.name, 0, (int) (100.0F * task.downloadedSize / task.totalSize));
                    }
                }
            }
        }
    }

    /**
     * Sets the task's state to 1 through taskManager and returns whatever taskManager reports.
     */
    public final boolean lockTask(int id, int locked) {
        return taskManager.setTaskState(id, 1);
    }

    public final DownloadTask findTask(int id) {
        return taskManager.findTask(id);
    }

    public final String getVersion() {
        return version;
    }

    /**
     * Queues the on-disk files of an area into downloadQueue. Items with a null or empty path are
     * ignored.
     */
    public final void downloadItem(DataItem item) {
        if (item.path == null || item.path.length() == 0) {
            return;
        }
        DataItem dataItem = item;
        int area = dataItem.order;
        String path = dataItem.path;

        // Area 1 queues the whole mapdata/tmc path. Ids from 2 to 10000 reach neither branch and
        // queue nothing.
        if (area == 1) {
            String tmcPath = new StringBuilder(String.valueOf(mapDataPath)).append(File.separator)
                    .append("tmc").toString();
            downloadQueue.add(area, tmcPath);
        } else if (area > 10000) {
            boolean todo = true;
            switch (area) {
                case 110000:
                    addDataPaths(110200, "bjjx1102");
                    addDataPaths(110100, "bjcq1101");
                    break;
                case 310000:
                    addDataPaths(310200, "shjx3102");
                    addDataPaths(310100, "shcq3101");
                    break;
                case 500000:
                    addDataPaths(500200, "cqjx5002");
                    addDataPaths(500100, "cqcq5001");
                    break;
                case 810000:
                    addDataPaths(810100, "zxq8101");
                    addDataPaths(810200, "wzq8102");
                    addDataPaths(810300, "dq8103");
                    addDataPaths(810400, "nq8104");
                    addDataPaths(810500, "yjwq8105");
                    addDataPaths(810600, "ssbq8106");
                    addDataPaths(810700, "jlcq8107");
                    addDataPaths(810800, "hdxq8108");
                    addDataPaths(810900, "gtq8109");
                    addDataPaths(811000, "qwq8110");
                    addDataPaths(811100, "tmq8111");
                    addDataPaths(811200, "ylq8112");
                    addDataPaths(811300, "bq8113");
                    addDataPaths(811400, "dbq8114");
                    addDataPaths(811500, "xgq8115");
                    addDataPaths(811600, "stq8116");
                    addDataPaths(811700, "kqq8117");
                    addDataPaths(811800, "ldq8118");
                    break;
                case 120000:
                    addDataPaths(120200, "tjjx1202");
                    addDataPaths(120100, "tjcq1201");
                    break;
                case 820000:
                    addDataPaths(820100, "hdmt8201");
                    addDataPaths(820200, "hwtq8202");
                    addDataPaths(820300, "wdtq8203");
                    addDataPaths(820400, "dtq8204");
                    addDataPaths(820500, "fstq8205");
                    addDataPaths(820600, "jmtq8206");
                    addDataPaths(820700, "ldth8207");
                    addDataPaths(820800, "sfjg8208");
                    break;
                // Any other area above 10000 takes its file name from the item's path.
                default:
                    todo = false;
                    break;
            }
            if (!todo) {
                if (path != null && path.length() > 0) {
                    // The data file name is the file part of the path without its extension.
                    int preIndex = path.lastIndexOf('/');
                    preIndex++;
                    int suffixIndex = path.lastIndexOf('.');
                    // For maps/abc.zip the last slash is at 4 and the dot at 8, so substring(5, 8)
                    // gives abc. The path must have a dot after its last slash.
                    String dataFileName = path.substring(preIndex, suffixIndex);
                    addDataPaths(area, dataFileName);
                }
            }
        }
    }

    public final void setPaused(boolean paused) {
        taskManager.setPaused(paused);
    }

    public final int getTaskState(int id) {
        return taskManager.getTaskState(id);
    }

    public final long getTaskSize(int area) {
        return taskManager.getTaskSize(area);
    }

    /**
     * Clears the singleton first, so later getInstance calls build a new manager. It frees
     * MapEngine only if init started it, stops the file queue and the tasks, and drops the
     * dataUpdate, completion, taskEvent and progress listeners.
     */
    public final void release() {
        instance = null;
        if (mekInitialized) {
            MapEngine.MEK_Release();
        }
        if (downloadQueue != null) {
            downloadQueue.stopDrain();
        }
        if (taskManager != null) {
            taskManager.stop();
        }
        userVisible = false;
        dataUpdateListener = null;
        completionListener = null;
        taskEventListener = null;
        progressListener = null;
    }

    public final boolean isUserVisible() {
        return userVisible;
    }

    public final boolean isTaskActive(int id) {
        return taskManager.isTaskActive(id);
    }

    public final boolean hasPendingTasks() {
        return taskManager.hasPendingTasks();
    }

    /**
     * Answers from activeAreaIds first, then from disk or from MapEngine, depending on the id.
     */
    public final boolean isAreaDownloaded(int area) {
        if (activeAreaIds != null && activeAreaIds.size() > 0) {
            for (int i = 0, count = activeAreaIds.size(); i < count; i++) {
                int activeAreaId = ((Integer) activeAreaIds.get(i)).intValue();
                if (activeAreaId == area) {
                    return true;
                }
            }
        }

        int status = 0;
        int[] dataStatus = new int[1];

        switch (area) {
            // Area 1 counts as present only when mapdata/tmc under App.NAVIDATA holds every entry
            // of requiredPaths; the first missing entry ends the check.
            case 1:
                File tmcPath = new File(App.NAVIDATA);
                String dataPath = new StringBuilder(String.valueOf(tmcPath.getAbsolutePath()))
                        .append(File.separator).append("mapdata").append(File.separator)
                        .append("tmc").toString();
                boolean tmcDataReady = true;
                for (int index = 0, nameCount = requiredPaths.length; index < nameCount; index++) {
                    String name = requiredPaths[index];
                    String fullName = new StringBuilder(String.valueOf(dataPath)).append(File.separator)
                            .append(name).toString();
                    File file = new File(fullName);
                    if (!file.exists()) {
                        tmcDataReady = false;
                        break;
                    }
                }
                return tmcDataReady;
            // Area 6 means the base resource files checked by isBaseResourceExists.
            case 6:
                return isBaseResourceExists();
            // Area 7 counts as present only when MEK_GetNaviDataStatus returns -1.
            case 7:
                status = MapEngine.MEK_GetNaviDataStatus();
                return status == -1;
            // Grouped areas combine the sub-area statuses with bitwise AND. All returning 1 gives
            // 1 and true, while any 0 makes the result 0 and false. dataStatus only receives the
            // engine's output and is not read.
            case 110000:
                status = MapEngine.MEK_GetAreaDataStatus(110200, dataStatus);
                status &= MapEngine.MEK_GetAreaDataStatus(110100, dataStatus);
                return status > 0;
            case 120000:
                status = MapEngine.MEK_GetAreaDataStatus(120200, dataStatus);
                status &= MapEngine.MEK_GetAreaDataStatus(120100, dataStatus);
                return status > 0;
            case 310000:
                status = MapEngine.MEK_GetAreaDataStatus(310200, dataStatus);
                status &= MapEngine.MEK_GetAreaDataStatus(310100, dataStatus);
                return status > 0;
            case 500000:
                status = MapEngine.MEK_GetAreaDataStatus(500200, dataStatus);
                status &= MapEngine.MEK_GetAreaDataStatus(500100, dataStatus);
                return status > 0;
            case 810000:
                status = MapEngine.MEK_GetAreaDataStatus(810100, dataStatus);
                status &= MapEngine.MEK_GetAreaDataStatus(810200, dataStatus);
                status &= MapEngine.MEK_GetAreaDataStatus(810300, dataStatus);
                status &= MapEngine.MEK_GetAreaDataStatus(810400, dataStatus);
                status &= MapEngine.MEK_GetAreaDataStatus(810500, dataStatus);
                status &= MapEngine.MEK_GetAreaDataStatus(810600, dataStatus);
                status &= MapEngine.MEK_GetAreaDataStatus(810700, dataStatus);
                status &= MapEngine.MEK_GetAreaDataStatus(810800, dataStatus);
                status &= MapEngine.MEK_GetAreaDataStatus(810900, dataStatus);
                status &= MapEngine.MEK_GetAreaDataStatus(811000, dataStatus);
                status &= MapEngine.MEK_GetAreaDataStatus(811100, dataStatus);
                status &= MapEngine.MEK_GetAreaDataStatus(811200, dataStatus);
                status &= MapEngine.MEK_GetAreaDataStatus(811300, dataStatus);
                status &= MapEngine.MEK_GetAreaDataStatus(811400, dataStatus);
                status &= MapEngine.MEK_GetAreaDataStatus(811500, dataStatus);
                status &= MapEngine.MEK_GetAreaDataStatus(811600, dataStatus);
                status &= MapEngine.MEK_GetAreaDataStatus(811700, dataStatus);
                status &= MapEngine.MEK_GetAreaDataStatus(811800, dataStatus);
                return status > 0;
            case 820000:
                status = MapEngine.MEK_GetAreaDataStatus(820100, dataStatus);
                status &= MapEngine.MEK_GetAreaDataStatus(820200, dataStatus);
                status &= MapEngine.MEK_GetAreaDataStatus(820300, dataStatus);
                status &= MapEngine.MEK_GetAreaDataStatus(820400, dataStatus);
                status &= MapEngine.MEK_GetAreaDataStatus(820500, dataStatus);
                status &= MapEngine.MEK_GetAreaDataStatus(820600, dataStatus);
                status &= MapEngine.MEK_GetAreaDataStatus(820700, dataStatus);
                status &= MapEngine.MEK_GetAreaDataStatus(820800, dataStatus);
                return status > 0;
            default:
                status = MapEngine.MEK_GetAreaDataStatus(area, dataStatus);
                return status > 0;
        }

    }

    /**
     * Reads the version number from res_version under dataBaseDirPath.
     */
    public final int getResVersion(int area) {
        String strVer = Tool.getString(Tool.readFile(new StringBuilder(String.valueOf(dataBaseDirPath)).append("/res_version").toString()));
        // When the read text is null or empty, the version is 1 if the base resources exist and 0
        // otherwise.
        if (strVer == null || strVer.length() == 0) {
            if (isBaseResourceExists()) {
                strVer = "1";
            } else {
                strVer = "0";
            }
        }

        int version = 0;
        try {
            // Text that is not an integer leaves version at 0.
            version = Integer.valueOf(strVer);
        } catch (NumberFormatException e) {
        }
        return version;
    }
    public final DownloadTask[] getTasks() {
        return taskManager.getTasks();
    }

    public final int getTaskCount() {
        return taskManager.getTaskCount();
    }

    /**
     * Clears the whole file queue, then lets resumeQueue pick the next task if running.
     */
    public final void reload() {
        downloadQueue.clearAll();
        if (running) {
            resumeQueue();
        }
    }

    public final void clearQueue() {
        downloadQueue.flush();
    }

    /**
     * running is cleared before reload, so the resumeQueue call inside it does nothing; every task
     * is then cancelled.
     */
    public final void stop() {
        running = false;
        reload();
        taskManager.cancelAll();
    }

    /**
     * True when either the file queue or the task manager still holds work.
     */
    public final boolean hasTasks() {
        if (!(downloadQueue.size() > 0) && !(taskManager.getTaskCount() > 0)) {
            return false;
        }
        return true;
    }

    public final boolean isRunning() {
        return running;
    }

    /**
     * Starts a run that drains the file queue before any task. Returns false and changes nothing
     * if a run is already going.
     */
    public final boolean start2() {
        boolean started = false;
        if (running) {
        } else {
            started = true;
            running = true;
            pendingDownload = true;
            if (downloadQueue.size() > 0) {
                downloadQueue.startDrain();
            } else {
                resumeQueue();
            }
        }
        return started;
    }

    /**
     * Starts a run without pendingDownload and drains the file queue only if it has entries. No
     * task is started here, so with an empty file queue nothing moves until another event calls
     * resumeQueue.
     */
    public final boolean resume() {
        boolean res = false;
        if (running) {
        } else {
            res = true;
            pendingDownload = false;
            running = true;
            if (downloadQueue.size() > 0) {
                downloadQueue.startDrain();
            }
        }
        return res;
    }

    /**
     * Starts a run that goes straight to the tasks, because pendingDownload is cleared before
     * resumeQueue runs.
     */
    public final boolean startBackground() {
        boolean started = false;
        if (running) {
        } else {
            started = true;
            pendingDownload = false;
            running = true;
            resumeQueue();
        }
        return started;
    }

    /**
     * Clears running before stopping both workers, so events that arrive during the stop do not
     * start new work.
     */
    public final void pause() {
        running = false;
        downloadQueue.stopDrain();
        taskManager.stop();
    }

    /**
     * A cached response is reused by posting message 6 to updateHandler; otherwise it is fetched
     * on a new thread by UpdateCheckRunnable.
     */
    public final void fetchDataList() {
        if (responseXml != null && responseXml.length() > 0) {
            updateHandler.sendEmptyMessage(6);
            return;
        } else {
            UpdateCheckRunnable updater = new UpdateCheckRunnable(this);
            new Thread(updater).start();
        }
    }

    /**
     * Checks five entries under App.NAVIDATA, joined without a separator, so App.NAVIDATA must end
     * with one. The first missing entry returns false.
     */
    public final boolean isBaseResourceExists() {
        if (baseResourceName == null || baseResourceName.length() == 0) {
            if(Tool.LOG) {
                Tool.LOG_D("middleware", "[DataUpdateService]Global isBaseResourceFilesExists file not exists: ImageOnSDCard");
            }
            return false;
        }

        String[] resources = new String[] {
                baseResourceName, "Resource5.irf", "Theme50.dat", "yaho", "res3d/"
        };

        // "res3d/" is checked as a directory path; the other entries are plain names.
        for (String res : resources) {
            File file = new File(new StringBuilder(String.valueOf(App.NAVIDATA))
                    .append(res).toString());
            if (!file.exists()) {
                if(Tool.LOG) {
                    Tool.LOG_D("middleware", "[DataUpdateService]Global isBaseResourceFilesExists file not exists: " + App.NAVIDATA + res);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Returns parsed items with the updated flag, or null if parsing failed. A leaf item stays
     * only if it is updated, and a parent stays only while it keeps at least one updated child.
     */
    public final ArrayList getPendingList() {
        ArrayList list = parseDataList();
        if (list != null) {
            Iterator iter = list.iterator();
            while (iter.hasNext()) {
                DataItem item = (DataItem) iter.next();
                if (item.children == null || item.children.size() <= 0) {
                    if (!item.updated) {
                        // Removing through the list and starting a new iterator avoids
                        // ConcurrentModificationException. Items already kept are visited again,
                        // which changes nothing.
                        list.remove(item);
                        iter = list.iterator();
                        continue;
                    }
                } else {
                    Iterator childIter = item.children.iterator();
                    while (childIter.hasNext()) {
                        DataItem child = (DataItem) childIter.next();
                        if (!child.updated) {
                            item.children.remove(child);
                            // The parent's size shrinks by each dropped child: 300 with children
                            // of 100 (updated) and 200 (not) becomes 100.
                            item.size -= child.size;
                            childIter = item.children.iterator();
                        }
                    }
                    // A parent whose children were all dropped leaves the list as well.
                    if (item.children.size() <= 0) {
                        list.remove(item);
                        iter = list.iterator();
                        continue;
                    }
                }
                // Checkable items that survive start unchecked.
                if (item.checkable) {
                    item.checked = false;
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Returns the parsed catalogue with default check marks, or null if parsing failed.
     */
    public final ArrayList getUpdateList() {
        ArrayList list = parseDataList();
        if (list != null) {
            Iterator iter = list.iterator();
            while (iter.hasNext()) {
                DataItem item = (DataItem) iter.next();
                // Non-checkable updated items are dropped. Checkable ones start unchecked if
                // installed, checked if enabled, checked if isAreaDownloaded says the area is
                // absent, and unchecked otherwise. The order of these tests decides ties: an item
                // both installed and enabled stays unchecked.
                if (item.updated) {
                    if (!item.checkable) {
                        list.remove(item);
                        iter = list.iterator();
                        continue;
                    } else if (item.installed) {
                        item.checked = false;
                    } else if (item.enabled) {
                        item.checked = true;
                    } else if (!isAreaDownloaded(item.order)) {
                        item.checked = true;
                    } else {
                        item.checked = false;
                    }
                }
                ArrayList<DataItem> children = item.children;
                if (children != null) {
                    Iterator childIter = children.iterator();
                    while (childIter.hasNext()) {
                        DataItem child = (DataItem) childIter.next();
                        // Updated children are dropped only under a non-checkable parent, which by
                        // now cannot itself be updated. Each drop lowers the parent's size, so 120
                        // with children of 50 and 70 falls to 0.
                        if (child.updated) {
                            if (!item.checkable) {
                                children.remove(child);
                                item.size -= child.size;
                                childIter = children.iterator();
                            }
                        }
                    }
                    // A parent left with no children is dropped; parents whose children list is
                    // null are kept.
                    if (children.size() <= 0) {
                        list.remove(item);
                        iter = list.iterator();
                    }
                }
            }
            return list;
        }
        return null;
    }
    /**
     * 数据包是否已完整下载在 download 目录中(尚未解压安装), 且不在下载队列里.
     */
    final boolean isAvailableOfflineZip(String url) {
        // A null url, or a manager whose init has not set downloadPath, gives false.
        if (url == null || downloadPath == null) {
            return false;
        }
        // The file name is everything after the last slash, so pkg/a.zip gives a.zip; a url with
        // no slash is used whole.
        String name = url.substring(url.lastIndexOf('/') + 1);
        File zip = new File(downloadPath, name);
        if (!zip.isFile() || zip.length() == 0) {
            return false;
        }
        DownloadTask[] tasks = taskManager.getTasks();
        // A zip whose path matches a task's filePath is not counted, so only files no task holds
        // are reported.
        for (int i = 0; tasks != null && i < tasks.length; i++) {
            if (zip.getPath().equals(tasks[i].filePath)) {
                return false;
            }
        }
        return true;
    }
}
