/*
 * All instances share one cached thread pool and one main-thread Handler; execute runs
 * doInBackground on the pool and posts its result to onPostExecute.
 */
package com.melnodex.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Like AsyncTask: doInBackground runs on a pool thread, onPostExecute on the main thread.
 */
public abstract class CompatibleAsyncTask<Params, Progress, Result> {
	private static final Executor executor = Executors.newCachedThreadPool();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	@SafeVarargs
	public final void execute(final Params... params) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// If doInBackground throws, the post below is never reached and onPostExecute does
				// not run; each call to execute runs the work again.
				final Result result = doInBackground(params);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
			}
		});
	}
}
