/*
 * Defines a binder interface for an extended fingerprint session, together with the two sides that
 * carry its calls between processes. Stub is what an implementation extends to receive calls, and
 * Stub.Proxy is what a client holds to send them. A Proxy call writes the interface token and then
 * each argument into a parcel in a fixed order. It sends the parcel under a numeric transaction
 * id, then reads back a status marker followed by the result. Stub.onTransact reverses this: it
 * checks the token, reads the arguments in the same order, calls the abstract method, and writes
 * the marker and result. Stub.asInterface chooses between the local object and a new Proxy, and
 * Default answers each method with null, 0 or an empty string.
 */
package vendor.qti.hardware.fingerprint;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Each method below is one binder call. Its transaction id lives in Stub, and its argument order
 * is fixed jointly by the Proxy writes and the Stub reads. Changing a signature therefore means
 * changing the interface, Proxy, Stub.onTransact and Default together, and every implementation.
 */
public interface IQfpExtendedSession extends IInterface {
    /**
     * Proxy.getInterfaceHash fetches the remote side's own hash, which callers can compare with
     * this constant to see whether both sides use the same definition.
     */
    final public static String HASH = "d8891d240f958148e01ead89690025d6066e0bdc";
    /**
     * This is the local version number. Proxy.getInterfaceVersion returns the number reported by
     * the remote side, so the two values can differ.
     */
    final public static int VERSION = 1;
    /**
     * The replace call turns each '$' into '.', giving the package name followed by the interface
     * name. This token is written first into every request parcel and checked by Stub.onTransact,
     * so both sides must compute the same string.
     */
    final public static String DESCRIPTOR = "vendor$qti$hardware$fingerprint$IQfpExtendedSession"
            .replace('$', '.');

    /**
     * Sent as transaction 1 with the key as a single string. The reply string is whatever the
     * implementation returns, and a null return arrives as null.
     */
    public String getConfigValue(String key) throws RemoteException;

    /**
     * Key is written before value, and the Stub reads them in that order. The returned int passes
     * through unchanged.
     */
    public int setConfigValue(String key, String value) throws RemoteException;

    /**
     * The record crosses as a typed parcelable preceded by a null marker, so a null return from
     * the implementation reaches the caller as null.
     */
    public EnrollRecord getEnrollRecord(String username) throws RemoteException;

    /**
     * Command and result are opaque byte arrays at this layer. A null array is written as a length
     * marker and read back as null, while an empty array stays empty.
     */
    public byte[] processRequest(byte[] cmd) throws RemoteException;

    /**
     * The returned cancellation signal travels as a strong binder. The receiving side rebuilds it
     * with IQfpExtendedCancellationSignal.Stub.asInterface, which yields either the original
     * object or a proxy for it.
     */
    public IQfpExtendedCancellationSignal asyncProcessRequest(byte[] cmd) throws RemoteException;

    /**
     * The callback crosses as a binder. The implementation receives either the caller's own
     * object, when both are in one process, or a proxy through which it can call back.
     */
    public int registerDebugDataCallback(IQfpExtendedSessionCallback peerCb) throws RemoteException;

    public IQfpExtendedCancellationSignal captureImage(int type, int timeout_s)
            throws RemoteException;

    /**
     * Takes no arguments, so only the interface token is sent. The reply carries a byte array that
     * may be null.
     */
    public byte[] openFramework() throws RemoteException;

    public int closeFramework() throws RemoteException;

    public byte[] handlePVCmd(byte[] cmd) throws RemoteException;

    public int toggleIRQ(int type, int cmd) throws RemoteException;

    public byte[] calibTest(byte[] type) throws RemoteException;

    public IQfpExtendedCancellationSignal captureAirImage(int lightIterations, int timeout)
            throws RemoteException;

    public IQfpExtendedCancellationSignal captureHRM(int timeout) throws RemoteException;

    /**
     * Seven values cross in declaration order. myHat goes as a typed object and args as an int
     * array, and either may be null on the wire.
     */
    public IQfpExtendedCancellationSignal tieUntie(int operation, String fpId, AuthToken myHat,
            int UserId, int groupId, int flags, int[] args) throws RemoteException;

    public IQfpExtendedCancellationSignal retrieveTiedFingerList(int flags, String realm)
            throws RemoteException;

    /**
     * size travels as its own int next to data. Nothing in this layer derives it from data.length
     * or checks the two against each other.
     */
    public IQfpExtendedCancellationSignal updateQfsSetting(int opcode, AuthToken hat, int id,
            int size, byte[] data) throws RemoteException;

    /**
     * authenId is the only long argument in the interface. It is written with writeLong, so the
     * Stub must read it with readLong at the same position.
     */
    public IQfpExtendedCancellationSignal retrieveQfsSetting(int opcode, int id, long authenId)
            throws RemoteException;

    public IQfpExtendedCancellationSignal startForceSense(int saOrPaCmd, int onFingerPresentCmd)
            throws RemoteException;

    public int notifyForceSense(int paCmd, int onFingerPresentCmd, int force, byte[] info)
            throws RemoteException;

    public int setTouchInfo(int event, int onFingerPresentCmd, int size, byte[] info)
            throws RemoteException;

    public IQfpExtendedCancellationSignal startStylus(int defaultEvent) throws RemoteException;

    public int notifyStylus(int paCmd, int onFingerPresentCmd, byte[] info) throws RemoteException;

    /**
     * Answered through the reserved transaction 16777215. Proxy caches the first value it reads.
     */
    public int getInterfaceVersion() throws RemoteException;

    /**
     * Answered through the reserved transaction 16777214. Proxy caches the first string it reads.
     */
    public String getInterfaceHash() throws RemoteException;

    /**
     * Backing class for {@link IQfpExtendedSession} interface.
     */
    abstract static class Stub extends Binder implements IQfpExtendedSession {
        /**
         * Ids 1 to 23 follow the declaration order of the ordinary methods. These numbers are the
         * wire contract between Proxy and Stub, so renumbering one breaks any peer that still uses
         * the old number for that method.
         */
        static final int TRANSACTION_getConfigValue = 1;
        static final int TRANSACTION_setConfigValue = 2;
        static final int TRANSACTION_getEnrollRecord = 3;
        static final int TRANSACTION_processRequest = 4;
        static final int TRANSACTION_asyncProcessRequest = 5;
        static final int TRANSACTION_registerDebugDataCallback = 6;
        static final int TRANSACTION_captureImage = 7;
        static final int TRANSACTION_openFramework = 8;
        static final int TRANSACTION_closeFramework = 9;
        static final int TRANSACTION_handlePVCmd = 10;
        static final int TRANSACTION_toggleIRQ = 11;
        static final int TRANSACTION_calibTest = 12;
        static final int TRANSACTION_captureAirImage = 13;
        static final int TRANSACTION_captureHRM = 14;
        static final int TRANSACTION_tieUntie = 15;
        static final int TRANSACTION_retrieveTiedFingerList = 16;
        static final int TRANSACTION_updateQfsSetting = 17;
        static final int TRANSACTION_retrieveQfsSetting = 18;
        static final int TRANSACTION_startForceSense = 19;
        static final int TRANSACTION_notifyForceSense = 20;
        static final int TRANSACTION_setTouchInfo = 21;
        static final int TRANSACTION_startStylus = 22;
        static final int TRANSACTION_notifyStylus = 23;
        /**
         * 16777215 is 0x00FFFFFF, IBinder.LAST_CALL_TRANSACTION, the top of the range open to user
         * calls. Putting the two meta calls at the top means their ids do not depend on how many
         * ordinary methods exist.
         */
        static final int TRANSACTION_getInterfaceVersion = 16777215;
        /**
         * Sits one below the version id, so it also falls inside the range that onTransact
         * token-checks.
         */
        static final int TRANSACTION_getInterfaceHash = 16777214;

        /**
         * markVintfStability marks this binder as stable across the system and vendor boundary.
         * attachInterface registers the object under DESCRIPTOR, so queryLocalInterface on it
         * returns the object itself. asInterface relies on that to skip the Proxy when caller and
         * implementation share a process.
         */
        public Stub() {
            this.markVintfStability();
            this.attachInterface(this, IQfpExtendedSession.DESCRIPTOR);
        }

        /**
         * @param obj The binder from which it will be queried if it's of type
         *        {@link IQfpExtendedSession}
         * @return An interface object that queried from binder object else,
         *         returns new Proxy object
         */
        public static IQfpExtendedSession asInterface(IBinder obj) {
            // A null binder maps to null rather than to a Proxy wrapping nothing.
            if (obj == null) {
                return null;
            }

            // queryLocalInterface returns the attached object only when obj lives in this process.
            // A remote binder yields null and is wrapped in a new Proxy. The instanceof test also
            // routes a local object of another type, registered under the same descriptor, to the
            // Proxy path instead of to a failing cast.
            IInterface qi = obj.queryLocalInterface(IQfpExtendedSession.DESCRIPTOR);
            if (qi == null || !(qi instanceof IQfpExtendedSession)) {
                return new IQfpExtendedSession.Stub.Proxy(obj);
            }
            return (IQfpExtendedSession) qi;
        }

        /**
         * Maps a transaction id to its method name, for example 7 to captureImage and 16777214 to
         * getInterfaceHash. Any other id, including INTERFACE_TRANSACTION, gives null.
         */
        public static String getDefaultTransactionName(int txnId) {
            switch (txnId) {
                case TRANSACTION_getConfigValue:
                    return "getConfigValue";
                case TRANSACTION_setConfigValue:
                    return "setConfigValue";
                case TRANSACTION_getEnrollRecord:
                    return "getEnrollRecord";
                case TRANSACTION_processRequest:
                    return "processRequest";
                case TRANSACTION_asyncProcessRequest:
                    return "asyncProcessRequest";
                case TRANSACTION_registerDebugDataCallback:
                    return "registerDebugDataCallback";
                case TRANSACTION_captureImage:
                    return "captureImage";
                case TRANSACTION_openFramework:
                    return "openFramework";
                case TRANSACTION_closeFramework:
                    return "closeFramework";
                case TRANSACTION_handlePVCmd:
                    return "handlePVCmd";
                case TRANSACTION_toggleIRQ:
                    return "toggleIRQ";
                case TRANSACTION_calibTest:
                    return "calibTest";
                case TRANSACTION_captureAirImage:
                    return "captureAirImage";
                case TRANSACTION_captureHRM:
                    return "captureHRM";
                case TRANSACTION_tieUntie:
                    return "tieUntie";
                case TRANSACTION_retrieveTiedFingerList:
                    return "retrieveTiedFingerList";
                case TRANSACTION_updateQfsSetting:
                    return "updateQfsSetting";
                case TRANSACTION_retrieveQfsSetting:
                    return "retrieveQfsSetting";
                case TRANSACTION_startForceSense:
                    return "startForceSense";
                case TRANSACTION_notifyForceSense:
                    return "notifyForceSense";
                case TRANSACTION_setTouchInfo:
                    return "setTouchInfo";
                case TRANSACTION_startStylus:
                    return "startStylus";
                case TRANSACTION_notifyStylus:
                    return "notifyStylus";
                case TRANSACTION_getInterfaceVersion:
                    return "getInterfaceVersion";
                case TRANSACTION_getInterfaceHash:
                    return "getInterfaceHash";
                default:
                    return null;
            }
        }

        /**
         * Lets the binder framework label incoming calls by delegating to the static table, so
         * names stay correct without overriding this per implementation.
         */
        @Override
        public String getTransactionName(int txnId) {
            return getDefaultTransactionName(txnId);
        }

        /**
         * The stub is itself the binder, so a local implementation hands out itself when passed
         * through another call.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public int getMaxTransactionId() {
            return TRANSACTION_getInterfaceHash;
        }

        /**
         * Dispatches one incoming call. Each case reads arguments in exactly the order and types
         * the matching Proxy method wrote them, because a parcel carries no field names. The
         * result goes back after writeNoException, so Proxy's readException first sees a clean
         * status.
         */
        @Override
        public boolean onTransact(int txnId, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            String descriptor = IQfpExtendedSession.DESCRIPTOR;
            // The range 1 to 16777215 covers all 23 ordinary ids and both meta ids.
            // enforceInterface throws SecurityException when the token at the front of data is not
            // DESCRIPTOR. INTERFACE_TRANSACTION lies far above this range, so it skips the token
            // check.
            if (txnId >= TRANSACTION_getConfigValue && txnId <= TRANSACTION_getInterfaceVersion) {
                data.enforceInterface(descriptor);
            }
            switch (txnId) {
                // A descriptor query is answered with the bare descriptor string and no status
                // marker in front of it.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }

                // The meta calls read nothing after the token and reply with a status marker and
                // then the value.
                case TRANSACTION_getInterfaceVersion: {
                    reply.writeNoException();
                    reply.writeInt(this.getInterfaceVersion());
                    return true;
                }
                case TRANSACTION_getInterfaceHash: {
                    reply.writeNoException();
                    reply.writeString(this.getInterfaceHash());
                    return true;
                }
                case TRANSACTION_getConfigValue: {
                    String key = data.readString();
                    // enforceNoDataAvail fails the call if bytes remain after the last expected
                    // argument. This catches a caller that wrote more, or differently typed,
                    // arguments than this side reads.
                    data.enforceNoDataAvail();
                    String configValue = this.getConfigValue(key);
                    reply.writeNoException();
                    reply.writeString(configValue);
                    return true;
                }
                case TRANSACTION_setConfigValue: {
                    String key = data.readString();
                    String value = data.readString();
                    data.enforceNoDataAvail();
                    int ret = this.setConfigValue(key, value);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_getEnrollRecord: {
                    String username = data.readString();
                    data.enforceNoDataAvail();
                    EnrollRecord userRecord = this.getEnrollRecord(username);
                    reply.writeNoException();
                    // PARCELABLE_WRITE_RETURN_VALUE tells the record it is being written as a
                    // return value. writeTypedObject puts a marker first, so a null record is sent
                    // as just that marker.
                    reply.writeTypedObject(userRecord, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_processRequest: {
                    // createByteArray allocates a new array of the length read from the parcel, or
                    // returns null when the sender wrote a null array.
                    byte[] cmd = data.createByteArray();
                    data.enforceNoDataAvail();
                    byte[] ret = this.processRequest(cmd);
                    reply.writeNoException();
                    reply.writeByteArray(ret);
                    return true;
                }
                case TRANSACTION_asyncProcessRequest: {
                    byte[] cmd = data.createByteArray();
                    data.enforceNoDataAvail();
                    IQfpExtendedCancellationSignal iqecs = this.asyncProcessRequest(cmd);
                    reply.writeNoException();
                    // Writes the signal's binder, or a null binder if the implementation returned
                    // null. The Proxy rebuilds the interface from it with asInterface.
                    reply.writeStrongInterface(iqecs);
                    return true;
                }
                case TRANSACTION_registerDebugDataCallback: {
                    // A null callback binder becomes a null callback here, so implementations see
                    // null when the caller passed none.
                    IQfpExtendedSessionCallback iqesc = IQfpExtendedSessionCallback.Stub
                            .asInterface(data.readStrongBinder());
                    data.enforceNoDataAvail();
                    int ret = this.registerDebugDataCallback(iqesc);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_captureImage: {
                    int type = data.readInt();
                    int timeout = data.readInt();
                    data.enforceNoDataAvail();
                    IQfpExtendedCancellationSignal iqecs = this.captureImage(type, timeout);
                    reply.writeNoException();
                    reply.writeStrongInterface(iqecs);
                    return true;
                }
                // No arguments are read after the token for this call. The implementation is
                // invoked directly, and its byte array, possibly null, goes back as the result.
                case TRANSACTION_openFramework: {
                    byte[] fwDetails = this.openFramework();
                    reply.writeNoException();
                    reply.writeByteArray(fwDetails);
                    return true;
                }
                // Like openFramework, this reads nothing beyond the token and replies with the
                // implementation's int.
                case TRANSACTION_closeFramework: {
                    int ret = this.closeFramework();
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_handlePVCmd: {
                    byte[] cmd = data.createByteArray();
                    data.enforceNoDataAvail();
                    byte[] ret = this.handlePVCmd(cmd);
                    reply.writeNoException();
                    reply.writeByteArray(ret);
                    return true;
                }
                // type and cmd are read as two ints in the order Proxy.toggleIRQ wrote them.
                case TRANSACTION_toggleIRQ: {
                    int type = data.readInt();
                    int cmd = data.readInt();
                    data.enforceNoDataAvail();
                    int ret = this.toggleIRQ(type, cmd);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_calibTest: {
                    byte[] type = data.createByteArray();
                    data.enforceNoDataAvail();
                    byte[] ret = this.calibTest(type);
                    reply.writeNoException();
                    reply.writeByteArray(ret);
                    return true;
                }
                case TRANSACTION_captureAirImage: {
                    int lightIterations = data.readInt();
                    int timeout = data.readInt();
                    data.enforceNoDataAvail();
                    IQfpExtendedCancellationSignal iqecs = this.captureAirImage(lightIterations,
                            timeout);
                    reply.writeNoException();
                    reply.writeStrongInterface(iqecs);
                    return true;
                }
                case TRANSACTION_captureHRM: {
                    int timeout = data.readInt();
                    data.enforceNoDataAvail();
                    IQfpExtendedCancellationSignal iqecs = this.captureHRM(timeout);
                    reply.writeNoException();
                    reply.writeStrongInterface(iqecs);
                    return true;
                }
                // Reads follow the Proxy write order exactly: int operation, string fpId, typed
                // AuthToken, ints for user, group and flags, then the int array. Swapping two int
                // reads would silently hand values to the wrong parameter, because nothing in the
                // parcel labels them.
                case TRANSACTION_tieUntie: {
                    int operation = data.readInt();
                    String fpId = data.readString();
                    AuthToken myHat = data.readTypedObject(AuthToken.CREATOR);
                    int userId = data.readInt();
                    int groupId = data.readInt();
                    int tieFlags = data.readInt();
                    int[] args = data.createIntArray();
                    data.enforceNoDataAvail();
                    IQfpExtendedCancellationSignal iqecs = this.tieUntie(operation, fpId, myHat,
                            userId, groupId, tieFlags, args);
                    reply.writeNoException();
                    reply.writeStrongInterface(iqecs);
                    return true;
                }
                case TRANSACTION_retrieveTiedFingerList: {
                    int listFlags = data.readInt();
                    String realm = data.readString();
                    data.enforceNoDataAvail();
                    IQfpExtendedCancellationSignal iqecs = this.retrieveTiedFingerList(listFlags,
                            realm);
                    reply.writeNoException();
                    reply.writeStrongInterface(iqecs);
                    return true;
                }
                // hat is read before id, matching Proxy.updateQfsSetting. The size int and the
                // byte array's own length are separate values on the wire.
                case TRANSACTION_updateQfsSetting: {
                    int opcode = data.readInt();
                    AuthToken hat = data.readTypedObject(AuthToken.CREATOR);
                    int id = data.readInt();
                    int size = data.readInt();
                    byte[] settingData = data.createByteArray();
                    data.enforceNoDataAvail();
                    IQfpExtendedCancellationSignal iqecs = this.updateQfsSetting(opcode, hat, id,
                            size, settingData);
                    reply.writeNoException();
                    reply.writeStrongInterface(iqecs);
                    return true;
                }
                case TRANSACTION_retrieveQfsSetting: {
                    int opcode = data.readInt();
                    int id = data.readInt();
                    // readLong consumes eight bytes, so it must stay at the same position as
                    // writeLong in the Proxy, or every later read would shift.
                    long authenId = data.readLong();
                    data.enforceNoDataAvail();
                    IQfpExtendedCancellationSignal iqecs = this.retrieveQfsSetting(opcode, id,
                            authenId);
                    reply.writeNoException();
                    reply.writeStrongInterface(iqecs);
                    return true;
                }
                case TRANSACTION_startForceSense: {
                    int saOrPaCmd = data.readInt();
                    int onFingerPresentCmd = data.readInt();
                    data.enforceNoDataAvail();
                    IQfpExtendedCancellationSignal iqecs = this.startForceSense(saOrPaCmd,
                            onFingerPresentCmd);
                    reply.writeNoException();
                    reply.writeStrongInterface(iqecs);
                    return true;
                }
                // Three ints are read in order paCmd, onFingerPresentCmd and force, then the byte
                // array. The same order is written by Proxy.notifyForceSense.
                case TRANSACTION_notifyForceSense: {
                    int paCmd = data.readInt();
                    int onFingerPresentCmd = data.readInt();
                    int force = data.readInt();
                    byte[] info = data.createByteArray();
                    data.enforceNoDataAvail();
                    int ret = this.notifyForceSense(paCmd, onFingerPresentCmd, force, info);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                // Same layout as notifyForceSense, except that the third int is size rather than
                // force.
                case TRANSACTION_setTouchInfo: {
                    int event = data.readInt();
                    int onFingerPresentCmd = data.readInt();
                    int size = data.readInt();
                    byte[] info = data.createByteArray();
                    data.enforceNoDataAvail();
                    int ret = this.setTouchInfo(event, onFingerPresentCmd, size, info);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                case TRANSACTION_startStylus: {
                    int defaultEvent = data.readInt();
                    data.enforceNoDataAvail();
                    IQfpExtendedCancellationSignal iqecs = this.startStylus(defaultEvent);
                    reply.writeNoException();
                    reply.writeStrongInterface(iqecs);
                    return true;
                }
                // Two ints and then the byte array, matching Proxy.notifyStylus.
                case TRANSACTION_notifyStylus: {
                    int paCmd = data.readInt();
                    int onFingerPresentCmd = data.readInt();
                    byte[] info = data.createByteArray();
                    data.enforceNoDataAvail();
                    int ret = this.notifyStylus(paCmd, onFingerPresentCmd, info);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                }
                // Unknown ids fall through to Binder.onTransact, which handles the framework's own
                // codes and returns false for the rest. The Proxy turns that false into a
                // RemoteException naming the method.
                default:
                    return super.onTransact(txnId, data, reply, flags);
            }
        }

        private static class Proxy implements IQfpExtendedSession {
            /**
             * -1 means the version has not been fetched yet. If the remote side itself reports -1,
             * the cache never fills and every call queries again.
             */
            private int mCachedVersion = -1;
            /**
             * The string "-1" plays the same not-yet-fetched role for the hash and is compared by
             * value with equals.
             */
            private String mCachedHash = "-1";
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Returns the remote binder itself, so passing this proxy into another binder call
             * sends the original remote object rather than this wrapper.
             */
            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * This method is not part of IQfpExtendedSession. It reports the same token the Proxy
             * writes at the front of each request.
             */
            public String getInterfaceDescriptor() {
                return IQfpExtendedSession.DESCRIPTOR;
            }

            /**
             * Pattern shared by the ordinary Proxy calls. It obtains request and reply parcels and
             * writes the token, then the arguments. It transacts with flags 0, so the caller
             * blocks until the reply arrives. A false status becomes a RemoteException, and
             * readException rethrows any exception the stub wrote. It then reads the result and
             * recycles both parcels in finally, whether or not something threw.
             */
            @Override
            public String getConfigValue(String key) throws RemoteException {
                // Parcel.obtain with the target binder prepares the request parcel for that
                // specific remote object; the reply parcel is obtained plainly.
                Parcel data = Parcel.obtain(this.asBinder());
                Parcel reply = Parcel.obtain();
                String value;
                try {
                    data.writeInterfaceToken(IQfpExtendedSession.DESCRIPTOR);
                    data.writeString(key);
                    // transact returns false when the remote side does not handle this transaction
                    // id. The call then fails with a message naming the method instead of reading
                    // an empty reply.
                    if (!this.mRemote.transact(TRANSACTION_getConfigValue, data,
                            reply, 0)) {
                        throw new RemoteException(
                                "Method getConfigValue is unimplemented.");
                    }

                    // readException must come before reading the result. It consumes the status
                    // marker the stub wrote with writeNoException, and rethrows if the stub wrote
                    // an exception instead.
                    reply.readException();
                    value = reply.readString();
                } finally {
                    // Recycling returns both parcels to the pool. The result was already copied
                    // into value, so nothing touches reply after this.
                    reply.recycle();
                    data.recycle();
                }
                return value;
            }

            /**
             * Writes key before value. Stub reads them in that order, so swapping the two writes
             * would swap the parameters on the far side.
             */
            @Override
            public int setConfigValue(String key, String value) throws RemoteException {
                Parcel data = Parcel.obtain(this.asBinder());
                Parcel reply = Parcel.obtain();
                int ret;
                try {
                    data.writeInterfaceToken(IQfpExtendedSession.DESCRIPTOR);
                    data.writeString(key);
                    data.writeString(value);
                    if (!this.mRemote.transact(TRANSACTION_setConfigValue, data,
                            reply, 0)) {
                        throw new RemoteException(
                                "Method setConfigValue is unimplemented.");
                    }

                    reply.readException();
                    ret = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return ret;
            }

            /**
             * readTypedObject first reads the marker written by writeTypedObject. When the stub
             * sent null it returns null without calling EnrollRecord.CREATOR.
             */
            @Override
            public EnrollRecord getEnrollRecord(String username) throws RemoteException {
                Parcel _data = Parcel.obtain(this.asBinder());
                Parcel _reply = Parcel.obtain();
                EnrollRecord _result;
                try {
                    _data.writeInterfaceToken(IQfpExtendedSession.DESCRIPTOR);
                    _data.writeString(username);
                    boolean _status =
                            this.mRemote.transact(Stub.TRANSACTION_getEnrollRecord, _data, _reply,
                                    0);
                    if (!_status) {
                        throw new RemoteException(
                                "Method getEnrollRecord is unimplemented.");
                    }
                    _reply.readException();
                    _result = _reply.readTypedObject(EnrollRecord.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * A zero-length command and a null command stay distinct on the wire: an empty array
             * comes back as an empty array and null as null. The result array is newly allocated
             * by createByteArray.
             */
            @Override
            public byte[] processRequest(byte[] cmd) throws RemoteException {
                Parcel _data = Parcel.obtain(this.asBinder());
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(IQfpExtendedSession.DESCRIPTOR);
                    _data.writeByteArray(cmd);
                    boolean _status =
                            this.mRemote.transact(TRANSACTION_processRequest, _data, _reply, 0);
                    if (!_status) {
                        throw new RemoteException(
                                "Method processRequest is unimplemented.");
                    }
                    _reply.readException();
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * The signal is rebuilt from a strong binder in the reply. asInterface returns null
             * when the stub wrote a null binder, so callers must handle a null signal.
             */
            @Override
            public IQfpExtendedCancellationSignal asyncProcessRequest(byte[] cmd)
                    throws RemoteException {
                Parcel _data = Parcel.obtain(this.asBinder());
                Parcel _reply = Parcel.obtain();
                IQfpExtendedCancellationSignal _result;
                try {
                    _data.writeInterfaceToken(IQfpExtendedSession.DESCRIPTOR);
                    _data.writeByteArray(cmd);
                    boolean _status = this.mRemote
                            .transact(TRANSACTION_asyncProcessRequest, _data, _reply, 0);
                    if (!_status) {
                        throw new RemoteException(
                                "Method asyncProcessRequest is unimplemented.");
                    }
                    _reply.readException();
                    _result = IQfpExtendedCancellationSignal.Stub
                            .asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * writeStrongInterface sends peerCb's binder so the implementation can call back into
             * this process. A null peerCb is sent as a null binder.
             */
            @Override
            public int registerDebugDataCallback(IQfpExtendedSessionCallback peerCb)
                    throws RemoteException {
                Parcel _data = Parcel.obtain(this.asBinder());
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(IQfpExtendedSession.DESCRIPTOR);
                    _data.writeStrongInterface(peerCb);
                    boolean _status = this.mRemote
                            .transact(TRANSACTION_registerDebugDataCallback, _data, _reply, 0);
                    if (!_status) {
                        throw new RemoteException(
                                "Method registerDebugDataCallback is unimplemented.");
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * type goes before timeout_s, matching the Stub's two readInt calls into type and
             * timeout.
             */
            @Override
            public IQfpExtendedCancellationSignal captureImage(int type, int timeout_s)
                    throws RemoteException {
                Parcel _data = Parcel.obtain(this.asBinder());
                Parcel _reply = Parcel.obtain();
                IQfpExtendedCancellationSignal _result;
                try {
                    _data.writeInterfaceToken(IQfpExtendedSession.DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeInt(timeout_s);
                    boolean _status =
                            this.mRemote.transact(Stub.TRANSACTION_captureImage, _data, _reply, 0);
                    if (!_status) {
                        throw new RemoteException(
                                "Method captureImage is unimplemented.");
                    }
                    _reply.readException();
                    _result = IQfpExtendedCancellationSignal.Stub
                            .asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Only the interface token is written. The byte array result may be null if the
             * implementation returned null.
             */
            @Override
            public byte[] openFramework() throws RemoteException {
                Parcel _data = Parcel.obtain(this.asBinder());
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(IQfpExtendedSession.DESCRIPTOR);
                    boolean _status =
                            this.mRemote.transact(Stub.TRANSACTION_openFramework, _data, _reply, 0);
                    if (!_status) {
                        throw new RemoteException(
                                "Method openFramework is unimplemented.");
                    }
                    _reply.readException();
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Like openFramework, the request carries only the token. The int result is read after
             * the status marker.
             */
            @Override
            public int closeFramework() throws RemoteException {
                Parcel _data = Parcel.obtain(this.asBinder());
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(IQfpExtendedSession.DESCRIPTOR);
                    boolean _status = this.mRemote
                            .transact(Stub.TRANSACTION_closeFramework, _data, _reply, 0);
                    if (!_status) {
                        throw new RemoteException(
                                "Method closeFramework is unimplemented.");
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same byte-array-in, byte-array-out shape as processRequest, but on transaction 10.
             */
            @Override
            public byte[] handlePVCmd(byte[] cmd) throws RemoteException {
                Parcel _data = Parcel.obtain(this.asBinder());
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(IQfpExtendedSession.DESCRIPTOR);
                    _data.writeByteArray(cmd);
                    boolean _status =
                            this.mRemote.transact(Stub.TRANSACTION_handlePVCmd, _data, _reply, 0);
                    if (!_status) {
                        throw new RemoteException(
                                "Method handlePVCmd is unimplemented.");
                    }
                    _reply.readException();
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * type then cmd are sent as plain ints. The Stub reads them into locals of the same
             * names in the same order.
             */
            @Override
            public int toggleIRQ(int type, int cmd) throws RemoteException {
                Parcel _data = Parcel.obtain(this.asBinder());
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(IQfpExtendedSession.DESCRIPTOR);
                    _data.writeInt(type);
                    _data.writeInt(cmd);
                    boolean _status =
                            this.mRemote.transact(Stub.TRANSACTION_toggleIRQ, _data, _reply, 0);
                    if (!_status) {
                        throw new RemoteException(
                                "Method toggleIRQ is unimplemented.");
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * The parameter named type is a byte array here, unlike the int type of captureImage
             * and toggleIRQ. It travels with writeByteArray and is read with createByteArray.
             */
            @Override
            public byte[] calibTest(byte[] type) throws RemoteException {
                Parcel _data = Parcel.obtain(this.asBinder());
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(IQfpExtendedSession.DESCRIPTOR);
                    _data.writeByteArray(type);
                    boolean _status =
                            this.mRemote.transact(Stub.TRANSACTION_calibTest, _data, _reply, 0);
                    if (!_status) {
                        throw new RemoteException(
                                "Method calibTest is unimplemented.");
                    }
                    _reply.readException();
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * lightIterations precedes timeout on the wire. Both are ints, so an order mismatch
             * would go undetected.
             */
            @Override
            public IQfpExtendedCancellationSignal captureAirImage(int lightIterations, int timeout)
                    throws RemoteException {
                Parcel _data = Parcel.obtain(this.asBinder());
                Parcel _reply = Parcel.obtain();
                IQfpExtendedCancellationSignal _result;
                try {
                    _data.writeInterfaceToken(IQfpExtendedSession.DESCRIPTOR);
                    _data.writeInt(lightIterations);
                    _data.writeInt(timeout);
                    boolean _status = this.mRemote
                            .transact(Stub.TRANSACTION_captureAirImage, _data, _reply, 0);
                    if (!_status) {
                        throw new RemoteException(
                                "Method captureAirImage is unimplemented.");
                    }
                    _reply.readException();
                    _result = IQfpExtendedCancellationSignal.Stub
                            .asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * A single int argument. The result is a cancellation signal rebuilt from the reply
             * binder, and it is null when the implementation returned none.
             */
            @Override
            public IQfpExtendedCancellationSignal captureHRM(int timeout) throws RemoteException {
                Parcel _data = Parcel.obtain(this.asBinder());
                Parcel _reply = Parcel.obtain();
                IQfpExtendedCancellationSignal _result;
                try {
                    _data.writeInterfaceToken(IQfpExtendedSession.DESCRIPTOR);
                    _data.writeInt(timeout);
                    boolean _status =
                            this.mRemote.transact(Stub.TRANSACTION_captureHRM, _data, _reply, 0);
                    if (!_status) {
                        throw new RemoteException(
                                "Method captureHRM is unimplemented.");
                    }
                    _reply.readException();
                    _result = IQfpExtendedCancellationSignal.Stub
                            .asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes seven values in parameter order. myHat goes through writeTypedObject with
             * flags 0, which writes a 0 marker for null, or otherwise a 1 followed by the token's
             * own fields.
             */
            @Override
            public IQfpExtendedCancellationSignal tieUntie(int operation, String fpId, AuthToken myHat,
                    int UserId, int groupId, int flags, int[] args) throws RemoteException {
                Parcel _data = Parcel.obtain(this.asBinder());
                Parcel _reply = Parcel.obtain();
                IQfpExtendedCancellationSignal _result;
                try {
                    _data.writeInterfaceToken(IQfpExtendedSession.DESCRIPTOR);
                    _data.writeInt(operation);
                    _data.writeString(fpId);
                    _data.writeTypedObject(myHat, 0);
                    _data.writeInt(UserId);
                    _data.writeInt(groupId);
                    _data.writeInt(flags);
                    _data.writeIntArray(args);
                    boolean _status =
                            this.mRemote.transact(Stub.TRANSACTION_tieUntie, _data, _reply, 0);
                    if (!_status) {
                        throw new RemoteException(
                                "Method tieUntie is unimplemented.");
                    }
                    _reply.readException();
                    _result = IQfpExtendedCancellationSignal.Stub
                            .asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * flags is written before realm. A null realm is read back as null by the Stub.
             */
            @Override
            public IQfpExtendedCancellationSignal retrieveTiedFingerList(int flags, String realm)
                    throws RemoteException {
                Parcel _data = Parcel.obtain(this.asBinder());
                Parcel _reply = Parcel.obtain();
                IQfpExtendedCancellationSignal _result;
                try {
                    _data.writeInterfaceToken(IQfpExtendedSession.DESCRIPTOR);
                    _data.writeInt(flags);
                    _data.writeString(realm);
                    boolean _status = this.mRemote
                            .transact(Stub.TRANSACTION_retrieveTiedFingerList, _data, _reply,
                                    0);
                    if (!_status) {
                        throw new RemoteException(
                                "Method retrieveTiedFingerList is unimplemented.");
                    }
                    _reply.readException();
                    _result = IQfpExtendedCancellationSignal.Stub
                            .asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Inside this method data is the caller's byte array and _data is the request parcel.
             * size is sent as given, independent of data.length.
             */
            @Override
            public IQfpExtendedCancellationSignal updateQfsSetting(int opcode, AuthToken hat, int id,
                    int size, byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain(this.asBinder());
                Parcel _reply = Parcel.obtain();
                IQfpExtendedCancellationSignal _result;
                try {
                    _data.writeInterfaceToken(IQfpExtendedSession.DESCRIPTOR);
                    _data.writeInt(opcode);
                    _data.writeTypedObject(hat, 0);
                    _data.writeInt(id);
                    _data.writeInt(size);
                    _data.writeByteArray(data);
                    boolean _status =
                            this.mRemote.transact(Stub.TRANSACTION_updateQfsSetting, _data, _reply,
                                    0);
                    if (!_status) {
                        throw new RemoteException(
                                "Method updateQfsSetting is unimplemented.");
                    }
                    _reply.readException();
                    _result = IQfpExtendedCancellationSignal.Stub
                            .asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Writes int, int, long. The long takes eight bytes and is read by the Stub with
             * readLong in the third position.
             */
            @Override
            public IQfpExtendedCancellationSignal retrieveQfsSetting(int opcode, int id, long authenId)
                    throws RemoteException {
                Parcel _data = Parcel.obtain(this.asBinder());
                Parcel _reply = Parcel.obtain();
                IQfpExtendedCancellationSignal _result;
                try {
                    _data.writeInterfaceToken(IQfpExtendedSession.DESCRIPTOR);
                    _data.writeInt(opcode);
                    _data.writeInt(id);
                    _data.writeLong(authenId);
                    boolean _status = this.mRemote
                            .transact(Stub.TRANSACTION_retrieveQfsSetting, _data, _reply, 0);
                    if (!_status) {
                        throw new RemoteException(
                                "Method retrieveQfsSetting is unimplemented.");
                    }
                    _reply.readException();
                    _result = IQfpExtendedCancellationSignal.Stub
                            .asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * saOrPaCmd then onFingerPresentCmd, both as ints. The reply yields a cancellation
             * signal or null.
             */
            @Override
            public IQfpExtendedCancellationSignal startForceSense(int saOrPaCmd, int onFingerPresentCmd)
                    throws RemoteException {
                Parcel _data = Parcel.obtain(this.asBinder());
                Parcel _reply = Parcel.obtain();
                IQfpExtendedCancellationSignal _result;
                try {
                    _data.writeInterfaceToken(IQfpExtendedSession.DESCRIPTOR);
                    _data.writeInt(saOrPaCmd);
                    _data.writeInt(onFingerPresentCmd);
                    boolean _status = this.mRemote
                            .transact(Stub.TRANSACTION_startForceSense, _data, _reply, 0);
                    if (!_status) {
                        throw new RemoteException(
                                "Method startForceSense is unimplemented.");
                    }
                    _reply.readException();
                    _result = IQfpExtendedCancellationSignal.Stub
                            .asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Three ints then the info array. The returned int is whatever the implementation
             * produced, passed through unchanged.
             */
            @Override
            public int notifyForceSense(int paCmd, int onFingerPresentCmd, int force, byte[] info)
                    throws RemoteException {
                Parcel _data = Parcel.obtain(this.asBinder());
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(IQfpExtendedSession.DESCRIPTOR);
                    _data.writeInt(paCmd);
                    _data.writeInt(onFingerPresentCmd);
                    _data.writeInt(force);
                    _data.writeByteArray(info);
                    boolean _status = this.mRemote
                            .transact(Stub.TRANSACTION_notifyForceSense, _data, _reply, 0);
                    if (!_status) {
                        throw new RemoteException(
                                "Method notifyForceSense is unimplemented.");
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Same shape as notifyForceSense, except that the third int is size. As in
             * updateQfsSetting, size is not checked against the array length here.
             */
            @Override
            public int setTouchInfo(int event, int onFingerPresentCmd, int size, byte[] info)
                    throws RemoteException {
                Parcel _data = Parcel.obtain(this.asBinder());
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(IQfpExtendedSession.DESCRIPTOR);
                    _data.writeInt(event);
                    _data.writeInt(onFingerPresentCmd);
                    _data.writeInt(size);
                    _data.writeByteArray(info);
                    boolean _status =
                            this.mRemote.transact(Stub.TRANSACTION_setTouchInfo, _data, _reply, 0);
                    if (!_status) {
                        throw new RemoteException(
                                "Method setTouchInfo is unimplemented.");
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * A single int argument. The result is rebuilt from the reply binder like the other
             * signal-returning calls.
             */
            @Override
            public IQfpExtendedCancellationSignal startStylus(int defaultEvent)
                    throws RemoteException {
                Parcel _data = Parcel.obtain(this.asBinder());
                Parcel _reply = Parcel.obtain();
                IQfpExtendedCancellationSignal _result;
                try {
                    _data.writeInterfaceToken(IQfpExtendedSession.DESCRIPTOR);
                    _data.writeInt(defaultEvent);
                    boolean _status = this.mRemote
                            .transact(Stub.TRANSACTION_startStylus, _data, _reply, 0);
                    if (!_status) {
                        throw new RemoteException(
                                "Method startStylus is unimplemented.");
                    }
                    _reply.readException();
                    _result = IQfpExtendedCancellationSignal.Stub
                            .asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Like notifyForceSense without the force int: two ints and then info.
             */
            @Override
            public int notifyStylus(int paCmd, int onFingerPresentCmd, byte[] info)
                    throws RemoteException {
                Parcel _data = Parcel.obtain(this.asBinder());
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(IQfpExtendedSession.DESCRIPTOR);
                    _data.writeInt(paCmd);
                    _data.writeInt(onFingerPresentCmd);
                    _data.writeByteArray(info);
                    boolean _status = this.mRemote
                            .transact(Stub.TRANSACTION_notifyStylus, _data, _reply, 0);
                    if (!_status) {
                        throw new RemoteException(
                                "Method notifyStylus is unimplemented.");
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            /**
             * Fetches the remote version on first use and serves later calls from mCachedVersion
             * without a transaction. This holds as long as the fetched value is not -1.
             */
            @Override
            public int getInterfaceVersion() throws RemoteException {
                if (this.mCachedVersion == -1) {
                    Parcel data = Parcel.obtain(this.asBinder());
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(IQfpExtendedSession.DESCRIPTOR);
                        this.mRemote.transact(Stub.TRANSACTION_getInterfaceVersion, data,
                                reply, 0);
                        reply.readException();
                        this.mCachedVersion = reply.readInt();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
                return this.mCachedVersion;
            }

            /**
             * synchronized on the Proxy, so only one thread performs the first fetch. Others wait
             * and then read the cached value.
             */
            @Override
            public synchronized String getInterfaceHash() throws RemoteException {
                // The cache is compared by value, so any reply other than "-1" stops further
                // queries. A null reply makes equals false and is returned as null on later calls
                // too.
                if ("-1".equals(this.mCachedHash)) {
                    Parcel data = Parcel.obtain(this.asBinder());
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(IQfpExtendedSession.DESCRIPTOR);
                        this.mRemote.transact(Stub.TRANSACTION_getInterfaceHash, data,
                                reply, 0);
                        reply.readException();
                        this.mCachedHash = reply.readString();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
                return this.mCachedHash;
            }
        }
    }

    /**
     * Fallback implementation with no remote peer. asBinder is null, and each call returns at once
     * with null, 0 or an empty string without throwing.
     */
    class Default implements IQfpExtendedSession {
        public IBinder asBinder() {
            return null;
        }

        /**
         * The 0 returned here differs from VERSION and from Proxy's -1 not-yet-fetched marker.
         */
        public int getInterfaceVersion() {
            return 0;
        }

        public String getInterfaceHash() {
            return "";
        }

        public String getConfigValue(String key) throws RemoteException {
            return null;
        }

        public int setConfigValue(String key, String value) throws RemoteException {
            return 0;
        }

        public EnrollRecord getEnrollRecord(String username) throws RemoteException {
            return null;
        }

        public byte[] processRequest(byte[] cmd) throws RemoteException {
            return null;
        }

        /**
         * Returns no cancellation signal, so a caller using Default receives null where the
         * signal-returning calls could also give null.
         */
        public IQfpExtendedCancellationSignal asyncProcessRequest(byte[] cmd)
                throws RemoteException {
            return null;
        }

        public int registerDebugDataCallback(IQfpExtendedSessionCallback peerCb)
                throws RemoteException {
            return 0;
        }

        public IQfpExtendedCancellationSignal captureImage(int type, int timeout_s)
                throws RemoteException {
            return null;
        }

        public byte[] openFramework() throws RemoteException {
            return null;
        }

        /**
         * Int-returning calls in Default answer 0 regardless of their arguments.
         */
        public int closeFramework() throws RemoteException {
            return 0;
        }

        public byte[] handlePVCmd(byte[] cmd) throws RemoteException {
            return null;
        }

        public int toggleIRQ(int type, int cmd) throws RemoteException {
            return 0;
        }

        public byte[] calibTest(byte[] type) throws RemoteException {
            return null;
        }

        public IQfpExtendedCancellationSignal captureAirImage(int lightIterations, int timeout)
                throws RemoteException {
            return null;
        }

        public IQfpExtendedCancellationSignal captureHRM(int timeout) throws RemoteException {
            return null;
        }

        /**
         * The arguments are ignored entirely; no AuthToken or array is inspected.
         */
        public IQfpExtendedCancellationSignal tieUntie(int operation, String fpId, AuthToken myHat,
                int UserId, int groupId, int flags, int[] args) throws RemoteException {
            return null;
        }

        public IQfpExtendedCancellationSignal retrieveTiedFingerList(int flags, String realm)
                throws RemoteException {
            return null;
        }

        public IQfpExtendedCancellationSignal updateQfsSetting(int opcode, AuthToken hat, int id,
                int size, byte[] data) throws RemoteException {
            return null;
        }

        public IQfpExtendedCancellationSignal retrieveQfsSetting(int opcode, int id, long authenId)
                throws RemoteException {
            return null;
        }

        public IQfpExtendedCancellationSignal startForceSense(int saOrPaCmd, int onFingerPresentCmd)
                throws RemoteException {
            return null;
        }

        /**
         * As with the other int calls here, the info array and ints are ignored and 0 is returned.
         */
        public int notifyForceSense(int paCmd, int onFingerPresentCmd, int force, byte[] info)
                throws RemoteException {
            return 0;
        }

        public int setTouchInfo(int event, int onFingerPresentCmd, int size, byte[] info)
                throws RemoteException {
            return 0;
        }

        public IQfpExtendedCancellationSignal startStylus(int defaultEvent) throws RemoteException {
            return null;
        }

        /**
         * The last Default method, returning 0 like the other int calls.
         */
        public int notifyStylus(int paCmd, int onFingerPresentCmd, byte[] info)
                throws RemoteException {
            return 0;
        }
    }
}
