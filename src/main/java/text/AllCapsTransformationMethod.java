/*
 * Shows a TextView's text in upper case while leaving the stored text as it is, using the locale
 * read from the context when the object is built.
 */
package text;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

public class AllCapsTransformationMethod implements TransformationMethod
{
    private Locale mLocale;

    public AllCapsTransformationMethod(Context context)
    {
        // The locale is read once here, so a later change to the configuration does not affect an
        // instance that already exists.
        mLocale = context.getResources().getConfiguration().locale;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view)
    {
        // A null source stays null; other text is upper-cased with the stored locale, whose rules
        // apply, for example Turkish rules for the letter i.
        return source != null ? source.toString().toUpperCase(mLocale) : null;
    }

    @Override
    public void onFocusChanged(View view, CharSequence source, boolean focused, int direction, Rect previouslyFocusedRect)
    {
    }

}
