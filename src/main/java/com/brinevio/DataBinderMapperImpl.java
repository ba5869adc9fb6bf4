/*
 * Resolves the app's three binding layouts to their Binding implementations. A view is accepted
 * only when both the layout id and the tag data binding writes onto the layout's root view match,
 * and getLayoutId maps such a tag back to the id. Layouts with several root views and BR ids have
 * no mapping here.
 */
package com.brinevio;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brinevio.databinding.ConfirmDialogBindingImpl;
import com.brinevio.databinding.HintDialogBindingImpl;
import com.brinevio.databinding.ToolbarWebBindingImpl;

/**
 * Maps the app's binding layouts to their Binding classes, as data binding's compiler would.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        // Both checks must pass. A view with a missing or different tag yields null rather than a
        // binding, e.g. fragment_policy's id with a toolbar_web tag.
        if (layoutId == R.layout.fragment_policy && "layout/fragment_policy_0".equals(tag)) {
            return new ConfirmDialogBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_update && "layout/fragment_update_0".equals(tag)) {
            return new HintDialogBindingImpl(component, view);
        }
        if (layoutId == R.layout.toolbar_web && "layout/toolbar_web_0".equals(tag)) {
            return new ToolbarWebBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // String.valueOf turns a null tag into the text "null", which falls to the default, so a
        // null tag never throws here.
        switch (String.valueOf(tag)) {
            case "layout/fragment_policy_0":
                return R.layout.fragment_policy;
            case "layout/fragment_update_0":
                return R.layout.fragment_update;
            case "layout/toolbar_web_0":
                return R.layout.toolbar_web;
            default:
                // Any other tag gives 0, which no resource id takes, so callers can tell an
                // unknown tag apart.
                return 0;
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
