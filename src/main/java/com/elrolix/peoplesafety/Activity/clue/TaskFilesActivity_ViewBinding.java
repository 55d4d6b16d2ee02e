/*
 * Binds TaskFilesActivity's title TextView and file GridView from a source view and sends clicks
 * on the menu view to onViewClicked. unbind undoes these bindings and may run only once.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class TaskFilesActivity_ViewBinding implements Unbinder {
    private TaskFilesActivity target;
    private View indexMenuView;

    @UiThread
    public TaskFilesActivity_ViewBinding(TaskFilesActivity target) {
        // The one-argument form looks the views up in the activity's window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TaskFilesActivity_ViewBinding(final TaskFilesActivity target, View source) {
        this.target = target;

        // The findRequired lookups throw if an id is missing or the view has the wrong type, so
        // the layout must contain all three ids.
        target.mMyTxtTitle1 = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'mMyTxtTitle1'", TextView.class);
        target.mTaskFileGv = Utils.findRequiredViewAsType(source, R.id.task_file_gv, "field 'mTaskFileGv'", GridView.class);
        indexMenuView = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
        // The debouncing listener ignores rapid repeat clicks, so finish is not triggered several
        // times by one burst of taps.
        indexMenuView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        TaskFilesActivity target = this.target;
        // A second call throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMyTxtTitle1 = null;
        target.mTaskFileGv = null;

        // Removing the listener drops its reference to the activity.
        indexMenuView.setOnClickListener(null);
        indexMenuView = null;
    }
}
