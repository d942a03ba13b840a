/*
 * Acts as a coroutine exception handler that, only on API levels 26 and 27, forwards each
 * exception to the handler returned by Thread's uncaught-exception pre-handler getter, with the
 * current thread. The getter is found once by reflection and cached in _preHandler, then invoked
 * as a static method on each call. On other API levels, or when no suitable getter or handler
 * exists, the exception is not passed on.
 */
package app.crash;

import android.os.Build;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class UncaughtExceptionDispatcher extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    // Holds this until the lookup has run, then the found method or null.
    private volatile Object _preHandler = this;

    public UncaughtExceptionDispatcher() {
        // Registers under CoroutineExceptionHandler.Key so a coroutine context holding it uses it
        // as the handler.
        super(CoroutineExceptionHandler.Key);
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        Method declaredMethod;
        boolean flageap;
        Method method1;
        Object obj;
        if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
            Object method2 = this._preHandler;
            Object preHandler = null;
            if(method2 != this)
                method1 = (Method) method2;
            else{
                try {
                    declaredMethod = Thread.class.getDeclaredMethod(
                            "getUncaughtExceptionPreHandler");
                    // Only a public static method is kept; otherwise null is cached so the lookup
                    // is not retried.
                    flageap = Modifier.isPublic(declaredMethod.getModifiers())&&
                            Modifier.isStatic(declaredMethod.getModifiers());
                    if(flageap){
                        method1 = declaredMethod;
                    }
                    else{
                        method1=null;
                    }
                }
                catch (Throwable throwable) {
                    method1=null;
                }

                this._preHandler = method1;
            }

            try {
                if (method1!=null)
                    obj = method1.invoke(null);
                else
                    obj = null;
            } catch (ReflectiveOperationException e) {
                // Failures while invoking the cached method are rethrown unchecked rather than
                // swallowed.
                throw new IllegalStateException(e);
            }


            if (obj instanceof Thread.UncaughtExceptionHandler) {
                preHandler=obj;
            }
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = (Thread.UncaughtExceptionHandler)preHandler;
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}
