/*
 * Helpers for getting images into and out of the device's shared Pictures storage.
 * resolveImageFile turns a picked or captured image URI into a File. It first asks the media
 * provider for a path through getRealPathFromUri, and otherwise copies gallery or media content
 * into a file made by createPictureFile. The scan methods ask the media scanner to index new
 * files. startCameraCapture and startImagePick launch system activities whose results come back
 * through onActivityResult, and captureView and saveBitmap render a view and write it to disk.
 */
package com.draderen.library.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhotoUtils {

    public static final Bitmap.CompressFormat DEFAULT_FORMAT = Bitmap.CompressFormat.JPEG;
    /**
     * Lower-cased enum name used as the file extension, so JPEG gives "jpeg".
     */
    public static final String formatExtension = DEFAULT_FORMAT.name().toLowerCase(Locale.US);

    /**
     * Draws the view into a new ARGB_8888 bitmap of the view's size.
     *
     * @param view a View instance
     *
     * @return Bitmap of the view
     */
    public static Bitmap captureView(View view) {
        // The view must already be laid out, because a width or height of 0 makes createBitmap
        // throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        view.draw(c);
        return bitmap;
    }

    /**
     * Returns null when there is no provider path and the URI is not a gallery or media content
     * URI, when the target file cannot be made, or when copying fails. filePrefix names the
     * subdirectory under Pictures for copied images.
     */
    public static File resolveImageFile(Activity activity, Uri imageUri, String filePrefix) {
        File imageFile = null;
        try {
            //if it can be handled as a path
            String imagePath = getRealPathFromUri(activity, imageUri);
            if (imagePath != null) {
                imageFile = new File(imagePath);
                //else if it comes from a gallery or media provider, copy it to a new file
            } else if (imageUri.toString().startsWith("content://com.google.android.gallery3d") ||
                    imageUri.toString().startsWith("content://com.android.gallery3d") ||
                    imageUri.toString().startsWith("content://media")) {
                // Names have one-second resolution, so two copies made within the same second
                // share a name and createPictureFile deletes the earlier file.
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
                String imageFileName = "IMG_" + timeStamp + "." + formatExtension;
                File dest = createPictureFile(imageFileName, filePrefix);
                imageFile = copyUriToFile(activity, dest, imageUri);
            }
        } catch (IOException e) {
            // Only IOException from createPictureFile is caught here, and the method then returns
            // null.
            DLog.logError("could not create image file: ", e);
        }

        return imageFile;
    }

    /**
     * Streams input into out through a 1 KB buffer and returns out; on any exception it deletes
     * the partial file and returns null.
     */
    private static File copyUriToFile(Activity activity, File out, Uri input) {
        try {
            InputStream stream;
            if (input.toString().startsWith("content://com.google.android.gallery3d") ||
                    input.toString().startsWith("content://com.android.gallery3d") ||
                    input.toString().startsWith("content://media")) {
                stream = activity.getContentResolver().openInputStream(input);
            } else {
                stream = new URL(input.toString()).openStream();
            }
            OutputStream output = new FileOutputStream(out);
            byte[] buf = new byte[1024];
            int len;
            while ((len = stream.read(buf)) != -1)
                output.write(buf, 0, len);
            IOUtils.closeQuietly(stream);
            IOUtils.closeQuietly(output);
        } catch (Exception e) {
            DLog.logError("could not save image file: ", e);
            out.delete();
            out = null;
        }

        return out;
    }

    public static File createPictureFile(String imageFileName, String subDir) throws IOException {
        // Throws IOException unless external storage is mounted read-write, before any directory
        // is touched.
        StorageUtils.checkExternalStorageWritable();
        File imagesDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), subDir);

        if (!imagesDir.exists()) {
            if (!imagesDir.mkdirs()) {
                throw new IOException("Could not create dir: " + imagesDir.getAbsolutePath());
            }
        }

        // Only a path is returned and the file is not created here; an old file at that path is
        // removed so the caller writes a fresh one.
        File image = new File(imagesDir, imageFileName);
        //Delete an existing file with the same name
        if(image.exists()){
            image.delete();
        }
        return image;
    }

    /**
     * Reads the DATA column of the first row returned for contentUri, or null when the query gives
     * no cursor or no rows.
     */
    public static String getRealPathFromUri(Activity ctx, Uri contentUri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        ContentResolver contentResolver = ctx.getContentResolver();
        Cursor cursor = contentResolver.query(contentUri, proj, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToFirst()) {
                res = cursor.getString(column_index);
            }
            IOUtils.closeQuietly(cursor);
        }

        return res;
    }

    public static void scanPicturesDirectory(Activity ctx) {
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Indexes the Pictures directory as a whole rather than one file.
        Uri uri = Uri.fromFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        scan.setData(uri);
        ctx.sendBroadcast(scan);
    }

    public static void scanFile(Activity ctx, File file) {
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        scan.setData(uri);
        ctx.sendBroadcast(scan);
    }

    /**
     * The camera app writes the full image to output and reports back through onActivityResult
     * with requestCode. Returns false and starts nothing when no activity can handle the intent.
     */
    public static boolean startCameraCapture(Activity activity, int requestCode, File output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        boolean started = false;
        // The check comes first because startActivityForResult with no matching activity throws
        // ActivityNotFoundException.
        if (IntentUtils.isIntentAvailable(activity, intent)) {
            activity.startActivityForResult(intent, requestCode);
            started = true;
        }
        return started;
    }

    public static boolean startImagePick(Activity activity, int requestCode, String title) {
        boolean started = false;
        Intent intent = new Intent(Intent.ACTION_PICK , MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // The check runs on the bare pick intent, and the chooser titled title is built only once
        // a handler exists.
        if (IntentUtils.isIntentAvailable(activity, intent)) {
            activity.startActivityForResult(Intent.createChooser(intent, title), requestCode);
            started = true;
        }
        return started;
    }

    /**
     * Returns true only when compress reports success. A null bitmap or file, or any exception
     * while opening or writing, gives false; quality runs 0 to 100 and is ignored by lossless
     * formats such as PNG.
     */
    public static boolean saveBitmap(Bitmap bitmap, File f, Bitmap.CompressFormat format, int quality) {
        boolean result = false;
        if (bitmap != null && f != null) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(f);
                result = bitmap.compress(format, quality, fos);
            } catch (Exception e) {
                DLog.logError("failed to write bitmap", e);
            } finally {
                // Closed in finally so the file handle is released whether compress succeeds,
                // fails or throws.
                IOUtils.closeQuietly(fos);
            }
        }

        return result;
    }

    /**
     * Static helpers only, so no instances are made.
     */
    private PhotoUtils() {
    }

}
