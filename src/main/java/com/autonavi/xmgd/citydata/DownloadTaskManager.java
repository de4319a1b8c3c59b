package com.autonavi.xmgd.citydata;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 数据包的下载队列: 任务保存在文件中, 一次下载一个, 断点续传.
 */
final class DownloadTaskManager {

	private final File taskFile;
	private final ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>();
	private TaskQueueListener listener;
	private volatile Thread worker;
	private volatile boolean stopRequested;
	private boolean paused;

	DownloadTaskManager(File taskFile) {
		this.taskFile = taskFile;
		load();
	}

	void setListener(TaskQueueListener listener) {
		this.listener = listener;
	}

	synchronized DownloadTask[] getTasks() {
		return tasks.toArray(new DownloadTask[tasks.size()]);
	}

	synchronized int getTaskCount() {
		return tasks.size();
	}

	synchronized boolean hasPendingTasks() {
		return !tasks.isEmpty();
	}

	synchronized DownloadTask findTask(int id) {
		for (DownloadTask task : tasks) {
			if (task.id == id) {
				return task;
			}
		}
		return null;
	}

	/** 需要的空间: 数据包尚未下载的部分. */
	long getRequiredSpace(long zipSize) {
		return zipSize;
	}

	/** 加入任务, 返回地区编号; 已在队列中时返回 0. */
	synchronized int addTask(int area, String name, String url, String dir, long zipSize, long unzipSize) {
		if (findTask(area) != null) {
			return 0;
		}
		DownloadTask task = new DownloadTask();
		task.id = area;
		task.name = name;
		task.url = url;
		task.filePath = dir + File.separator + url.substring(url.lastIndexOf('/') + 1);
		task.totalSize = zipSize;
		task.unzipSize = unzipSize;
		tasks.add(task);
		save();
		return area;
	}

	synchronized DownloadTask removeTask(int id) {
		DownloadTask task = findTask(id);
		if (task != null) {
			if (task.state == 1) {
				stop();
			}
			tasks.remove(task);
			save();
		}
		return task;
	}

	synchronized int getTaskState(int id) {
		DownloadTask task = findTask(id);
		return task == null ? -1 : task.state;
	}

	synchronized long getTaskSize(int id) {
		DownloadTask task = findTask(id);
		return task == null ? 0 : task.totalSize;
	}

	synchronized boolean setTaskState(int id, int state) {
		DownloadTask task = findTask(id);
		if (task == null) {
			return false;
		}
		task.state = state;
		save();
		return true;
	}

	synchronized boolean isTaskActive(int id) {
		DownloadTask task = findTask(id);
		return task != null && task.state == 1 && worker != null && worker.isAlive();
	}

	/** 队列是否因(退出时的)暂停而停着. */
	boolean isPaused() {
		return paused;
	}

	/** 暂停时停止当前下载, 恢复时从断点继续. */
	void setPaused(boolean paused) {
		this.paused = paused;
		DownloadTask active = null;
		synchronized (this) {
			for (DownloadTask task : tasks) {
				if (task.state == 1 || (!paused && task.state == 2)) {
					active = task;
					break;
				}
			}
		}
		if (active == null) {
			return;
		}
		if (paused) {
			stop();
			setTaskState(active.id, 2);
		} else {
			startTask(active.id);
		}
	}

	/** 开始下载一个任务. */
	void startTask(final int id) {
		final DownloadTask task = findTask(id);
		if (task == null || paused) {
			return;
		}
		stop();
		synchronized (this) {
			for (DownloadTask other : tasks) {
				if (other.state == 1 && other.id != id) {
					other.state = 2;
				}
			}
		}
		setTaskState(id, 1);
		if (listener != null) {
			listener.onTaskStateChanged(id, 1);
		}
		stopRequested = false;
		worker = new Thread(new Runnable() {
			@Override
			public void run() {
				download(task);
			}
		});
		worker.start();
	}

	/** 停止当前下载. */
	void stop() {
		stopRequested = true;
		Thread t = worker;
		if (t != null && t != Thread.currentThread()) {
			try {
				t.join(2000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		worker = null;
	}

	/** 停止并删除所有任务和未完成的数据包. */
	void cancelAll() {
		stop();
		synchronized (this) {
			for (DownloadTask task : tasks) {
				new File(task.filePath).delete();
			}
			tasks.clear();
			save();
		}
	}

	private boolean isStopped() {
		return stopRequested || worker != Thread.currentThread();
	}

	private void download(DownloadTask task) {
		File file = new File(task.filePath);
		task.downloadedSize = file.exists() ? file.length() : 0;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(task.url).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			if (task.downloadedSize > 0) {
				conn.setRequestProperty("Range", "bytes=" + task.downloadedSize + "-");
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + code);
			}
			if (code == HttpURLConnection.HTTP_OK) {
				task.downloadedSize = 0;
				if (task.totalSize <= 0) {
					task.totalSize = conn.getContentLength();
				}
			}
			InputStream in = conn.getInputStream();
			RandomAccessFile out = new RandomAccessFile(file, "rw");
			try {
				out.seek(task.downloadedSize);
				byte[] buffer = new byte[8192];
				int n;
				while (!isStopped() && (n = in.read(buffer)) > 0 && !isStopped()) {
					out.write(buffer, 0, n);
					task.downloadedSize += n;
					if (listener != null) {
						listener.onTaskProgress(task.id, task.downloadedSize);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			if (isStopped()) {
				if (listener != null) {
					listener.onTaskStopped(task.id);
				}
			} else {
				setTaskState(task.id, 0);
				if (listener != null) {
					listener.onTaskDownloaded(task.id);
				}
			}
		} catch (IOException e) {
			if (!isStopped()) {
				setTaskState(task.id, 2);
			}
			if (listener != null) {
				listener.onTaskStopped(task.id);
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void load() {
		if (!taskFile.isFile()) {
			return;
		}
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(taskFile));
			try {
				int count = in.readInt();
				for (int i = 0; i < count; i++) {
					DownloadTask task = new DownloadTask();
					task.id = in.readInt();
					task.name = in.readUTF();
					task.url = in.readUTF();
					task.filePath = in.readUTF();
					task.totalSize = in.readLong();
					task.unzipSize = in.readLong();
					// 重新启动后任务处于等待状态
					task.state = 0;
					tasks.add(task);
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			tasks.clear();
		}
	}

	private void save() {
		try {
			taskFile.getParentFile().mkdirs();
			DataOutputStream out = new DataOutputStream(new FileOutputStream(taskFile));
			try {
				out.writeInt(tasks.size());
				for (DownloadTask task : tasks) {
					out.writeInt(task.id);
					out.writeUTF(task.name == null ? "" : task.name);
					out.writeUTF(task.url == null ? "" : task.url);
					out.writeUTF(task.filePath);
					out.writeLong(task.totalSize);
					out.writeLong(task.unzipSize);
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// the queue stays in memory
		}
	}
}
