/*
 * Checks the external storage state and hands out the app's external files directories, throwing
 * IOException with the current state when storage is not usable.
 */
package com.draderen.library.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class StorageUtils {

    public static File getWritableFilesDir(Context ctx) throws IOException {
        checkExternalStorageWritable();
        // A null type gives the root of the app's external files directory.
        return ctx.getExternalFilesDir(null);
    }

    public static File getWritableSubDir(Context ctx, String subDirectory) throws IOException {
        checkExternalStorageWritable();
        return ctx.getExternalFilesDir(subDirectory);
    }

    public static boolean isExternalStorageWritable() {
        // Writable means MEDIA_MOUNTED only, so a read-only mount counts as readable below but not
        // writable.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getReadableFilesDir(Context ctx) throws IOException{
        checkExternalStorageReadable();
        return ctx.getExternalFilesDir(null);
    }

    public static File getReadableSubDir(Context ctx, String subDirectory) throws IOException {
        checkExternalStorageReadable();
        return ctx.getExternalFilesDir(subDirectory);
    }

    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static void checkExternalStorageWritable() throws IOException {
        if (!isExternalStorageWritable()) {
            // The current state goes into the message so callers can tell a removed volume from a
            // read-only mount.
            throw new IOException("External storage not writable, current state: " + Environment.getExternalStorageState());
        }
    }

    public static void checkExternalStorageReadable() throws IOException {
        if (!isExternalStorageReadable()) {
            throw new IOException("External storage not readable, current state: " + Environment.getExternalStorageState());
        }
    }

    /**
     * Static helpers only, so no instances are made.
     */
    private StorageUtils() {
    }

}
