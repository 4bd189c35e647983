/*
 * Abstract ItemTouchHelper callback for swipe-to-delete lists: items can be swiped but not
 * dragged, and while one slides left onChildDraw paints a red strip over the revealed area with a
 * delete icon near its right end. Once the item is released and back at rest, the strip is erased
 * with a CLEAR paint instead. Subclasses supply onSwiped, which ItemTouchHelper.Callback leaves
 * abstract, to act on the swiped item.
 */
package app.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.taltadex.imasdar.R;

/**
 * Swipe callback that draws a red background with a delete icon behind the swiped item.
 */
public abstract class SwipeDeleteCallback extends ItemTouchHelper.Callback {
    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        // An item counts as swiped once it has moved 20% of its width.
        return 0.2F;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // No drag directions; 20 is ItemTouchHelper.LEFT (4) plus START (16).
        return ItemTouchHelper.Callback.makeMovementFlags(0, 20);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    public SwipeDeleteCallback(Context context) {
        super();

        this.context = context;
        background = new ColorDrawable();
        backgroundColor = Color.parseColor("#F84B4B");
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        deleteIcon = ContextCompat.getDrawable(this.context, R.drawable.swipe_delete);
        // Field initializers have already set buttonWidth and buttonHeight to 60 when this body
        // runs, so iconSize and iconMargin both become 60 raw pixels.
        iconSize = buttonWidth;
        iconMargin = buttonHeight;

    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        View itemView = viewHolder.itemView;
        int itemHeight = itemView.getHeight();
        boolean isCanceled = false;
        // dX of 0 with no finger down means the item is back at rest, so the strip is erased
        // instead of painted.
        if (dX == 0.0F && !isCurrentlyActive) {
            isCanceled = true;
        }

        if (isCanceled) {
            float left = (float)(itemView.getRight()) + dX;
            float top = (float)itemView.getTop();
            float right = (float)itemView.getRight();
            float bottom = (float)itemView.getBottom();

            canvas.drawRect(left, top, right, bottom, clearPaint);
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        } else {
            background.setColor(backgroundColor);
            // dX is negative on a left swipe, so with right edge 1080 and dX -300 the strip covers
            // x 780 to 1080.
            background.setBounds(itemView.getRight() + (int)dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
            background.draw(canvas);
            // The icon is centred vertically and kept as far from the right edge as from the top:
            // for a 200-pixel item and iconSize 60 the gap is 70, giving left 950 and right 1010
            // on a 1080 edge, with iconMargin serving as the icon's width.
            int deleteIconTop = itemView.getTop() + (itemHeight - iconSize) / 2;
            int deleteIconMargin = (itemHeight - iconSize) / 2;
            int deleteIconLeft = itemView.getRight() - deleteIconMargin - iconMargin;
            int deleteIconRight = itemView.getRight() - deleteIconMargin;
            int deleteIconBottom = deleteIconTop + iconSize;

            deleteIcon.setBounds(deleteIconLeft, deleteIconTop, deleteIconRight, deleteIconBottom);
            deleteIcon.draw(canvas);
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    public final ColorDrawable background;
    public final Drawable deleteIcon;
    public final Paint clearPaint = new Paint();
    public final int buttonWidth = 60;
    public final int backgroundColor;
    public int iconSize;
    public int iconMargin;
    public final int buttonHeight = 60;
    public Context context;
}
