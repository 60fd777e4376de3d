package com.pi.Utils;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Runs an ILoader's three steps for the single Task fixed at construction. An AsyncTask runs only
 * once, so create a new Loader for each run.
 */
public class Loader extends AsyncTask<Object, Object, Object> {
	// instance variable for containing calling class object(object of the
	// Activity class from where I am calling)
	private ILoader callingObject = null;
	private ProgressHandler progressHandler;
	private Task task;
	/**
	 * Defaults to true. Only the constructors that take a Boolean change it, and a null keeps
	 * true.
	 */
	private Boolean isProcessDialogRequired = true;

	// constructor for initializing member variables

	public Loader(Object activity, ILoader iAsyncTask, Task task,
			Boolean isProcessDialogRequired) {
		init(activity, iAsyncTask, task, isProcessDialogRequired);

	}

	/**
	 * This constructor leaves isProcessDialogRequired true, so a spinner is shown and hidden.
	 */
	public Loader(Object activity, ProgressHandler progressHandler, Task task) {
		init(activity, progressHandler, task);

	}
	
	/**
	 * activity must implement ILoader. No ProgressHandler is set here, so callers pass false.
	 */
	public Loader(Object activity, Task task, Boolean isProcessDialogRequired) 
	{
		init(activity, task, isProcessDialogRequired);		
	}
	
	private void init(Object activity, Task task, Boolean isProcessDialogRequired)
	{
		callingObject = (ILoader) activity;
		this.task = task;
		if (isProcessDialogRequired != null) {
			this.isProcessDialogRequired = isProcessDialogRequired;
		}	
		
	}

	private void init(Object activity, ILoader iAsyncTask, Task task,
			Boolean isProcessDialogRequired) {
		callingObject = iAsyncTask;
		this.task = task;
		if (isProcessDialogRequired != null) {
			this.isProcessDialogRequired = isProcessDialogRequired;
		}
		if (this.isProcessDialogRequired) {
			// The spinner shows over the given activity.
			progressHandler = new ProgressHandler((Context) activity);
		}

	}

	private void init(Object activity, ProgressHandler progressHandler,
			Task task) {

		callingObject = (ILoader) activity;
		this.task = task;
		this.progressHandler = progressHandler;

	}

	public void execute() {
		System.out.println("execute called...");
		// The caller goes in as params[0]; only that first entry is read.
		super.execute(callingObject, callingObject, callingObject);
	}

	// will be executed on ui thread
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		System.out.println("onPreExecute called...");
		// ProgressHandler counts its calls, so each show here is matched by the hide in
		// onPostExecute.
		if (isProcessDialogRequired) {
			progressHandler.showProgress();
		}

		callingObject.onPreExecute(task);

	}

	// it will call the implementor class's doInBackground
	@Override
	protected Object doInBackground(Object... params) {

		Object returnObject = null;

		try {
			ILoader iLoader = (ILoader) params[0];
			iLoader.doInBackground(task);
			returnObject = params[0];
		} catch (Exception e) {
			// On failure the exception takes the caller's place as the result, and its trace is
			// printed.
			returnObject = e;
			printExceptionInLogCat(e);
		}

		return returnObject;
	}

	@Override
	protected void onPostExecute(Object object) {
		// After a failed background step the caller's onPostExecute is skipped.
		if (!isExceptionObject(object)) {
			ILoader iProgressTask = (ILoader) object;

			iProgressTask.onPostExecute(task);
		}
		// The spinner is hidden after the caller's onPostExecute, so the caller's UI work runs
		// while it is still up.
		if (isProcessDialogRequired) {
			progressHandler.hideProgress();
		}

	}

	private boolean isExceptionObject(Object object) {
		if (object != null && object instanceof Exception) {
			return true;
		}
		return false;
	}

	private void printExceptionInLogCat(Exception exception) {
		/**
		 * It will print stack trace of exception in Log cat.
		 */
		exception.printStackTrace();

	}

}
