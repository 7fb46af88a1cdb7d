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

    public static boolean isCoreProcess() {
        Object obj;
        try {
            String processName = Application.getProcessName();
            processName.getClass();
            obj = Boolean.valueOf(processName.endsWith(""));
        } catch (Throwable th) {
            obj = kotlin.ResultKt.createFailure(th);
        }
        Object bool = Boolean.FALSE;
        if (!(obj instanceof Result.Failure)) {
            bool = obj;
        }
        return ((Boolean) bool).booleanValue() && mobileClass.get() != null;
    }

    public static Object invokeMobile(String name, Class[] clsArr, Object... objArr) {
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
            return cls.getMethod(name, (Class[]) Arrays.copyOf(clsArr, clsArr.length)).invoke(null, Arrays.copyOf(objArr, objArr.length));
        } catch (InvocationTargetException e) {
            Throwable targetException = e.getTargetException();
            if (targetException == null) {
                targetException = e;
            }
            throw rethrow(targetException);
        } catch (ReflectiveOperationException e) {
            throw rethrow(e);
        }
    }

    public static String reloadWithTunFd(String str, String str2, String str3, String str4) {
        str.getClass();
        str2.getClass();
        str4.getClass();
        if (kotlin.text.StringsKt.isBlank(str4)) {
            Object objInvokeMobile = invokeMobile("reloadWithTunFdAndState", new Class[]{String.class, String.class, String.class}, str, str2, str3);
            objInvokeMobile.getClass();
            return (String) objInvokeMobile;
        }
        Object objInvokeMobile2 = invokeMobile("reloadWithTunFdRulesAndState", new Class[]{String.class, String.class, String.class, String.class}, str, str2, str3, str4);
        objInvokeMobile2.getClass();
        return (String) objInvokeMobile2;
    }

    public static String status() {
        Object objInvokeMobile = invokeMobile("statusJSON", new Class[0], new Object[0]);
        objInvokeMobile.getClass();
        return (String) objInvokeMobile;
    }

    public static void stopCore(String str) {
        invokeMobile("stop", new Class[]{String.class}, str);
    }

    // Rethrows any throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
