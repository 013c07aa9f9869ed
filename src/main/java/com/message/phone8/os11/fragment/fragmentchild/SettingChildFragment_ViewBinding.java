/*
 * Copies the views of an inflated settings layout into the fields of a SettingChildFragment and
 * later clears them, following the ButterKnife Unbinder contract. The constructor looks up each
 * view by its resource id under the source view, checks its class and writes it straight into a
 * package-visible field of the fragment. unbind() sets each of those fields back to null and drops
 * the held fragment. The only shared state is the target reference, which is non-null from
 * construction until the first unbind(). Construction must therefore come before unbind(), and
 * unbind() can succeed at most once per instance.
 */
package com.message.phone8.os11.fragment.fragmentchild;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.message.phone8.os11.R;
import com.message.phone8.os11.view.RippleView;

public class SettingChildFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. It stays non-null between construction and the first
     * unbind(), and unbind() uses it to detect a repeated call.
     */
    private SettingChildFragment target;

    /**
     * Must run on the UI thread. Each lookup goes through Utils.findRequiredViewAsType, which
     * throws an IllegalStateException naming the quoted field if the id is not found under source
     * or the view is of another class. A binding error therefore stops construction part way, with
     * the target reference and any earlier fields already set.
     */
    @UiThread
    public SettingChildFragment_ViewBinding(SettingChildFragment target, View source) {
        this.target = target;

        // layout_bg is taken as a LinearLayout and the rows below as TableRow views. Changing any
        // of these tags in the layout XML to another widget class breaks binding at run time, not
        // at compile time.
        target.layoutBg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'layoutBg'", LinearLayout.class);
        target.layoutTheme = Utils.findRequiredViewAsType(source, R.id.layout_theme, "field 'layoutTheme'", TableRow.class);
        target.layoutInvate = Utils.findRequiredViewAsType(source, R.id.layout_invite, "field 'layoutInvate'", TableRow.class);
        target.layoutPP = Utils.findRequiredViewAsType(source, R.id.layout_pp, "field 'layoutPP'", TableRow.class);
        target.layoutLock = Utils.findRequiredViewAsType(source, R.id.layout_lock, "field 'layoutLock'", TableRow.class);
        target.layoutEmail = Utils.findRequiredViewAsType(source, R.id.layout_email, "field 'layoutEmail'", TableRow.class);
        target.layoutRate = Utils.findRequiredViewAsType(source, R.id.layout_rate, "field 'layoutRate'", TableRow.class);
        target.layoutBackground = Utils.findRequiredViewAsType(source, R.id.layout_background, "field 'layoutBackground'", TableRow.class);
        target.layoutPermisson = Utils.findRequiredViewAsType(source, R.id.layout_permison, "field 'layoutPermisson'", TableRow.class);
        target.layoutAds = Utils.findRequiredViewAsType(source, R.id.layout_ads, "field 'layoutAds'", TableRow.class);
        // The txt* fields pair with the rows above by resource id. The order of lookups has no
        // effect, since each call searches source on its own.
        target.txtTheme = Utils.findRequiredViewAsType(source, R.id.txt_theme, "field 'txtTheme'", TextView.class);
        target.txtBackground = Utils.findRequiredViewAsType(source, R.id.txt_background, "field 'txtBackground'", TextView.class);
        target.txtLock = Utils.findRequiredViewAsType(source, R.id.txt_lock, "field 'txtLock'", TextView.class);
        target.txtInvite = Utils.findRequiredViewAsType(source, R.id.txt_invite, "field 'txtInvite'", TextView.class);
        target.layoutBubble = Utils.findRequiredViewAsType(source, R.id.layout_bubble, "field 'layoutBubble'", TableRow.class);
        target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txt_email, "field 'txtEmail'", TextView.class);
        target.txtBubble = Utils.findRequiredViewAsType(source, R.id.txt_bubble, "field 'txtBubble'", TextView.class);
        target.txtFont = Utils.findRequiredViewAsType(source, R.id.txt_font, "field 'txtFont'", TextView.class);
        target.txtAds = Utils.findRequiredViewAsType(source, R.id.txt_ads, "field 'txtAds'", TextView.class);
        target.txtPP = Utils.findRequiredViewAsType(source, R.id.txt_pp, "field 'txtPP'", TextView.class);
        target.txtRate = Utils.findRequiredViewAsType(source, R.id.txt_rate, "field 'txtRate'", TextView.class);
        // The image* fields are bound as plain ImageView, so the layout may use any ImageView
        // subclass for these ids.
        target.imageTheme = Utils.findRequiredViewAsType(source, R.id.image_theme, "field 'imageTheme'", ImageView.class);
        target.imageBubble = Utils.findRequiredViewAsType(source, R.id.image_bubble, "field 'imageBubble'", ImageView.class);
        target.imageLock = Utils.findRequiredViewAsType(source, R.id.image_lock, "field 'imageLock'", ImageView.class);
        target.imagePP = Utils.findRequiredViewAsType(source, R.id.image_pp, "field 'imagePP'", ImageView.class);
        target.imageFeedback = Utils.findRequiredViewAsType(source, R.id.image_feedback, "field 'imageFeedback'", ImageView.class);
        target.imageRate = Utils.findRequiredViewAsType(source, R.id.image_rate, "field 'imageRate'", ImageView.class);
        target.imageVibration = Utils.findRequiredViewAsType(source, R.id.image_vibration, "field 'imageVibration'", ImageView.class);
        target.imageEnableVibration = Utils.findRequiredViewAsType(source, R.id.image_enable_vibration, "field 'imageEnableVibration'", ImageView.class);
        target.imageSound = Utils.findRequiredViewAsType(source, R.id.image_sound, "field 'imageSound'", ImageView.class);
        target.imageEnableSound = Utils.findRequiredViewAsType(source, R.id.image_enable_sound, "field 'imageEnableSound'", ImageView.class);
        target.imageNext = Utils.findRequiredViewAsType(source, R.id.image_next, "field 'imageNext'", ImageView.class);
        target.imageBackground = Utils.findRequiredViewAsType(source, R.id.image_background, "field 'imageBackground'", ImageView.class);
        target.imageAds = Utils.findRequiredViewAsType(source, R.id.image_ads, "field 'imageAds'", ImageView.class);
        target.imageNextBubble = Utils.findRequiredViewAsType(source, R.id.image_bubble_next, "field 'imageNextBubble'", ImageView.class);
        target.imageNextBackground = Utils.findRequiredViewAsType(source, R.id.image_next_bạckground, "field 'imageNextBackground'", ImageView.class);
        target.imageNextFont = Utils.findRequiredViewAsType(source, R.id.image_next_font, "field 'imageNextFont'", ImageView.class);
        target.imagePermisson = Utils.findRequiredViewAsType(source, R.id.image_permisson, "field 'imagePermisson'", ImageView.class);
        target.imageFont = Utils.findRequiredViewAsType(source, R.id.image_font, "field 'imageFont'", ImageView.class);
        target.imageInvite = Utils.findRequiredViewAsType(source, R.id.image_invite, "field 'imageInvite'", ImageView.class);
        // txt_numberphone feeds txtNumber, and layout_account feeds layoutAcc below, so field
        // names and ids do not always match. When tracing a view from the XML, search by id rather
        // than by field name.
        target.txtNumber = Utils.findRequiredViewAsType(source, R.id.txt_numberphone, "field 'txtNumber'", TextView.class);
        target.txtDetail = Utils.findRequiredViewAsType(source, R.id.txt_detail, "field 'txtDetail'", TextView.class);
        target.txtVibration = Utils.findRequiredViewAsType(source, R.id.txt_vibration, "field 'txtVibration'", TextView.class);
        target.txtSound = Utils.findRequiredViewAsType(source, R.id.txt_sound, "field 'txtSound'", TextView.class);
        target.txtPermisson = Utils.findRequiredViewAsType(source, R.id.txt_permisson, "field 'txtPermisson'", TextView.class);
        target.imageAvatar = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'imageAvatar'", ImageView.class);
        target.txtVer = Utils.findRequiredViewAsType(source, R.id.txt_ver, "field 'txtVer'", TextView.class);
        target.layoutAcc = Utils.findRequiredViewAsType(source, R.id.layout_account, "field 'layoutAcc'", TableRow.class);
        target.layoutFont = Utils.findRequiredViewAsType(source, R.id.layout_font, "field 'layoutFont'", TableRow.class);
        // The ripple_* ids are bound as the project's RippleView class, so they must stay on
        // RippleView elements in the layout. Here too ids and field names differ, for example
        // ripple_permison feeding ripplPermision.
        target.ripplBubble = Utils.findRequiredViewAsType(source, R.id.ripple_bubble, "field 'ripplBubble'", RippleView.class);
        target.ripplBackground = Utils.findRequiredViewAsType(source, R.id.ripple_background, "field 'ripplBackground'", RippleView.class);
        target.ripplFont = Utils.findRequiredViewAsType(source, R.id.ripple_font, "field 'ripplFont'", RippleView.class);
        target.ripplAds = Utils.findRequiredViewAsType(source, R.id.ripple_ads, "field 'ripplAds'", RippleView.class);
        target.ripplAccount = Utils.findRequiredViewAsType(source, R.id.ripple_account, "field 'ripplAccount'", RippleView.class);
        target.ripplLock = Utils.findRequiredViewAsType(source, R.id.ripple_lock, "field 'ripplLock'", RippleView.class);
        target.ripplInvite = Utils.findRequiredViewAsType(source, R.id.ripple_invite, "field 'ripplInvite'", RippleView.class);
        target.ripplPP = Utils.findRequiredViewAsType(source, R.id.ripple_pp, "field 'ripplPP'", RippleView.class);
        target.ripplFeedback = Utils.findRequiredViewAsType(source, R.id.ripple_feedback, "field 'ripplFeedback'", RippleView.class);
        target.ripplPermision = Utils.findRequiredViewAsType(source, R.id.ripple_permison, "field 'ripplPermision'", RippleView.class);
        target.ripplRate = Utils.findRequiredViewAsType(source, R.id.ripple_rate, "field 'ripplRate'", RippleView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingChildFragment target = this.target;
        // A second call finds target already null and throws, so callers must unbind each binding
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Once the held reference is cleared, this instance no longer keeps the fragment
        // reachable; the local copy is used for the nulling below.
        this.target = null;

        // Every field set in the constructor is set to null here, all sixty in the same order. A
        // field added to one list must be added to the other, or the fragment will keep a view
        // from the old hierarchy.
        target.layoutBg = null;
        target.layoutTheme = null;
        target.layoutInvate = null;
        target.layoutPP = null;
        target.layoutLock = null;
        target.layoutEmail = null;
        target.layoutRate = null;
        target.layoutBackground = null;
        target.layoutPermisson = null;
        target.layoutAds = null;
        target.txtTheme = null;
        target.txtBackground = null;
        target.txtLock = null;
        target.txtInvite = null;
        target.layoutBubble = null;
        target.txtEmail = null;
        target.txtBubble = null;
        target.txtFont = null;
        target.txtAds = null;
        target.txtPP = null;
        target.txtRate = null;
        target.imageTheme = null;
        target.imageBubble = null;
        target.imageLock = null;
        target.imagePP = null;
        target.imageFeedback = null;
        target.imageRate = null;
        target.imageVibration = null;
        target.imageEnableVibration = null;
        target.imageSound = null;
        target.imageEnableSound = null;
        target.imageNext = null;
        target.imageBackground = null;
        target.imageAds = null;
        target.imageNextBubble = null;
        target.imageNextBackground = null;
        target.imageNextFont = null;
        target.imagePermisson = null;
        target.imageFont = null;
        target.imageInvite = null;
        target.txtNumber = null;
        target.txtDetail = null;
        target.txtVibration = null;
        target.txtSound = null;
        target.txtPermisson = null;
        target.imageAvatar = null;
        target.txtVer = null;
        target.layoutAcc = null;
        target.layoutFont = null;
        target.ripplBubble = null;
        target.ripplBackground = null;
        target.ripplFont = null;
        target.ripplAds = null;
        target.ripplAccount = null;
        target.ripplLock = null;
        target.ripplInvite = null;
        target.ripplPP = null;
        target.ripplFeedback = null;
        target.ripplPermision = null;
        target.ripplRate = null;
    }
}
