package adapters;

import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.TextViewCompat;

/**
 * The binding adapters of the details-list rows: the generated bindings call these to push an
 * item's values into the row's views. A resource id of 0 means "none" and leaves the view as it is.
 */
public final class BindingAdapters {

    private BindingAdapters() {
    }

    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Sets the drawable that the theme attribute {@code attr} (such as selectableItemBackground) names. */
    public static void setBackground(View view, int attr) {
        if (attr == 0) {
            return;
        }
        TypedValue value = new TypedValue();
        if (view.getContext().getTheme().resolveAttribute(attr, value, true)) {
            if (value.resourceId != 0) {
                view.setBackgroundResource(value.resourceId);
            } else {
                view.setBackgroundColor(value.data);
            }
        }
    }

    public static void setIcon(ImageView view, int drawableRes) {
        if (drawableRes != 0) {
            view.setImageResource(drawableRes);
        }
    }

    /** A colour resource, or a theme attribute holding one (the battery tints are attributes). */
    public static void setIconTint(ImageView view, int colorRes) {
        if (colorRes == 0) {
            return;
        }
        if ("attr".equals(view.getResources().getResourceTypeName(colorRes))) {
            TypedValue value = new TypedValue();
            if (!view.getContext().getTheme().resolveAttribute(colorRes, value, true)) return;
            ImageViewCompat.setImageTintList(view, ColorStateList.valueOf(value.resourceId != 0
                    ? ContextCompat.getColor(view.getContext(), value.resourceId) : value.data));
        } else {
            ImageViewCompat.setImageTintList(view,
                    ColorStateList.valueOf(color(view.getContext(), colorRes)));
        }
    }

    public static void setTextColor(TextView view, int colorRes) {
        if (colorRes != 0) {
            view.setTextColor(color(view.getContext(), colorRes));
        }
    }

    /** A colour resource, or the colour a theme attribute (such as tintColor, as the rows pass) names. */
    private static int color(android.content.Context context, int colorRes) {
        if (!"attr".equals(context.getResources().getResourceTypeName(colorRes))) {
            return ContextCompat.getColor(context, colorRes);
        }
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(colorRes, value, true);
        return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
    }

    public static void setTextStyle(TextView view, int styleRes) {
        if (styleRes != 0) {
            TextViewCompat.setTextAppearance(view, styleRes);
        }
    }
}
