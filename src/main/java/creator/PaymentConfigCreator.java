/*
 * Rebuilds PaymentConfig objects from a Parcel for Android's Parcelable machinery, passing the
 * parcel to PaymentConfig's own constructor and sizing typed arrays.
 */
package creator;

import android.os.Parcel;
import android.os.Parcelable;

import in.ixreto.lib.PaymentConfig;

public final class PaymentConfigCreator implements Parcelable.Creator<PaymentConfig> {

    @Override
    public PaymentConfig createFromParcel(Parcel in) {
        return new PaymentConfig(in);
    }

    @Override
    public PaymentConfig[] newArray(int size) {
        return new PaymentConfig[size];
    }
}
