/*
 * Builds TelteriaUserImp objects from two kinds of account data: a JSON response whose "users"
 * array holds the account, or a key-value map. Both paths fill the same setters, attach the
 * caller's idToken and build two lists in the same order, one of provider ids and one of
 * per-provider TelteriaUserInfoImp records. JSON errors are caught and printed, and the user is
 * returned with whatever fields were filled before the error. A missing required map key is not
 * caught. The two private helpers serve only the map path.
 */
package com.telteria.wilddogauth.core.wilddoguserinfo;

import android.net.Uri;
import android.text.TextUtils;

import com.telteria.wilddogauth.model.UserInfo;
import com.telteria.wilddogauth.model.TelteriaUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对象属性解析工具类,将一定格式的String类型数据,解析成对应的对象,再赋值到对应的成员变量中.
 */

public class ParseTool {

    /**
     * Reads only the first entry of "users". An empty array or a missing key makes
     * get/getJSONArray throw, which leaves a blank user. Top-level fields use
     * optString/optBoolean, so absent keys become "" and false rather than null, and photoUrl
     * becomes an empty Uri.
     */
    public static TelteriaUser parseJsonToTelteriaUserFromUsers(String idToken, String json) {
        TelteriaUserImp telteriaUser = new TelteriaUserImp();
        try {
            JSONArray jsonArray = new JSONObject(json).getJSONArray("users");
            JSONObject jsonUser = (JSONObject) jsonArray.get(0);

            telteriaUser.setUid(jsonUser.optString("localId"));
            telteriaUser.setDisplayName(jsonUser.optString("displayName"));
            telteriaUser.setPhotoUrl(Uri.parse(jsonUser.optString("photoUrl")));
            telteriaUser.setEmail(jsonUser.optString("email"));
            telteriaUser.setPhone(jsonUser.optString("phoneNumber"));
            telteriaUser.setEmailVerified(jsonUser.optBoolean("emailVerified"));
            telteriaUser.setPhoneVerified(jsonUser.optBoolean("phoneNumberVerified"));
            telteriaUser.setIdToken(idToken);
            telteriaUser.setProviderId(jsonUser.optString("providerId"));

            List<String> list = new ArrayList<>();
            List<UserInfo> resultList = new ArrayList<>();
            // This key is required. If "providerUserInfo" is absent, the exception skips the rest,
            // so providers and providerData stay null while the fields set above are kept.
            JSONArray providerListJsonArray = jsonUser.getJSONArray("providerUserInfo");

            // An empty array skips the loop and yields two empty lists, not null.
            if (providerListJsonArray.length() > 0) {
                for (int i = 0; i < providerListJsonArray.length(); i++) {
                    JSONObject myObject = providerListJsonArray.getJSONObject(i);
                    //得到Provider的列表
                    String providerId = myObject.optString("providerId");
                    list.add(providerId);

                    TelteriaUserInfoImp telteriaUserInfo = new TelteriaUserInfoImp();
                    telteriaUserInfo.setProviderId(providerId);
                    // The provider record's uid comes from "federatedId", not "localId".
                    telteriaUserInfo.setUid(myObject.optString("federatedId"));
                    if (!TextUtils.isEmpty(myObject.optString("displayName"))) {
                        telteriaUserInfo.setDisplayName(myObject.getString("displayName"));
                    }
                    if (!TextUtils.isEmpty(myObject.optString("photoUrl"))) {
                        telteriaUserInfo.setPhotoUrl(Uri.parse(myObject.getString("photoUrl")));
                    }
                    if (!TextUtils.isEmpty(myObject.optString("email"))) {
                        telteriaUserInfo.setEmail(myObject.getString("email"));
                    }
                    // Per-provider phone is read from "phone", while the top-level field uses
                    // "phoneNumber".
                    if (!TextUtils.isEmpty(myObject.optString("phone"))) {
                        telteriaUserInfo.setPhone(myObject.getString("phone"));
                    }
                    resultList.add(telteriaUserInfo);
                }
            }
            telteriaUser.setProviders(list);
            telteriaUser.setProviderData(resultList);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return telteriaUser;
    }

    /**
     * Maps each record to its provider id in order, so the result stays index-aligned with the
     * input; an empty list gives an empty list.
     */
    private static List<String> parseListToList(List<UserInfo> userInfoList){
        List<String> listValue = new ArrayList<>();
        for (UserInfo userInfo : userInfoList) {
            listValue.add(userInfo.getProviderId());
        }
        return listValue;
    }

    /**
     * The keys uid, displayName, email, providerId and photoUrl must be present: toString on a
     * missing value throws NullPointerException, which is not caught here. The keys phone,
     * isEmailVerify, isPhoenVerify and providerInfos are optional.
     */
    public static TelteriaUser parseMapToTelteriaUser(String idToken, Map map) {
        TelteriaUserImp telteriaUser = new TelteriaUserImp();
        telteriaUser.setUid(map.get("uid").toString());
        telteriaUser.setDisplayName(map.get("displayName").toString());
        telteriaUser.setEmail(map.get("email").toString());
        if (map.get("phone") != null){
            telteriaUser.setPhone(map.get("phone").toString());
        }
        telteriaUser.setProviderId(map.get("providerId").toString());
        telteriaUser.setPhotoUrl(Uri.parse(map.get("photoUrl").toString()));

        // Boolean.parseBoolean yields true only for "true" in any letter case. Any other text,
        // such as "1" or "yes", gives false, and so does a missing key.
        if (map.get("isEmailVerify") != null) {
            telteriaUser.setEmailVerified(Boolean.parseBoolean(map.get("isEmailVerify").toString()));
        } else {
            telteriaUser.setEmailVerified(false);
        }
        if (map.get("isPhoenVerify") != null) {
            telteriaUser.setPhoneVerified(Boolean.parseBoolean(map.get("isPhoenVerify").toString()));
        } else {
            telteriaUser.setPhoneVerified(false);
        }

        // The providerInfos value is turned to text and parsed as a JSON array. Without it,
        // providers and providerData stay null, not empty.
        if (map.get("providerInfos") != null) {
            List<UserInfo> userInfoList = parseStringToList(map.get("providerInfos").toString());
            telteriaUser.setProviderData(userInfoList);

            List<String> stringList = parseListToList(userInfoList);
            telteriaUser.setProviders(stringList);
        }

        telteriaUser.setIdToken(idToken);
        return telteriaUser;
    }



    /**
     * Each element must be a JSON object. Fields use optString, so missing ones become "" instead
     * of null. If parsing fails midway, the records built before the failure are returned; invalid
     * array text gives an empty list.
     */
    private static List<UserInfo> parseStringToList(String infoListString) {
        List<UserInfo> userInfoList = new ArrayList<>();

        try {
            JSONArray providerJsonArray = new JSONArray(infoListString);
            for (int i = 0; i < providerJsonArray.length(); i++) {
                JSONObject myJsonObject = (JSONObject) providerJsonArray.get(i);

                TelteriaUserInfoImp telteriaUserInfo = new TelteriaUserInfoImp();
                telteriaUserInfo.setUid(myJsonObject.optString("uid"));
                telteriaUserInfo.setPhone(myJsonObject.optString("phone"));
                telteriaUserInfo.setEmail(myJsonObject.optString("email"));
                telteriaUserInfo.setDisplayName(myJsonObject.optString("displayName"));
                telteriaUserInfo.setPhotoUrl(Uri.parse(myJsonObject.optString("photoUrl")));
                telteriaUserInfo.setProviderId(myJsonObject.optString("providerId"));
                userInfoList.add(telteriaUserInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userInfoList;
    }
}
