/*
 * Holds one account's profile, set through the setters by ParseTool, and turns account operations
 * into calls to TelteriaUserInfoManager. Most operations pass the inherited appId together with
 * the stored idToken. reauthenticate, reload and sendEmailVerification read the app id from
 * TelteriaAuth instead. Phone verification calls send the stored phone number rather than the
 * token, and getToken passes only the refresh flag. Arguments are checked through Utilities before
 * each call, and the stored phone must be set before sendPhoneVerification or verifiyPhone.
 */
package com.telteria.wilddogauth.core.wilddoguserinfo;

import android.net.Uri;

import com.telteria.wilddogauth.TelteriaAuth;
import com.telteria.wilddogauth.TelteriaUserInfoManager;
import com.telteria.wilddogauth.core.Task;
import com.telteria.wilddogauth.core.Utilities;
import com.telteria.wilddogauth.core.credentialandprovider.AuthCredential;
import com.telteria.wilddogauth.core.request.UserProfileChangeRequest;
import com.telteria.wilddogauth.core.result.AuthResult;
import com.telteria.wilddogauth.core.result.GetTokenResult;
import com.telteria.wilddogauth.model.UserInfo;
import com.telteria.wilddogauth.model.TelteriaUser;

import java.util.List;

/**
 * {@link TelteriaUser}实现类,对{@link TelteriaUser}的一套本地实现
 */

class TelteriaUserImp extends TelteriaUser {
    private String uid;
    private String displayName;
    private Uri photoUrl;
    private String email;
    private String providerId;
    private String phone;

    /**
     * When filled by ParseTool, entry i here belongs to the provider id at index i of providers.
     */
    private List<UserInfo> providerData;

    private List<String> providers;

    /**
     * Sent with most manager calls. The parser takes it from its caller's argument, not from the
     * parsed data.
     */
    private String idToken;
    /**
     * Defaults to false; the parsers also set false when the source lacks the flag.
     */
    private boolean emailVerified;
    private boolean phoneVerified;

    @Override
    public Task<Void> delete() {
        return TelteriaUserInfoManager.delete(appId,idToken);
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public Uri getPhotoUrl() {
        return photoUrl;
    }

    /**
     * Returns the stored list itself, so a caller's changes are seen by this user. It is null if
     * no provider data was parsed.
     */
    @Override
    public List<? extends UserInfo> getProviderData() {
        return providerData;
    }

    @Override
    public String getProviderId() {
        return providerId;
    }

    @Override
    public List<String> getProviders() {
        return providers;
    }

    @Override
    public Task<GetTokenResult> getToken(boolean forceRefresh) {
        // Only the refresh flag is passed, with neither appId nor idToken, unlike the other
        // operations.
        return TelteriaUserInfoManager.getToken(forceRefresh);
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public boolean isAnonymous() {
        // Exact, case-sensitive comparison with the constant first, so a null providerId gives
        // false rather than throwing.
        return "anonymous".equals(providerId);
    }

    @Override
    public boolean isEmailVerified() {
        return emailVerified;
    }

    @Override
    public boolean isPhoneVerified() {
        return phoneVerified;
    }

    @Override
    public Task<AuthResult> linkWithCredential(AuthCredential authCredential) {
        Utilities.nullPointerException(authCredential,"The authCredential can't be empty when you reauthenticate !");
        return TelteriaUserInfoManager.link(appId,idToken,authCredential);
    }

    @Override
    public Task<Void> reauthenticate(AuthCredential authCredential) {
        Utilities.nullPointerException(authCredential,"The authCredential can't be empty when you reauthenticate !");
        // The returned instance is discarded. The app id is then read statically from TelteriaAuth,
        // not from the inherited appId used by the other calls.
        TelteriaAuth.getInstance();
        return TelteriaUserInfoManager.reauthenticate(TelteriaAuth.getAppId(), authCredential);
    }

    @Override
    public Task<Void> reload() {
        // As in reauthenticate, the app id comes from TelteriaAuth, but this user's idToken is
        // still sent.
        TelteriaAuth.getInstance();
        return TelteriaUserInfoManager.reload(TelteriaAuth.getAppId(), idToken);
    }

    @Override
    public Task<Void> sendEmailVerification() {
        TelteriaAuth.getInstance();
        return TelteriaUserInfoManager.sendEmailVerification(TelteriaAuth.getAppId(), idToken);
    }

    @Override
    public Task<Void> sendPhoneVerification() {
        Utilities.nullPointerException(phone,"The phone property in UserInfo is empty, please set it");
        // Sends the stored phone, not the idToken, so it targets whatever number this object
        // holds.
        return TelteriaUserInfoManager.sendPhoneVerification(appId,phone);
    }

    /**
     * Setters store values as given, with no checks; ParseTool fills them while building the user.
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailVerified(boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneVerified(boolean phoneVerified) {
        this.phoneVerified = phoneVerified;
    }

    public void setPhotoUrl(Uri photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setProviderData(List<UserInfo> providerData) {
        this.providerData = providerData;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setProviders(List<String> providers) {
        this.providers = providers;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public Task<AuthResult> unlink(String s) {
        // The provider id to unlink is checked with validationStringEmpty rather than the null
        // check the other operations use.
        Utilities.validationStringEmpty(s);
        return TelteriaUserInfoManager.unlink(appId,idToken,s);
    }

    @Override
    public Task<Void> updateEmail(String s) {
        Utilities.nullPointerException(s,"The email can't be empty when you update Email !");
        return TelteriaUserInfoManager.updateEmail(appId,idToken,s);
    }

    @Override
    public Task<Void> updatePassword(String newPassword) {
        Utilities.nullPointerException(newPassword,"The password can't be empty when you update Password !");
        return TelteriaUserInfoManager.updatePassword(appId,idToken,newPassword);
    }

    @Override
    public Task<Void> updatePhone(String newPhone) {
        Utilities.nullPointerException(newPhone,"The phone can't be empty when you update Phone !");
        return TelteriaUserInfoManager.updatePhone(appId,idToken,newPhone);
    }

    @Override
    public Task<Void> updateProfile(UserProfileChangeRequest userProfileChangeRequest) {
        Utilities.nullPointerException(userProfileChangeRequest,"The authCredential can't be empty when you reauthenticate !");
        return TelteriaUserInfoManager.updateProfile(appId,idToken,userProfileChangeRequest);
    }

    @Override
    public Task<Void> verifiyPhone(String smsCode) {
        Utilities.nullPointerException(smsCode,"The smsCode can't be empty when you verifiy phone!");
        Utilities.nullPointerException(phone,"The phone property in UserInfo is empty, please set it");
        // Both the code and the stored phone are checked before the call; this method does not
        // change the stored phone.
        return TelteriaUserInfoManager.verifiyPhone(appId,phone,smsCode);
    }
}
