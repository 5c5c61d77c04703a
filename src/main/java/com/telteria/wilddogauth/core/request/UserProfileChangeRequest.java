/*
 * Carries a profile update made of a display name and a photo URI, built through Builder and
 * written to a Parcel. For each field, Builder records whether its setter got an empty value; that
 * flag goes into the request and decides whether writeToParcel writes the field at all. The flags
 * themselves are not written, so the number of strings after the version int can be zero, one or
 * two.
 */
package com.telteria.wilddogauth.core.request;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.telteria.wilddogauth.core.creator.UserProfileChangeRequestCreator;
import com.telteria.wilddogauth.core.parcelable.AbstractSafeParcelable;

public class UserProfileChangeRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<UserProfileChangeRequest> CREATOR = new UserProfileChangeRequestCreator();
    public final int mVersionCode;

    private String displayName;
    private Uri photoUri;
    private String strPhotoUri;
    /**
     * These flags are true only when the matching setter got an empty name or a null URI; if a
     * setter is never called, its flag stays false and the field, still null, is written.
     */
    private boolean isDisplayNameEmpty;
    private boolean isPhotoUriEmpty;

    UserProfileChangeRequest(int versionCode, String displayName, String strPhotoUri, boolean isDisplayNameEmpty, boolean isPhotoUriEmpty) {
        this.mVersionCode = versionCode;
        this.displayName = displayName;
        this.strPhotoUri = strPhotoUri;
        this.isDisplayNameEmpty = isDisplayNameEmpty;
        this.isPhotoUriEmpty = isPhotoUriEmpty;
        // An empty or null photo string leaves photoUri null.
        this.photoUri = TextUtils.isEmpty(strPhotoUri) ? null : Uri.parse(strPhotoUri);
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public Uri getPhotoUri() {
        return this.photoUri;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.mVersionCode);
        if (!isDisplayNameEmpty) {
            parcel.writeString(this.displayName);
        }
        if (!isPhotoUriEmpty) {
            parcel.writeString(this.strPhotoUri);
        }
    }

    public static class Builder {
        private String displayName;
        private Uri photoUri;
        private boolean isDisplayNameEmpty;
        private boolean isPhotoUriEmpty;

        public UserProfileChangeRequest build() {
            return new UserProfileChangeRequest(
                    1,
                    this.displayName,
                    this.photoUri == null ? null : this.photoUri.toString(),
                    isDisplayNameEmpty,
                    isPhotoUriEmpty);
        }

        public Builder setDisplayName(String displayName) {
            // An empty name does not clear an earlier one: setDisplayName("Ann") followed by
            // setDisplayName("") keeps "Ann" in the field but sets the flag, so nothing is written
            // for the name.
            if (TextUtils.isEmpty(displayName)) {
                isDisplayNameEmpty = true;
            } else {
                this.displayName = displayName;
                isDisplayNameEmpty = false;
            }
            return this;
        }

        public Builder setPhotoUri(Uri photoUri) {
            if (photoUri == null) {
                isPhotoUriEmpty = true;
            } else {
                this.photoUri = photoUri;
                isPhotoUriEmpty = false;
            }
            return this;
        }
    }
}
