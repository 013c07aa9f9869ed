/*
 * Connects LoginAppActivity's six annotated view fields to views found by id under a root view,
 * and clears them again on unbind. The one-argument constructor uses the activity window's decor
 * view as that root. findRequiredViewAsType fails if a view is missing or has the wrong type, and
 * names the field in its message. unbind may run once; a second call throws because the target is
 * already null.
 */
package com.message.phone8.os11.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.message.phone8.os11.R;

public class LoginAppActivity_ViewBinding implements Unbinder {
    private LoginAppActivity target;

    @UiThread
    public LoginAppActivity_ViewBinding(LoginAppActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginAppActivity_ViewBinding(LoginAppActivity target, View source) {
        this.target = target;

        target.trSignUp = Utils.findRequiredViewAsType(source, R.id.layout_sign_up, "field 'trSignUp'", TableRow.class);
        target.txtSignIn = Utils.findRequiredViewAsType(source, R.id.btn_sign_in, "field 'txtSignIn'", TextView.class);
        target.edtNumber = Utils.findRequiredViewAsType(source, R.id.edt_input_number, "field 'edtNumber'", EditText.class);
        target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_input_pass, "field 'edtPassword'", EditText.class);
        target.imageGG = Utils.findRequiredViewAsType(source, R.id.image_gg, "field 'imageGG'", ImageView.class);
        target.imageFb = Utils.findRequiredViewAsType(source, R.id.image_fb, "field 'imageFb'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LoginAppActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first is what makes a repeated unbind hit the check above; nulling
        // the fields below drops the references to the views.
        this.target = null;

        target.trSignUp = null;
        target.txtSignIn = null;
        target.edtNumber = null;
        target.edtPassword = null;
        target.imageGG = null;
        target.imageFb = null;
    }
}
