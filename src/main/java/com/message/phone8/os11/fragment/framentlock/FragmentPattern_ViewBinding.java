/*
 * Connects FragmentPattern to its layout. The constructor finds the pattern view and both notice
 * TextViews by id in source and writes them into the fragment's fields. It fails if an id is
 * absent or has another view type, and unbind() releases all three fields.
 */
package com.message.phone8.os11.fragment.framentlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andrognito.patternlockview.PatternLockView;
import com.message.phone8.os11.R;

public class FragmentPattern_ViewBinding implements Unbinder {
  private FragmentPattern target;

  @UiThread
  public FragmentPattern_ViewBinding(FragmentPattern target, View source) {
    this.target = target;

    target.patternLockView = Utils.findRequiredViewAsType(source, R.id.pattern_lock_view, "field 'patternLockView'", PatternLockView.class);
    target.txtNoti = Utils.findRequiredViewAsType(source, R.id.txt_noti, "field 'txtNoti'", TextView.class);
    target.txtFinger = Utils.findRequiredViewAsType(source, R.id.txt_noti_finger, "field 'txtFinger'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPattern target = this.target;
    // The target reference is cleared before the fields, so a second unbind call throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.patternLockView = null;
    target.txtNoti = null;
    target.txtFinger = null;
  }
}
