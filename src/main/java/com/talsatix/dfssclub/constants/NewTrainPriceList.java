/*
 * Carries one training price option (id, name, price token, real price and change note) and can
 * travel through an Android Parcel. writeToParcel and the Parcel constructor handle the fields in
 * the same order: id, name, price, token, note, which is not their declaration order. CREATOR
 * rebuilds instances by calling that constructor.
 */
package com.talsatix.dfssclub.constants;

import android.os.Parcel;
import android.os.Parcelable;

public class NewTrainPriceList implements Parcelable {

    private String trainPriceId;
    private String trainPriceName;
    private String priceToken;
    private double realPrice;
    private String changeIntroduction;

    public String getChangeIntroduction() {
        return changeIntroduction;
    }

    public void setChangeIntroduction(String changeIntroduction) {
        this.changeIntroduction = changeIntroduction;
    }

    public String getTrainPriceId() {
        return trainPriceId;
    }

    public void setTrainPriceId(String trainPriceId) {
        this.trainPriceId = trainPriceId;
    }

    public String getTrainPriceName() {
        return trainPriceName;
    }

    public void setTrainPriceName(String trainPriceName) {
        this.trainPriceName = trainPriceName;
    }

    public double getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(double realPrice) {
        this.realPrice = realPrice;
    }

    public String getPriceToken() {
        return priceToken;
    }

    public void setPriceToken(String priceToken) {
        this.priceToken = priceToken;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; moving readDouble to
     * another position would shift every later read and corrupt the values.
     */
    protected NewTrainPriceList(Parcel in) {
        trainPriceId = in.readString();
        trainPriceName = in.readString();
        realPrice = in.readDouble();
        priceToken = in.readString();
        changeIntroduction = in.readString();
    }

    /**
     * Android looks up a public static field named CREATOR to unparcel the class, so it must keep
     * this name and modifiers.
     */
    public static final Creator<NewTrainPriceList> CREATOR = new Creator<NewTrainPriceList>() {
        @Override
        public NewTrainPriceList createFromParcel(Parcel in) {
            return new NewTrainPriceList(in);
        }

        @Override
        public NewTrainPriceList[] newArray(int size) {
            return new NewTrainPriceList[size];
        }
    };

    /**
     * Returns the same value as getTrainPriceName.
     */
    public String getPickerViewText() {
        return trainPriceName;
    }

    /**
     * Zero reports that no file descriptors are among the written fields.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(trainPriceId);
        dest.writeString(trainPriceName);
        dest.writeDouble(realPrice);
        dest.writeString(priceToken);
        dest.writeString(changeIntroduction);
    }
}
