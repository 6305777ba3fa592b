/*
 * Robolectric checks that the generated layout classes and navigation graphs fit the app's
 * resources. One test inflates or binds every binding class found on the classpath and fails on
 * the first with missing views. Another inflates the root navigation graph and checks the nested
 * graphs and home actions the code uses. The third runs data-binding rows through the generated
 * mapper.
 */
package app.binding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavInflater
import androidx.navigation.NavigatorProvider
import androidx.navigation.fragment.FragmentNavigator
import fennezo.solvomex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import solvomex.features.settings.manage.base.adapters.DetailsListItem
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LayoutsTest {

    /**
     * Layouts are inflated under the app theme so that theme attribute references in them resolve.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    /** Bindings with no inflate of their own: they bind a view that another layout includes or hosts. */
    private val boundLayouts = mapOf(
        "DeliveriesBinding" to R.layout.deliveries,
        "PinEditBinding" to R.layout.pin_pad_delivery_save_view,
        "PinPadDeliveryBinding" to R.layout.item_active_delivery_ticket,
        "UserProfileBinding" to R.layout.nav_header_user_profile,
        "ZoneMessageCardBinding" to R.layout.zone_message_card,
        "AddGlueLockBinding" to R.layout.add_glue_lock,
        "LockStatusIconsBinding" to R.layout.view_lock_status,
    )

    /**
     * Loads each class file ending in Binding.class beside AddLockBinding.class, so a new layout's
     * binding joins the test without edits; abstract classes, such as data binding's generated
     * bases, and classes with no bind method are dropped.
     */
    private fun viewBindingClasses(): List<Class<*>> {
        val dir = File(AddLockBinding::class.java.getResource("AddLockBinding.class")!!.toURI()).parentFile
        return dir.list()!!.filter { it.endsWith("Binding.class") }
            .map { Class.forName("app.binding." + it.removeSuffix(".class")) }
            .filter { !Modifier.isAbstract(it.modifiers) && it.methods.any { m -> m.name == "bind" } }
    }

    @Test
    fun everyBindingFindsAllItsViewsInItsLayout() {
        // fragment hosts (the navigation host, the map) stand as empty containers here: hosting them is the activity's work
        val inflater = LayoutInflater.from(context).cloneInContext(context).apply {
            // Returning null hands a tag back to normal inflation; only fragment hosts are
            // replaced, so no fragment is created. The clone keeps this factory off the context's
            // shared inflater.
            factory = LayoutInflater.Factory { name, ctx, attrs ->
                when {
                    name == "fragment" -> FrameLayout(ctx, attrs)
                    name.endsWith(".FragmentContainerView") -> FragmentContainerView(ctx).apply {
                        // The host keeps its android:id so a binding that looks the container up
                        // by id still finds it.
                        id = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", View.NO_ID)
                    }
                    else -> null
                }
            }
        }
        val parent = FrameLayout(context)
        val classes = viewBindingClasses()
        // Guards against a scan that finds nothing, which would let the loop pass without checking
        // anything.
        assertTrue(classes.size > 40)
        for (cls in classes) {
            val binding = try {
                // The inflate overload may take one or three parameters; arguments are filled by
                // type, with false for attachToParent, so no view is ever added to the shared
                // parent.
                val inflate = cls.methods.firstOrNull { it.name.startsWith("inflate") }
                if (inflate != null) {
                    val args = inflate.parameterTypes.map {
                        when (it) { LayoutInflater::class.java -> inflater; java.lang.Boolean.TYPE -> false; else -> parent }
                    }
                    inflate.invoke(null, *args.toTypedArray())
                } else {
                    // A binding with no inflate must be listed in boundLayouts, or getValue throws
                    // NoSuchElementException for it.
                    val root: View = inflater.inflate(boundLayouts.getValue(cls.simpleName), parent, false)
                    cls.getMethod("bind", View::class.java).invoke(null, root)
                }
            } catch (e: InvocationTargetException) {
                // Reflection wraps what the binding threw in InvocationTargetException; this names
                // the binding and the real cause.
                throw AssertionError("${cls.simpleName}: ${e.targetException}", e.targetException)
            }
            assertNotNull(cls.simpleName, binding)
        }
    }

    @Test
    fun navigationGraphsInflateWithEveryGraphTheCodeNavigatesTo() {
        // A running activity gives FragmentNavigator a fragment manager; the provider knows only
        // graphs and fragments, so any other destination kind in nav_graph makes inflation fail.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val provider = NavigatorProvider()
        provider.addNavigator(NavGraphNavigator(provider))
        provider.addNavigator(FragmentNavigator(activity, activity.supportFragmentManager, android.R.id.content))
        val graph = NavInflater(activity, provider).inflate(R.xml.nav_graph)

        assertEquals(R.id.nav_home, graph.startDestination)
        val graphs = listOf(
            R.id.auth_navigation, R.id.profile_flow_navigation, R.id.manage_locks_flow_navigation,
            R.id.manage_hubs_flow_navigation, R.id.help_flow_navigation, R.id.legal_flow_navigation,
            R.id.marketing_preferences_flow_navigation, R.id.feedback_flow_navigation, R.id.invite_flow_navigation,
            R.id.auto_unlock_navigation, R.id.lock_calibration_flow_navigation, R.id.hub_registration_flow,
        )
        // Each graph the code navigates to must be found by id from the root and be a nested
        // graph, not a plain destination.
        for (id in graphs) assertTrue(graph.findNode(id) is NavGraph)
        // the home screen's children navigate from nav_home; their actions lead to graphs of the root
        val home = graph.findNode(R.id.nav_home)!!
        for (action in listOf(R.id.toInHomeFlow, R.id.toLockRegistrationFlow, R.id.toLockCalibrationFlow,
                R.id.toLockFirmwareUpgradeFlow, R.id.toInviteFlow, R.id.toKeyholdersFlow,
                R.id.toInHomePinpadFlow, R.id.toKeyholdersPinPadFlow, R.id.toPinPadCodeStrengthFlow)) {
            // getAction also searches nav_home's parent graphs; !! fails the test when no graph
            // defines the action, and its target must then be found from the root.
            assertNotNull(graph.findNode(home.getAction(action)!!.destinationId))
        }
    }

    @Test
    fun detailsRowsBindTheirItemThroughTheDataBindingMapper() {
        val inflater = LayoutInflater.from(context)
        val parent = FrameLayout(context)
        for (layout in listOf(R.layout.details_item_action_copy, R.layout.details_item_action_image,
                R.layout.details_item_action_switch, R.layout.details_item_section)) {
            assertNotNull(DataBindingUtil.inflate<ViewDataBinding>(inflater, layout, parent, false))
        }
        val row = DataBindingUtil.inflate<EditActionItemBindingImpl>(inflater, R.layout.details_item_action_edit, parent, false)
        // Variable id 1 receives the item, and executePendingBindings applies it at once rather
        // than on the next frame, so the text is readable here.
        row.setVariable(1, DetailsListItem.EditActionItem(DetailsListItem.Type.NAME, "Name", "Front door"))
        row.executePendingBindings()
        assertEquals("Name", row.titleView.text.toString())
        assertEquals("Front door", row.valueView.text.toString())
    }
}
