/*
 * Fills FragmentVerifyCode's five view fields from its layout and clears them on unbind. Each
 * lookup throws if its id is missing or the view has the wrong type. unbind throws on a second
 * call, because it sets target to null before clearing the fields.
 */
package com.message.phone8.os11.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.message.phone8.os11.R;

public class FragmentVerifyCode_ViewBinding implements Unbinder {
  private FragmentVerifyCode target;

  /**
   * ButterKnife.bind in the fragment's onCreateView reaches this constructor on the UI thread,
   * passing the inflated fragment_verify_number view as source.
   */
  @UiThread public FragmentVerifyCode_ViewBinding(FragmentVerifyCode target, View source) {
    this.target = target;

    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.btnNextCode = Utils.findRequiredViewAsType(source, R.id.btn_next_code, "field 'btnNextCode'", TextView.class);
    target.edtInputCode = Utils.findRequiredViewAsType(source, R.id.edt_input_code, "field 'edtInputCode'", EditText.class);
    target.txtNumberPhone = Utils.findRequiredViewAsType(source, R.id.txt_numberphone, "field 'txtNumberPhone'", TextView.class);
    target.layoutBg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'layoutBg'", LinearLayout.class);
  }

  @Override @CallSuper public void unbind() {
    FragmentVerifyCode target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTime = null;
    target.btnNextCode = null;
    target.edtInputCode = null;
    target.txtNumberPhone = null;
    target.layoutBg = null;
  }
}
