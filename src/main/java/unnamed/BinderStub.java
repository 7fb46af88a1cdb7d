/*
 * Abstract Binder base implementing AidlInterface, whose version constant is zero. It serves the
 * calls VpnServiceProxy sends, running the subclass's methods.
 */
package unnamed;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;

public abstract class BinderStub extends Binder implements AidlInterface {
    public static final int version = 0;

    public BinderStub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Reads each call's arguments in the order and under the code AidlInterface gives, runs it,
     * and answers with no exception and the int result.
     */
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code < 2 || code > 14 || code == 5 || code == 10 || code == 12) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        if (code == 2) {
            data.readLong();
            reply.writeNoException();
            reply.writeInt(ping() ? 1 : 0);
            return true;
        }
        IBinder callbackBinder = data.readStrongBinder();
        Session callback = callbackBinder == null ? null : () -> callbackBinder;
        int result;
        switch (code) {
            case 3:
                result = stopConnection(callback) ? 1 : 0;
                break;
            case 4: {
                Uri uri = ParcelUtils.read(data, Uri.CREATOR);
                Bundle bundle = ParcelUtils.read(data, Bundle.CREATOR);
                int count = data.readInt();
                ArrayList<Bundle> list = count < 0 ? null : new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    list.add(ParcelUtils.read(data, Bundle.CREATOR));
                }
                result = startConnection(callback, uri, bundle, list) ? 1 : 0;
                break;
            }
            case 6:
                result = setOptions(callback, ParcelUtils.read(data, Bundle.CREATOR)) ? 1 : 0;
                break;
            case 7:
                result = prepareUri(callback, ParcelUtils.read(data, Uri.CREATOR)) ? 1 : 0;
                break;
            case 8: {
                String str = data.readString();
                result = getStatusCode(callback, str, ParcelUtils.read(data, Bundle.CREATOR));
                break;
            }
            case 9: {
                int i = data.readInt();
                Uri uri = ParcelUtils.read(data, Uri.CREATOR);
                result = dispatchEvent(callback, i, uri, ParcelUtils.read(data, Bundle.CREATOR)) ? 1 : 0;
                break;
            }
            case 11: {
                Uri uri = ParcelUtils.read(data, Uri.CREATOR);
                result = updateConfig(callback, uri, ParcelUtils.read(data, Bundle.CREATOR)) ? 1 : 0;
                break;
            }
            case 13:
                result = runCommand(callback, ParcelUtils.read(data, Bundle.CREATOR)) ? 1 : 0;
                break;
            default: {
                CallbackBinder binder = (CallbackBinder) data.readStrongBinder();
                result = bindCallback(callback, binder, ParcelUtils.read(data, Bundle.CREATOR)) ? 1 : 0;
                break;
            }
        }
        reply.writeNoException();
        reply.writeInt(result);
        return true;
    }
}
