/*
 * Base for activities that supply a layout and a view setup hook, with a fixed start order:
 * inflate the layout, bind views with ButterKnife, call initViews, then configure the toolbar.
 * Because the toolbar is set up after initViews, subclasses can change titleHidden or showBackIcon
 * there. It also offers one reusable progress dialog per activity and a lazily created container
 * that collects Rx disposables.
 */
package me.alvanor.voicerecorder.activity;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import me.alvanor.voicerecorder.R;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import unnamed.Logger;

public abstract class BaseActivity extends AppCompatActivity {
    protected Toolbar toolbar;
    //是否隐藏toolbar的title 默认不隐藏
    protected boolean titleHidden = false;
    //是否使用退出按钮 默认使用左上角箭头退出
    protected boolean showBackIcon = true;
    private CompositeDisposable disposables;


    public abstract int getLayoutResId();

    public abstract void initViews();

    /**
     * Does nothing when the layout has no view with the toolbar id. The two selection screens get
     * a close icon and every other activity an arrow.
     */
    private void setupToolbar() {
        Toolbar toolbar = this.findViewById(R.id.toolbar);
        if (toolbar != null) {
            if (titleHidden) {
                toolbar.setTitle("");
            }
            if (showBackIcon) {
                if (this instanceof TapeCassetteSelectActivity || this instanceof TapeDeckSelectActivity) {
                    toolbar.setNavigationIcon(R.drawable.ic_close);
                } else {
                    toolbar.setNavigationIcon(R.drawable.ic_action_arrow_back);
                }
            }
            setSupportActionBar(toolbar);
        }
    }

    //region ProgressDialog
    protected ProgressDialog progressDialog;

    private void createProgressDialog(String tip, boolean cancelable) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(tip);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The dialog is created once and reused; later calls only change the message, and it stays
     * non-cancelable as set at creation.
     */
    protected void showProgressDialog(String tip) {
        if (progressDialog == null) {
            createProgressDialog(tip, false);
        } else {
            progressDialog.setMessage(tip);
        }
        progressDialog.show();
    }

    /**
     * Safe to call when no dialog exists or it is already hidden, and any exception from
     * dismissing is printed rather than passed to the caller.
     */
    protected void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    protected void addDisposable(Disposable disposable) {
        // The composite is created on the first disposable.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(getClass().getSimpleName());
        setContentView(getLayoutResId());
        toolbar = this.findViewById(R.id.toolbar);
        // Binding must follow setContentView so the views exist, and precede initViews so bound
        // fields are ready there.
        ButterKnife.bind(this);
        initViews();
        setupToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button closes the activity, with finishAfterTransition on API 21 and above
        // so an exit transition can run; the event still goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            if (Build.VERSION.SDK_INT >= 21) {
                finishAfterTransition();
            } else {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
