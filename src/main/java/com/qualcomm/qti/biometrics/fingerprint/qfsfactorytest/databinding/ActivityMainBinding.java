/*
 * Binds the views of the activity_main layout to typed fields, so callers reach them without doing
 * their own lookups. inflate builds the view tree from the layout, attaches it to a parent if
 * asked, and hands the root to bind. bind finds each required child by id and builds the binding
 * through the private constructor. The root must itself be a FrameLayout, and it is exposed both
 * through getRoot and through the frameLayout field. If a required child is absent, bind throws
 * instead of returning a partial binding.
 */
package com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.R;
import com.qualcomm.qti.biometrics.fingerprint.qfsfactorytest.RectangleView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnRunDmaiTest;

  /**
   * Holds the same object as rootView, because bind passes the cast root for both arguments.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imageViewLivePreview;

  @NonNull
  public final LinearLayout llIqTest;

  @NonNull
  public final LinearLayout llTestResult;

  @NonNull
  public final RectangleView rectView;

  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final TextView tvTestResult;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument reaches it as
   * null.
   */
  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull Button btnRunDmaiTest,
      @NonNull FrameLayout frameLayout, @NonNull ImageView imageViewLivePreview,
      @NonNull LinearLayout llIqTest, @NonNull LinearLayout llTestResult,
      @NonNull RectangleView rectView, @NonNull TextView textViewStatus,
      @NonNull TextView tvTestResult) {
    this.rootView = rootView;
    this.btnRunDmaiTest = btnRunDmaiTest;
    this.frameLayout = frameLayout;
    this.imageViewLivePreview = imageViewLivePreview;
    this.llIqTest = llIqTest;
    this.llTestResult = llTestResult;
    this.rectView = rectView;
    this.textViewStatus = textViewStatus;
    this.tvTestResult = tvTestResult;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must place getRoot() in a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view afterwards, so the root handed
    // to bind is the layout's own root and not the parent; when attachToParent is true, parent
    // must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; id keeps the one that was not found.
    int id;
    missingId: {
      id = R.id.btn_run_dmai_test;
      Button btnRunDmaiTest = ViewBindings.findChildViewById(rootView, id);
      if (btnRunDmaiTest == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a FrameLayout throws
      // ClassCastException here instead of producing the missing-view message.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = R.id.imageView_livePreview;
      ImageView imageViewLivePreview = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLivePreview == null) {
        break missingId;
      }

      id = R.id.ll_iq_test;
      LinearLayout llIqTest = ViewBindings.findChildViewById(rootView, id);
      if (llIqTest == null) {
        break missingId;
      }

      id = R.id.ll_test_result;
      LinearLayout llTestResult = ViewBindings.findChildViewById(rootView, id);
      if (llTestResult == null) {
        break missingId;
      }

      id = R.id.rectView;
      RectangleView rectView = ViewBindings.findChildViewById(rootView, id);
      if (rectView == null) {
        break missingId;
      }

      id = R.id.textView_status;
      TextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatus == null) {
        break missingId;
      }

      id = R.id.tv_test_result;
      TextView tvTestResult = ViewBindings.findChildViewById(rootView, id);
      if (tvTestResult == null) {
        break missingId;
      }

      return new ActivityMainBinding((FrameLayout) rootView, btnRunDmaiTest, frameLayout,
          imageViewLivePreview, llIqTest, llTestResult, rectView, textViewStatus, tvTestResult);
    }
    // Only a break reaches this line, so id holds the first absent child in lookup order; for
    // example, if both llIqTest and rectView are missing, the message names ll_iq_test.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
