/*
 * Names the Java facade class ViewModelModuleKt rather than the default ViewModelModuleKtKt.
 */
@file:JvmName("ViewModelModuleKt")

package solvomex.core.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Both false flags turn off eager creation and definition overriding.
 */
val viewModelModule: Module = module(false, false, viewModelModuleDeclaration)
