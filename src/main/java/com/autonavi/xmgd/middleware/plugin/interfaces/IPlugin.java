package com.autonavi.xmgd.middleware.plugin.interfaces;

import android.content.Context;
import android.content.res.Resources;

import java.util.Locale;

/**
 * 最基本的插件接口
 */
public interface IPlugin {
	/**
	 * 加载执行插件,进行插件初始化的操作
	 * 
	 * @param context 与宿主程序通信的Context对象
	 * @param hostRes 插件内需要使用的宿主程序的资源文件
	 * @return 插件执行是否成功
	 */
	String load(Context context, Resources hostRes);
	
	/**
	 * 停止插件,将插件占用资源释放,退出插件进程
	 */
	String unload();
	
	/**
	 * 获取插件在指定语言下的名称
	 * @param locale 指定的语言种类
	 * @return 指定语言的插件名
	 */
	String getTitle(Locale locale);
	
	/**
	 * 获取插件的详细描述
	 * @param locale 指定的语言种类
	 * @return 指定语言的插件详细描述
	 */
	String getDescription(Locale locale);
	
	/**
	 * 设置Logcat 打印开关
	 * @param bLog true: 打印, false: 不打印 
	 */
	void setLogFlag(boolean bLog);
}
