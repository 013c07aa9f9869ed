/*
 * Binds the back bar of SetupLockActivity by id from the decor view or a given root, and throws if
 * the view is missing or has another type. unbind nulls the field.
 */
package com.message.phone8.os11.activity.lockapp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.message.phone8.os11.R;

public class SetupLockActivity_ViewBinding implements Unbinder {
  private SetupLockActivity target;

  @UiThread
  public SetupLockActivity_ViewBinding(SetupLockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetupLockActivity_ViewBinding(SetupLockActivity target, View source) {
    this.target = target;

    target.layoutBack = Utils.findRequiredViewAsType(source, R.id.llTabContentBack, "field 'layoutBack'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetupLockActivity target = this.target;
    // Guards against a second unbind, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutBack = null;
  }
}
