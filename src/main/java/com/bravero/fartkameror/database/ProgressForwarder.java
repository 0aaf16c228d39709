package com.bravero.fartkameror.database;

/**
 * Relays save progress to the task as {current, total}.
 */
final class ProgressForwarder implements ProgressListener {
	private DatabaseUpdateTask task;

	ProgressForwarder(DatabaseUpdateTask obj) {
		super();
		this.task = obj;
	}

	@Override
	public void onProgress(int currentItem, int totalItemCount) {
		task.reportProgress(new Integer[] { currentItem, totalItemCount });
	}
}
