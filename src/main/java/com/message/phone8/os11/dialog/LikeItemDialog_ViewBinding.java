/*
 * Fills the sixteen view fields of LikeItemDialog by looking up each id under a root view, and
 * clears them all again on unbind. ButterKnife.bind in the dialog's constructor reaches this class
 * through its name, so the field names and ids here must match the @BindView annotations there.
 */
package com.message.phone8.os11.dialog;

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

public class LikeItemDialog_ViewBinding implements Unbinder {
    private LikeItemDialog target;

    @UiThread
    public LikeItemDialog_ViewBinding(LikeItemDialog target) {
        // Uses the window's decor view as the search root, so setContentView must already have run
        // or the lookups below find nothing.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LikeItemDialog_ViewBinding(LikeItemDialog target, View source) {
        this.target = target;

        // Each lookup fails with an error quoting the given field description when the id is
        // missing or the view has a different class.
        target.relativeCopy = Utils.findRequiredViewAsType(source, R.id.relative_copy, "field 'relativeCopy'", RelativeLayout.class);
        target.relativeDelete = Utils.findRequiredViewAsType(source, R.id.relative_delete, "field 'relativeDelete'", RelativeLayout.class);
        target.relativeOther = Utils.findRequiredViewAsType(source, R.id.relative_other, "field 'relativeOther'", RelativeLayout.class);
        target.relativeShare = Utils.findRequiredViewAsType(source, R.id.relative_share, "field 'relativeShare'", RelativeLayout.class);
        target.relativeForward = Utils.findRequiredViewAsType(source, R.id.relative_forward, "field 'relativeForward'", RelativeLayout.class);
        target.relativeInformation = Utils.findRequiredViewAsType(source, R.id.relative_information, "field 'relativeInformation'", RelativeLayout.class);
        target.linearReaction = Utils.findRequiredViewAsType(source, R.id.linear_reaction, "field 'linearReaction'", LinearLayout.class);
        target.txtItemMessageDialog = Utils.findRequiredViewAsType(source, R.id.tv_item_message_sms, "field 'txtItemMessageDialog'", TextView.class);
        // The view with id relative_blur must be a LinearLayout, the type of the relativeBottom
        // field.
        target.relativeBottom = Utils.findRequiredViewAsType(source, R.id.relative_blur, "field 'relativeBottom'", LinearLayout.class);
        target.relativeTouch = Utils.findRequiredViewAsType(source, R.id.relative_touch, "field 'relativeTouch'", RelativeLayout.class);
        target.imgLike = Utils.findRequiredViewAsType(source, R.id.img_like, "field 'imgLike'", ImageView.class);
        target.imgLove = Utils.findRequiredViewAsType(source, R.id.img_love, "field 'imgLove'", ImageView.class);
        target.imgUnLike = Utils.findRequiredViewAsType(source, R.id.img_unlike, "field 'imgUnLike'", ImageView.class);
        target.imgHaha = Utils.findRequiredViewAsType(source, R.id.img_haha, "field 'imgHaha'", ImageView.class);
        target.imgCham = Utils.findRequiredViewAsType(source, R.id.img_cham, "field 'imgCham'", ImageView.class);
        target.imgQuestion = Utils.findRequiredViewAsType(source, R.id.img_question, "field 'imgQuestion'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LikeItemDialog target = this.target;
        // The target is cleared first, so a second call throws instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference lets the dialog be used without holding onto its old
        // views.
        target.relativeCopy = null;
        target.relativeDelete = null;
        target.relativeOther = null;
        target.relativeShare = null;
        target.relativeForward = null;
        target.relativeInformation = null;
        target.linearReaction = null;
        target.txtItemMessageDialog = null;
        target.relativeBottom = null;
        target.relativeTouch = null;
        target.imgLike = null;
        target.imgLove = null;
        target.imgUnLike = null;
        target.imgHaha = null;
        target.imgCham = null;
        target.imgQuestion = null;
    }
}
