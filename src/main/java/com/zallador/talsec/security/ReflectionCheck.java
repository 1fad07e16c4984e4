/*
 * Looks up a class and a static method by decoded names through reflection and calls it with the
 * context and a null TalsecConfig. A call that returns normally is reported as a detection. The
 * outcome goes through runSafely into applyResult, while isEnabled returns false.
 */
package com.zallador.talsec.security;

import android.content.Context;

import com.zallador.talsec_security.security.api.TalsecConfig;

import java.lang.reflect.Method;

public class ReflectionCheck extends StateOnlyCheck {

    public ReflectionCheck(EventReporter reporter, CheckStateStore stateStore) {
        super(reporter, stateStore);
    }

    @Override
    public void check(Context context) {
        runCheck(context);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }


    /**
     * Any Throwable, including a missing class or method or an exception from the target, yields
     * false and nothing is reported.
     */
    public final boolean invokeCheck(Context context) {
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(""));
            Method method =
                    clazz.getMethod(StringDecoder.decode(StringDecoder.encode("")), Context.class,
                            TalsecConfig.class);
            method.invoke(null, context, null);

            reportDetection(StringDecoder.decode(StringDecoder.encode("")), StringDecoder.decode(StringDecoder.encode("")));

            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public void runCheck(Context context) {
        super.applyResult(runSafely(() -> {
            boolean terminated = invokeCheck(context);
            // terminated is true only when the call succeeded, so the first CheckResult argument
            // is false exactly when a detection was reported.
            return new CheckResult(!terminated, true, true);
        }));
    }
}
