/*
 * Builds a repeating timer on an Android Handler bound to the main looper. Each tick is a delayed
 * message with what = 0; handling it increments the counter, calls the listener and posts the next
 * message. pause only changes the status, so the pending message finds the timer not running and
 * ends the chain; resume and start post a fresh one. A total count above zero ends the run, and
 * zero or less repeats without end.
 */
package com.autonavi.xmgd.middleware.utility;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class Timer extends Handler {
	//=========================================================================
	// 公开常量
	//=========================================================================
	public static final int TIMER_STOP    = 0; 
	public static final int TIMER_RUNNING = 1; 
	public static final int TIMER_PAUSE   = 2;

	//=========================================================================
	// 构造/析构函数
	//=========================================================================
	/**
	 * 构造函数
	 * @param delay 触发间隔时间(ms)
	 * @param listener 定时器监听接口。若为null,则忽略定时器事件
	 */
	public Timer(long delay, ITimerListener listener) {
		super(Looper.getMainLooper());
		this.delay = delay;
		this.listener = listener;
	}
	
	//=========================================================================
	// Public接口
	//=========================================================================
	/**
	 * 设置定时器触发间隔时间(ms)
	 * delay 触发间隔时间(ms)
	 */	
	public void setDelay(long ms) { delay = ms; }
	public long getDelay() { return delay; }
	
	/**
	 * 获取当前定时器状态
	 * @return TIMER_STOP / TIMER_RUNNING / TIMER_PAUSE
	 */	
	public int getStatus()	{ return status; }

	/**
	 * 获取当前到达的定时器触发次数
	 * @return 值为0，表示处于初始化状态
	 */	
	public int getCurrentCount() { return counter; }
	
	/**
	 * 获取定时器触发次数
	 * @return 值不大于0表示无穷多次
	 */	
	public int getTotalCount() { return totalTimes; }

	/**
	 * 启动定时器，延时后首次触发
	 * @param delay 首次触发前的延时(ms)
	 */
	public void start(long delay) {
		if (status != TIMER_RUNNING)
		{
			status = TIMER_RUNNING;
			scheduleTick(delay);
		}
	}
	/**
	 * 如果定时器还未启动，则启动定时器并立即触发
	 */
	public void start() {
		if (status != TIMER_RUNNING)
		{
			status = TIMER_RUNNING;
			// The first tick runs synchronously on the calling thread, so the listener fires
			// before start() returns; later ticks run on the main thread.
			tick();
		}
	}
	/**
	 * 启动定时器，并设置触发次数和首次触发前的延时
	 * @param delay 首次触发前的延时(ms)
	 * @param times 触发次数
	 */
	public void startWithTimes(long delay, int times) {
		// Count and limit are reset even when the timer is already running; start then does
		// nothing else, and the running chain continues under the new limit.
		totalTimes = times;
		counter = 0;
		start(delay);
	}
	/**
	 * 启动定时器，并设置触发次数
	 * @param times 触发次数
	 */
	public void startWithTimes(int times) {
		totalTimes = times;
		counter = 0;
		start();
	}
	/**
	 * 停止定时器，把计数设为0
	 */
	public void stop() {
		if (status == TIMER_RUNNING || status == TIMER_PAUSE)
		{
			this.removeMessages(0);
			status = TIMER_STOP;
			counter = 0;
		}
	}
	/**
	 * 暂停定时器，计数保存
	 * @return 是否成功（若本来无计时器在计时，则无需暂停）。
	 */
	public boolean pause() {
		boolean ret = true;
		if (status == TIMER_RUNNING)
		{
			status = TIMER_PAUSE;
		} 
		else 
		{
			ret = false;
		}
		return ret;
	}
	/**
	 * 恢复计数
	 * @return 是否成功。要求必须Pause时才能resume，否则会不成功
	 */
	public boolean resume() {
		boolean ret = true;
		if (status == TIMER_PAUSE) 
		{
			status = TIMER_RUNNING;
			scheduleTick(delay);
		} 
		else 
		{
			ret = false;
		}
		return ret;
	}

	//=========================================================================
	// 定时器事件监听接口
	//=========================================================================
	public interface ITimerListener {	
		void onTimer(int timeUsed, int totalTime);
	}

	//=========================================================================
	// 私有成员变量/函数
	//=========================================================================
	private int status = TIMER_STOP;
	private int totalTimes;
	private int counter;
	private long delay;
	private long lastTickMillis; // 最近一次触发的时间
	private ITimerListener listener = null;

	private void scheduleTick(long delay) {
		// Removing any pending tick first keeps at most one message queued, so a pause followed
		// quickly by a resume cannot leave two chains running.
		this.removeMessages(0);
		this.sendEmptyMessageDelayed(0, delay);
	}
	
	private void tick() {			 
		if (status != TIMER_RUNNING) return;
		counter++;
		// With totalTimes = 3, ticks 1 to 3 reach the listener, and the fourth tick, one delay
		// after the last callback, stops the timer and resets the counter.
		if (totalTimes > 0 && counter > totalTimes) // 滴答计时完毕
		{
			this.stop();
		} 
		else 
		{
			if (listener != null && status == TIMER_RUNNING) 
			{
				listener.onTimer(counter, totalTimes);
			}
			// Status is checked again after the callback because the listener may stop or pause
			// the timer, and then no next tick is posted.
			if (status == TIMER_RUNNING) {
				lastTickMillis = System.currentTimeMillis();				
				scheduleTick(delay);
			}
		}	
	}

	@Override
	public void handleMessage(Message msg) {
		tick();
	}
}
