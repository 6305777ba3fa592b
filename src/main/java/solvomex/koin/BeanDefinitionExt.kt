/*
 * Adds an extension that sets a Koin bean definition's isViewModel property to true.
 */
package solvomex.koin

import org.koin.core.definition.BeanDefinition

fun BeanDefinition<*>.setIsViewModel() = properties.set("isViewModel", true)
