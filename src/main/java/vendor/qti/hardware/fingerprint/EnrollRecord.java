/*
 * Sends an enroll record across binder as a size-prefixed parcelable with no fields. Writing puts
 * down only the size header, patched once its end is known. Reading checks that header and moves
 * the position to start plus size, past whatever the sender wrote. CREATOR builds an empty
 * instance and hands the parcel to readFromParcel.
 */
package vendor.qti.hardware.fingerprint;

/**
 * Stable AIDL parcelable returned by IQfpExtendedSession.getEnrollRecord. No caller reads a field of it,
 * so it declares none: reading skips the whole payload by its size header.
 */
public class EnrollRecord implements android.os.Parcelable
{
  /**
   * VINTF stability lets the parcelable be passed through interfaces marked VINTF-stable, as the
   * stubs in this package are.
   */
  public final @Override int getStability() { return android.os.Parcelable.PARCELABLE_STABILITY_VINTF; }

  public static final android.os.Parcelable.Creator<EnrollRecord> CREATOR = new android.os.Parcelable.Creator<EnrollRecord>() {
    @Override
    public EnrollRecord createFromParcel(android.os.Parcel _aidl_source) {
      EnrollRecord _aidl_out = new EnrollRecord();
      _aidl_out.readFromParcel(_aidl_source);
      return _aidl_out;
    }
    @Override
    public EnrollRecord[] newArray(int _aidl_size) {
      return new EnrollRecord[_aidl_size];
    }
  };

  @Override
  public final void writeToParcel(android.os.Parcel _aidl_parcel, int _aidl_flag) {
    int _aidl_start_pos = _aidl_parcel.dataPosition();
    // Placeholder for the size, patched below: with no fields it is the 4-byte header alone.
    _aidl_parcel.writeInt(0);
    int _aidl_end_pos = _aidl_parcel.dataPosition();
    // Goes back to overwrite the placeholder with the measured size, then returns to the end so
    // that later writes follow this parcelable.
    _aidl_parcel.setDataPosition(_aidl_start_pos);
    _aidl_parcel.writeInt(_aidl_end_pos - _aidl_start_pos);
    _aidl_parcel.setDataPosition(_aidl_end_pos);
  }

  public final void readFromParcel(android.os.Parcel _aidl_parcel) {
    int _aidl_start_pos = _aidl_parcel.dataPosition();
    int _aidl_parcelable_size = _aidl_parcel.readInt();
    try {
      // Sizes 0 to 3 cannot cover their own header; the finally block still moves the position
      // before the exception leaves. A negative size makes Integer.MAX_VALUE minus size wrap below
      // zero, so the overflow exception is thrown instead and replaces this one.
      if (_aidl_parcelable_size < 4) throw new android.os.BadParcelableException("Parcelable too small");;
    } finally {
      // Moves past the whole parcelable, so the fields a sender wrote are skipped.
      if (_aidl_start_pos > (Integer.MAX_VALUE - _aidl_parcelable_size)) {
        // Example: start 100 and size 24 move the position to 124; a size that would carry start
        // plus size past Integer.MAX_VALUE is rejected here instead of wrapping.
        throw new android.os.BadParcelableException("Overflow in the size of parcelable");
      }
      _aidl_parcel.setDataPosition(_aidl_start_pos + _aidl_parcelable_size);
    }
  }
  @Override
  public int describeContents() {
    // Returns 0 because no file descriptors are written.
    return 0;
  }
};
