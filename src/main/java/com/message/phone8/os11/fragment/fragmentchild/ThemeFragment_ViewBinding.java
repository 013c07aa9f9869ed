/*
 * Binds the nine views ThemeFragment uses, looking up each by id under the inflated view and
 * storing it in the fragment's field, and clears them again in unbind(). A missing id or a view of
 * the wrong class makes findRequiredViewAsType throw an IllegalStateException during construction,
 * leaving earlier fields set.
 */
package com.message.phone8.os11.fragment.fragmentchild;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.message.phone8.os11.R;

public class ThemeFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind(); unbind() uses it to detect a repeated
     * call.
     */
    private ThemeFragment target;

    @UiThread
    public ThemeFragment_ViewBinding(ThemeFragment target, View source) {
        this.target = target;

        target.layoutBg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'layoutBg'", LinearLayout.class);
        target.ryDefault = Utils.findRequiredViewAsType(source, R.id.ry_default, "field 'ryDefault'", RecyclerView.class);
        target.ryOther = Utils.findRequiredViewAsType(source, R.id.ry_other, "field 'ryOther'", RecyclerView.class);
        target.txtNameDefault = Utils.findRequiredViewAsType(source, R.id.txt_name_default, "field 'txtNameDefault'", TextView.class);
        target.txtNameDefault1 = Utils.findRequiredViewAsType(source, R.id.txt_name_default1, "field 'txtNameDefault1'", TextView.class);
        target.swTheme = Utils.findRequiredViewAsType(source, R.id.sw_theme, "field 'swTheme'", ScrollView.class);
        target.twMy = Utils.findRequiredViewAsType(source, R.id.tw_my, "field 'twMy'", TableRow.class);
        target.twOther = Utils.findRequiredViewAsType(source, R.id.tw_other, "field 'twOther'", TableRow.class);
        target.mAdView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'mAdView'", AdView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // unbind() may succeed only once: a second call sees target null and throws. Every field
        // set in the constructor is nulled, so the fragment stops holding views of a destroyed
        // layout.
        ThemeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutBg = null;
        target.ryDefault = null;
        target.ryOther = null;
        target.txtNameDefault = null;
        target.txtNameDefault1 = null;
        target.swTheme = null;
        target.twMy = null;
        target.twOther = null;
        target.mAdView = null;
    }
}
