package com.autonavi.xmgd.controls;

import com.autonavi.xmgd.navigator.toc.Map;

import java.util.EmptyStackException;
import java.util.Stack;

public final class HistoryStack {

	/** 记录Activity名称的历史栈 */
	private Stack mHistoryStack = new Stack<Object>();

	private static HistoryStack instance = null;

	private HistoryStack() {

	}

	public synchronized static HistoryStack getObject() {

		if (instance == null) {
			instance = new HistoryStack();
		}
		return instance;
	}
	
	/*******************************************************
	 * clear()
	 * 方法说明:清除historystack
	 *******************************************************/
	public final void clear()
	{
		mHistoryStack.clear();
	}

	/**
	 * 
	 * <p>
	 * 方法说明--弹出当前记录并返回上一个历史记录
	 * </p>
	 * 
	 * @return Object
	 */
	public final Object getBackActivityName() {
		// The result is "" when pop empties the stack. If the pop throws, the result is null,
		// because peek catches its own empty-stack exception.
		Object rt = ""; //$NON-NLS-1$
		try {
			pop();
			rt = peek();
		} catch (EmptyStackException e) {
		}
		return rt;
	}

	/**
	 * 
	 * <p>
	 * 方法说明--历史记录是否为空
	 * </p>
	 * 
	 * @return boolean
	 */
	public final boolean isEmpty() {
		return mHistoryStack.isEmpty();
	}

	/**
	 * 
	 * <p>
	 * 方法说明--得到历史记录
	 * </p>
	 * 
	 * @return Object
	 */
	public final Object peek() {
		// Returns null for an empty stack instead of throwing.
		Object rt = null;
		try {
			rt = mHistoryStack.peek();
		} catch (EmptyStackException e) {
		}
		return rt;
	}

	/**
	 * 
	 * <p>
	 * 方法说明--弹出栈顶的历史记录
	 * </p>
	 * 
	 * @return Object
	 */
	public final Object pop() {
		// Returns null for an empty stack instead of throwing.
		Object rt = null;
		try {
			rt = mHistoryStack.pop();
		} catch (EmptyStackException e) {
		}
		return rt;
	}

	/**
	 * 
	 * <p>
	 * 方法说明--设置历史记录
	 * </p>
	 * 
	 * @param item
	 * @return void
	 */
	public final void push(Object item) {
		mHistoryStack.push(item);
	}

	/**
	 * 功能说明--弹出栈顶元素，直到Map位于栈顶
	 */
	public final void refreshHistoryStack() {
		// This peek returns null on an empty stack instead of throwing. Entries
		// are cast to String, so anything else pushed here throws ClassCastException.
		String objTop = (String) peek();
		if (objTop != null && !objTop.equalsIgnoreCase(Map.class.getName())) {
			while (true) {
				// Keeps popping until a Map entry is on top. If no Map entry is present, the stack
				// empties and the next peek returns null, which ends the loop.
				String obj = (String) peek();
				if (obj != null) {
					if (obj.equalsIgnoreCase(Map.class.getName())) {
						break;
					}
					mHistoryStack.pop();
				} else {
					break;
				}
			}
		}
	}

	/**
	 * 
	 * <p>
	 * 方法说明--历史记录数组
	 * </p>
	 * 
	 * @return Object[]
	 */
	public final Object[] toArray() {
		return mHistoryStack.toArray();
	}

}
