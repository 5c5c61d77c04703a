/*
 * Writes a VerifyAssertionRequest into a Parcel as one header-framed object of ten numbered
 * fields, and serves as the Parcelable.Creator for the request type.
 */
package com.telteria.wilddogauth.core.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.telteria.wilddogauth.core.result.ParcelWriter;

public class VerifyAssertionRequestCreator implements Parcelable.Creator<VerifyAssertionRequest> {

    static void writeInPracel(VerifyAssertionRequest verifyAssertionRequest, Parcel parcel, int flag) {
        // beginObjectHeader and finishObjectHeader are paired through this offset, and every field
        // must be written between them.
        int headerStart = ParcelWriter.beginObjectHeader(parcel);
        // Each field is tagged with its own number from 1 to 10, and changing a number changes the
        // layout that readers of this parcel expect.
        ParcelWriter.writeInt(parcel, 1, verifyAssertionRequest.mVersionCode);
        ParcelWriter.writeString(parcel, 2, verifyAssertionRequest.getRequestUri(), false);
        ParcelWriter.writeString(parcel, 3, verifyAssertionRequest.getIdentifier(), false);
        ParcelWriter.writeString(parcel, 4, verifyAssertionRequest.getIdToken(), false);
        ParcelWriter.writeString(parcel, 5, verifyAssertionRequest.getAccessToken(), false);
        ParcelWriter.writeString(parcel, 6, verifyAssertionRequest.getProviderId(), false);
        ParcelWriter.writeString(parcel, 7, verifyAssertionRequest.getEmail(), false);
        ParcelWriter.writeString(parcel, 8, verifyAssertionRequest.getPostBody(), false);
        ParcelWriter.writeString(parcel, 9, verifyAssertionRequest.getOauthTokenSecret(), false);
        ParcelWriter.writeBoolean(parcel, 10, verifyAssertionRequest.isReturnSecureToken());
        ParcelWriter.finishObjectHeader(parcel, headerStart);
    }

    @Override
    public VerifyAssertionRequest createFromParcel(Parcel parcel) {
        parcel.dataPosition();
        return new VerifyAssertionRequest();
    }

    @Override
    public VerifyAssertionRequest[] newArray(int i) {
        // Allocates a null-filled array of the requested length, as Parcelable.Creator requires.
        return new VerifyAssertionRequest[i];
    }
}
