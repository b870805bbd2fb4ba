/*
 * Image view that shows a remote's picture and hit-tests touches against rectangular buttons given
 * in image coordinates. After each layout it records the image's own bounds and where the image
 * sits on screen, and it maps touch points back into image space before buttonAt searches the
 * list. A SelectionTracker keeps the one held button and turns down, move, up and cancel events
 * into pressed and released callbacks, so sliding from one button to another releases the first
 * and presses the second. With showButtons set, each button's outline is drawn in red.
 */
package com.valderen.remotemanager.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.valderen.remotemanager.ui.buttons.BaseButton;
import com.valderen.remotemanager.ui.buttons.RectButton;

import java.util.LinkedList;
import java.util.List;

public class RemoteInteractiveView extends ImageView {

    public static class ButtonFactory {

        private final String name;

        public ButtonFactory(String name) {
            this.name = name;
        }

        public Button create(int left, int top, int width, int height) {
            return new RectButton(name, left, top, width, height);
        }
    }

    public interface Button {

        boolean contains(int x, int y);

        String getName();
    }

    public interface ButtonListener {

        void onButtonPressed(RemoteInteractiveView view, Button button);

        void onButtonReleased(RemoteInteractiveView view, Button button);
    }

    /**
     * Holds at most one pressed button, and any press it reports is followed by a release before
     * another button is pressed.
     */
    class SelectionTracker {

        private Button selected;

        /**
         * The same button again changes nothing. A different one, or null when the finger slides
         * off, first releases the old one. Returns true while a button is held.
         */
        boolean select(Button b) {

            if (selected != b) {
                notifyReleased(selected);
                selected = b;
                notifyPressed(selected);
            }
            return selected != null;
        }

        void notifyPressed(Button b) {
            if (b != null && buttonListener != null) buttonListener.onButtonPressed(RemoteInteractiveView.this, b);
        }

        void notifyReleased(Button b) {
            if (b != null && buttonListener != null) buttonListener.onButtonReleased(RemoteInteractiveView.this, b);
        }

        /**
         * Releases only when b is the held button or null, so lifting over a different button
         * leaves the held one in place and returns false.
         */
        boolean release(Button b) {
            if (selected != null && (selected == b || b == null)) {
                notifyReleased(selected);
                selected = null;
                return true;
            }
            return false;
        }
    }
    private ButtonListener buttonListener;
    private List<Button> buttons = new LinkedList<>();
    private SelectionTracker selectionTracker = new SelectionTracker();
    private boolean showButtons = false;

    private Paint paint = new Paint();

    private RectF displayRect = new RectF();

    private RectF imageBounds = new RectF();

    private String acDisplayName = "ac_display";

    public RemoteInteractiveView(Context context,
                                 @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * List order decides between overlapping buttons: the first match wins.
     */
    private synchronized Button buttonAt(int x, int y) {

        for (Button b : buttons) {
            if (b.contains(x, y)) return b;
        }
        return null;
    }

    /**
     * Scales an image-space rect into view space, then shifts it by the displayed image's offset.
     * The width and height are scaled before left and top are overwritten, since Rect.width()
     * reads left. Example: an image 100 wide shown 200 wide from x=10 gives wKoef 2, so left 5
     * with width 20 becomes left 20, right 60.
     */
    private Rect toViewRect(Rect r) {

        Rect view = new Rect(r);

        double wKoef = displayRect.width() / imageBounds.width();
        double hKoef = displayRect.height() / imageBounds.height();

        double wd = view.width() * wKoef;
        double hd = view.height() * hKoef;

        view.left = (int) (view.left * wKoef + displayRect.left);
        view.right = (int) (view.left + wd);

        view.top = (int) (view.top * hKoef + displayRect.top);
        view.bottom = (int) (view.top + hd);

        return view;
    }

    /**
     * Inverse of the view mapping: with the image shown 200 wide from x=10 and 100 wide in image
     * space, a touch at x=110 maps to 50.
     */
    private float toImageX(float x) {
        return imageBounds.left + (x - displayRect.left) / displayRect.width() * imageBounds.width();
    }

    private float toImageY(float y) {
        return imageBounds.top + (y - displayRect.top) / displayRect.height() * imageBounds.height();
    }

    /**
     * displayRect is the drawable's own rect put through the image matrix, so the pair of rects
     * carries the current scale and offset; with no drawable both are emptied.
     */
    private void updateBounds() {
        if (getDrawable() != null) {
            imageBounds = new RectF(getDrawable().getBounds());
            RectF view = new RectF(imageBounds);
            getImageMatrix().mapRect(view);
            displayRect = view;
        } else {
            imageBounds = new RectF();
            displayRect = new RectF();
        }
    }

    public synchronized void clearButtons() {
        buttons.clear();
    }

    /**
     * Returns the view-space rect of the first button named acDisplayName, or null; each button
     * must be a BaseButton for the cast.
     */
    public Rect getACDisplayRect() {

        Rect acRect = null;
        for (Button b : buttons) {

            Rect r = toViewRect(((BaseButton) b).getBounds2());

            if (b.getName().equals(acDisplayName)) {
                acRect = r;
                break;
            }
        }

        return acRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        if (showButtons) {

            paint.setColor(Color.RED);
            paint.setStrokeWidth(2.f);
            paint.setStyle(Paint.Style.STROKE);

            for (Button button : buttons) {
                canvas.drawRect(toViewRect(((BaseButton) button).getBounds2()), paint);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);

        // Bounds are refreshed after every layout, so touch and drawing mappings follow the
        // current image matrix.
        updateBounds();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        try {

            int x = (int) toImageX(event.getX());
            int y = (int) toImageY(event.getY());

            // On down, a false result (no button under the touch) means Android sends the rest of
            // that gesture elsewhere.
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                return selectionTracker.select(buttonAt(x, y));
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                return selectionTracker.release(buttonAt(x, y));
            }
        } catch (Exception e) {
            // ignored, falls back to the default touch handling
        }

        return super.onTouchEvent(event);
    }

    public synchronized void setButtons(List<Button> buttons) {
        this.buttons.clear();
        this.buttons.addAll(buttons);
    }

    @SuppressWarnings("SameParameterValue")
    public void setButtonsListener(ButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    public void setShowButtons(boolean showButtons) {
        this.showButtons = showButtons;
        invalidate();
    }
}
