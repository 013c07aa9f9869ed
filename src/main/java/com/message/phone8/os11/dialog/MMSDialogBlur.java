package com.message.phone8.os11.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.message.phone8.os11.R;

import fr.tvbarthel.lib.blurdialogfragment.SupportBlurDialogFragment;

/**
 * Confirmation dialog whose text is content followed by you_want_sent_mms. Either button reports
 * to ClickSetTheme and then dismisses.
 */
public class MMSDialogBlur extends SupportBlurDialogFragment {
    private ClickSetTheme mClickSetTheme;
    private String content;

    /**
     * The listener and text are kept only in fields, not in fragment arguments, so the dialog must
     * be built through this method. A null content shows as "null" at the start of the text, because
     * Java concatenation prints it that way.
     */
    public static MMSDialogBlur newInstance(ClickSetTheme clickSetTheme, String content) {
        MMSDialogBlur mmsDialogBlur = new MMSDialogBlur();
        mmsDialogBlur.setmClickSetTheme(clickSetTheme);
        mmsDialogBlur.setContent(content);
        return mmsDialogBlur;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog rebuilt after a recreation has lost its caller's callback, so it closes.
        if (mClickSetTheme == null) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_mms, null);
        ButterKnife.bind(this, view);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // Set on the fragment, which passes it on to the dialog and would otherwise make it
        // cancelable again, so back and a touch outside do not close it without an answer.
        setCancelable(false);
        ((TextView) view.findViewById(R.id.txt_loading)).setText(content + getString(R.string.you_want_sent_mms));

        // Both buttons call the listener before dismiss().
        view.findViewById(R.id.txt_cannel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickSetTheme.onClickNo();
                dismiss();
            }
        });

        view.findViewById(R.id.txt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickSetTheme.onClickYes();
                dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * These return the same values as the other blur dialogs in this package.
     */
    @Override
    protected int getBlurRadius() {
        return 8;
    }

    @Override
    protected float getDownScaleFactor() {
        return 8.0f;
    }

    public interface ClickSetTheme {
        void onClickYes();

        void onClickNo();
    }

    public void setmClickSetTheme(ClickSetTheme mClickSetTheme) {
        this.mClickSetTheme = mClickSetTheme;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
