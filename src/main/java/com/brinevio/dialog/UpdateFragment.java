/*
 * Shows a centered message dialog with one or two buttons, whose background image depends on a
 * network-type flag. Callers chain setters for the message, button texts, network type, listeners
 * and hideLeftButton, then call showDialog. Every value sits in a plain field and is applied once
 * in onViewCreated, so setters called after the view exists change nothing on screen. The buttons
 * only call listeners; closing the dialog is up to the listener or the back key.
 */
package com.brinevio.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.brinevio.R;
import com.brinevio.databinding.HintDialogBinding;

public class UpdateFragment extends DialogFragment {

  /**
   * Assigned in onCreateView and read in onViewCreated; it is null before the view is created.
   */
  HintDialogBinding binding;
  /**
   * Listeners and texts live only in fields, so after the system recreates the fragment they are
   * null.
   */
  OnConfirmListener confirmListener;
  OnCancelListener cancelListener;
  String message;
  String negativeText;
  String positiveText;

  /**
   * The default is 0. The value 0 selects the network-error background, and any other value
   * selects the mobile-data background.
   */
  int networkType;
  /**
   * When true, btnNegative is removed from the layout and btnPositive's left margin is cleared.
   */
  boolean hideLeftButton;

  /**
   * Does nothing when no confirm listener is set, and never dismisses the dialog itself.
   */
  private void onConfirmClicked(View v) {

    if (confirmListener != null) {
      confirmListener.onConfirm(this);
    }
  }

  /**
   * Calls the cancel listener if one is set; does not dismiss.
   */
  private void onCancelClicked(View v) {

    if (cancelListener != null) {
      cancelListener.onCancel(this);
    }
  }

  public UpdateFragment setMessage(String message) {

    this.message = message;
    return this;
  }

  public UpdateFragment setNetworkType(int networkType) {

    this.networkType = networkType;
    return this;
  }

  public UpdateFragment setPositiveText(String positiveText) {

    this.positiveText = positiveText;
    return this;
  }

  public UpdateFragment setConfirmListener(OnConfirmListener confirmListener) {

    this.confirmListener = confirmListener;
    return this;
  }

  public UpdateFragment setCancelListener(OnCancelListener cancelListener) {

    this.cancelListener = cancelListener;
    return this;
  }

  public UpdateFragment setNegativeText(String negativeText) {

    this.negativeText = negativeText;
    return this;
  }

  public UpdateFragment setHideLeftButton(boolean hideLeftButton) {

    this.hideLeftButton = hideLeftButton;
    return this;
  }

  /**
   * Uses the tag "UpdateFragment" so an existing instance can be found in the FragmentManager.
   */
  public void showDialog(FragmentManager fragmentManager) {

    this.show(fragmentManager, "UpdateFragment");
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
  }

  
  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    binding = DataBindingUtil.bind(inflater.inflate(R.layout.fragment_update, container, false));
    return binding.getRoot();
  }

  @Override
  public void onDestroy() {

    super.onDestroy();
  }

  @Override
  public void onResume() {

    super.onResume();
  }

  /**
   * Unlike the consent dialog, this one does not call setCancelable(false), so the back key can
   * still cancel and dismiss it.
   */
  @Override
  public void onStart() {

    super.onStart();

    Dialog dialog = getDialog();
    if (dialog != null) {
      //点击dialog外部不关闭dialog
      dialog.setCanceledOnTouchOutside(false);
      Window window = dialog.getWindow();
      if (window != null) {
        //透明背景
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        //调小宽度，可自行修改
        params.width = SizeUtils.dp2px(270);
        window.setAttributes(params);
      }
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

    super.onViewCreated(view, savedInstanceState);
    // For example, setNetworkType(0) gives bg_update_neterr, while setNetworkType(1) or any other
    // value gives bg_update_mobile.
    int drawable = networkType == 0 ? R.drawable.bg_update_neterr : R.drawable.bg_update_mobile;
    binding.rootLayout.setBackground(ResourceUtils.getDrawable(drawable));

    // A message that was never set leaves the hint text empty.
    binding.tvHint.setText(message);

    // The button fields are crossed: btnNegative shows positiveText and fires confirm, and
    // btnPositive shows negativeText and fires cancel.
    binding.btnNegative.setText(positiveText);
    binding.btnNegative.setOnClickListener(this::onConfirmClicked);

    binding.btnPositive.setText(negativeText);
    binding.btnPositive.setOnClickListener(this::onCancelClicked);

    // GONE rather than INVISIBLE, so the hidden button takes no space.
    binding.btnNegative.setVisibility(hideLeftButton ? View.GONE : View.VISIBLE);
    if (hideLeftButton) {
      // The cast expects the parent layout to give btnPositive margin-capable params. Zeroing
      // leftMargin stops the single remaining button from being shifted right.
      ViewGroup.MarginLayoutParams leftLp = (ViewGroup.MarginLayoutParams) binding.btnPositive.getLayoutParams();
      leftLp.leftMargin = 0;
      binding.btnPositive.setLayoutParams(leftLp);
    }
  }

  public interface OnConfirmListener {

    void onConfirm(DialogFragment dialog);
  }

  public interface OnCancelListener {

    void onCancel(DialogFragment dialog);
  }
}
