/*
 * Describes one plugin and manages its lifecycle; the descriptor fields say where its code lives,
 * what form it takes and which interface names it offers. verify checks those fields against the
 * decrypted key. load creates the IPlugin on first use according to the form: a dex file on disk,
 * a host class, or an installed package wrapped in PluginImp. It then calls the plugin's load and
 * hands out a lock id, and unload releases ids until the last one triggers the plugin's own
 * unload. getResources builds a Resources object over the plugin file.
 */
package com.autonavi.xmgd.middleware.plugin;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import com.autonavi.xmgd.middleware.plugin.interfaces.IPlugin;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;

public final class PluginWrapper {
	String mName;
	String label;
	String vendor;
	String packageName;
	String key;
	String entry;
	int versionCode;
	String versionName;
	String author;
	int grade = 9999;
	int mTop = 9999;
	String dirPath;

	private String fullName;

	public enum PluginForm {
		APK_SDCARD, APK_HOST_ASSERTS, APK_INSTALLED, JAR_HOST, UNKNOWN
	}

	PluginForm pluginForm;
	IPlugin plugin;

	ArrayList interfaces = new ArrayList();

	public enum PluginState {
		STATE_UNLOAD, STATE_LOAD
	}

	private PluginState state = PluginState.STATE_UNLOAD;

	public PluginState getState() {
		return state;
	}

	public void queryUpdate() {
	}

	public void download() {
	}

	public void update() {
	}

	/**
	 * Equality for the registry: vendor, package and entry must be non-null on this side and
	 * equal. mName also counts unless the argument's form is JAR_HOST, and a field that is null on
	 * both sides never matches unless the objects are identical.
	 */
	public boolean same(PluginWrapper plugin) {
		if (this == plugin) {
			return true;
		}

		if (vendor == null || vendor.equals(plugin.vendor) == false) {
			return false;
		}

		if (packageName == null || packageName.equals(plugin.packageName) == false) {
			return false;
		}

		if (plugin.pluginForm != PluginForm.JAR_HOST) {
			if (mName == null || mName.equals(plugin.mName) == false) {
				return false;
			}
		}

		if (entry == null || entry.equals(plugin.entry) == false) {
			return false;
		}

		return true;
	}

	/**
	 * Returns this when the key matches the descriptor and null otherwise; PluginManager drops the
	 * wrapper on null.
	 */
	public PluginWrapper verify() {
		PluginWrapper rst = checkKey();
		if (rst != null) {
			rst = markAsVerified();
		}

		return rst;
	}

	private PluginWrapper checkKey() {
		PluginWrapper rst = this;
		// PluginKey expects four version characters before the ciphertext. A null or short key
		// leaves every getter null, so the check fails.
		PluginKey pluginKey = new PluginKey(key);

		String vendor = pluginKey.getVendor();
		String pkgName = pluginKey.getPkgName();
		String fileName = pluginKey.getFileName();
		String entry = pluginKey.getEntryName();

		if (vendor == null || this.vendor == null
				|| vendor.equals(this.vendor) == false) {
			rst = null;
		}

		if (pkgName == null
				|| this.packageName == null
				|| pkgName.equals(this.packageName) == false
				|| (pluginForm != PluginForm.JAR_HOST && (fileName == null
						|| mName == null || fileName.equals(mName) == false))
				|| entry == null || this.entry == null
				|| entry.equals(this.entry) == false) {
			rst = null;
		}

		if (rst == null) {
			Log.i("plugin", "verify key fail..." + mName);
		}

		return rst;
	}

	private PluginWrapper markAsVerified() {
		PluginForm form = PluginForm.APK_SDCARD;

		return this;
	}

	public IPlugin getPlugin() {
		return plugin;
	}

	private IPlugin createPlugin(Context context) {
		try {
			if (plugin == null) {
				if (pluginForm == PluginForm.APK_SDCARD
						|| pluginForm == PluginForm.APK_HOST_ASSERTS) {
					// getFullName is null until dirPath is set, and new File(null) then throws,
					// which ends in the generic catch below.
					File dataFile = new File(getFullName());
					if (dataFile.exists()) {
						// Optimized dex output goes to the app's private "dex" directory. The host
						// class loader is the parent, so IPlugin resolves to the host's type and
						// the cast below works.
						ClassLoader classLoader = new DexClassLoader(
								dataFile.getAbsolutePath(), context
										.getDir("dex", 0).toString(), null,
								context.getClassLoader());

						Class<?> yc = classLoader.loadClass(entry);
						plugin = (IPlugin) yc.newInstance();
					}
				} else if (pluginForm == PluginForm.JAR_HOST) {
					Class<?> yc = Class.forName(entry);
					plugin = (IPlugin) yc.newInstance();
				} else if (pluginForm == PluginForm.APK_INSTALLED) {
					final Context pluginContext = context.createPackageContext(
							packageName, Context.CONTEXT_INCLUDE_CODE
									| Context.CONTEXT_IGNORE_SECURITY);

					// This object is not cast to IPlugin. createPluginImp wraps it in a PluginImp
					// built from the public methods of each declared interface, loaded by the
					// plugin's class loader.
					Object pluginImp = pluginContext.getClassLoader()
							.loadClass(entry).newInstance();
					plugin = createPluginImp(pluginContext, pluginImp);
				}
			}

			return plugin;
		} catch (IllegalAccessError e) {
			// Each failure path reports its own code to PluginErrorManager, and createPlugin
			// returns null, leaving plugin unset.
			PluginErrorManager.getInstance().setError(
					5, "createPlugin\n" + e.toString());
			e.printStackTrace();
		} catch (Exception e) {
			PluginErrorManager.getInstance().setError(
					6, "createPlugin\n" + e.toString());
			e.printStackTrace();
		}

		return null;
	}

	boolean addInterface(String inf) {
		boolean ret = false;

		if (interfaces == null) {
			interfaces = new ArrayList();
		} else {
			for (Object infName : interfaces) {
				if (((String) infName).equals(inf) == true) {
					return true;
				}
			}
		}

		ret = interfaces.add(inf);

		return ret;
	}

	private int lockCount;
	private ArrayList lockIds = new ArrayList();

	public static final Comparator comparator = new PluginWrapperComparator();

	/**
	 * Reference counting: lockCount only grows, so ids stay unique for the life of the wrapper.
	 * The first load returns 1, and a second load while loaded returns 2 without calling the
	 * plugin again. 0 means creation failed or plugin.load returned a non-null refusal.
	 */
	public int load(Context context) {
		if (state == PluginState.STATE_LOAD) {
			lockIds.add(++lockCount);
			
			Log.i("plugin", "lock("+lockCount +") by " + entry);
			return lockCount;
		} else {
			createPlugin(context);

			if (plugin != null) {
				try {
					// Passing the host context twice gives the installed package's context for
					// APK_INSTALLED and the host context for other forms.
					String rst = plugin.load(
							createContext(context, context),
							getResources(context));

					if (rst == null) {
						state = PluginState.STATE_LOAD;

						lockIds.add(++lockCount);

						Log.i("plugin",  "lock("+ lockCount + ") by " + entry);
						return lockCount;
					}
				} catch (AbstractMethodError e) {
					PluginErrorManager.getInstance().setError(
							1, "load\n" + e.toString());
					e.printStackTrace();
				} catch (Exception e) {
					PluginErrorManager.getInstance().setError(
							2, "load\n" + e.toString());
					e.printStackTrace();
				}
			}
		}

		return 0;
	}

	/**
	 * 卸载插件。
	 * 
	 * @return 是否正常卸载.
	 */
	public boolean unload(int lockId) {
		if (state != PluginState.STATE_UNLOAD) {
			if (plugin != null) {
				// indexOf boxes lockId to Integer and finds it by value. Removing by the found
				// index keeps remove(int) from treating the id as a position.
				int index = lockIds.indexOf(lockId);
				if (index != -1) {
					lockIds.remove(index);

					// Only the last outstanding id unloads the plugin. With ids [1, 2], unload(1)
					// returns false and keeps it loaded, and unload(2) then calls plugin.unload.
					if (lockIds.size() == 0) {
						try {
							String rst = plugin.unload();
							if (rst == null) {
								plugin = null;
								state = PluginState.STATE_UNLOAD;
								
								Log.i("plugin", "unlock("+ lockCount + ") by " + entry);
								return true;
							} else {
								// On refusal or error the id is put back, so the same id can be
								// passed again to retry.
								lockIds.add(lockId);
							}
						} catch (AbstractMethodError e) {
							lockIds.add(lockId);
							PluginErrorManager.getInstance().setError(
									3, "unload\n" + e.toString());
							e.printStackTrace();
						} catch (Exception e) {
							lockIds.add(lockId);
							PluginErrorManager.getInstance().setError(
									4, "unload\n" + e.toString());
							e.printStackTrace();
						}
					}
				}
			}

			return false;
		}

		return true;
	}

	/**
	 * Ignores outstanding lock ids, and exceptions from plugin.unload are not caught here. Returns
	 * false, keeping the ids, when the plugin refuses or when the state is loaded but no instance
	 * exists.
	 */
	boolean forceUnload() {
		if (state != PluginState.STATE_UNLOAD) {
			if (plugin != null) {
				String rst = plugin.unload();
				if (rst == null) {
					plugin = null;
					state = PluginState.STATE_UNLOAD;
					lockIds.clear();
				} else {
					return false;
				}
			} else {
				return false;
			}
		}

		return true;
	}

	public String getFullName() {
		if (dirPath != null && mName != null) {
			// Computed once and cached, so changing dirPath or mName afterwards does not change
			// the result.
			if (fullName == null) {
				fullName = dirPath + File.separator + mName;
			}
			return fullName;
		}

		return null;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String pkgName) {
		this.packageName = pkgName;
	}

	public void setEntry(String className) {
		this.entry = className;
	}

	public String getEntry() {
		return this.entry;
	}

	public void setPluginForm(PluginForm pluginForm) {
		this.pluginForm = pluginForm;
	}

	public PluginForm getPluginForm() {
		return this.pluginForm;
	}

	public String getKey() {
		return this.key;
	}

	public String getName() {
		return this.mName;
	}

	public int getVersionCode() {
		return this.versionCode;
	}

	public String getVendor() {
		return this.vendor;
	}

	public ArrayList getInterfaceList() {
		return interfaces;
	}

	private Resources resources;

	public Resources getResources(Context context) {
		if (resources == null) {
			String path = getFullName();
			if (path != null) {
				try {
					AssetManager assetManager;
					Class<?> assetManagerClazz;
					assetManagerClazz = Class
							.forName("android.content.res.AssetManager");
					assetManager = (AssetManager) assetManagerClazz
							.newInstance();
					Method assetMethod = assetManagerClazz.getDeclaredMethod(
							"addAssetPath", String.class);
					// addAssetPath is not public API, so it is called by reflection to add the
					// plugin file's resources to the new AssetManager.
					assetMethod.invoke(assetManager, path);

					Resources superResources = context.getResources();
					// Host resources are stored first, so if the Resources constructor fails, the
					// host's resources are returned and cached. A failure before this line leaves
					// null, and the next call tries again.
					resources = superResources;
					resources = (Resources) Resources.class.getConstructor(
							assetManager.getClass(),
							superResources.getDisplayMetrics().getClass(),
							superResources.getConfiguration().getClass())
							.newInstance(assetManager,
									superResources.getDisplayMetrics(),
									superResources.getConfiguration());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return resources;

	}

	public boolean isInstanceOf(Class cls) {
		return isInstanceOf(cls.getName());
	}

	/**
	 * Matches the exact name against the declared interface list; no class hierarchy is checked.
	 */
	public boolean isInstanceOf(String className) {
		for (Object i : interfaces) {
			if (className.equals((String) i) == true) {
				return true;
			}
		}

		return false;
	}

	/**
	 * pluginContext is the fallback: it is used for every form except APK_INSTALLED, and when the
	 * package context cannot be created.
	 */
	public Context createContext(Context hostContext, Context pluginContext) {
		Context context = null;
		try {
			if (pluginForm == PluginForm.APK_INSTALLED) {
				context = hostContext.createPackageContext(packageName,
						Context.CONTEXT_INCLUDE_CODE
								| Context.CONTEXT_IGNORE_SECURITY);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}

		if (context != null) {
			return context;
		} else {
			return pluginContext;
		}
	}

	private IPlugin createPluginImp(Context context, Object obj) {
		PluginImp imp = new PluginImp(context, obj);
		Method[] methods;

		for (Object i : interfaces) {
			methods = loadInterfaceMethods(context, (String) i);
			if (methods != null) {
				imp.addMethod(methods);
				imp.addInterface((String) i);
			}
		}

		// Interfaces that fail to load are skipped. If no methods were gathered it returns null,
		// createPlugin leaves plugin null, and load returns 0.
		return imp.getMethodCount() > 0 ? imp : null;
	}

	private Method[] loadInterfaceMethods(Context context, String className) {
		try {
			@SuppressWarnings("rawtypes")
			Class intfcls = context.getClassLoader().loadClass(className);

			// getMethods includes inherited public methods, so the methods of super-interfaces are
			// added too.
			return intfcls.getMethods();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return null;
	}
}
