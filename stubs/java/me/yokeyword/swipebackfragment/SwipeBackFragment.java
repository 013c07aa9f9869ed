/* Stand-in for the yokeyword swipe-back fragment library: not served by the registries here; a
 * fragment whose view can be dragged off from an edge to pop it. */
package me.yokeyword.swipebackfragment;

import android.support.v4.app.Fragment;
import android.view.View;

public class SwipeBackFragment extends Fragment {
    private SwipeBackLayout swipeBackLayout;

    protected View attachToSwipeBack(View view) {
        swipeBackLayout = new SwipeBackLayout(getActivity(), this);
        swipeBackLayout.addView(view);
        return swipeBackLayout;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
