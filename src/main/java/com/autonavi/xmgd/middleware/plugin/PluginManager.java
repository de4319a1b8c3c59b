/*
 * Keeps one registry of plugins for the whole process and fills it from three sources: XML
 * descriptors in the host's inner assets, descriptors copied from the outter assets into a
 * directory and then scanned, and installed packages whose names start with a fixed prefix. Each
 * source parses a descriptor with PluginXMLParser and keeps only the plugin forms that source
 * allows. It verifies the key when verify is on, then adds the wrapper only if no equal one is
 * already registered. The collect methods either run synchronously and return a count, or start a
 * thread and return 0.
 */
package com.autonavi.xmgd.middleware.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Handler;
import android.util.Log;

import com.autonavi.xmgd.middleware.plugin.PluginWrapper.PluginForm;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PluginManager {
	private static PluginManager instance = null;
	private final Context context;
	private final String pluginPackagePrefix = "com.plugin.installapk";
	private boolean verify = true;

	/**
	 * The context from the first call is kept. Later calls return the same instance and ignore
	 * their argument until freeManager clears it.
	 */
	public static synchronized PluginManager getManager(Context context) {
		if (instance == null) {
			instance = new PluginManager(context);
		}

		return instance;
	}

	public static synchronized void freeManager() {
		if (instance != null) {
			instance.destroy();
			instance = null;
		}
	}

	private PluginManager(Context context) {
		this.context = context;
	}

	public synchronized void destroy() {
		// Force-unloads each plugin without regard to its lock ids or whether the unload
		// succeeded, then empties the registry.
		for (PluginWrapper plugin : (ArrayList<PluginWrapper>) plugins) {
			plugin.forceUnload();
		}
		plugins.clear();
	}

	/**
	 * 根据接口获取插件
	 * 
	 * @param interfaceName
	 * @return 插件, 若插件不存在同返回null
	 */
	public synchronized List queryPlugin(String interfaceName) {
		List list = new ArrayList();
		for (PluginWrapper plugin : (ArrayList<PluginWrapper>) plugins) {
			if (plugin.isInstanceOf(interfaceName) == true) {
				list.add(plugin);
			}
		}

		// Returns null, not an empty list, when no registered plugin declares the interface name,
		// so callers must check for null.
		if (list.size() == 0) {
			return null;
		}

		return list;
	}

	/**
	 * 根据接口获取插件
	 * 
	 * @param clazz
	 * @return 插件, 若插件不存在同返回null
	 */
	public List queryPlugin(@SuppressWarnings("rawtypes") Class clazz) {
		return queryPlugin(clazz.getName());
	}

	/**
	 * 获取所有的插件
	 * 
	 * @return 所有插件
	 */
	public List queryPlugin() {
		// Not synchronized, and returns the registry list itself, so callers see later additions
		// through it.
		return plugins;
	}

	public static void sortPlugin(List plugins) {
		Collections.sort(plugins, PluginWrapper.comparator);
	}

	public synchronized void sortPlugin() {
		PluginManager.sortPlugin(plugins);
	}

	public void setVerify(boolean verify) {
		this.verify = verify;
	}

	/**
	 * 获取内置插件.
	 * 
	 * @return 成功加载内置插件个数
	 */
	public int collectInnerPlugin(Handler handler, final int what) {
		// With a handler, the work runs on a new thread and 0 is returned at once. Only the path
		// without a handler returns the real count.
		if (handler != null) {
			new Thread(new PluginCountTask(this, null, handler, what, false)).start();
			return 0;
		} else {
			return loadInnerPlugins();
		}
	}

	public int collectOutterPluginFromSDCard(final String path, boolean copy,
			Handler handler, final int what) {
		if (handler != null) {
			new Thread(new PluginRefreshTask(this, path, handler, what, copy)).start();
			return 0;
		} else {
			// Copying runs first so that newer asset descriptors and packages are already in path
			// when the scan runs.
			if (copy == true) {
				copyOutterPlugins(path);
			}

			return scanSdCardPlugins(path);
		}
	}

	public int collectOutterPluginFromInstallApk(Handler handler,
			final int what) {
		if (handler != null) {
			new Thread(new PluginStatusTask(this, null, handler, what, false)).start();
			return 0;
		} else {
			return loadInstalledPlugins();
		}
	}

	static class ScanTask implements Runnable {
		String path;
		Handler mHandler;
		int msgWhat;
		boolean notify;

		public ScanTask(String path, Handler handler, final int what,
				boolean notify) {
			this.path = path;
			mHandler = handler;
			msgWhat = what;
			this.notify = notify;
		}

		@Override
		public void run() {

		}
	}

	/**
	 * A wrapper that PluginWrapper.same matches against an existing entry is refused and not
	 * counted by the loaders.
	 */
	private synchronized boolean addPlugin(PluginWrapper plugin) {
		boolean ret = false;
		for (PluginWrapper p : (ArrayList<PluginWrapper>) plugins) {
			if (plugin.same(p) == true) {
				return false;
			}
		}

		ret = plugins.add(plugin);

		return ret;
	}

	final int loadInnerPlugins() {
		int number = 0;
		AssetManager mAssetManager = context.getAssets();
		try {
			String[] innerPluginsArray = mAssetManager.list("inner");
			PluginXMLParser xmlParser = new PluginXMLParser();

			for (String fileName : innerPluginsArray) {
				// Names are lowercased before the suffix test and the open, so the ".xml" match
				// ignores case.
				String xmlPathName = "inner" + File.separator
						+ fileName.toLowerCase();
				if (xmlPathName.endsWith(".xml") == true) {
					InputStream inputStream;

					inputStream = mAssetManager.open(xmlPathName);
					PluginWrapper plugin = xmlParser.parse(inputStream);
					inputStream.close();
					if (plugin != null) {
						// Only JAR_HOST descriptors are taken from inner assets; other forms
						// parsed here are dropped.
						if (plugin.pluginForm == PluginForm.JAR_HOST) {
							if (verify == true) {
								plugin = plugin.verify();
							}

							if (plugin != null && addPlugin(plugin) == true) {
								number++;
							}
						}
					}
				}
			}
		} catch (FileNotFoundException e) {
			// An IOException from any one file ends the loop, so the count covers only plugins
			// added before it.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return number;
	}

	int scanSdCardPlugins(String rootDir) {
		int count = 0;
		File rootFile = new File(rootDir);

		File[] files = rootFile.listFiles();
		// listFiles returns null when rootDir is missing or not a directory, which gives a count
		// of 0. Subdirectories are not searched.
		if (files != null) {
			PluginXMLParser xmlParse = new PluginXMLParser();
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile() == true) {
					String path = files[i].getAbsolutePath();
					if (path.endsWith(".xml") == true) {
						PluginWrapper pluginWrapper = xmlParse.parse(path);
						if (pluginWrapper != null) {
							if (pluginWrapper.pluginForm == PluginForm.APK_SDCARD || pluginWrapper.pluginForm == PluginForm.APK_HOST_ASSERTS) {
								if (verify == true) {
									pluginWrapper = pluginWrapper.verify();
								}

								if (pluginWrapper != null) {
									// Set before addPlugin so that getFullName later resolves the
									// package file as rootDir plus the descriptor's name.
									pluginWrapper.dirPath = rootDir;

									if (addPlugin(pluginWrapper) == true) {
										count++;
									}
								}
							}
						}
					}
				}
			}
		}

		return count;
	}

	final int copyOutterPlugins(String dataPath) {
		int number = 0;
		File codeDir = new File(dataPath);
		if (codeDir.exists() == false) {
			if (codeDir.mkdirs() == false) {
				return 0; // 创建目录失败.
			}
		}

		// The listing is taken before copying, so files copied in this run do not affect the
		// version checks of later entries.
		String[] list = codeDir.list();

		AssetManager mAssetManager = context.getAssets();
		try {
			String[] localOutterPlugins = mAssetManager.list("outter");

			for (String apkFileName : localOutterPlugins) {

				String xmlFileName = apkFileName.toLowerCase();
				// The paired package name replaces the last three characters: "nav.xml" pairs with
				// "nav.mp3", which copyAssetFile then renames to "nav.apk".
				String jarFileName = xmlFileName.substring(0,
						xmlFileName.length() - 3)
						+ "mp3";
				String assertPath = "outter" + File.separator + xmlFileName;
				String dxPath = "outter" + File.separator + jarFileName;
				String dstPath = dataPath + File.separator + xmlFileName;
				String dstDxPath = dataPath + File.separator + jarFileName;

				if (xmlFileName.endsWith(".xml") == true) {
					if (hasFileEndingWith(xmlFileName, list) == true) {
						// An existing copy is replaced only when the asset version is larger.
						// Asset 4 over stored 3 gives 1 and copies; 3 over 3 gives 0 and skips.
						if (compareVersion(assertPath, dstPath) <= 0) {
							Log.i("plugin", "version not big... " + xmlFileName);
							continue;
						}
					}

					// The package is copied before its descriptor, and the descriptor is not
					// written if the package copy fails.
					if (copyAssetFile(dxPath, dstDxPath) == true
							&& copyAssetFile(assertPath, dstPath) == true)
						number++;
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return number;
	}

	/**
	 * Checks presence by suffix rather than by exact name. A null list, which File.list gives on
	 * error, counts as absent.
	 */
	private boolean hasFileEndingWith(String apkPath, String[] fileNameList) {
		boolean result = false;
		if (fileNameList != null) {
			for (String fileName : fileNameList) {
				if (fileName.endsWith(apkPath))
					return true;
			}
		}
		return result;
	}

	/**
	 * Returns the asset's version minus the file's. Any parse or read failure yields 0, which
	 * copyOutterPlugins treats as not newer.
	 */
	private int compareVersion(String assertVPath, String filePath) {
		try {
			// 获取assert中的版本
			InputStream ais = context.getAssets().open(assertVPath);
			PluginXMLParser xmlParse = new PluginXMLParser();
			xmlParse.setParseElement("version");
			PluginWrapper wrapper = xmlParse.parse(ais);
			ais.close();
			if (wrapper != null) {
				int aNum = Integer.valueOf(xmlParse.getParseElement());

				// 加载file中的版本
				if (xmlParse.parse(filePath) != null) {
					int sNum = Integer.valueOf(xmlParse.getParseElement());
					int versionCode = aNum - sNum;
					return versionCode;
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	private boolean copyAssetFile(String apkPath, String outputPath) {
		boolean result = false;
		int bufferSize = 1024;
		byte[] buffer = new byte[bufferSize];
		try {
			InputStream ais = context.getAssets().open(apkPath);
			FileOutputStream fos = new FileOutputStream(outputPath);
			int iLen = 0;
			while ((iLen = ais.read(buffer)) > 0) {
				fos.write(buffer, 0, iLen);
			}
			ais.close();
			fos.close();
			// A package copied under a .mp3 name is renamed, once written, to the same path ending
			// in .apk.
			if (outputPath.endsWith(".mp3")) {
				File file = new File(outputPath);
				if (file.exists()) {
					File apkFile = new File(outputPath.replace(".mp3", ".apk"));
					file.renameTo(apkFile);
				}
			}
			result = true;

		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Registry shared by all load paths; within this class it changes only inside synchronized
	 * methods.
	 */
	private final ArrayList plugins = new ArrayList();

	final int loadInstalledPlugins() {
		int number = 0;

		try {
			PackageManager pm = context.getPackageManager();

			List<PackageInfo> pakInfos = pm
					.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

			String myPluginName = context.getPackageName();
			PluginXMLParser xmlParse = new PluginXMLParser();
			for (PackageInfo pkgInfo : pakInfos) {
				String pluginName = pkgInfo.packageName;
				// The host's own package is skipped even if its name carries the prefix.
				if (pluginName.startsWith(pluginPackagePrefix)
						&& (myPluginName.equals(pluginName) == false)) {
					Context pluginContext = context.createPackageContext(
							pluginName, Context.CONTEXT_INCLUDE_CODE
									| Context.CONTEXT_IGNORE_SECURITY);
					InputStream inputStream;

					// An IOException here, such as a package with no plugin.xml, leaves the loop,
					// so later packages are not examined.
					inputStream = pluginContext.getAssets().open("plugin.xml");
					PluginWrapper plugin = xmlParse.parse(inputStream);
					if (plugin != null) {
						if (plugin.pluginForm == PluginForm.APK_INSTALLED) {
							if (verify == true) {
								plugin = plugin.verify();
							}

							if (plugin != null && addPlugin(plugin) == true) {
								number++;
							}
						}
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return number;
	}
}
