/*
 * Binds the fragment's WebView and progress bar by id from the inflated view, each required and
 * type-checked, on top of the base binding; unbind clears both fields before the base ones.
 */
package com.norsalio.webapplication.base;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.norsalio.webapplication.R;
import com.tencent.smtt.sdk.WebView;

public class BasicWebviewFragment_ViewBinding extends BaseFragment_ViewBinding {
  private BasicWebviewFragment target;

  @UiThread
  public BasicWebviewFragment_ViewBinding(BasicWebviewFragment target, View source) {
    super(target, source);
    this.target = target;

    target.basic_wbv = Utils.findRequiredViewAsType(source, R.id.basic_wbv, "field 'basic_wbv'", WebView.class);
    target.basic_pgb = Utils.findRequiredViewAsType(source, R.id.basic_pgb, "field 'basic_pgb'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    BasicWebviewFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.basic_wbv = null;
    target.basic_pgb = null;

    super.unbind();
  }
}
