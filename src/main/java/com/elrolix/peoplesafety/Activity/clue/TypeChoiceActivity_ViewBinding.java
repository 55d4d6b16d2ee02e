/*
 * Binds TypeChoiceActivity's title TextView and type ListView from a source view and sends clicks
 * on the menu view to onViewClicked. unbind clears these bindings and may run only once.
 */
package com.elrolix.peoplesafety.Activity.clue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elrolix.peoplesafety.R;

public class TypeChoiceActivity_ViewBinding implements Unbinder {
    private TypeChoiceActivity target;
    private View indexMenuView;

    @UiThread
    public TypeChoiceActivity_ViewBinding(TypeChoiceActivity target) {
        // The one-argument form searches the activity's window decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TypeChoiceActivity_ViewBinding(final TypeChoiceActivity target, View source) {
        this.target = target;

        // The lookups throw if an id is missing or has the wrong view type, so the layout must
        // contain all three ids.
        target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.my_txt_title_1, "field 'topBarTitleTv'", TextView.class);
        target.typeChoiceLv = Utils.findRequiredViewAsType(source, R.id.type_choice_lv, "field 'typeChoiceLv'", ListView.class);
        indexMenuView = Utils.findRequiredView(source, R.id.my_index_menu_1, "method 'onViewClicked'");
        // The debouncing listener ignores rapid repeat clicks on the menu view.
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
        TypeChoiceActivity target = this.target;
        // A repeated unbind throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBarTitleTv = null;
        target.typeChoiceLv = null;

        // Clearing the listener releases its reference to the activity.
        indexMenuView.setOnClickListener(null);
        indexMenuView = null;
    }
}
