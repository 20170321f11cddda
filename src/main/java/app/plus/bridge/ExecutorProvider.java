/*
 * Builds a fixed set of four executors per instance. One posts tasks to the main looper. Two are
 * independent thread pools, one for parallel work and one for background work. The last runs tasks
 * one at a time on a single thread, in submission order.
 */
package app.plus.bridge;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ExecutorProvider {
	public final Executor mainExecutor;
	public final Executor parallelExecutor;
	public final Executor backgroundExecutor;
	public final Executor serialExecutor;

	public ExecutorProvider() {
		mainExecutor = new MainThreadExecutor();
		parallelExecutor = createPoolExecutor();
		backgroundExecutor = createPoolExecutor();
		serialExecutor = Executors.newSingleThreadExecutor();
	}

	/**
	 * Returns a new pool on each call. API 24 and up get a work-stealing pool sized to the
	 * available processors, and older versions get a cached pool that grows on demand.
	 */
	public static Executor createPoolExecutor() {
		Executor pool = null;
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			pool = Executors.newWorkStealingPool();
		} else {
			pool = Executors.newCachedThreadPool();
		}
		return pool;
	}

	public Executor getSerialExecutor() {
		return serialExecutor;
	}

	public Executor getMainExecutor() {
		return mainExecutor;
	}

	public Executor getBackgroundExecutor() {
		return backgroundExecutor;
	}

	public Executor getParallelExecutor() {
		return parallelExecutor;
	}

	public static class MainThreadExecutor implements Executor {
		/**
		 * Bound to the main looper when the executor is built, so tasks posted from any thread run
		 * there.
		 */
		public final Handler mainHandler = new Handler(Looper.getMainLooper());

		@Override
		public void execute(@NonNull Runnable runnable) {
			mainHandler.post(runnable);
		}
	}
}
