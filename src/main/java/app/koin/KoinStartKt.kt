package app.koin

import org.koin.core.KoinApplication

/**
 * DSL function to create a new [KoinApplication] instance, register it in [KoinHolder]
 * and then configure it with the [appDeclaration] function
 */
fun startKoin(appDeclaration: KoinApplication.() -> Unit): KoinApplication =
        KoinApplication.a().apply {
            // Registered before appDeclaration runs, so a second startKoin throws before
            // configuring anything.
            KoinHolder.start(this)
            appDeclaration()
            c()
        }
