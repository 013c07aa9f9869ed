/*
 * Binds the number field and Next button of FragmentEnterNumber's layout into its fields and
 * clears them on unbind. A missing view or one with another type makes the constructor fail.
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

public class FragmentEnterNumber_ViewBinding implements Unbinder {
  private FragmentEnterNumber target;

  @UiThread public FragmentEnterNumber_ViewBinding(FragmentEnterNumber target, View source) {
    this.target = target;

    target.edtNumber = Utils.findRequiredViewAsType(source, R.id.edt_enter_number, "field 'edtNumber'", EditText.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_enter_next, "field 'btnNext'", TextView.class);
  }

  @Override @CallSuper public void unbind() {
    FragmentEnterNumber target = this.target;
    // A repeated unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtNumber = null;
    target.btnNext = null;
  }
}
