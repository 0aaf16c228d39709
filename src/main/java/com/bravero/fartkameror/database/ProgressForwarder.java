/*
 * Relays each save progress call from the database to the update task as a current and total pair.
 */
package com.bravero.fartkameror.database;

final class ProgressForwarder implements ProgressListener {
	private DatabaseUpdateTask task;

	ProgressForwarder(DatabaseUpdateTask task) {
		super();
		this.task = task;
	}

	@Override
	public void onProgress(int currentItem, int totalItemCount) {
		task.reportProgress(new Integer[] { currentItem, totalItemCount });
	}
}
