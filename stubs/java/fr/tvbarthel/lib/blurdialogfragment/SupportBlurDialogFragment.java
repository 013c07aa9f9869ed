/* Stand-in for the tvbarthel blur dialog fragment: not served by the registries here; while the
 * dialog shows, a blurred copy of the activity lies behind it. */
package fr.tvbarthel.lib.blurdialogfragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.ImageView;

public class SupportBlurDialogFragment extends DialogFragment {
    private ImageView blurView;

    /** Blur radius, in down-scaled pixels. */
    protected int getBlurRadius() {
        return 8;
    }

    /** Down-scale factor applied before blurring. */
    protected float getDownScaleFactor() {
        return 8f;
    }

    @Override
    public void onStart() {
        super.onStart();
        ViewGroup decor = (ViewGroup) getActivity().getWindow().getDecorView();
        int sw = (int) (decor.getWidth() / getDownScaleFactor()), sh = (int) (decor.getHeight() / getDownScaleFactor());
        if (sw > 0 && sh > 0 && blurView == null) {
            Bitmap small = Bitmap.createBitmap(sw, sh, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(small);
            canvas.scale(1 / getDownScaleFactor(), 1 / getDownScaleFactor());
            decor.draw(canvas);
            blurView = new ImageView(getActivity());
            blurView.setScaleType(ImageView.ScaleType.FIT_XY);
            blurView.setImageBitmap(blur(small, getBlurRadius()));
            decor.addView(blurView, new ViewGroup.LayoutParams(-1, -1));
        }
    }

    @Override
    public void onStop() {
        if (blurView != null) {
            ((ViewGroup) blurView.getParent()).removeView(blurView);
            blurView = null;
        }
        super.onStop();
    }

    /** Box blur: one horizontal and one vertical pass of the given radius. */
    private static Bitmap blur(Bitmap b, int r) {
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        px = pass(pass(px, w, h, r, 1, w), w, h, r, w, 1);
        b.setPixels(px, 0, w, 0, 0, w, h);
        return b;
    }

    /** Averages each pixel with r neighbours either way along a line (step); lines advance by next. */
    private static int[] pass(int[] in, int w, int h, int r, int step, int next) {
        int[] out = new int[in.length];
        int lines = step == 1 ? h : w, len = step == 1 ? w : h;
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, bl = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++, n++) {
                    int c = in[l * next + k * step];
                    a += c >>> 24;
                    red += (c >> 16) & 255;
                    g += (c >> 8) & 255;
                    bl += c & 255;
                }
                out[l * next + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | bl / n;
            }
        }
        return out;
    }
}
