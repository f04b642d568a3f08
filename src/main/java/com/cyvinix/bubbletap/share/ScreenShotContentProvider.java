/*
 * Serves files under the app's files directory by URI, read-only. openFile resolves the URI path
 * against getFilesDir(), then refuses non-read modes, missing files and any file whose canonical
 * path leaves that directory, and finally opens the file read-only. The other provider operations
 * do nothing, and getType reports JPEG for any URI.
 */
package com.cyvinix.bubbletap.share;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Read-only provider serving screenshot files from the app's files directory.
 */
public class ScreenShotContentProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Delegates with no cancellation signal.
        return this.openFile(uri, mode, null);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode, CancellationSignal signal) throws FileNotFoundException {
        // Only the exact mode string r is accepted; rw, w and any other mode throw
        // UnsupportedOperationException.
        if (!mode.equals("r")) {
            throw new UnsupportedOperationException();
        }
        File screenshotFile = new File(getContext().getFilesDir(),
                uri.getPath().replaceAll("$/", ""));
        if (!screenshotFile.exists())
            throw new FileNotFoundException();
        // Refuse paths that resolve outside the files directory.
        try {
            // Canonical paths resolve .. segments and symbolic links. The appended separator stops
            // a sibling directory such as files2 from matching and also refuses the files
            // directory itself; a URI path of /../shared_prefs/x, for example, resolves outside
            // and is rejected.
            if (!screenshotFile.getCanonicalPath().startsWith(
                    getContext().getFilesDir().getCanonicalPath() + File.separator)) {
                throw new FileNotFoundException();
            }
        } catch (IOException e) {
            // A failure to canonicalize is reported as a missing file.
            throw new FileNotFoundException();
        }
        return ParcelFileDescriptor.open(screenshotFile,
                ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }
}
