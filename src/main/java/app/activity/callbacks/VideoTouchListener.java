/*
 * Toggles the video controls on each touch-down. The MediaController and the top bar are hidden or
 * shown together, and the visible flag tracks which state they are in.
 */
package app.activity.callbacks;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;

import app.ViewIds;

import com.taltadex.imasdar.activities.VideoDetailsActivity;

public final class VideoTouchListener implements View.OnTouchListener {

    /**
     * Starts true, matching controls that are showing, so the first tap hides them.
     */
    public boolean visible;
    public final VideoDetailsActivity activity;
    public final MediaController controller;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

            int action = motionEvent.getAction();
            switch (action)
            {
                case MotionEvent.ACTION_DOWN:
                    LinearLayout llTop;
                    if(visible)
                    {
                        controller.hide();
                        llTop = (LinearLayout)activity.findCachedView(ViewIds.llTop);
                        llTop.setVisibility(8);
                        visible = !visible;
                        return true;
                    }
                    else
                    {
                        // show(0) keeps the controller up until hide() is called, instead of
                        // letting it time out.
                        controller.show(0);
                    llTop = (LinearLayout)activity.findCachedView(ViewIds.llTop);
                    llTop.setVisibility(0);
                    visible = !visible;
                    return true;

                    }

                // Moves and lifts return false so they reach other handlers; only the down event
                // is consumed.
                default:
                    return false;
            }

    }

    public VideoTouchListener(VideoDetailsActivity activity, MediaController controller) {
        this.activity = activity;
        this.controller = controller;
        visible = true;
    }
}
