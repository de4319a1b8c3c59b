/*
 * Forwards each IPlugin call by reflection to the wrapped object. Methods must be registered
 * through addMethod before any call, or every call yields null. Nothing checks that the registered
 * methods belong to the plugin's class; invoke fails, and call returns null, when they don't.
 */
package com.autonavi.xmgd.middleware.plugin;

import android.content.Context;
import android.content.res.Resources;

import com.autonavi.xmgd.middleware.plugin.interfaces.IPlugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Stands for a plugin that an installed package holds: its classes come from another class
 * loader, so the host calls it through the plugin's own interface methods, found by name and
 * argument count among those added.
 */
class PluginImp implements IPlugin {

    private final Context context;
    private final Object plugin;
    private final ArrayList<Method> methods = new ArrayList<Method>();
    private final ArrayList<String> interfaces = new ArrayList<String>();

    PluginImp(Context context, Object plugin) {
        this.context = context;
        this.plugin = plugin;
    }

    /**
     * Methods are kept in the order they are added, and duplicates stay.
     */
    void addMethod(Method[] list) {
        for (Method m : list) {
            methods.add(m);
        }
    }

    void addInterface(String name) {
        interfaces.add(name);
    }

    int getMethodCount() {
        return methods.size();
    }

    /**
     * Matching uses only the name and the argument count, so among overloads with the same count
     * the first one added wins. No match, or any exception from invoke, yields null.
     */
    private Object call(String name, Object... args) {
        for (Method m : methods) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                try {
                    // Primitive parameters accept boxed arguments, so the Boolean that setLogFlag
                    // passes is unboxed here.
                    return m.invoke(plugin, args);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public String load(Context hostContext, Resources hostRes) {
        // The plugin's result must be a String or null, or the cast throws.
        return (String) call("load", hostContext, hostRes);
    }

    @Override
    public String unload() {
        return (String) call("unload");
    }

    @Override
    public String getTitle(Locale locale) {
        return (String) call("getTitle", locale);
    }

    @Override
    public String getDescription(Locale locale) {
        return (String) call("getDescription", locale);
    }

    @Override
    public void setLogFlag(boolean bLog) {
        call("setLogFlag", bLog);
    }
}
