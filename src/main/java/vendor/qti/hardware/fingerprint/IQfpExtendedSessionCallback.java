/*
 * Carries HAL-to-app events for one fingerprint session. The app subclasses Stub and passes it to
 * createSession. Whoever holds the callback remotely uses a Proxy, which writes each event's
 * arguments into a parcel and sends them as a one-way transaction. Stub.onTransact reads them back
 * in the same order and calls the matching method. The parcel holds no field tags, so the write
 * order in each Proxy method and the read order in each onTransact case must stay identical; only
 * the version and hash queries expect a reply.
 */
package vendor.qti.hardware.fingerprint;

/**
 * Events that the HAL sends back on a session, to the callback given to
 * IQfpExtendedFingerprint.createSession. Every event is a one-way call: the HAL does not wait for the
 * app to handle it.
 */
public interface IQfpExtendedSessionCallback extends android.os.IInterface
{
  /**
   * Evaluates to the dotted interface name, written as the interface token by the Proxy and
   * checked by onTransact.
   */
  public static final String DESCRIPTOR = "vendor$qti$hardware$fingerprint$IQfpExtendedSessionCallback".replace('$', '.');
  public static final int VERSION = 1;
  public static final String HASH = "d8891d240f958148e01ead89690025d6066e0bdc";
  /** @hide */
  static class Default implements vendor.qti.hardware.fingerprint.IQfpExtendedSessionCallback
  {
    @Override
    public void onError(int status) throws android.os.RemoteException {
    }
    @Override
    public void onStatus(int status, byte[] message) throws android.os.RemoteException {
    }
    @Override
    public void onCaptureDebugData(vendor.qti.hardware.fingerprint.CaptureDebugData[] debugData) throws android.os.RemoteException {
    }
    @Override
    public void onCaptureImage(int lutUsed, int currentLut, int numImages, byte[] img) throws android.os.RemoteException {
    }
    @Override
    public void onAirImageCapture(int status, int command, byte[] rsp) throws android.os.RemoteException {
    }
    @Override
    public void onHrmCapture(int status, byte[] hrmData) throws android.os.RemoteException {
    }
    @Override
    public void onTieUntie(int status, byte[] param) throws android.os.RemoteException {
    }
    @Override
    public void onEnumerateTieList(byte[] tieList) throws android.os.RemoteException {
    }
    @Override
    public void onQfsSetting(int length, byte[] buffer) throws android.os.RemoteException {
    }
    @Override
    public void onForceSense(int cmd, int status, int stage, byte[] param) throws android.os.RemoteException {
    }
    @Override
    public void onStylus(byte[] touchCoordinates) throws android.os.RemoteException {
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
  /**
   * Local-side IPC implementation stub class. getInterfaceVersion and getInterfaceHash are left to
   * the implementations, which report the values the HAL checks.
   */
  public static abstract class Stub extends android.os.Binder implements vendor.qti.hardware.fingerprint.IQfpExtendedSessionCallback
  {
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // A callback without VINTF stability is refused when it crosses to the vendor HAL.
      markVintfStability();
      // Registering under DESCRIPTOR is what lets asInterface in the same process return this
      // object directly.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an vendor.qti.hardware.fingerprint.IQfpExtendedSessionCallback interface,
     * generating a proxy if needed.
     */
    public static vendor.qti.hardware.fingerprint.IQfpExtendedSessionCallback asInterface(android.os.IBinder obj)
    {
      // A null binder gives null rather than a Proxy.
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof vendor.qti.hardware.fingerprint.IQfpExtendedSessionCallback))) {
        return ((vendor.qti.hardware.fingerprint.IQfpExtendedSessionCallback)iin);
      }
      // Any binder not local under this descriptor is wrapped, so every event on it becomes a
      // one-way transaction.
      return new vendor.qti.hardware.fingerprint.IQfpExtendedSessionCallback.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /** @hide */
    public static java.lang.String getDefaultTransactionName(int transactionCode)
    {
      // Maps codes to method names for tracing; an unknown code gives null.
      switch (transactionCode)
      {
        case TRANSACTION_onError:
        {
          return "onError";
        }
        case TRANSACTION_onStatus:
        {
          return "onStatus";
        }
        case TRANSACTION_onCaptureDebugData:
        {
          return "onCaptureDebugData";
        }
        case TRANSACTION_onCaptureImage:
        {
          return "onCaptureImage";
        }
        case TRANSACTION_onAirImageCapture:
        {
          return "onAirImageCapture";
        }
        case TRANSACTION_onHrmCapture:
        {
          return "onHrmCapture";
        }
        case TRANSACTION_onTieUntie:
        {
          return "onTieUntie";
        }
        case TRANSACTION_onEnumerateTieList:
        {
          return "onEnumerateTieList";
        }
        case TRANSACTION_onQfsSetting:
        {
          return "onQfsSetting";
        }
        case TRANSACTION_onForceSense:
        {
          return "onForceSense";
        }
        case TRANSACTION_onStylus:
        {
          return "onStylus";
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
      // Only codes in the user call range carry the interface token, so only they are checked; a
      // mismatch throws before any argument is read.
      if (code >= android.os.IBinder.FIRST_CALL_TRANSACTION && code <= android.os.IBinder.LAST_CALL_TRANSACTION) {
        data.enforceInterface(descriptor);
      }
      // Version and hash are answered from the subclass's own getInterfaceVersion and
      // getInterfaceHash, with a reply, unlike the events below.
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
      // One-way calls: arguments are read in declaration order and nothing is written to reply.
      switch (code)
      {
        case TRANSACTION_onError:
        {
          int _arg0 = data.readInt();
          // Extra bytes after the arguments make the call throw; since the call is one-way, that
          // exception never reaches the sender.
          data.enforceNoDataAvail();
          this.onError(_arg0);
          break;
        }
        case TRANSACTION_onStatus:
        {
          int _arg0 = data.readInt();
          // createByteArray reads a length and then the bytes; a length of -1, which
          // writeByteArray sends for null, gives null, so a handler can receive a null message.
          byte[] _arg1 = data.createByteArray();
          data.enforceNoDataAvail();
          this.onStatus(_arg0, _arg1);
          break;
        }
        case TRANSACTION_onCaptureDebugData:
        {
          // createTypedArray reads a count, then for each element a presence flag and a
          // CaptureDebugData built by its CREATOR; null elements stay null, and a count of -1
          // gives a null array.
          vendor.qti.hardware.fingerprint.CaptureDebugData[] _arg0 = data.createTypedArray(vendor.qti.hardware.fingerprint.CaptureDebugData.CREATOR);
          data.enforceNoDataAvail();
          this.onCaptureDebugData(_arg0);
          break;
        }
        case TRANSACTION_onCaptureImage:
        {
          int _arg0 = data.readInt();
          int _arg1 = data.readInt();
          int _arg2 = data.readInt();
          // Three ints are read before the image bytes, matching the Proxy's order lutUsed,
          // currentLut, numImages, img; numImages is never checked against the array.
          byte[] _arg3 = data.createByteArray();
          data.enforceNoDataAvail();
          this.onCaptureImage(_arg0, _arg1, _arg2, _arg3);
          break;
        }
        case TRANSACTION_onAirImageCapture:
        {
          int _arg0 = data.readInt();
          int _arg1 = data.readInt();
          // status comes first, then command, then the response bytes.
          byte[] _arg2 = data.createByteArray();
          data.enforceNoDataAvail();
          this.onAirImageCapture(_arg0, _arg1, _arg2);
          break;
        }
        case TRANSACTION_onHrmCapture:
        {
          int _arg0 = data.readInt();
          byte[] _arg1 = data.createByteArray();
          data.enforceNoDataAvail();
          this.onHrmCapture(_arg0, _arg1);
          break;
        }
        case TRANSACTION_onTieUntie:
        {
          int _arg0 = data.readInt();
          byte[] _arg1 = data.createByteArray();
          data.enforceNoDataAvail();
          this.onTieUntie(_arg0, _arg1);
          break;
        }
        case TRANSACTION_onEnumerateTieList:
        {
          byte[] _arg0 = data.createByteArray();
          data.enforceNoDataAvail();
          this.onEnumerateTieList(_arg0);
          break;
        }
        case TRANSACTION_onQfsSetting:
        {
          // length arrives as its own int and is not derived from buffer, so the handler gets both
          // exactly as sent, even if they disagree.
          int _arg0 = data.readInt();
          byte[] _arg1 = data.createByteArray();
          data.enforceNoDataAvail();
          this.onQfsSetting(_arg0, _arg1);
          break;
        }
        case TRANSACTION_onForceSense:
        {
          int _arg0 = data.readInt();
          int _arg1 = data.readInt();
          int _arg2 = data.readInt();
          // cmd, status and stage are read in that order before param; swapping any two reads
          // would hand values to the wrong parameters without any error.
          byte[] _arg3 = data.createByteArray();
          data.enforceNoDataAvail();
          this.onForceSense(_arg0, _arg1, _arg2, _arg3);
          break;
        }
        case TRANSACTION_onStylus:
        {
          byte[] _arg0 = data.createByteArray();
          data.enforceNoDataAvail();
          this.onStylus(_arg0);
          break;
        }
        default:
        {
          // Codes outside this interface go to Binder.onTransact.
          return super.onTransact(code, data, reply, flags);
        }
      }
      // Returning true reports every event code handled here as consumed.
      return true;
    }
    /**
     * Writes each event into a fresh parcel and sends it one-way; the version and hash calls are
     * the only ones that wait for a reply.
     */
    private static class Proxy implements vendor.qti.hardware.fingerprint.IQfpExtendedSessionCallback
    {
      private android.os.IBinder mRemote;
      /**
       * Sentinels meaning not fetched yet, replaced by the first reply.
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
      @Override public void onError(int status) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain(asBinder());
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(status);
          // With FLAG_ONEWAY and no reply parcel, transact returns once the call is queued; the
          // handler runs later, and one-way calls to the same binder are delivered in the order
          // sent.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onError, _data, null, android.os.IBinder.FLAG_ONEWAY);
          // A false return from transact becomes a RemoteException, so the caller learns of it
          // even though no reply is read.
          if (!_status) {
            throw new android.os.RemoteException("Method onError is unimplemented.");
          }
        }
        finally {
          // The parcel is recycled whether the call succeeded or threw.
          _data.recycle();
        }
      }
      @Override public void onStatus(int status, byte[] message) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain(asBinder());
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(status);
          // writeByteArray writes -1 for a null array, otherwise the length followed by the bytes.
          _data.writeByteArray(message);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onStatus, _data, null, android.os.IBinder.FLAG_ONEWAY);
          if (!_status) {
            throw new android.os.RemoteException("Method onStatus is unimplemented.");
          }
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onCaptureDebugData(vendor.qti.hardware.fingerprint.CaptureDebugData[] debugData) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain(asBinder());
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flag 0 is passed to each element's writeToParcel; a null array is written as count -1
          // and a null element as a zero marker.
          _data.writeTypedArray(debugData, 0);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onCaptureDebugData, _data, null, android.os.IBinder.FLAG_ONEWAY);
          if (!_status) {
            throw new android.os.RemoteException("Method onCaptureDebugData is unimplemented.");
          }
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onCaptureImage(int lutUsed, int currentLut, int numImages, byte[] img) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain(asBinder());
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(lutUsed);
          _data.writeInt(currentLut);
          _data.writeInt(numImages);
          // The image bytes go last, after lutUsed, currentLut and numImages, in the order
          // onTransact reads them.
          _data.writeByteArray(img);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onCaptureImage, _data, null, android.os.IBinder.FLAG_ONEWAY);
          if (!_status) {
            throw new android.os.RemoteException("Method onCaptureImage is unimplemented.");
          }
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onAirImageCapture(int status, int command, byte[] rsp) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain(asBinder());
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(status);
          _data.writeInt(command);
          // status, then command, then the response bytes, mirroring the read order in onTransact.
          _data.writeByteArray(rsp);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onAirImageCapture, _data, null, android.os.IBinder.FLAG_ONEWAY);
          if (!_status) {
            throw new android.os.RemoteException("Method onAirImageCapture is unimplemented.");
          }
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onHrmCapture(int status, byte[] hrmData) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain(asBinder());
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(status);
          // The status int goes ahead of the data bytes, as onTransact expects.
          _data.writeByteArray(hrmData);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onHrmCapture, _data, null, android.os.IBinder.FLAG_ONEWAY);
          if (!_status) {
            throw new android.os.RemoteException("Method onHrmCapture is unimplemented.");
          }
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onTieUntie(int status, byte[] param) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain(asBinder());
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(status);
          // status first, then param, matching the read side.
          _data.writeByteArray(param);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onTieUntie, _data, null, android.os.IBinder.FLAG_ONEWAY);
          if (!_status) {
            throw new android.os.RemoteException("Method onTieUntie is unimplemented.");
          }
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onEnumerateTieList(byte[] tieList) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain(asBinder());
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The list is only a byte array; no count precedes it apart from the array's own length.
          _data.writeByteArray(tieList);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onEnumerateTieList, _data, null, android.os.IBinder.FLAG_ONEWAY);
          if (!_status) {
            throw new android.os.RemoteException("Method onEnumerateTieList is unimplemented.");
          }
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onQfsSetting(int length, byte[] buffer) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain(asBinder());
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // length is sent separately from buffer; nothing here ties one to the other.
          _data.writeInt(length);
          _data.writeByteArray(buffer);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onQfsSetting, _data, null, android.os.IBinder.FLAG_ONEWAY);
          if (!_status) {
            throw new android.os.RemoteException("Method onQfsSetting is unimplemented.");
          }
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onForceSense(int cmd, int status, int stage, byte[] param) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain(asBinder());
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(cmd);
          _data.writeInt(status);
          _data.writeInt(stage);
          // param is written after cmd, status and stage.
          _data.writeByteArray(param);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onForceSense, _data, null, android.os.IBinder.FLAG_ONEWAY);
          if (!_status) {
            throw new android.os.RemoteException("Method onForceSense is unimplemented.");
          }
        }
        finally {
          _data.recycle();
        }
      }
      @Override public void onStylus(byte[] touchCoordinates) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain(asBinder());
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The coordinates go as a single byte array, so the receiver sees exactly the bytes
          // sent, or null.
          _data.writeByteArray(touchCoordinates);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onStylus, _data, null, android.os.IBinder.FLAG_ONEWAY);
          if (!_status) {
            throw new android.os.RemoteException("Method onStylus is unimplemented.");
          }
        }
        finally {
          _data.recycle();
        }
      }
      @Override
      public int getInterfaceVersion() throws android.os.RemoteException {
        // Example: the first call asks the remote and stores its answer, say 1; later calls return
        // 1 without another transaction.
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
        // Cached like the version, but under the Proxy's lock.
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
     * Event codes count up from FIRST_CALL_TRANSACTION in declaration order and are matched by
     * number, so renumbering or reordering breaks peers built from the same definition.
     */
    static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onCaptureDebugData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onCaptureImage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_onAirImageCapture = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_onHrmCapture = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_onTieUntie = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_onEnumerateTieList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_onQfsSetting = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_onForceSense = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_onStylus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    /**
     * Version and hash use the top of the call range, so they can never clash with an event code.
     */
    static final int TRANSACTION_getInterfaceVersion = (16777215);
    static final int TRANSACTION_getInterfaceHash = (16777214);
    /** @hide */
    public int getMaxTransactionId()
    {
      return 16777214;
    }
  }
  /**
   * Each event is delivered on a binder thread of the app process; a handler that blocks holds up
   * later events on this callback.
   */
  public void onError(int status) throws android.os.RemoteException;
  public void onStatus(int status, byte[] message) throws android.os.RemoteException;
  public void onCaptureDebugData(vendor.qti.hardware.fingerprint.CaptureDebugData[] debugData) throws android.os.RemoteException;
  public void onCaptureImage(int lutUsed, int currentLut, int numImages, byte[] img) throws android.os.RemoteException;
  public void onAirImageCapture(int status, int command, byte[] rsp) throws android.os.RemoteException;
  public void onHrmCapture(int status, byte[] hrmData) throws android.os.RemoteException;
  public void onTieUntie(int status, byte[] param) throws android.os.RemoteException;
  public void onEnumerateTieList(byte[] tieList) throws android.os.RemoteException;
  public void onQfsSetting(int length, byte[] buffer) throws android.os.RemoteException;
  public void onForceSense(int cmd, int status, int stage, byte[] param) throws android.os.RemoteException;
  public void onStylus(byte[] touchCoordinates) throws android.os.RemoteException;
  public int getInterfaceVersion() throws android.os.RemoteException;
  public String getInterfaceHash() throws android.os.RemoteException;
}
