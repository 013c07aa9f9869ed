/*
 * Binds FragmentSetting's seven @BindView fields from its inflated layout and clears them again,
 * using ButterKnife's Unbinder contract. The constructor must receive the view that contains every
 * id, and unbind may only run once.
 */
package com.message.phone8.os11.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.message.phone8.os11.R;

public class FragmentSetting_ViewBinding implements Unbinder {
  private FragmentSetting target;

  @UiThread
  public FragmentSetting_ViewBinding(FragmentSetting target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has the wrong type. The quoted string names the
    // field in that message.
    target.layoutSetting = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'layoutSetting'", RelativeLayout.class);
    target.imageMain = Utils.findRequiredViewAsType(source, R.id.image_main, "field 'imageMain'", ImageView.class);
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.tabHome, "field 'layoutHeader'", LinearLayout.class);
    target.txtBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'txtBack'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.im_back, "field 'imgBack'", ImageView.class);
    target.layoutBack = Utils.findRequiredViewAsType(source, R.id.llTabContentBack, "field 'layoutBack'", LinearLayout.class);
    target.txtSetting = Utils.findRequiredViewAsType(source, R.id.txt_message, "field 'txtSetting'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSetting target = this.target;
    // A repeated unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These fields mirror the assignments in the constructor, so both lists must change together.
    target.layoutSetting = null;
    target.imageMain = null;
    target.layoutHeader = null;
    target.txtBack = null;
    target.imgBack = null;
    target.layoutBack = null;
    target.txtSetting = null;
  }
}
