/*
 * Abstract data binding for a confirm dialog layout, holding final references to the root
 * ConstraintLayout, a content text view and negative and positive buttons. The constructor also
 * receives the button row, scroll view and title views but stores none of them, so users of the
 * binding can reach only these four.
 */
package com.brinevio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ConfirmDialogBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView btnNegative;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView btnPositive;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvContent;

    /**
     * Argument order must match the order in which ConfirmDialogBindingImpl passes entries from
     * its bindings array.
     */
    protected ConfirmDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatTextView btnNegative, androidx.appcompat.widget.AppCompatTextView btnPositive, androidx.constraintlayout.widget.ConstraintLayout rootLayout, androidx.appcompat.widget.LinearLayoutCompat llc, androidx.core.widget.NestedScrollView nsView, androidx.appcompat.widget.AppCompatTextView tvContent, androidx.appcompat.widget.AppCompatTextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnNegative = btnNegative;
        this.btnPositive = btnPositive;
        this.rootLayout = rootLayout;
        this.tvContent = tvContent;
    }
}
