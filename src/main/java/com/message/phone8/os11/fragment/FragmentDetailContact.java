/*
 * Shows one contact's photo, name and number, and goes back when the back row is tapped.
 * newInstance stores the three values in plain fields, and onCreateView reads them when it builds
 * the page.
 */
package com.message.phone8.os11.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.message.phone8.os11.R;

/**
 * Contact page opened from the conversation header: photo, name and number.
 */
public class FragmentDetailContact extends Fragment {
    /**
     * Set only through newInstance and not placed in the arguments Bundle, so an instance made any
     * other way shows null values.
     */
    private String name, number, uriPhoto;

    public static FragmentDetailContact newInstance(String name, String number, String uriPhoto) {
        FragmentDetailContact fragment = new FragmentDetailContact();
        fragment.name = name;
        fragment.number = number;
        fragment.uriPhoto = uriPhoto;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_contact, container, false);
        ImageView imgPhoto = (ImageView) view.findViewById(R.id.img_contact_photo);
        // An empty name shows the number alone.
        ((TextView) view.findViewById(R.id.txt_contact_name)).setText(name == null || name.isEmpty() ? number : name);
        ((TextView) view.findViewById(R.id.txt_contact_number)).setText(number);
        // A null or empty photo URI shows the default contact drawable without asking Glide.
        if (uriPhoto == null || uriPhoto.isEmpty()) {
            imgPhoto.setImageResource(R.drawable.ic_contact_dark);
        } else {
            // Glide loads the photo as a bitmap into the image view, and a failed load falls back
            // to the same default drawable as the empty case.
            Glide.with(getContext()).load(Uri.parse(uriPhoto)).asBitmap().error(R.drawable.ic_contact_dark).into(imgPhoto);
        }
        view.findViewById(R.id.ll_contact_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts like the system back key, so the activity decides what this page returns
                // to.
                getActivity().onBackPressed();
            }
        });
        return view;
    }
}
