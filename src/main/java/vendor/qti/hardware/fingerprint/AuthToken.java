/*
 * Holds an authentication token's fields as a Binder parcelable marked with VINTF stability.
 * writeToParcel emits a length prefix followed by the fields in a fixed order, and readFromParcel
 * reads them back in the same order. Reading stops as soon as the prefixed length is used up, then
 * jumps to the end of that length. A payload with fewer fields therefore leaves the remaining ones
 * at their defaults, and extra trailing bytes are skipped.
 */
package vendor.qti.hardware.fingerprint;

public class AuthToken implements android.os.Parcelable
{
  public final @Override int getStability() { return android.os.Parcelable.PARCELABLE_STABILITY_VINTF; }

  public byte version = 0;

  public long challengeId = 0;

  public long userId = 0;

  public long authenticatorId = 0;

  public int authenticatorType = 0;

  public long timestamp = 0;

  public byte[] hmac;

  public static final android.os.Parcelable.Creator<AuthToken> CREATOR = new android.os.Parcelable.Creator<AuthToken>() {
    @Override
    public AuthToken createFromParcel(android.os.Parcel _aidl_source) {
      AuthToken _aidl_out = new AuthToken();
      _aidl_out.readFromParcel(_aidl_source);
      return _aidl_out;
    }
    @Override
    public AuthToken[] newArray(int _aidl_size) {
      return new AuthToken[_aidl_size];
    }
  };

  @Override
  public final void writeToParcel(android.os.Parcel _aidl_parcel, int _aidl_flag) {
    int _aidl_start_pos = _aidl_parcel.dataPosition();
    // Placeholder for the total size, overwritten once the end position is known. With a 32-byte
    // hmac the size is 4 for the prefix + 4 for version (Parcel stores a byte as an int) + 24 for
    // three longs + 4 + 8 + 4 for the array length + 32 = 80.
    _aidl_parcel.writeInt(0);
    _aidl_parcel.writeByte(version);
    _aidl_parcel.writeLong(challengeId);
    _aidl_parcel.writeLong(userId);
    _aidl_parcel.writeLong(authenticatorId);
    _aidl_parcel.writeInt(authenticatorType);
    _aidl_parcel.writeLong(timestamp);
    _aidl_parcel.writeByteArray(hmac);
    int _aidl_end_pos = _aidl_parcel.dataPosition();
    // Rewinds to the placeholder, writes the measured size there, then restores the end position
    // so later writes to this parcel follow the token.
    _aidl_parcel.setDataPosition(_aidl_start_pos);
    _aidl_parcel.writeInt(_aidl_end_pos - _aidl_start_pos);
    _aidl_parcel.setDataPosition(_aidl_end_pos);
  }

  public final void readFromParcel(android.os.Parcel _aidl_parcel) {
    int _aidl_start_pos = _aidl_parcel.dataPosition();
    int _aidl_parcelable_size = _aidl_parcel.readInt();
    try {
      // A size below 4 cannot even cover its own prefix, so the parcel is rejected.
      if (_aidl_parcelable_size < 4) throw new android.os.BadParcelableException("Parcelable too small");;
      // Each of these checks stops reading once the bytes consumed since the prefix reach the
      // declared size; fields not reached keep their defaults.
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      version = _aidl_parcel.readByte();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      challengeId = _aidl_parcel.readLong();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      userId = _aidl_parcel.readLong();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      authenticatorId = _aidl_parcel.readLong();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      authenticatorType = _aidl_parcel.readInt();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      timestamp = _aidl_parcel.readLong();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      hmac = _aidl_parcel.createByteArray();
    } finally {
      // Guards the jump below against int overflow. With a start of 100 and a declared size of
      // Integer.MAX_VALUE, the sum would wrap negative, so it throws instead. Because this sits in
      // finally, it also runs after an early return.
      if (_aidl_start_pos > (Integer.MAX_VALUE - _aidl_parcelable_size)) {
        throw new android.os.BadParcelableException("Overflow in the size of parcelable");
      }
      _aidl_parcel.setDataPosition(_aidl_start_pos + _aidl_parcelable_size);
    }
  }
  @Override
  public int describeContents() {
    return 0;
  }
};
