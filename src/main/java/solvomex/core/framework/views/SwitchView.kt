/*
 * A SwitchMaterial whose checked state can be set from code without notifying the listener.
 * setCheckedSilently raises a flag around the isChecked assignment, and every listener passed in
 * is wrapped so it returns early while that flag is set.
 */
package solvomex.core.framework.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import com.google.android.material.switchmaterial.SwitchMaterial
class SwitchView(
        context: Context,
        attrs: AttributeSet
) : SwitchMaterial(
        context,
        attrs
) {

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    private var suppressListener = false

    /**
     * With notifyListener true this behaves like a plain isChecked assignment; the flag is reset
     * to false afterwards.
     */
    fun setCheckedSilently(checked: Boolean, notifyListener: Boolean) {
        suppressListener = !notifyListener
        isChecked = checked
        suppressListener = false
    }
    
    override fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        super.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (suppressListener) {
                    return
                }
                listener?.onCheckedChanged(buttonView, isChecked)
            }
        })
    }

}
