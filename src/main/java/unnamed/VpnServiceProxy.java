/*
 * Client-side binder proxy in which each method packs its arguments into a fresh data Parcel after
 * the DESCRIPTOR token, sends them to mRemote under a fixed transaction code, and decodes the
 * reply Parcel. Every call follows the same order: write the token, write the arguments, transact,
 * call readException, read an int result, then recycle both parcels in finally so they go back
 * even when the call throws. Argument order and codes must match the receiving side exactly,
 * because the remote reads fields by position.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

public final class VpnServiceProxy implements AidlInterface {

    /**
     * Must be set before any call, since asBinder returns it as is and every method transacts on
     * it.
     */
    public IBinder mRemote;

    @Override
    public IBinder asBinder() {
        return this.mRemote;
    }

    public boolean bindCallback(Session callback, CallbackBinder binder, Bundle bundle) throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        Parcel parcelObtain2 = Parcel.obtain();
        try {
            // Lets the remote side check that the call is meant for its interface before it reads
            // anything else.
            parcelObtain.writeInterfaceToken(DESCRIPTOR);
            parcelObtain.writeStrongInterface(callback);
            parcelObtain.writeStrongBinder(binder);
            ParcelUtils.write(parcelObtain, bundle);
            // Flags 0 make this a blocking two-way call that waits for the reply, and code 14
            // tells the remote which operation to run.
            this.mRemote.transact(14, parcelObtain, parcelObtain2, 0);
            // Rethrows an exception the remote wrote into the reply before any result is read.
            parcelObtain2.readException();
            // The remote answers with an int, and any non-zero value means true.
            return parcelObtain2.readInt() != 0;
        } finally {
            // finally recycles both parcels on success and on RemoteException alike.
            parcelObtain2.recycle();
            parcelObtain.recycle();
        }
    }

    public boolean dispatchEvent(Session callback, int i, Uri uri, Bundle bundle) throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        Parcel parcelObtain2 = Parcel.obtain();
        try {
            parcelObtain.writeInterfaceToken(DESCRIPTOR);
            parcelObtain.writeStrongInterface(callback);
            // i is written between callback and uri, which is where the remote expects it for code
            // 9.
            parcelObtain.writeInt(i);
            ParcelUtils.write(parcelObtain, uri);
            ParcelUtils.write(parcelObtain, bundle);
            this.mRemote.transact(9, parcelObtain, parcelObtain2, 0);
            parcelObtain2.readException();
            return parcelObtain2.readInt() != 0;
        } finally {
            parcelObtain2.recycle();
            parcelObtain.recycle();
        }
    }

    public int getStatusCode(Session callback, String str, Bundle bundle) throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        Parcel parcelObtain2 = Parcel.obtain();
        try {
            parcelObtain.writeInterfaceToken(DESCRIPTOR);
            parcelObtain.writeStrongInterface(callback);
            parcelObtain.writeString(str);
            ParcelUtils.write(parcelObtain, bundle);
            this.mRemote.transact(8, parcelObtain, parcelObtain2, 0);
            parcelObtain2.readException();
            // Unlike the other calls, the int reply is returned as is rather than turned into a
            // boolean.
            return parcelObtain2.readInt();
        } finally {
            parcelObtain2.recycle();
            parcelObtain.recycle();
        }
    }

    public boolean ping() throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        Parcel parcelObtain2 = Parcel.obtain();
        try {
            parcelObtain.writeInterfaceToken(DESCRIPTOR);
            // ping sends no callback, only a long 0 after the token.
            parcelObtain.writeLong(0L);
            this.mRemote.transact(2, parcelObtain, parcelObtain2, 0);
            parcelObtain2.readException();
            return parcelObtain2.readInt() != 0;
        } finally {
            parcelObtain2.recycle();
            parcelObtain.recycle();
        }
    }

    public boolean prepareUri(Session callback, Uri uri) throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        Parcel parcelObtain2 = Parcel.obtain();
        try {
            parcelObtain.writeInterfaceToken(DESCRIPTOR);
            parcelObtain.writeStrongInterface(callback);
            ParcelUtils.write(parcelObtain, uri);
            // Code 7 carries the callback and uri only, with no bundle.
            this.mRemote.transact(7, parcelObtain, parcelObtain2, 0);
            parcelObtain2.readException();
            return parcelObtain2.readInt() != 0;
        } finally {
            parcelObtain2.recycle();
            parcelObtain.recycle();
        }
    }

    public boolean runCommand(Session callback, Bundle bundle) throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        Parcel parcelObtain2 = Parcel.obtain();
        try {
            parcelObtain.writeInterfaceToken(DESCRIPTOR);
            parcelObtain.writeStrongInterface(callback);
            ParcelUtils.write(parcelObtain, bundle);
            this.mRemote.transact(13, parcelObtain, parcelObtain2, 0);
            parcelObtain2.readException();
            return parcelObtain2.readInt() != 0;
        } finally {
            parcelObtain2.recycle();
            parcelObtain.recycle();
        }
    }

    public boolean setOptions(Session callback, Bundle bundle) throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        Parcel parcelObtain2 = Parcel.obtain();
        try {
            parcelObtain.writeInterfaceToken(DESCRIPTOR);
            parcelObtain.writeStrongInterface(callback);
            ParcelUtils.write(parcelObtain, bundle);
            // Code 6 here and code 13 in runCommand send the same argument layout, so only the
            // code tells the remote which one to run.
            this.mRemote.transact(6, parcelObtain, parcelObtain2, 0);
            parcelObtain2.readException();
            return parcelObtain2.readInt() != 0;
        } finally {
            parcelObtain2.recycle();
            parcelObtain.recycle();
        }
    }

    /**
     * Writes callback, uri and bundle, then the list as a count followed by its elements, under
     * code 4.
     */
    public boolean startConnection(Session callback, Uri uri, Bundle bundle, List list) throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        Parcel parcelObtain2 = Parcel.obtain();
        try {
            parcelObtain.writeInterfaceToken(DESCRIPTOR);
            parcelObtain.writeStrongInterface(callback);
            ParcelUtils.write(parcelObtain, uri);
            ParcelUtils.write(parcelObtain, bundle);
            // A null list is sent as count -1, so the remote can tell it apart from an empty list
            // with count 0.
            if (list == null) {
                parcelObtain.writeInt(-1);
            } else {
                int size = list.size();
                parcelObtain.writeInt(size);
                for (int i = 0; i < size; i++) {
                    // Each element must be Parcelable; anything else throws ClassCastException
                    // before the transaction is sent, and finally still recycles the parcels.
                    ParcelUtils.write(parcelObtain, (Parcelable) list.get(i));
                }
            }
            this.mRemote.transact(4, parcelObtain, parcelObtain2, 0);
            parcelObtain2.readException();
            return parcelObtain2.readInt() != 0;
        } finally {
            parcelObtain2.recycle();
            parcelObtain.recycle();
        }
    }

    public boolean stopConnection(Session callback) throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        Parcel parcelObtain2 = Parcel.obtain();
        try {
            parcelObtain.writeInterfaceToken(DESCRIPTOR);
            parcelObtain.writeStrongInterface(callback);
            // Only the callback is sent for code 3.
            this.mRemote.transact(3, parcelObtain, parcelObtain2, 0);
            parcelObtain2.readException();
            return parcelObtain2.readInt() != 0;
        } finally {
            parcelObtain2.recycle();
            parcelObtain.recycle();
        }
    }

    public boolean updateConfig(Session callback, Uri uri, Bundle bundle) throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        Parcel parcelObtain2 = Parcel.obtain();
        try {
            parcelObtain.writeInterfaceToken(DESCRIPTOR);
            parcelObtain.writeStrongInterface(callback);
            // Uses the same callback, uri and bundle order as dispatchEvent but without the int,
            // sent under code 11.
            ParcelUtils.write(parcelObtain, uri);
            ParcelUtils.write(parcelObtain, bundle);
            this.mRemote.transact(11, parcelObtain, parcelObtain2, 0);
            parcelObtain2.readException();
            return parcelObtain2.readInt() != 0;
        } finally {
            parcelObtain2.recycle();
            parcelObtain.recycle();
        }
    }
}
