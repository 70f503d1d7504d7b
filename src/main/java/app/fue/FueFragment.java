/*
 * Hosts a first-use-experience overlay. FueStepHandler.reveal sets itself as this fragment's
 * handler before the fragment is added. Once the view exists, the fragment moves the handler's
 * registered views into its ConstraintLayout container at their previous screen positions, then
 * lets the handler render into the same container. The container swallows touches, and the close
 * button stops the manager's current step, calls the handler's onClose hook and removes the
 * fragment. Without a handler, only the layout and close button appear.
 */
package app.fue;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.draviria.joyride.R;

import java.util.Iterator;
import java.util.Map;

import app.support.AppUtils;

/**
 * This class is the actual FUE ui, just renders things, monitors the cases for their lifecycles.
 */
public class FueFragment extends Fragment {
    public ConstraintLayout container;
    public ImageView closeButton;
    public FueStepHandler handler;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fue, container, false);
        this.closeButton = (ImageView) rootView.findViewById(R.id.ivClose);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClicked();
            }
        });

        this.container = (ConstraintLayout) rootView.findViewById(R.id.container);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String step = "unknown";
        if (handler != null) {
            step = handler.getStep() != null ? handler.getStep().getStepId() : "unknown";
            // Views are moved in before renderInto, so the handler renders into a container that
            // already holds them.
            moveViewsIntoContainer();
            handler.renderInto(container);
        }

        // Every touch on the container is reported as handled, which keeps it from reaching the
        // views beneath the overlay.
        container.setOnTouchListener(ConsumeTouchListener.INSTANCE);
        String message = "Fue fragment now shown for " + step;
    }

    /**
     * Moves the handler's registered views into this fragment's container, keeping their
     * on-screen position.
     */
    private void moveViewsIntoContainer() {
        Map<String, View> views = this.handler.views;
        if (views != null) {
            ConstraintLayout container = this.container;

            Iterator<Map.Entry<String, View>> iterator =
                    views.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, View> next = iterator.next();
                View value = next.getValue();
                if (value != null) {
                    value.setVisibility(View.VISIBLE);
                    AppUtils.logViewBounds(value);

                    ViewParent parent = value.getParent();

                    // Size and global visible rect are read before the view is detached, while it
                    // is still laid out in its old hierarchy.
                    int height = value.getHeight();
                    int width = value.getWidth();
                    Rect originalRect = new Rect();
                    boolean found = value.getGlobalVisibleRect(originalRect);
                    if (parent != null) {
                        // A view that still has a parent must be removed first, because
                        // ViewGroup.addView rejects a child that already has one.
                        if (parent != handler) {
                            ((ViewGroup) parent).removeView(value);
                        }
                    }

                    AppUtils.logViewBounds(value);

                    ViewGroup.LayoutParams params = value.getLayoutParams();
                    // A view without layout params gets its measured pixel size instead.
                    if (params == null) {
                        params = new ViewGroup.LayoutParams(width, height);
                    }
                    // Negative values are MATCH_PARENT or WRAP_CONTENT. They are replaced by the
                    // measured size so the view keeps its size in the new container; for example,
                    // a WRAP_CONTENT view measured at 200 by 80 gets params of 200 by 80 pixels.
                    if (params.width < 0 || params.height < 0) {
                        params.height = height;
                        params.width = width;
                    }

                    container.addView(value, params);

                    // X and Y use the global left and top when a visible rect was found; for example,
                    // a rect top of 300 gives translationY 300. Otherwise they fall back to getLeft()
                    // and getTop().
                    value.setTranslationX(found ? originalRect.left : value.getLeft());
                    value.setTranslationY(found ? originalRect.top : value.getTop());

                    AppUtils.logViewBounds(value);
                }
            }
        }
    }

    public void onCloseClicked() {
        // The step stopped is whatever the manager reports as current, not necessarily this
        // handler's step. stopStep dismisses that step's handler and advances the milestone when
        // it matches.
        FueManager.getInstance().stopStep(FueManager.getInstance().getCurrentStep());

        if (handler != null) {
            handler.onClose();
        }
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // commit() throws once the activity has saved its state; FueStepHandler.dismiss uses
        // commitAllowingStateLoss instead.
        fragmentManager.beginTransaction().remove(this).commit();
    }

    /**
     * Always returns true and changes no state.
     */
    public static boolean onTouchConsumed(View view, MotionEvent motionEvent) {
        return true;
    }
}
