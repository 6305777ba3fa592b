/*
 * Collects bean definitions into a list and adjusts two option values on each one as it is added.
 * The scope list is exposed but is not filled here.
 */
package app.di

import app.scope.ScopeDefinition
import java.util.ArrayList
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.c_2

class DefinitionCollector(
    private val createdAtStart: Boolean,
    private val override: Boolean
) {
    private val definitions = ArrayList<BeanDefinition<*>>()
    private val scopes = ArrayList<ScopeDefinition>()

    private fun BeanDefinition<*>.applyOptions(options: c_2) {
        // Each value passed is the option's flag ORed with the collector's constructor flag, so a
        // true from either side wins.
        g().c( options.b() || createdAtStart)
        g().d(options.a() || override)
    }

    fun <T> addDefinition(definition: BeanDefinition<T>, options: c_2) {
        definition.applyOptions(options)
        definitions.add(definition)

    }
    /**
     * Returns the collector's own mutable list, so callers see every later addition.
     */
    fun getDefinitions() = definitions
    fun getScopes() = scopes
}
