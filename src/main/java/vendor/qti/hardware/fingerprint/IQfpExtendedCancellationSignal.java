/*
 * Defines a one-method Binder interface for cancelling an operation, together with version and
 * hash queries. Stub is the service side and dispatches incoming transaction codes to cancel or to
 * the two query methods. Proxy is the client side: it writes the interface token and sends each
 * call to the remote binder, with cancel sent one-way so the caller does not wait. Default is a
 * no-op implementation that returns 0, an empty hash and a null binder.
 */
package vendor.qti.hardware.fingerprint;

public interface IQfpExtendedCancellationSignal extends android.os.IInterface
{
  /**
   * Built by turning each '$' into '.'. It is the token the Proxy writes at the start of every
   * call and the Stub checks on arrival.
   */
  public static final String DESCRIPTOR = "vendor$qti$hardware$fingerprint$IQfpExtendedCancellationSignal".replace('$', '.');
  public static final int VERSION = 1;
  public static final String HASH = "d8891d240f958148e01ead89690025d6066e0bdc";
  /** @hide */
  static class Default implements vendor.qti.hardware.fingerprint.IQfpExtendedCancellationSignal
  {
    @Override
    public void cancel() throws android.os.RemoteException {
    }
    @Override
    public int getInterfaceVersion() {
      return 0;
    }
    @Override
    public String getInterfaceHash() {
      return "";
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements vendor.qti.hardware.fingerprint.IQfpExtendedCancellationSignal
  {
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Marks the binder as VINTF-stable before attachInterface registers this object under
      // DESCRIPTOR, which lets asInterface find it locally.
      markVintfStability();
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an vendor.qti.hardware.fingerprint.IQfpExtendedCancellationSignal interface,
     * generating a proxy if needed.
     */
    public static vendor.qti.hardware.fingerprint.IQfpExtendedCancellationSignal asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // A binder living in this process returns the attached object itself, so calls skip
      // parceling. Any other binder is wrapped in a new Proxy.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof vendor.qti.hardware.fingerprint.IQfpExtendedCancellationSignal))) {
        return ((vendor.qti.hardware.fingerprint.IQfpExtendedCancellationSignal)iin);
      }
      return new vendor.qti.hardware.fingerprint.IQfpExtendedCancellationSignal.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /** @hide */
    public static java.lang.String getDefaultTransactionName(int transactionCode)
    {
      // Maps codes to method names for diagnostics and returns null for any code other than the
      // three listed.
      switch (transactionCode)
      {
        case TRANSACTION_cancel:
        {
          return "cancel";
        }
        case TRANSACTION_getInterfaceVersion:
        {
          return "getInterfaceVersion";
        }
        case TRANSACTION_getInterfaceHash:
        {
          return "getInterfaceHash";
        }
        default:
        {
          return null;
        }
      }
    }
    public String getTransactionName(int transactionCode)
    {
      return this.getDefaultTransactionName(transactionCode);
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      // Only codes in the user call range carry the interface token, so the check is skipped for
      // system codes such as INTERFACE_TRANSACTION. A mismatched token makes enforceInterface
      // throw before any dispatch.
      if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(descriptor);
      }
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_getInterfaceVersion:
        {
          reply.writeNoException();
          reply.writeInt(getInterfaceVersion());
          return true;
        }
        case TRANSACTION_getInterfaceHash:
        {
          reply.writeNoException();
          reply.writeString(getInterfaceHash());
          return true;
        }
      }
      // The second switch runs cancel and writes nothing to reply, because the proxy sends it
      // one-way with no reply parcel. Unknown codes fall through to Binder's own handling.
      switch (code)
      {
        case TRANSACTION_cancel:
        {
          this.cancel();
          break;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
      return true;
    }
    private static class Proxy implements vendor.qti.hardware.fingerprint.IQfpExtendedCancellationSignal
    {
      private android.os.IBinder mRemote;
      /**
       * -1 and "-1" mark values not yet fetched. After the first query, later calls return the
       * cached value without a transaction, unless the remote itself answered -1 or "-1".
       */
      private int mCachedVersion = -1;
      private java.lang.String mCachedHash = "-1";
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void cancel() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain(asBinder());
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // FLAG_ONEWAY returns without waiting for the remote to run cancel, so a remote-side
          // failure is not seen here. A false result is reported as an unimplemented method.
          boolean _status = mRemote.transact(Stub.TRANSACTION_cancel, _data, null, android.os.IBinder.FLAG_ONEWAY);
          if (!_status) {
            throw new android.os.RemoteException("Method cancel is unimplemented.");
          }
        }
        finally {
          _data.recycle();
        }
      }
      @Override
      public int getInterfaceVersion() throws android.os.RemoteException {
        if (mCachedVersion == -1) {
          android.os.Parcel data = android.os.Parcel.obtain(asBinder());
          android.os.Parcel reply = android.os.Parcel.obtain();
          try {
            data.writeInterfaceToken(DESCRIPTOR);
            mRemote.transact(Stub.TRANSACTION_getInterfaceVersion, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply before the result is
            // read.
            reply.readException();
            mCachedVersion = reply.readInt();
          } finally {
            reply.recycle();
            data.recycle();
          }
        }
        return mCachedVersion;
      }
      @Override
      public synchronized String getInterfaceHash() throws android.os.RemoteException {
        if ("-1".equals(mCachedHash)) {
          android.os.Parcel data = android.os.Parcel.obtain(asBinder());
          android.os.Parcel reply = android.os.Parcel.obtain();
          try {
            data.writeInterfaceToken(DESCRIPTOR);
            mRemote.transact(Stub.TRANSACTION_getInterfaceHash, data, reply, 0);
            reply.readException();
            mCachedHash = reply.readString();
          } finally {
            reply.recycle();
            data.recycle();
          }
        }
        return mCachedHash;
      }
    }
    /**
     * cancel takes the first user code. The two meta queries sit at the top of the user range;
     * 16777215 equals LAST_CALL_TRANSACTION.
     */
    static final int TRANSACTION_cancel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getInterfaceVersion = (16777215);
    static final int TRANSACTION_getInterfaceHash = (16777214);
    /** @hide */
    public int getMaxTransactionId()
    {
      return 16777214;
    }
  }
  /**
   * Methods every implementation provides. Stub subclasses implement them, and the Stub answers
   * the two queries on their behalf.
   */
  public void cancel() throws android.os.RemoteException;
  public int getInterfaceVersion() throws android.os.RemoteException;
  public String getInterfaceHash() throws android.os.RemoteException;
}
