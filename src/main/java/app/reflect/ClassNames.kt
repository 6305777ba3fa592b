/*
 * Caches each KClass's Java class name in a concurrent map, computing and storing it on first
 * lookup.
 */
package app.reflect

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

fun KClass<*>.getFullName(): String {
    return cache.getOrElse(this) { loadFullName(this) }
}

private val cache: MutableMap<KClass<*>, String> = ConcurrentHashMap()

private fun loadFullName(c: KClass<*>): String = c.java.name.also { cache[c] = it }
