/*
 * Takes the result of a document or media picker, stores the picked URIs on the shared
 * MainActivity and sets its source type, then hands off to loadUri or showNextMedia. The
 * constructor's mode decides how the untyped result is cast, so a mode must match the launcher it
 * is registered with, or the cast throws ClassCastException.
 */
package app.bravedor.callbacks;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.documentfile.provider.DocumentFile;

import com.zenbetro.bravedor.MainActivity;

import java.util.List;

public final class UriResultCallback<O> implements ActivityResultCallback<O> {
    public final MainActivity activity;
    public final int mode;

    public UriResultCallback(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    // 0, 5: several media files, 1: a folder, 2: several documents, 3, 4: one file.
    // A cancelled or empty result leaves the current media.
    @Override
    public final void onActivityResult(O result) {
        MainActivity activity = this.activity;
        switch (mode) {
            case 0:
            case 5: {
                List<Uri> uris = (List<Uri>) result;
                if (uris == null || uris.isEmpty()) {
                    return;
                }
                activity.multiUris = uris;
                // The list, index and source type are set before loadUri, so the new source is in
                // place when it runs; item 0 is loaded directly.
                activity.multiUriIndex = 0;
                activity.sourceType = SourceType.MULTI_URI;
                activity.loadUri(uris.get(0));
                return;
            }
            case 1: {
                Uri treeUri = (Uri) result;
                if (treeUri == null) {
                    return;
                }
                DocumentFile folder = DocumentFile.fromTreeUri(activity, treeUri);
                if (folder == null) {
                    return;
                }
                // An empty folder gives an empty array and so an index of -1, which showNextMedia
                // then receives.
                activity.folderItems = folder.listFiles();
                // Modes 1 and 2 start at the last index and let showNextMedia choose; with 5 items
                // the index is 4.
                activity.folderIndex = activity.folderItems.length - 1;
                activity.sourceType = SourceType.FOLDER_URI;
                activity.showNextMedia();
                return;
            }
            case 2: {
                List<Uri> uris = (List<Uri>) result;
                if (uris == null || uris.isEmpty()) {
                    return;
                }
                activity.mixUris = uris;
                activity.mixUriIndex = uris.size() - 1;
                activity.sourceType = SourceType.MIX_URI;
                activity.showNextMedia();
                return;
            }
            default: {
                Uri uri = (Uri) result;
                if (uri == null) {
                    return;
                }
                activity.sourceType = SourceType.SINGLE_URI;
                activity.loadUri(uri);
            }
        }
    }
}
