package com.draderen.library.mmm;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs tasks on a shared cached thread pool.
 */
class BackgroundExecutor2 {

	/**
	 * A cached pool, so threads are unbounded; each pull or checkin may get its own thread.
	 */
	private static Executor executor = Executors.newCachedThreadPool();

	/**
	 * This method runs the given task in background
	 * @param runnable The task to run
	 */
	public static void execute(Runnable runnable) {
		executor.execute(runnable);
	}
}
