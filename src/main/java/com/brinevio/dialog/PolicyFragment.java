/*
 * Shows a centered consent dialog that cannot be cancelled. Its body text explains data collection
 * and holds two tappable links that open in-app web pages. Callers chain setAgreeListener and
 * setDisagreeListener, then call showDialog. onCreateView inflates the layout through data
 * binding, onViewCreated builds the styled text and wires both buttons, and onStart adjusts the
 * dialog window once it exists. Neither button dismisses the dialog on its own, so each listener
 * gets the fragment and must dismiss it itself.
 */
package com.brinevio.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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

import com.blankj.utilcode.util.SizeUtils;
import com.brinevio.R;
import com.brinevio.WebActivity;
import com.brinevio.databinding.ConfirmDialogBinding;
import com.brinevio.util.SpanStringUtils;

public class PolicyFragment extends DialogFragment {

  /**
   * Set in onCreateView and used in onViewCreated; it is null before the view exists.
   */
  ConfirmDialogBinding binding;
  /**
   * Listeners live only in plain fields, not in arguments. If the system recreates the fragment
   * they are null, and button taps then do nothing.
   */
  OnAgreeListener agreeListener;
  OnDisagreeListener disagreeListener;

  /**
   * Does nothing when no agree listener is set. Otherwise it passes this fragment to the listener
   * and leaves dismissal to it.
   */
  private void onAgreeClicked(View v) {

    if (agreeListener != null) {
      agreeListener.onAgree(this);
    }
  }

  private void onDisagreeClicked(View v) {

    if (disagreeListener != null) {
      disagreeListener.onDisagree(this);
    }
  }

  /**
   * Returns this so both setters can be chained before showDialog.
   */
  public PolicyFragment setAgreeListener(OnAgreeListener agreeListener) {
    this.agreeListener = agreeListener;
    return this;
  }

  public PolicyFragment setDisagreeListener(OnDisagreeListener disagreeListener) {
    this.disagreeListener = disagreeListener;
    return this;
  }


  /**
   * Uses the fixed tag "PolicyFragment", so an existing instance can be looked up through the same
   * FragmentManager.
   */
  public void showDialog(FragmentManager fragmentManager) {

    this.show(fragmentManager, "PolicyFragment");
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    // attachToRoot is false because DialogFragment places the returned view into its dialog
    // itself.
    binding = DataBindingUtil.bind(inflater.inflate(R.layout.fragment_policy, container, false));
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
   * Runs after the dialog has been created, and both the dialog and its window are null-checked
   * before the window attributes are changed.
   */
  @Override
  public void onStart() {

    super.onStart();

    Dialog dialog = getDialog();
    if (dialog != null) {
      //点击dialog外部不关闭dialog
      dialog.setCanceledOnTouchOutside(false);
      // Together with the line above, this blocks both outside taps and the back key. The dialog
      // closes only when a listener dismisses it.
      dialog.setCancelable(false);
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

    // The two spans differ only in page title and in the URL's textType query value, which is 0
    // here and 1 in the next span.
    ClickableSpan privacy = new ClickableSpan() {
      @Override
      public void onClick(@NonNull View widget) {

        WebActivity.start(getContext(), "隐私政策", "https://app.company.example/share/agreement?textType=0");
      }

      @Override
      public void updateDrawState(@NonNull TextPaint ds) {

        // Replaces the default link look with orange text and no underline.
        ds.setColor(Color.parseColor("#FFA500"));
        ds.setUnderlineText(false);
      }
    };

    ClickableSpan service = new ClickableSpan() {
      @Override
      public void onClick(@NonNull View widget) {

        WebActivity.start(getContext(), "服务条款", "https://app.company.example/share/agreement?textType=1");
      }

      @Override
      public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(Color.parseColor("#FFA500"));
        ds.setUnderlineText(false);
      }
    };

    // Without LinkMovementMethod the spans would still be drawn, but taps would never reach their
    // onClick.
    binding.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    SpanStringUtils.SpanBuilder builder = SpanStringUtils.newBuilder("");
    builder.setBold();
    builder.setAlignment(Layout.Alignment.ALIGN_CENTER);
    builder.append("1. 在您浏览使用房东直卖app时, 我们会收集、使用设备标识信息用于推荐。");
    builder.append("\n\n");
    builder.append(
        "2. 当您使用一些功能时，我们会在获得您的同意后，收集您的一些敏感信息，例如您在使用编辑个人资料，更换头像时，我们会收集您的相册图片信息，您在使用动态发布功能时，我们会收集您的位置信息。除非按照相关法律法规要求必须收集，拒绝提供这些信息仅会使您无法使用相关特定功能，但不影响您正常使用房东直卖app的其他功能。");
    builder.append("\n\n");
    builder.append("3. 您可以查看完整版");
    builder.append("《隐私政策》");
    // Each setClickSpan call comes right after the append of the bracketed title it is paired
    // with.
    builder.setClickSpan(privacy);
    builder.append("和");
    builder.append("《服务条款》");
    builder.setClickSpan(service);
    builder.append("以便了解我们收集、使用、共享、存储信息情况, 以及对信息的保护措施。");
    builder.append("\n\n");
    builder.append("4. 如果您同意请点击下面的按钮以接受我们的服务。");
    builder.into(binding.tvContent);

    // btnNegative fires the agree handler and btnPositive fires the disagree handler.
    binding.btnNegative.setOnClickListener(this::onAgreeClicked);
    binding.btnPositive.setOnClickListener(this::onDisagreeClicked);
  }

  /**
   * Receives the fragment so the listener can dismiss it after recording consent.
   */
  public interface OnAgreeListener {

    void onAgree(DialogFragment dialog);
  }

  public interface OnDisagreeListener {

    void onDisagree(DialogFragment dialog);
  }
}
