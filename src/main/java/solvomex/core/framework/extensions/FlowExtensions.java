/*
 * Lets Java code collect a Kotlin Flow by wrapping a suspending block as the FlowCollector that
 * receives each value.
 */
package solvomex.core.framework.extensions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import kotlin.jvm.functions.Function2;

public final class FlowExtensions {
    public static final <T> Object collectFlow(Flow<? extends T> flow, Function2<? super T, ? super Continuation<? super Unit>, ? extends Object> block, Continuation<? super Unit> cont) {
        Object obj = flow.collect(new FlowCollector<T>() {
            @Override
            public Object emit(T it, Continuation<? super Unit> continuation) {
                Object result = block.invoke(it, continuation);
                // COROUTINE_SUSPENDED must pass straight back so the coroutine can resume later.
                // Any finished result is reported as Unit.
                return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
            }
        }, cont);
        return obj == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? obj : Unit.INSTANCE;
    }
}
