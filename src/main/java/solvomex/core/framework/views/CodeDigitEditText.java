package solvomex.core.framework.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import fennezo.solvomex.R;

/**
 * Extension of EditText which enables a new look and feel.
 * User enters x password characters depending on value of maxLength attribute which defaults to 4.
 * Each character is drawn in its own cell with a line underneath.
 */
public class CodeDigitEditText extends AppCompatEditText {

    private View.OnClickListener clickListener;

    private int textColor;
    private int unfocusedColor;
    private int focusedColor;
    private int transparentColor;

    /**
     * Paint object used to draw the background box for the characters.
     */
    private Paint boxPaint;

    /**
     * Paint object used to draw the line underneath the characters.
     */
    private Paint linePaint;

    /**
     * Paint object used to draw the characters.
     */
    private Paint textPaint;

    /**
     * Placeholder resource id; not used by the drawing code.
     */
    private int placeholder = 0;

    /**
     * Spacing between adjacent digits.
     * If set to negative, the spacing equals the cell width.
     */
    private float digitSpacing = 8;

    /**
     * Default drawing area/box width of a character.
     */
    private float cellWidth;

    /**
     * Number of drawing boxes.
     */
    private float cellCount = 6;

    /**
     * Vertical baseline position of the characters.
     */
    private float textY = 10;

    /**
     * How long the code is.
     */
    private int maxLength = 6;

    /**
     * Border stroke width of the letter boxes.
     */
    private float borderWidth = 1;

    /**
     * Stroke width for the underline; scaled by density but not applied.
     */
    private float underlineWidth = 2;

    private static final String NAMESPACE = "http://schemas.android.com/apk/res/android";

    /**
     * Overloaded EditText constructor.
     * This should only be called by the system when being inflated from a layout XML.
     *
     * @param context
     *            EditText's context.
     * @param attrs
     *            Attributes passed in from the system.
     */
    public CodeDigitEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Defines a conversion from dp value to its value in pixels
     * @param dp Whatever value dp in dp
     * @return The value dp represents, in pixels
     */
    private int dpToPx(int dp) {
        return (int)(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    private void readAttributes(final AttributeSet attrs) {

        maxLength = attrs.getAttributeIntValue(NAMESPACE, "maxLength", 4);

        transparentColor = getResources().getColor(R.color.transparent);
        unfocusedColor = getResources().getColor(R.color.tint_20_dark);
        focusedColor = getResources().getColor(R.color.tint_dark);
        textColor = getCurrentTextColor();
    }

    /**
     * Initializer to read the attributes and init the paint tools.
     *
     * @param context
     *            EditText's context
     * @param attrs
     *            Attributes passed in from the system
     */
    private void init(final Context context, final AttributeSet attrs) {

        readAttributes(attrs);

        final float multiplier = context.getResources().getDisplayMetrics().density;
        borderWidth *= multiplier;
        underlineWidth *= multiplier;

        boxPaint = new Paint(getPaint());
        linePaint = new Paint(getPaint());
        linePaint.setStrokeWidth(dpToPx(4));
        linePaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(borderWidth);

        setBackgroundResource(0);

        digitSpacing *= multiplier;

        cellCount = maxLength;

        textPaint = new Paint(getPaint());
        textPaint.setColor(textColor);

        super.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }
            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelection(getText().length());
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Updater to set the colors for selected edittext
     * @param hasDigit True if the spot is filled or is the next one to fill
     * @param isDigitAtIndex True if the spot is the next one to fill
     * @param textLength How long the string in edittext is
     * @param maxLength Max length allowed
     */
    private void updateColors(boolean hasDigit, boolean isDigitAtIndex, int textLength, int maxLength) {

        if (hasDigit) {
            linePaint.setColor(focusedColor);
            boxPaint.setColor(transparentColor);
        } else {
            linePaint.setColor(unfocusedColor);
            boxPaint.setColor(transparentColor);
        }

        if (isDigitAtIndex) {
            linePaint.setColor(focusedColor);
            boxPaint.setColor(transparentColor);
        }
    }

    /**
     * Overloaded draw method.
     */
    @Override
    protected void onDraw(final Canvas canvas) {

        final int availableWidth = getWidth() - getPaddingRight() - getPaddingLeft();

        if (digitSpacing < 0)
        {
            cellWidth = availableWidth / (cellCount * 2 - 1);
        }
        else
        {
            cellWidth = (availableWidth - (digitSpacing * (cellCount - 1))) / cellCount;
        }

        textY = (float) (getHeight() * 0.6);

        int startX = getPaddingLeft();
        final int bottom = getHeight() - getPaddingBottom();
        final int top = getPaddingTop();

        final Editable text = getText();
        final int length = text.length();

        final float[] textWidths = new float[length];
        getPaint().getTextWidths(getText(), 0, length, textWidths);

        for (int i = 0; i < cellCount; i++) {

            // Is this position filled or the next one to fill?
            final boolean hasDigit = (i <= length);

            // Is this position the next one to fill?
            final boolean isDigitAtIndex = (i == length);

            updateColors(hasDigit, isDigitAtIndex, getText().length(), (int) cellCount);

            canvas.drawLine(startX, bottom, (startX + cellWidth), bottom, boxPaint);
            canvas.drawRect(startX, top, startX + cellWidth, bottom, boxPaint);

            canvas.drawLine(startX, bottom, (startX + cellWidth), bottom, linePaint);

            // Draw the digit if there is one at this position.
            if (getText().length() > i) {
                canvas.drawText(text, i, i + 1, startX + cellWidth / 2 - textWidths[i] / 2, textY,
                        textPaint);
            }

            // Update the start position to be drawing next.
            startX = (int) (digitSpacing < 0 ? startX + cellWidth * 2 : startX + cellWidth + digitSpacing);
        }
    }

    @Override
    public void setCustomSelectionActionModeCallback(ActionMode.Callback actionModeCallback) {
        throw new RuntimeException("setCustomSelectionActionModeCallback() not supported.");
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

}
