@file:JvmName("ViewModelModuleKt")

package solvomex.core.di

import yd.a_2

/**
 * Evaluated once, when the ViewModelModuleKt class is first loaded.
 */
val viewModelModule: td.a_2 = a_2.b(false, false, viewModelModuleDeclaration)
