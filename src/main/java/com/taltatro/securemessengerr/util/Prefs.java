/*
 * Keeps app settings and session data in the Hawk key-value store through static getter and setter
 * pairs that share a fixed key. Getters that take a second argument return that default when the
 * key is missing. Getters without one return whatever Hawk gives back for a missing key.
 * clearPreferences wipes every key at once, including the profile, tokens and key strings.
 */
package com.taltatro.securemessengerr.util;

import android.location.Location;

import com.orhanobut.hawk.Hawk;
import com.taltatro.securemessengerr.network.response.auth.UserData;

/*
 Prefs is the helper class to get and set preferences related to this app
 */
public final class Prefs {

    public static void setPrivateKey(String key){
        // setPrivateKey and getPrivateKey both use this key, so a change to one string must also
        // be made in the other.
        Hawk.put("well_pub_main",key);
    }

    public static String getPrivateKey(){
        // No default is passed here, unlike the token getters, which fall back to an empty string.
        return Hawk.get("well_pub_main");
    }

    public static void setSecPublicKey(String key){
        Hawk.put("well_pub_sec",key);
    }

    public static String getSecPublicKey(){
        return Hawk.get("well_pub_sec");
    }

    public static void setServerPublicKey(String key){
        Hawk.put("well_pub_ser",key);
    }

    public static String getServerPublicKey(){
        return Hawk.get("well_pub_ser");
    }

    public static void markCompletedEntered(){
        Hawk.put("IS_COMPLETED_ENTERED",true);
    }

    /**
     * Defaults to false, so a fresh install reports not completed until markCompletedEntered runs.
     */
    public static boolean isCompletedEntered(){
        return Hawk.get("IS_COMPLETED_ENTERED",false);
    }


    public static String getBlankValue(){
        return Hawk.get("","");
    }

    public static void setBlankValue(String value){
        Hawk.put("",value);
    }


    /**
     * Reads, adds one and writes back, starting from 0, so the first call stores and returns 1 and
     * the next returns 2. Read and write are separate calls, so two calls made at the same time
     * can both store the same number.
     */
    public static int incrementNotificationCounter() {
        Hawk.put("NOTIFICATION_COUNTER",
                Hawk.get("NOTIFICATION_COUNTER", 0).intValue() + 1);
        // Reads the stored value back instead of returning the sum that was just computed.
        return Hawk.get("NOTIFICATION_COUNTER", 0);
    }

    public static boolean isPinEnabled(){
        return Hawk.get("PIN_ENABLED", false);
    }

    public static void setPinEnabled(boolean pinEnabled){
        Hawk.put("PIN_ENABLED", pinEnabled);
    }

    public static boolean isPinPermission() {
        return Hawk.get("PIN_PERMISSION", false);
    }

    public static void setPinPermission(boolean pinPermission) {
        Hawk.put("PIN_PERMISSION", pinPermission);
    }

    public static boolean isPinRequested(){
        return Hawk.get("PIN_REQUESTED", false);
    }

    public static void setPinRequested(boolean pinRequested){
        Hawk.put("PIN_REQUESTED", pinRequested);
    }

    public static void setDeviceId(String deviceId) {
        Hawk.put("DEVICE_ID", deviceId);
    }

    public static String getDeviceId() {
        // Device id, access token and device token default to an empty string rather than null, so
        // callers can test them with string methods.
        return Hawk.get("DEVICE_ID", "");
    }

    public static void setAccessToken(String token) {
        Hawk.put("ACCESS_TOKEN", token);
    }

    public static String getAccessToken() {
        return Hawk.get("ACCESS_TOKEN", "");
    }

    public static void setDeviceToken(String token) {
        Hawk.put("DEVICE_TOKEN", token);
    }

    public static String getDeviceToken() {
        return Hawk.get("DEVICE_TOKEN", "");
    }

    public static void setUserProfile(UserData user) {
        Hawk.put("USER_PROFILE", user);
    }

    public static void setUserCompany(String user) {
        Hawk.put("KEY_USER_COMPANY", user);
    }

    public static String getUserCompany() {
        return Hawk.get("KEY_USER_COMPANY");
    }


    public static void setUserCompanyId(int user) {
        Hawk.put("KEY_USER_COMPANY_ID", user);
    }

    public static int getUserCompanyId() {
        // A missing company id reads as 0.
        return Hawk.get("KEY_USER_COMPANY_ID", 0);
    }


    public static UserData getUserProfile() {
        // Returns null when no profile is stored, for example after clearPreferences, so callers
        // that call getJid on the result must expect that.
        return Hawk.get("USER_PROFILE", null);
    }

    public static void setUserLocation(Location location) {
        // The whole Location object is stored through Hawk, so getUserLocation returns what was
        // saved, or null when nothing was saved.
        Hawk.put("USER_LOCATION", location);
    }

    public static Location getUserLocation() {
        return Hawk.get("USER_LOCATION", null);
    }

    public static void setLastUpdated(String updatedAt) {
        Hawk.put("LAST_UPDATED", updatedAt);
    }

    public static String getLastUpdated() {
        return Hawk.get("LAST_UPDATED", "");
    }

    public static void setUserNew(boolean isNew) {
        Hawk.put("KEY_USER_NEW", isNew);
    }

    public static boolean isUserNew() {
        // Defaults to true: a user counts as new until setUserNew(false) has been stored.
        return Hawk.get("KEY_USER_NEW", true);
    }

    public static void setDeviceTokenUpdateOnServer(boolean isUpdatedOnServer) {
        Hawk.put("DEVICE_TOKEN_UPDATE_ON_SERVER", isUpdatedOnServer);
    }

    public static boolean isDeviceTokenUpdateOnServer() {
        // Defaults to false, so the device token counts as not yet sent to the server until it is
        // marked otherwise.
        return Hawk.get("DEVICE_TOKEN_UPDATE_ON_SERVER", false);
    }

    public static void setLoginVerified(boolean isUpdatedOnServer) {
        Hawk.put("LOGIN_VERIFIED", isUpdatedOnServer);
    }

    public static boolean isLoginVerified() {
        // Defaults to false, so login counts as unverified on a fresh install or after
        // clearPreferences.
        return Hawk.get("LOGIN_VERIFIED", false);
    }


    public static void setColorCode0(String colorCode) {
        Hawk.put("COLOR_CODE_0", colorCode);
    }

    public static String getColorCode0() {
        // The color code getters pass no default, so an unset color reads back as Hawk's
        // missing-value result.
        return Hawk.get("COLOR_CODE_0");
    }
    public static void setColorCode1(String colorCode) {
        Hawk.put("COLOR_CODE_1", colorCode);
    }

    public static String getColorCode1() {
        return Hawk.get("COLOR_CODE_1");
    }
    public static void setColorCode2(String colorCode) {
        Hawk.put("COLOR_CODE_2", colorCode);
    }

    public static String getColorCode2() {
        return Hawk.get("COLOR_CODE_2");
    }
    public static void setColorCode3(String colorCode) {
        Hawk.put("COLOR_CODE_3", colorCode);
    }

    public static String getColorCode3() {
        return Hawk.get("COLOR_CODE_3");
    }
    public static void setColorCode4(String colorCode) {
        Hawk.put("COLOR_CODE_4", colorCode);
    }

    public static String getColorCode4() {
        return Hawk.get("COLOR_CODE_4");
    }
    public static void setColorCode5(String colorCode) {
        Hawk.put("COLOR_CODE_5", colorCode);
    }

    public static void setColorCode6(String colorCode) {
        Hawk.put("COLOR_CODE_6", colorCode);
    }

    public static void setColorCode7(String colorCode) {
        Hawk.put("COLOR_CODE_7", colorCode);
    }

    public static String getColorCode7() {
        return Hawk.get("COLOR_CODE_7");
    }
    public static void setColorCode8(String colorCode) {
        Hawk.put("COLOR_CODE_8", colorCode);
    }

    public static String getColorCode8() {
        return Hawk.get("COLOR_CODE_8");
    }
    public static void setColorCode9(String colorCode) {
        Hawk.put("COLOR_CODE_9", colorCode);
    }

    public static String getColorCode9() {
        return Hawk.get("COLOR_CODE_9");
    }
    public static void setAppName(String value) {
        Hawk.put("APP_NAME", value);
    }

    public static String getAppName() {
        return Hawk.get("APP_NAME");
    }

    public static void setBannerImage(String value) {
        Hawk.put("BANNER_IMAGE", value);
    }

    public static String getBannerImage() {
        return Hawk.get("BANNER_IMAGE");
    }

    public static void setAppLogo(String value) {
        Hawk.put("APP_LOGO", value);
    }

    public static String getAppLogo() {
        return Hawk.get("APP_LOGO");
    }

    public static void clearPreferences() {
        // Removes every stored key, so afterwards each getter returns its default again, for
        // example isUserNew becomes true and getUserProfile becomes null.
        Hawk.deleteAll();
    }

}
