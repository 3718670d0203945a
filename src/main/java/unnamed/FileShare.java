package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Shares one file with ACTION_SEND, through the system chooser when asked. */
public class FileShare {

    private final Activity activity;
    private final Intent intent;
    private final String title;
    private final boolean useSystemChooser;

    /**
     * The intent is filled here, so later builder changes don't affect an already built FileShare.
     */
    private FileShare(Builder builder) {
        activity = builder.activity;
        title = builder.title;
        useSystemChooser = builder.useSystemChooser;
        intent = new Intent(Intent.ACTION_SEND);
        intent.setType(builder.type);
        intent.putExtra(Intent.EXTRA_STREAM, builder.fileUri);
        // Lets the receiving app read the shared URI without holding its own permission for it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public void share() {
        // The chooser shows title as its heading; a null title is passed on as it is.
        activity.startActivity(useSystemChooser ? Intent.createChooser(intent, title) : intent);
    }

    public static class Builder {
        private final Activity activity;
        private String type = "*/*";
        private Uri fileUri;
        private String title;
        private boolean useSystemChooser = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setFileUri(Uri fileUri) {
            this.fileUri = fileUri;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setUseSystemChooser(boolean useSystemChooser) {
            this.useSystemChooser = useSystemChooser;
            return this;
        }

        public FileShare build() {
            return new FileShare(this);
        }
    }
}
