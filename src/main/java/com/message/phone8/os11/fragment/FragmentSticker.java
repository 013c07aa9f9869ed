/*
 * Shows one page of stickers as a five-column grid, choosing an assets folder from the page
 * position passed in its arguments. Image paths load asynchronously through
 * LoadImageStickersAssets, and only then is the adapter attached. Clicks on items reach the host
 * activity, which must implement OnListenerSticker.
 */
package com.message.phone8.os11.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.message.phone8.os11.R;
import com.message.phone8.os11.adapter.IconAdapter;
import com.message.phone8.os11.adapter.PagerStickerAdapter;
import com.message.phone8.os11.asynctask.LoadImageStickersAssets;

import java.util.ArrayList;

public class FragmentSticker extends Fragment {

    private RecyclerView recyclerView;
    private IconAdapter iconAdapter;
    private int index;
    private OnListenerSticker onListenerSticker;

    private void getData() {
        // Arguments must be set, for example through newInstance, or getArguments returns null
        // here. A missing position defaults to page 0.
        index = getArguments().getInt(PagerStickerAdapter.POSITION, 0);
    }

    private void initializeViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_icon);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        // Position 0 maps to sticker_six and positions 1 to 5 map to sticker_one through
        // sticker_five. Any other position loads nothing and leaves the grid empty.
        switch (index) {
            case 0:
                loadAdapter("sticker_six");
                break;
            case 1:
                loadAdapter("sticker_one");
                break;
            case 2:
                loadAdapter("sticker_two");
                break;
            case 3:
                loadAdapter("sticker_three");
                break;
            case 4:
                loadAdapter("sticker_four");
                break;
            case 5:
                loadAdapter("sticker_five");
                break;
            default:
                break;
        }

    }

    public static FragmentSticker newInstance(Bundle bundle) {
        FragmentSticker fragmentSticker = new FragmentSticker();
        fragmentSticker.setArguments(bundle);
        return fragmentSticker;
    }

    /**
     * The adapter is built only when loading completes, so the grid stays empty until then. The
     * listener passed in is the one captured in onCreateView.
     */
    public void loadAdapter(final String folderName) {
        new LoadImageStickersAssets(getContext(), folderName, new LoadImageStickersAssets.OnListenerLoadSticker() {
            @Override
            public void onComplete(ArrayList<String> listPath) {
                iconAdapter = new IconAdapter(listPath, folderName);
                recyclerView.setAdapter(iconAdapter);
                iconAdapter.setOnListenerSticker(onListenerSticker);
            }
        }).execute();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast throws ClassCastException if the host activity does not implement
        // OnListenerSticker.
        onListenerSticker= (OnListenerSticker) getActivity();
        return inflater.inflate(R.layout.fragment_icon, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getData();
        initializeViews(view);

    }

    public interface OnListenerSticker {
        void onClickItemSticker(String icon);
    }
}
