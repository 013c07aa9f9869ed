/*
 * Assigns SimDialog's six bound fields (two row layouts, two icons and two labels) by id lookup in
 * a view and sets them to null on unbind. The one-argument constructor uses the dialog window's
 * decor view as the search root, so the content view must already be set. Each lookup requires a
 * view with the matching id and type.
 */
package com.message.phone8.os11.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.message.phone8.os11.R;

public class SimDialog_ViewBinding implements Unbinder {
  private SimDialog target;

  @UiThread
  public SimDialog_ViewBinding(SimDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimDialog_ViewBinding(SimDialog target, View source) {
    this.target = target;

    target.layoutSim1 = Utils.findRequiredViewAsType(source, R.id.layout_sim_1, "field 'layoutSim1'", LinearLayout.class);
    target.layoutSim2 = Utils.findRequiredViewAsType(source, R.id.layout_sim_2, "field 'layoutSim2'", LinearLayout.class);
    target.image1 = Utils.findRequiredViewAsType(source, R.id.image_1, "field 'image1'", ImageView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.image_2, "field 'image2'", ImageView.class);
    target.txt1 = Utils.findRequiredViewAsType(source, R.id.txt_1, "field 'txt1'", TextView.class);
    target.txt2 = Utils.findRequiredViewAsType(source, R.id.txt_2, "field 'txt2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimDialog target = this.target;
    // Because target is cleared before the fields, a second unbind call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the dialog's references to these views.
    target.layoutSim1 = null;
    target.layoutSim2 = null;
    target.image1 = null;
    target.image2 = null;
    target.txt1 = null;
    target.txt2 = null;
  }
}
