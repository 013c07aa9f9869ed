/*
 * Binds the three views of FragmentCreateAccount's layout into its fields and releases them again.
 * The constructor looks each id up under the given root and fails at once if a view is missing or
 * has another type.
 */
package com.message.phone8.os11.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.message.phone8.os11.R;

public class FragmentCreateAccount_ViewBinding implements Unbinder {
  private FragmentCreateAccount target;

  @UiThread public FragmentCreateAccount_ViewBinding(FragmentCreateAccount target, View source) {
    this.target = target;

    target.edtNumber = Utils.findRequiredViewAsType(source, R.id.edt_create_number, "field 'edtNumber'", EditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_create_pass, "field 'edtPassword'", EditText.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_create_next, "field 'btnNext'", TextView.class);
  }

  @Override @CallSuper public void unbind() {
    FragmentCreateAccount target = this.target;
    // unbind works once; a second call finds target already null and throws instead of silently
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its views while it lives on without them.
    target.edtNumber = null;
    target.edtPassword = null;
    target.btnNext = null;
  }
}
