/*
 * Callbacks that Loader runs for a task: before, in background, after.
 */
package com.pi.Utils;

public interface ILoader {
	void onPreExecute(Task task);
	void doInBackground(Task task) throws Exception;
	void onPostExecute(Task task);
}
