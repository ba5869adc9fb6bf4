/*
 * Concrete confirm-dialog binding. It maps the inflated view tree into an array indexed by view
 * id, passes the matching views to ConfirmDialogBinding, and tracks a single dirty bit. The layout
 * has no variables or expressions, so a rebind only clears that bit.
 */
package com.brinevio.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brinevio.R;

public class ConfirmDialogBindingImpl extends ConfirmDialogBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewIds;
    static {
        sViewIds = new SparseIntArray();
        // Each id maps to a slot in the bindings array; slot 0 holds the root, so numbering starts
        // at 1.
        sViewIds.put(R.id.tv_title, 1);
        sViewIds.put(R.id.ns_view, 2);
        sViewIds.put(R.id.tv_content, 3);
        sViewIds.put(R.id.llc, 4);
        sViewIds.put(R.id.btn_negative, 5);
        sViewIds.put(R.id.btn_positive, 6);
    }

    /**
     * Starts at -1, with all bits set, so the binding counts as pending until executeBindings
     * first runs.
     */
    private long dirtyFlags = -1L;
    public ConfirmDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root plus the six ids registered in sViewIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewIds));
    }
    private ConfirmDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indices follow sViewIds: 5 and 6 are the buttons, 0 the root, 4 the button row, 2 the
        // scroll view, 3 the content and 1 the title.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[4]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and schedules a rebind, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and value without storing anything, since the layout declares no
        // variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to evaluate, binding reduces to clearing the flag, so
            // hasPendingBindings then returns false.
            this.dirtyFlags = 0;
        }
    }
}
