package app.reflect2

import app.reflect.getFullName
import java.lang.reflect.Constructor
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import org.koin.core.scope.Scope

/*
 * Resolves constructor arguments from a Koin scope and caches the first
 * public constructor found for each class.
 */

// Cache of constructors keyed by the class full name
private val constructorCache = ConcurrentHashMap<String, Constructor<*>>()

/**
 * Arguments are resolved from the scope in parameter order, so the returned array lines up with
 * the constructor's parameter types.
 */
fun resolveArguments(ctor: Constructor<*>, context: Scope): Array<Any> {
    val argsTypes = ctor.parameterTypes
    return ArrayList<Any>(argsTypes.size).apply {
        argsTypes.forEach { add(context.resolveFromScope(it.kotlin)) }
    }.toTypedArray()
}

fun KClass<*>.findConstructor(): Constructor<*> =
    constructorCache[getFullName()] ?: cacheConstructor()

/**
 * A null from Koin fails here instead of reaching a constructor as an argument.
 */
fun <T : Any> Scope.resolveFromScope(clazz: KClass<T>): T =
    get<T?>(clazz, null, null) ?: error("Koin can't be null in scope context")

fun KClass<*>.cacheConstructor(): Constructor<*> {
    val javaClass = this.java
    // Class.constructors lists only public constructors, in no guaranteed order, so a class with
    // several may get any of them.
    val constructor = javaClass.constructors.firstOrNull()
        ?: error("No constructor found for class '$javaClass'")
    constructorCache[getFullName()] = constructor
    return constructor
}
