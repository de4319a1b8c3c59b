/*
 * Process-wide map from shortcut id to ShortcutEntry. It supplies the id set shown by the dialog
 * and title resources, and it builds a fresh action object for a chosen id.
 */
package com.autonavi.xmgd.shortcut;

import java.util.HashMap;
import java.util.Set;

public final class ShortcutRegistry {

	private HashMap actions;
	
	private static ShortcutRegistry instance = null;
	
	/**
	 * Creates the single shared registry lazily, on the first call.
	 */
	public static ShortcutRegistry getInstance() {
		if (instance == null) {
			instance = new ShortcutRegistry();
		}
		return instance;
	}
	
	private ShortcutRegistry() {
		actions = new HashMap();
	}

	/**
	 * Returns null when the id is unregistered, when its class is null, or when reflective
	 * construction fails. Otherwise it returns a new instance on each call, built with the class's
	 * no-argument constructor; the caller must still call setContext before execute.
	 */
	public final ShortcutAction createAction(final int id) {
		ShortcutAction action = null;
		
		ShortcutEntry entry = (ShortcutEntry)actions.get(id);
		if (entry == null) {
			return action;
		}
		
		try {
			@SuppressWarnings("unchecked")
			final Class actionClass = entry.actionClass;
			if (actionClass == null) {
				return action;
			}
			action = (ShortcutAction)actionClass.newInstance();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		
		return action;
	}
	
	public final void register(
			final int id,
			final int titleRes,
			final Class actionClass) {
		ShortcutEntry entry = new ShortcutEntry(id, titleRes, actionClass);
		// Registering an id that already exists replaces its earlier entry.
		actions.put(id, entry);
	}
	
	public final int getTitleRes(final int id) {
		ShortcutEntry entry = (ShortcutEntry)actions.get(id);
		
		if (entry == null) {
			// Unknown ids yield 0 rather than a resource id.
			return 0;
		}
		
		return entry.titleRes;
	}
	
	public final Set getIds() {
		// Returns the HashMap's live key view, whose iteration order is unspecified.
		return actions.keySet();
	}
	
}
