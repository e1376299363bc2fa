package com.taltatro.securemessengerr.util;

import android.location.Location;

import com.c.a.g;
import com.taltatro.securemessengerr.network.response.auth.UserData;

/*
 Prefs is the helper class to get and set preferences related to this app
 */
public final class Prefs {

    public static void setMainPublicKey(String key){
        g.a("well_pub_main",key);
    }

    public static String getMainPublicKey(){
        return (String) g.a("well_pub_main");
    }

    public static void setSecPublicKey(String key){
        g.a("well_pub_sec",key);
    }

    public static String getSecPublicKey(){
        return (String) g.a("well_pub_sec");
    }

    public static void setServerPublicKey(String key){
        g.a("well_pub_ser",key);
    }

    public static String getServerPublicKey(){
        return (String) g.a("well_pub_ser");
    }

    public static void markCompletedEntered(){
        g.a("IS_COMPLETED_ENTERED",true);
    }

    public static boolean isCompletedEntered(){
        return g.b("IS_COMPLETED_ENTERED",false);
    }


    public static String getBlankValue(){
        return g.b("","");
    }

    public static void setBlankValue(String value){
        g.a("",value);
    }


    public static int incrementNotificationCounter() {
        g.a("NOTIFICATION_COUNTER",
                g.b("NOTIFICATION_COUNTER", 0).intValue() + 1);
        return g.b("NOTIFICATION_COUNTER", 0);
    }

    public static boolean isPinEnabled(){
        return g.b("PIN_ENABLED", false);
    }

    public static void setPinEnabled(boolean pinEnabled){
        g.a("PIN_ENABLED", pinEnabled);
    }

    public static boolean isPinPermission() {
        return g.b("PIN_PERMISSION", false);
    }

    public static void setPinPermission(boolean pinPermission) {
        g.a("PIN_PERMISSION", pinPermission);
    }

    public static boolean isPinRequested(){
        return g.b("PIN_REQUESTED", false);
    }

    public static void setPinRequested(boolean pinRequested){
        g.a("PIN_REQUESTED", pinRequested);
    }

    public static void setDeviceId(String deviceId) {
        g.a("DEVICE_ID", deviceId);
    }

    public static String getDeviceId() {
        return g.b("DEVICE_ID", "");
    }

    public static void setAccessToken(String token) {
        g.a("ACCESS_TOKEN", token);
    }

    public static String getAccessToken() {
        return g.b("ACCESS_TOKEN", "");
    }

    public static void setDeviceToken(String token) {
        g.a("DEVICE_TOKEN", token);
    }

    public static String getDeviceToken() {
        return g.b("DEVICE_TOKEN", "");
    }

    public static void setUserProfile(UserData user) {
        g.a("USER_PROFILE", user);
    }

    public static void setUserCompany(String user) {
        g.a("KEY_USER_COMPANY", user);
    }

    public static String getUserCompany() {
        return (String) g.a("KEY_USER_COMPANY");
    }


    public static void setUserCompanyId(int user) {
        g.a("KEY_USER_COMPANY_ID", user);
    }

    public static int getUserCompanyId() {
        return (Integer) g.a("KEY_USER_COMPANY_ID");
    }


    public static UserData getUserProfile() {
        return g.b("USER_PROFILE", null);
    }

    public static void setUserLocation(Location location) {
        g.a("USER_LOCATION", location);
    }

    public static Location getUserLocation() {
        return g.b("USER_LOCATION", null);
    }

    public static void setLastUpdated(String updatedAt) {
        g.a("LAST_UPDATED", updatedAt);
    }

    public static String getLastUpdated() {
        return g.b("LAST_UPDATED", "");
    }

    public static void setUserNew(boolean isNew) {
        g.a("KEY_USER_NEW", isNew);
    }

    public static boolean isUserNew() {
        return g.b("KEY_USER_NEW", true);
    }

    public static void setDeviceTokenUpdateOnServer(boolean isUpdatedOnServer) {
        g.a("DEVICE_TOKEN_UPDATE_ON_SERVER", isUpdatedOnServer);
    }

    public static boolean isDeviceTokenUpdateOnServer() {
        return g.b("DEVICE_TOKEN_UPDATE_ON_SERVER", false);
    }

    public static void setLoginVerified(boolean isUpdatedOnServer) {
        g.a("LOGIN_VERIFIED", isUpdatedOnServer);
    }

    public static boolean isLoginVerified() {
        return g.b("LOGIN_VERIFIED", false);
    }


    public static void setColorCode0(String colorCode) {
        g.a("COLOR_CODE_0", colorCode);
    }

    public static String getColorCode0() {
        return (String) g.a("COLOR_CODE_0");
    }
    public static void setColorCode1(String colorCode) {
        g.a("COLOR_CODE_1", colorCode);
    }

    public static String getColorCode1() {
        return (String) g.a("COLOR_CODE_1");
    }
    public static void setColorCode2(String colorCode) {
        g.a("COLOR_CODE_2", colorCode);
    }

    public static String getColorCode2() {
        return (String) g.a("COLOR_CODE_2");
    }
    public static void setColorCode3(String colorCode) {
        g.a("COLOR_CODE_3", colorCode);
    }

    public static String getColorCode3() {
        return (String) g.a("COLOR_CODE_3");
    }
    public static void setColorCode4(String colorCode) {
        g.a("COLOR_CODE_4", colorCode);
    }

    public static String getColorCode4() {
        return (String) g.a("COLOR_CODE_4");
    }
    public static void setColorCode5(String colorCode) {
        g.a("COLOR_CODE_5", colorCode);
    }

    public static void setColorCode6(String colorCode) {
        g.a("COLOR_CODE_6", colorCode);
    }

    public static void setColorCode7(String colorCode) {
        g.a("COLOR_CODE_7", colorCode);
    }

    public static String getColorCode7() {
        return (String) g.a("COLOR_CODE_7");
    }
    public static void setColorCode8(String colorCode) {
        g.a("COLOR_CODE_8", colorCode);
    }

    public static String getColorCode8() {
        return (String) g.a("COLOR_CODE_8");
    }
    public static void setColorCode9(String colorCode) {
        g.a("COLOR_CODE_9", colorCode);
    }

    public static String getColorCode9() {
        return (String) g.a("COLOR_CODE_9");
    }
    public static void setAppName(String value) {
        g.a("APP_NAME", value);
    }

    public static String getAppName() {
        return (String) g.a("APP_NAME");
    }

    public static void setBannerImage(String value) {
        g.a("BANNER_IMAGE", value);
    }

    public static String getBannerImage() {
        return (String) g.a("BANNER_IMAGE");
    }

    public static void setAppLogo(String value) {
        g.a("APP_LOGO", value);
    }

    public static String getAppLogo() {
        return (String) g.a("APP_LOGO");
    }

    public static void clearPreferences() {
        g.a();
    }

}
