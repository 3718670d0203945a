package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/** A content URI for a file, through the app's FileProvider. */
public final class ShareFileUri {

    private ShareFileUri() {
    }

    public static Uri getFileUri(Context context, String mimeType, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".myFileProvider", file);
    }
}
