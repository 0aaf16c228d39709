/*
 * Receives progress as the current item out of a total.
 */
package com.bravero.fartkameror.database;

public interface ProgressListener {
    void onProgress(int current, int total);
}
