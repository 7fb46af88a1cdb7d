/*
 * Calls static methods, by reflection, on a class resolved lazily through mobileClass, behind a
 * process-name check. invokeMobile looks the method up by name and parameter types and invokes it
 * without a receiver. If the process check fails or the class is absent, it logs and returns null.
 * Exceptions thrown by the target method reach the caller unchecked and unwrapped.
 * reloadWithTunFd, status and stopCore are thin wrappers, and isCoreProcess reports whether both
 * guards would pass.
 */
package unnamed;

import android.app.Application;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

import kotlin.Result;

public abstract class MobileBridge {

    public static final LazyClass mobileClass;

    static {
        mobileClass = new LazyClass(new ProviderFactory(0));
    }

    /**
     * A failure while reading the process name is captured as a Kotlin Result failure and counted
     * as false, so that step cannot throw out of here; mobileClass.get() runs only when the name
     * check succeeds.
     */
    public static boolean isCoreProcess() {
        Object outcome;
        try {
            String processName = Application.getProcessName();
            processName.getClass();
            outcome = Boolean.valueOf(processName.endsWith(""));
        } catch (Throwable e) {
            outcome = kotlin.ResultKt.createFailure(e);
        }
        Object bool = Boolean.FALSE;
        if (!(outcome instanceof Result.Failure)) {
            bool = outcome;
        }
        return ((Boolean) bool).booleanValue() && mobileClass.get() != null;
    }

    public static Object invokeMobile(String name, Class[] parameterTypes, Object... args) {
        String processName = Application.getProcessName();
        processName.getClass();
        if (!processName.endsWith("")) {
            Logger.log("Go is isolated in VPN process");
            return null;
        }
        Class cls = (Class) mobileClass.get();
        if (cls == null) {
            Logger.log("jumper-xray.aar not linked (mobile.Mobile missing)");
            return null;
        }
        try {
            // Both arrays are copied before the call, and invoke with a null receiver needs the
            // method to be static.
            return cls.getMethod(name, Arrays.copyOf(parameterTypes, parameterTypes.length)).invoke(null, Arrays.copyOf(args, args.length));
        } catch (InvocationTargetException e) {
            // The target's own exception is unwrapped so callers see it rather than the reflection
            // wrapper; the wrapper itself is rethrown only when it carries none.
            Throwable targetException = e.getTargetException();
            if (targetException == null) {
                targetException = e;
            }
            throw rethrow(targetException);
        } catch (ReflectiveOperationException e) {
            throw rethrow(e);
        }
    }

    public static String reloadWithTunFd(String shareUrl, String operationId, String tunFd, String rules) {
        shareUrl.getClass();
        operationId.getClass();
        rules.getClass();
        // Whitespace-only rules select the three-argument method; otherwise rules is passed as a
        // fourth argument.
        if (kotlin.text.StringsKt.isBlank(rules)) {
            Object objInvokeMobile = invokeMobile("reloadWithTunFdAndState", new Class[]{String.class, String.class, String.class}, shareUrl, operationId, tunFd);
            // getClass() throws NullPointerException when invokeMobile returned null, for example
            // when the class did not resolve.
            objInvokeMobile.getClass();
            return (String) objInvokeMobile;
        }
        Object objInvokeMobile2 = invokeMobile("reloadWithTunFdRulesAndState", new Class[]{String.class, String.class, String.class, String.class}, shareUrl, operationId, tunFd, rules);
        objInvokeMobile2.getClass();
        return (String) objInvokeMobile2;
    }

    public static String status() {
        Object objInvokeMobile = invokeMobile("statusJSON", new Class[0], new Object[0]);
        objInvokeMobile.getClass();
        return (String) objInvokeMobile;
    }

    public static void stopCore(String operationId) {
        // The result is discarded, so a null from a failed guard goes unnoticed here.
        invokeMobile("stop", new Class[]{String.class}, operationId);
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
