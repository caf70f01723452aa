/*
 * Carries a payment identifier and an enabled flag between components through a Parcel, and builds
 * the gateway page URL from the identifier.
 */
package in.ixreto.lib;

import android.os.Parcel;
import android.os.Parcelable;

import creator.PaymentConfigCreator;

public final class PaymentConfig implements Parcelable {
    public static final Parcelable.Creator<PaymentConfig> CREATOR = new PaymentConfigCreator();

    public final String paymentId;

    public final boolean enabled;

    /**
     * Fields are read in the same order writeToParcel writes them, and the flag travels as one
     * byte where any nonzero value means true.
     */
    public PaymentConfig(Parcel in) {
        this.paymentId = in.readString();
        this.enabled = in.readByte() != 0;
    }

    public String buildUrl(String openURL) {
        // Both parts are appended as given, so id P1 and open URL X yield
        // ".../iframe_pay/P1?open_url=X".
        return "https://pay-portal.example/gateway/iframe_pay/" + paymentId + "?open_url=" + openURL;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.paymentId);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
    }
}
