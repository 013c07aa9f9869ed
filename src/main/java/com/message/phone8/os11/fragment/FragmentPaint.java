/*
 * Shows a drawing panel where the user picks one of seven palette colours, draws on a MyPaint view
 * and hands the finished drawing to a SentMedia host. The chosen palette index is saved in AppPref
 * under "Choose_coler". updateArrColor reads it back into the paint colour and the swatch icons,
 * both on first display and after the full-screen editor returns a result. The send, clear and
 * enlarge buttons swap visibility as drawing starts and ends. setSentMedia must be called before
 * the user draws or sends, because both callbacks use sentMedia directly.
 */
package com.message.phone8.os11.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.message.phone8.os11.R;
import com.message.phone8.os11.activity.ActivityBigPaint;
import com.message.phone8.os11.paint.MyPaint;
import com.message.phone8.os11.paint.PointPaint;
import com.otherlibrary.tiplibrary.AppPref;

import java.util.ArrayList;

public class FragmentPaint extends Fragment implements View.OnClickListener {

    private int type;
    private ImageView imSentTabMedia, imClearPaint, imBigPaint;
    private int choose;
    private SentMedia sentMedia;
    public static final int KEY_BIG_PAINT = 1;
    public long threadId;

    /**
     * Appends the seven colour strings on every call, so after a reload the list holds repeats.
     * Lookups use only indexes 0 to 6, which always hit the first seven entries.
     */
    private void updateArrColor() {
        arrColorDefault.add("#ed1b24");
        arrColorDefault.add("#01bafd");
        arrColorDefault.add("#ff7e00");
        arrColorDefault.add("#0bff01");
        arrColorDefault.add("#fffc00");
        arrColorDefault.add("#ff00fc");
        arrColorDefault.add("#ffffff");

        // Defaults to 0, the first colour. A stored value outside 0 to 6 would make the get below
        // throw.
        choose = mAppPref.getInt("Choose_coler", 0);

        myPaint.setColor(Color.parseColor(arrColorDefault.get(choose)));
        // The selected swatch gets the outlined drawable and every other swatch gets a filled one.
        for (int i = 0; i < idRadioButton.length; i++) {
            if (choose == i) {
                imageColor[i].setImageDrawable(drawableChoose(arrColorDefault.get(i)));
            } else imageColor[i].setImageDrawable(drawableDefault(arrColorDefault.get(i)));
        }
    }

    public void setSentMedia(SentMedia sentMedia) {
        this.sentMedia = sentMedia;
    }

    /**
     * Index i ties together a button id, the colour string at arrColorDefault[i] and
     * imageColor[i], so all three must stay in the same order.
     */
    private int[] idRadioButton = {R.id.rb_red, R.id.rb_blue, R.id.rb_orange, R.id.rb_green, R.id.rb_yellow, R.id.rb_pink,
            R.id.rb_white};
    private MyPaint myPaint;
    /**
     * Sized to the seven ids in idRadioButton.
     */
    private ImageView[] imageColor = new ImageView[7];
    private AppPref mAppPref;
    private ArrayList<String> arrColorDefault;


    /**
     * Draws only a 10 px border in the colour, leaving the centre unfilled. This outline marks the
     * selected swatch.
     */
    private GradientDrawable drawableChoose(String color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setStroke(10, Color.parseColor(color));
        shape.setSize((int) getResources().getDimension(R.dimen.size_pick_paint), (int) getResources().getDimension(R.dimen.size_pick_paint));
        return shape;
    }

    /**
     * Draws a solid square of the same size_pick_paint dimension, used for swatches that are not
     * selected.
     */
    private GradientDrawable drawableDefault(String color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(Color.parseColor(color));
        shape.setSize((int) getResources().getDimension(R.dimen.size_pick_paint), (int) getResources().getDimension(R.dimen.size_pick_paint));
        return shape;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_paint, container, false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAppPref = AppPref.getPref(getActivity());
        myPaint = (MyPaint) view.findViewById(R.id.view_fragment_paint);

        // The ImageViews must be found before updateArrColor runs, because it sets drawables on
        // them.
        for (int i = 0; i < idRadioButton.length; i++) {
            imageColor[i] = (ImageView) view.findViewById(idRadioButton[i]);
            imageColor[i].setOnClickListener(this);

        }
        updateArrColor();

        // Repeats the swatch drawing already done inside updateArrColor, which gives the same
        // result.
        for (int i = 0; i < idRadioButton.length; i++) {

            if (choose != i) {
                imageColor[i].setImageDrawable(drawableDefault(arrColorDefault.get(i)));

            } else imageColor[i].setImageDrawable(drawableChoose(arrColorDefault.get(i)));
        }
        // The three button fields are only assigned further down, but this callback runs on a
        // later touch, after they are set. The first stroke shows send and clear and hides
        // enlarge.
        myPaint.startTouch = new MyPaint.StartTouch() {
            @Override
            public void startTouch() {
                imSentTabMedia.setVisibility(View.VISIBLE);
                imClearPaint.setVisibility(View.VISIBLE);
                imBigPaint.setVisibility(View.GONE);
            }
        };
        myPaint.setOnPaint(new MyPaint.OnPaint() {
            @Override
            public void onPaint(boolean touch) {
                // Passes the canvas touch state to the host, so sentMedia must already be set.
                sentMedia.setTouch(touch);
            }
        });
        imBigPaint = (ImageView) view.findViewById(R.id.im_paint_top);
        imBigPaint.setOnClickListener(this);
        imSentTabMedia = (ImageView) view.findViewById(R.id.im_paint_sent);
        imSentTabMedia.setOnClickListener(this);
        imClearPaint = (ImageView) view.findViewById(R.id.im_clear_paint);
        imClearPaint.setOnClickListener(this);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is created here, before onViewCreated fills it through updateArrColor.
        arrColorDefault = new ArrayList<>();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_clear_paint:
                // Clears the strokes, the background image and the point list, then returns the
                // buttons to the idle state.
                myPaint.clearPaint();
                myPaint.setBackground(0);
                myPaint.setArrPointPaint(null);
                imClearPaint.setVisibility(View.GONE);
                imSentTabMedia.setVisibility(View.GONE);
                imBigPaint.setVisibility(View.VISIBLE);
                break;
            case R.id.im_paint_top:
                Intent intent = new Intent(getActivity(), ActivityBigPaint.class);
                intent.putExtra("THREAD_ID", threadId);
                // The request code is whatever setType stored. onActivityResult compares against
                // the same value, so both must match.
                getActivity().startActivityForResult(intent, type);
                break;
            case R.id.im_paint_sent:
                // The points and image id are handed over before removeImage runs, so the host
                // receives them before the canvas image is removed.
                sentMedia.sentMedia(myPaint.arrPointPaint, myPaint.idImage);
                myPaint.removeImage();
                imBigPaint.setVisibility(View.VISIBLE);
                imSentTabMedia.setVisibility(View.GONE);
                imClearPaint.setVisibility(View.GONE);
                break;
            default:
                // Any other click is a swatch. The old selection is reset to filled first, then
                // the clicked id is matched, saved, outlined and applied to the paint.
                imageColor[choose].setImageDrawable(drawableDefault(arrColorDefault.get(choose)));

                for (int i = 0; i < idRadioButton.length; i++) {
                    if (v.getId() == idRadioButton[i]) {
                        choose = i;
                        mAppPref.putInt("Choose_coler", choose);
                        imageColor[i].setImageDrawable(drawableChoose(arrColorDefault.get(i)));
                        myPaint.setColor(Color.parseColor(arrColorDefault.get(i)));
                        break;
                    }


                }
                break;
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public interface SentMedia {
        void sentMedia(ArrayList<PointPaint> arrPointPaint, int idImage);

        void sentImage(Uri uri);
        void setTouch(boolean touch);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs an OK result, non-null data and the request code equal to type. updateArrColor
        // then rereads the saved index, picking up any change stored under the same key.
        if(resultCode==Activity.RESULT_OK&&data!=null&&requestCode==type){
            updateArrColor();
        }
    }
}
