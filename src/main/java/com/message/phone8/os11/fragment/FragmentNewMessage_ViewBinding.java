/*
 * Binds the sixteen views of FragmentNewMessage's layout into its fields and nulls them on unbind.
 * The constructor looks up each id under the root view and fails at once if a view is missing or
 * is not of the named class. The field names in the messages name the FragmentNewMessage field
 * that is being filled.
 */
package com.message.phone8.os11.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.message.phone8.os11.R;
import com.message.phone8.os11.paint.MyPaint;
import com.message.phone8.os11.view.MyViewPager;

public class FragmentNewMessage_ViewBinding implements Unbinder {
  private FragmentNewMessage target;

  /**
   * Runs on the UI thread, after the layout is inflated and before the fragment first touches any
   * of these fields.
   */
  @UiThread
  public FragmentNewMessage_ViewBinding(FragmentNewMessage target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name in its message when the id is absent or the
    // view has another type.
    target.txtCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'txtCancel'", TextView.class);
    target.edtNumber = Utils.findRequiredViewAsType(source, R.id.edt_number, "field 'edtNumber'", EditText.class);
    target.lvContact = Utils.findRequiredViewAsType(source, R.id.lv_contact, "field 'lvContact'", ListView.class);
    // The content list is bound as a ListView, which is how FragmentNewMessage gives it its
    // adapter.
    target.lvContent = Utils.findRequiredViewAsType(source, R.id.recycler_view_content_message, "field 'lvContent'", ListView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edtTabText, "field 'editText'", EditText.class);
    target.imgSend = Utils.findRequiredViewAsType(source, R.id.im_sent, "field 'imgSend'", ImageView.class);
    target.imgTabEmoji = Utils.findRequiredViewAsType(source, R.id.im_tab_emoji, "field 'imgTabEmoji'", ImageView.class);
    target.relativeMMSImage = Utils.findRequiredViewAsType(source, R.id.rl_mms_image, "field 'relativeMMSImage'", RelativeLayout.class);
    target.imgSelected = Utils.findRequiredViewAsType(source, R.id.imTabTextMms, "field 'imgSelected'", ImageView.class);
    target.imgCloseImage = Utils.findRequiredViewAsType(source, R.id.imTabTextClose, "field 'imgCloseImage'", ImageView.class);
    target.layoutPaint = Utils.findRequiredViewAsType(source, R.id.rl_mms_paint, "field 'layoutPaint'", RelativeLayout.class);
    // The paint view must be the app's own MyPaint class, because the fragment calls its drawing
    // methods.
    target.myPaint = Utils.findRequiredViewAsType(source, R.id.view_mms_paint, "field 'myPaint'", MyPaint.class);
    target.imgCloseImagePaint = Utils.findRequiredViewAsType(source, R.id.imTabTextClosePaint, "field 'imgCloseImagePaint'", ImageView.class);
    target.relativeShowMedia = Utils.findRequiredViewAsType(source, R.id.relative_show_media, "field 'relativeShowMedia'", RelativeLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    // The pager must be MyViewPager, since the fragment switches its paging on and off.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", MyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentNewMessage target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled in the order they were bound, so the fragment keeps no views after
    // unbind.
    target.txtCancel = null;
    target.edtNumber = null;
    target.lvContact = null;
    target.lvContent = null;
    target.editText = null;
    target.imgSend = null;
    target.imgTabEmoji = null;
    target.relativeMMSImage = null;
    target.imgSelected = null;
    target.imgCloseImage = null;
    target.layoutPaint = null;
    target.myPaint = null;
    target.imgCloseImagePaint = null;
    target.relativeShowMedia = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
