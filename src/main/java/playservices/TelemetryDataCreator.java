/*
 * Parcelable creator that rebuilds TelemetryData by walking the parcel's fields up to the end
 * offset given by the object header.
 */
package playservices;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.TelemetryData;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads {@link TelemetryData} from a parcel: field 1 is an int, field 2 a list of
 * {@link MethodInvocation}; other fields are skipped.
 *
 */
public final class TelemetryDataCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // These defaults stay when a field is absent: a parcel holding only field 1 with value 7
        // yields TelemetryData(7, null).
        int code = 0;
        ArrayList arrayList = null;
        // A repeated field id overwrites the earlier value, so the last occurrence wins.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                code = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                arrayList = SafeParcelReader.createTypedList(parcel, header, MethodInvocation.CREATOR);
            }
        }
        // Throws when the position is not exactly at end, for example after a field that ran past
        // the object.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new TelemetryData(code, arrayList);
    }

    public final Object[] newArray(int size) {
        return new TelemetryData[size];
    }
}
