/*
 * Abstract data binding for a hint dialog layout, holding final references to the root
 * ConstraintLayout, a hint text view and negative and positive buttons. The button row passed to
 * the constructor is not stored.
 */
package com.brinevio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class HintDialogBinding extends ViewDataBinding {
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView btnNegative;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView btnPositive;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvHint;

    /**
     * Argument order must match the order in which HintDialogBindingImpl passes entries from its
     * bindings array.
     */
    protected HintDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatTextView btnNegative, androidx.appcompat.widget.AppCompatTextView btnPositive, androidx.constraintlayout.widget.ConstraintLayout rootLayout, androidx.appcompat.widget.LinearLayoutCompat llc, androidx.appcompat.widget.AppCompatTextView tvHint) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnNegative = btnNegative;
        this.btnPositive = btnPositive;
        this.rootLayout = rootLayout;
        this.tvHint = tvHint;
    }
}
