/*
 * The binder interface that VpnServiceProxy calls and BinderStub serves. Each call goes under its
 * transaction code (below) with its arguments in the order they are declared; every answer is an
 * int, non-zero meaning true.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface AidlInterface extends IInterface {
    String DESCRIPTOR = "unnamed.AidlInterface";

    /** Code 2; the request carries a long 0. */
    boolean ping() throws RemoteException;

    /** Code 3. */
    boolean stopConnection(Session callback) throws RemoteException;

    /** Code 4; list is sent as a count (-1 for null) and its elements, read back as Bundles. */
    boolean startConnection(Session callback, Uri uri, Bundle bundle, List list) throws RemoteException;

    /** Code 6. */
    boolean setOptions(Session callback, Bundle bundle) throws RemoteException;

    /** Code 7. */
    boolean prepareUri(Session callback, Uri uri) throws RemoteException;

    /** Code 8; the int answer is returned as is. */
    int getStatusCode(Session callback, String str, Bundle bundle) throws RemoteException;

    /** Code 9. */
    boolean dispatchEvent(Session callback, int i, Uri uri, Bundle bundle) throws RemoteException;

    /** Code 11. */
    boolean updateConfig(Session callback, Uri uri, Bundle bundle) throws RemoteException;

    /** Code 13. */
    boolean runCommand(Session callback, Bundle bundle) throws RemoteException;

    /** Code 14. */
    boolean bindCallback(Session callback, CallbackBinder binder, Bundle bundle) throws RemoteException;
}
