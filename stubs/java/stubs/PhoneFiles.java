package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the phone's document and media providers: serves local files as content:// documents,
 * and folders as document trees (as the document picker returns them), with their MIME types.
 * Register it with Robolectric.setupContentProvider(PhoneFiles.class, PhoneFiles.AUTHORITY).
 */
public final class PhoneFiles extends ContentProvider {
    public static final String AUTHORITY = "stubs.files";

    public static Uri document(File file) {
        return DocumentsContract.buildDocumentUri(AUTHORITY, file.getAbsolutePath());
    }

    public static Uri tree(File folder) {
        return DocumentsContract.buildTreeDocumentUri(AUTHORITY, folder.getAbsolutePath());
    }

    private static File file(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return new File(segments.get(segments.indexOf("document") + 1));
    }

    /**
     * An unknown extension gives null here, where a real documents provider reports
     * application/octet-stream.
     */
    private static String type(File file) {
        if (file.isDirectory()) {
            return DocumentsContract.Document.MIME_TYPE_DIR;
        }
        String name = file.getName();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return type(file(uri));
    }

    /**
     * Only the document ID and MIME type columns are filled, and selection and sort order are
     * ignored; other requested columns come back null.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection
                : new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID, DocumentsContract.Document.COLUMN_MIME_TYPE};
        MatrixCursor cursor = new MatrixCursor(columns);
        File file = file(uri);
        File[] rows = new File[]{file};
        if (uri.getLastPathSegment().equals("children")) {
            rows = file.listFiles();
            Arrays.sort(rows);
        }
        for (File row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                if (columns[i].equals(DocumentsContract.Document.COLUMN_DOCUMENT_ID)) {
                    values[i] = row.getAbsolutePath();
                } else if (columns[i].equals(DocumentsContract.Document.COLUMN_MIME_TYPE)) {
                    values[i] = type(row);
                }
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /**
     * The mode is ignored and the file always opens read only.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}
