package unnamed;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import android.app.AlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the folder chooser library that the code names here (not served): a dialog that
 * lists the folders under a path ("..", to go up, first), opens one on a tap, and hands back the
 * folder shown when the select button is pressed.
 */
public class DialogUtils {

    public interface PathCallback {
        void onPathSelected(String path, File file);
    }

    public interface DialogAction {
        void dismissDialog(AlertDialog dialog);
    }

    private final Activity activity;
    private boolean dirOnly = true;
    private boolean allowHidden;
    private boolean showFiles;
    private File current;
    private int titleRes;
    private int okRes;
    private int cancelRes;
    private PathCallback pathCallback;
    private DialogAction dismissAction;
    private AlertDialog dialog;

    public DialogUtils(Activity activity) {
        this.activity = activity;
    }

    public DialogUtils setOptions(boolean dirOnly, boolean allowHidden) {
        this.dirOnly = dirOnly;
        this.allowHidden = allowHidden;
        return this;
    }

    public DialogUtils setStartPath(String path) {
        current = TextUtils.isEmpty(path) ? Environment.getExternalStorageDirectory() : new File(path);
        return this;
    }

    /** Dates are not shown in this chooser. */
    public DialogUtils setDateFormat(String format) {
        return this;
    }

    public DialogUtils setLabels(int title, int ok, int cancel) {
        titleRes = title;
        okRes = ok;
        cancelRes = cancel;
        return this;
    }

    public DialogUtils setOnPathSelected(PathCallback callback) {
        pathCallback = callback;
        return this;
    }

    public DialogUtils setShowFiles(boolean showFiles) {
        this.showFiles = showFiles;
        return this;
    }

    public DialogUtils setOnDismissListener(DialogAction action) {
        dismissAction = action;
        return this;
    }

    /** The names listed under the current folder: ".." first, then folders (and files if shown). */
    List<String> entries() {
        List<String> names = new ArrayList<>();
        if (current.getParentFile() != null) {
            names.add("..");
        }
        File[] children = current.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                boolean visible = allowHidden || !child.getName().startsWith(".");
                boolean kind = child.isDirectory() || (showFiles && !dirOnly);
                if (visible && kind) {
                    names.add(child.getName());
                }
            }
        }
        return names;
    }

    public DialogUtils build() {
        if (current == null) {
            setStartPath(null);
        }
        List<String> names = entries();
        dialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(titleRes) + "\n" + current.getAbsolutePath())
                .setItems(names.toArray(new String[0]), (d, which) -> {
                    String name = names.get(which);
                    current = "..".equals(name) ? current.getParentFile() : new File(current, name);
                    build();
                    show();
                })
                .setPositiveButton(okRes, (d, which) -> pathCallback.onPathSelected(current.getAbsolutePath(), current))
                .setNegativeButton(cancelRes, (d, which) -> {
                    if (dismissAction != null) {
                        dismissAction.dismissDialog(dialog);
                    }
                })
                .create();
        return this;
    }

    public void show() {
        dialog.show();
    }
}
