/*
 * Queues tasks with next, then dispatches them in queue order on one call to execute. Child-thread
 * tasks go to a single-thread executor, so they run one at a time in order, and main-thread tasks
 * are posted to the main looper. The two kinds are not ordered against each other.
 */
package com.app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskManager {
	public enum ThreadType {
		CHILD_THREAD, MAIN_THREAD;
	}

	public class Message {

		Runnable task;
		ThreadType threadType;

	}

	private boolean isInvalid = false;
	private boolean isStop;
	private Handler handler = new Handler(Looper.getMainLooper());

	private LinkedList<Message> queue = new LinkedList<Message>();
	private ExecutorService pool = Executors.newSingleThreadExecutor();

	public void clear() {
		isStop = true;
		pool.shutdownNow();
		pool = null;
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}

	public void execute() {
		if (isInvalid)
			throw new IllegalStateException(
					"This object cannot repeated use,please renew");

		// Set before dispatch so a second execute throws; each instance serves one run.
		isInvalid = true;

		// clear sets isStop, ending the loop before the remaining tasks are dispatched.
		while (!isStop) {

			Message m = queue.pollFirst();

			if (m == null)
				break;

			if (m.threadType == ThreadType.CHILD_THREAD)
				pool.execute(m.task);
			else
				handler.post(m.task);

		}

		// shutdown lets dispatched tasks run to completion; the pool then accepts no new ones.
		pool.shutdown();
	}

	public TaskManager next(Runnable task) {
		return next(task, ThreadType.CHILD_THREAD);
	}

	public TaskManager next(Runnable task, ThreadType threadType) {
		Message message = new Message();
		message.task = task;
		message.threadType = threadType;
		queue.add(message);
		return this;
	}

}
