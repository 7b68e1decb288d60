/*
 * Defines the binder contract for the extended fingerprint service. A caller wraps the service
 * binder with Stub.asInterface, which gives the local object when it lives in the same process and
 * a Proxy otherwise, then calls createSession with its callback. The Proxy writes the callback
 * binder into a parcel. Stub.onTransact reads it back, calls the implementation and writes back
 * the session binder, which the Proxy wraps as IQfpExtendedSession. Version and hash queries use
 * fixed high transaction codes, and the Proxy caches their answers after the first reply.
 */
package vendor.qti.hardware.fingerprint;

/**
 * The extended fingerprint HAL service, registered as DESCRIPTOR + "/default". Its one call opens a
 * session whose events come back on the given callback.
 */
public interface IQfpExtendedFingerprint extends android.os.IInterface
{
  /**
   * Evaluates to vendor.qti.hardware.fingerprint.IQfpExtendedFingerprint, the name the service is
   * looked up by.
   */
  public static final String DESCRIPTOR = "vendor$qti$hardware$fingerprint$IQfpExtendedFingerprint".replace('$', '.');
  /**
   * A Stub subclass can return these constants from getInterfaceVersion and getInterfaceHash,
   * which peers query over binder.
   */
  public static final int VERSION = 1;
  public static final String HASH = "d8891d240f958148e01ead89690025d6066e0bdc";
  /** @hide */
  static class Default implements vendor.qti.hardware.fingerprint.IQfpExtendedFingerprint
  {
    @Override
    public vendor.qti.hardware.fingerprint.IQfpExtendedSession createSession(vendor.qti.hardware.fingerprint.IQfpExtendedSessionCallback cb) throws android.os.RemoteException {
      return null;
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
  public static abstract class Stub extends android.os.Binder implements vendor.qti.hardware.fingerprint.IQfpExtendedFingerprint
  {
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Binders must carry VINTF stability before they cross the vendor interface, so the marking
      // is done before the object can be handed out.
      markVintfStability();
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an vendor.qti.hardware.fingerprint.IQfpExtendedFingerprint interface,
     * generating a proxy if needed.
     */
    public static vendor.qti.hardware.fingerprint.IQfpExtendedFingerprint asInterface(android.os.IBinder obj)
    {
      // A null binder gives null, so an absent service shows up as null rather than as a Proxy
      // around nothing.
      if ((obj==null)) {
        return null;
      }
      // queryLocalInterface returns this process's own object registered under DESCRIPTOR, so
      // in-process calls skip parceling entirely.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof vendor.qti.hardware.fingerprint.IQfpExtendedFingerprint))) {
        return ((vendor.qti.hardware.fingerprint.IQfpExtendedFingerprint)iin);
      }
      return new vendor.qti.hardware.fingerprint.IQfpExtendedFingerprint.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /** @hide */
    public static java.lang.String getDefaultTransactionName(int transactionCode)
    {
      // Maps codes to method names for tracing; any code not defined here gives null.
      switch (transactionCode)
      {
        case TRANSACTION_createSession:
        {
          return "createSession";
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
      // Only user call codes carry an interface token; system codes such as INTERFACE_TRANSACTION
      // arrive without one, so checking them would fail.
      if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(descriptor);
      }
      // Meta transactions are answered here without reading arguments; every other code falls
      // through to the second switch.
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
      switch (code)
      {
        case TRANSACTION_createSession:
        {
          // The callback arrives as a binder; a same-process callback comes back as the caller's
          // own object.
          vendor.qti.hardware.fingerprint.IQfpExtendedSessionCallback _arg0;
          _arg0 = vendor.qti.hardware.fingerprint.IQfpExtendedSessionCallback.Stub.asInterface(data.readStrongBinder());
          // Trailing bytes after the expected arguments make the call throw instead of being
          // quietly ignored.
          data.enforceNoDataAvail();
          vendor.qti.hardware.fingerprint.IQfpExtendedSession _result = this.createSession(_arg0);
          reply.writeNoException();
          // A null session from the implementation is written as a null binder, which the Proxy
          // turns back into null.
          reply.writeStrongInterface(_result);
          break;
        }
        default:
        {
          // Unknown codes go to Binder.onTransact, which handles system transactions and returns
          // false for anything else.
          return super.onTransact(code, data, reply, flags);
        }
      }
      return true;
    }
    /**
     * Turns each method into a blocking transact on mRemote. The cached version and hash live as
     * long as this Proxy, so a new Proxy asks again.
     */
    private static class Proxy implements vendor.qti.hardware.fingerprint.IQfpExtendedFingerprint
    {
      private android.os.IBinder mRemote;
      /**
       * The sentinel -1 and "-1" mean not fetched yet; the first successful reply replaces them,
       * and no later call goes remote.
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
      @Override public vendor.qti.hardware.fingerprint.IQfpExtendedSession createSession(vendor.qti.hardware.fingerprint.IQfpExtendedSessionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain(asBinder());
        android.os.Parcel _reply = android.os.Parcel.obtain();
        vendor.qti.hardware.fingerprint.IQfpExtendedSession _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongInterface(cb);
          // Flag 0 makes the call wait for the reply; a false return, meaning the remote handled
          // no such code, becomes a RemoteException.
          boolean _status = mRemote.transact(Stub.TRANSACTION_createSession, _data, _reply, 0);
          if (!_status) {
            throw new android.os.RemoteException("Method createSession is unimplemented.");
          }
          // An exception the service wrote in place of a result is rethrown here, so it must be
          // read before the session binder.
          _reply.readException();
          _result = vendor.qti.hardware.fingerprint.IQfpExtendedSession.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          // Both parcels are recycled on every path; _result is only returned when no exception
          // was thrown first.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override
      public int getInterfaceVersion() throws android.os.RemoteException {
        // Example: the first call transacts and stores, say, 1; every later call returns 1 without
        // IPC.
        if (mCachedVersion == -1) {
          android.os.Parcel data = android.os.Parcel.obtain(asBinder());
          android.os.Parcel reply = android.os.Parcel.obtain();
          try {
            data.writeInterfaceToken(DESCRIPTOR);
            mRemote.transact(Stub.TRANSACTION_getInterfaceVersion, data, reply, 0);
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
        // Same caching as the version, but under this Proxy's lock, so concurrent first calls do
        // not race on the field.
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
     * Method codes count up from FIRST_CALL_TRANSACTION; version and hash sit at the top of the
     * call range, apart from any method code.
     */
    static final int TRANSACTION_createSession = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getInterfaceVersion = (16777215);
    static final int TRANSACTION_getInterfaceHash = (16777214);
    /** @hide */
    public int getMaxTransactionId()
    {
      return 16777214;
    }
  }
  public vendor.qti.hardware.fingerprint.IQfpExtendedSession createSession(vendor.qti.hardware.fingerprint.IQfpExtendedSessionCallback cb) throws android.os.RemoteException;
  public int getInterfaceVersion() throws android.os.RemoteException;
  public String getInterfaceHash() throws android.os.RemoteException;
}
