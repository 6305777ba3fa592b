package solvomex

import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.instance.InstanceFactory
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import solvomex.core.di.viewModelModule

/**
 * Every view model that viewModelModule registers is built by the application's Koin: each of its
 * constructor's dependencies has a definition in the modules the application loads. The
 * parameters (a lock's id and serial) are those the auto-unlock screen hands on; the others take none.
 */
class ViewModelModuleTest : AppTestBase() {

    @Test
    fun everyRegisteredViewModelResolves() {
        val koin = GlobalContext.get()
        // The module's mappings are internal to Koin; the JVM getter reads them.
        val mappings = Module::class.java.getMethod("getMappings").invoke(viewModelModule) as Map<*, *>
        val types = mappings.values.map { (it as InstanceFactory<*>).beanDefinition.primaryType }.distinct()
        val failures = types.mapNotNull { type ->
            runCatching { koin.get<Any>(type, null) { parametersOf(lockId, "GL0512345678901") } }.exceptionOrNull()?.let { "${type.simpleName}: ${it.message}" }
        }
        assertEquals(emptyList<String>(), failures)
    }
}
