/*
 * Keeps one user's app state in a single private SharedPreferences file: profile fields, language
 * choices, notification time and counters, first-run flags, and crop task dates and intervals. The
 * constructor opens the file and creates one Editor that every setter shares. Each setter stages
 * one value and writes it at once; most use commit, but the notification hour and minute setters
 * use apply. Each getter reads its key straight from the file and passes its own default for when
 * the key is absent. logoutUser erases every key in one write and then opens the login screen.
 */
package development.com.ihuerting.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import development.com.ihuerting.ui.Activities.LogInActivity;

public class UserSharedPreference {
    private static final String TAG = "UserSharedPreference";
    /**
     * The constants below are key names inside the file, not the stored values. Changing a key's
     * string leaves data saved under the old name unreachable, and the getter then returns its
     * default.
     */
    private static final String IS_PREMIUM_USER = "ispremiumuser";
    private static final String IS_FIRST_TIME_TERMS = "isfirsttimeterms";
    private static final String IS_FIRST_TIME_USER = "isfirsttimeuser";
    private static final String ON_BACKPRESSED="onbackpressed";
    /**
     * The key "main" is read by getIsFirstTimeUserMain and written by setIsFirstTimeTermsMain, so
     * these two methods share one stored flag.
     */
    private static final String MAIN_USER="main";

    private static final String UserId = "userId";
    private static final String UserNickname = "userNickname";
    private static final String UserEmail = "userEmail";
    private static final String UserNameKey = "userName";
    private static final String UserGender = "userGender";
    private static final String UserDob = "userDob";
    private static final String VerifyCode = "verifyCode";
    private static final String RequestCode = "RequestCode";
    private static final String UserRegion = "userRegion";
    private static final String UserLoginByKey = "userLoginBy";
    /**
     * Gender ("gender") and UserGender ("userGender") are separate keys, so setGender and
     * setUserGender store independent values.
     */
    private static final String Gender = "gender";
    private static final String Configuration_language="configuration_language";
    private static final String NOTIFICATION="notification";
    private static final String SWITCH="switchButton";
    private static final String LastIrrigation="LastIrrigation";
    private static final String LastFertilizer="LastFertilizer";
    private static final String LastFumigation="LastFumigation";

    /**
     * The three interval keys hold strings, like the Last* dates above them, so callers must
     * convert them to numbers themselves.
     */
    private static final String IrrigationInterval="IrrigationInterval";
    private static final String FertilizerInterval="FertilizerInterval";
    private static final String FumigationInterval="FumigationInterval";

    private static final String TaskListSize = "tasklistsize";
    private static final String UserSettingLanguage="userlanguage";
    private static final String CountryCode="countryCode";
    private static final String CountryName="countryName";
    private static final String UserCountry="usercountry";
    private static final String UserTargetcampaign = "usertargetcampaign";
    private static final String Badgecount = "Badgecount";

    private static final String Notificationid="Notificationid";
    private static final String LANGUAGE="language";
    private static final String Userapplanguage="userapplanguage";
    private static final String DeviceToken="Device_Token";
    private static final String DeviceType="Device_Type";
    private static final String Payment="Payment";
    private static final String AlertCheck="Alert_Check";
    private static final String GcmId="Gcm_Id";
    private static final String Signup_type="signup_type";
    private static final String Notificationcount="Notificationcount";
    private static final String Notificationday="Notificationday";
    private static final String Notificationyear="Notificationyear";
    private static final String Notificationmonth="Notificationmonth";
    private static final String Country="Country";
    private static final String AboutFragment="aboutFragment";
    private static final String LastFragment="lastFragment";
    /**
     * This is the file name passed to getSharedPreferences. Any code that opens a file with this
     * name in the same app reads and writes the same values as this class.
     */
    public static final String UserPreference = "UserDetails";

    private SharedPreferences userPreference;

    /**
     * The context is used only by logoutUser, both to build the login Intent and to start it.
     */
    Context _context;
    /**
     * One editor serves the whole instance. commit or apply writes everything staged on it so far.
     * Because each setter writes right after its put, a write normally carries only that setter's
     * own value.
     */
    private SharedPreferences.Editor editor;

    public UserSharedPreference(Context current) {
        this._context = current;
        // MODE_PRIVATE: the file is readable only by this app.
        userPreference = current.getSharedPreferences(UserPreference, Context.MODE_PRIVATE);
        // The editor is created once here and reused, rather than a new edit() in every setter.
        editor = userPreference.edit();
    }

    public void logoutUser(){
        // On commit, clear() is applied before any puts staged on the same editor, so this write
        // leaves the file empty. After that, each getter returns its default, for example
        // getUserapplanguage returns "eng".
        editor.clear();
        editor.commit();
        Intent i = new Intent(_context, LogInActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity run when _context is an Application or Service
        // context rather than an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _context.startActivity(i);
    }

    public void setAboutFragment(String aboutFragment){
        editor.putString(AboutFragment, aboutFragment);
        editor.commit();
    }

    public void setLanguage(String language){
        editor.putString(LANGUAGE, language);
        editor.commit();
    }

    public String getLanguage(){
       // An unset language reads as an empty string, never null.
       return userPreference.getString(LANGUAGE, "");
    }

    public void setNotification(String notification){
        editor.putString(NOTIFICATION, notification);
        editor.commit();
    }

    /**
     * Like getLanguage, this returns "" until setNotification has stored a value.
     */
    public String getNotification(){
        return userPreference.getString(NOTIFICATION, "");
    }

    public void setSwitch(String switchButton){
        editor.putString(SWITCH, switchButton);
        editor.commit();
    }

    public String getSwitch(){
        return userPreference.getString(SWITCH, "");
    }


    // First-run and terms-accepted flags
    public void setIsFirstTimeUser(Boolean isTrue){
        editor.putBoolean(IS_FIRST_TIME_USER, isTrue);
        editor.commit();
    }
    public boolean getIsFirstTimeUser(){
        // Defaults to false, so a fresh install reads false until setIsFirstTimeUser(true) is
        // called.
        return userPreference.getBoolean(IS_FIRST_TIME_USER, false);
    }
    public void setIsFirstTimeTerms(Boolean isTrue){
        editor.putBoolean(IS_FIRST_TIME_TERMS, isTrue);
        editor.commit();
    }
    public boolean getIsFirstTimeUserMain(){
        return userPreference.getBoolean(MAIN_USER, false);
    }
    public void setIsFirstTimeTermsMain(Boolean isTrue){
        editor.putBoolean(MAIN_USER, isTrue);
        editor.commit();
    }


    /**
     * Stored as a boolean and false until set. The value persists across restarts until it is
     * overwritten or logoutUser clears it.
     */
    public boolean getIsonBackPressed(){
        return userPreference.getBoolean(ON_BACKPRESSED, false);
    }
    public void setIsonBackPressed(Boolean isTrue){
        editor.putBoolean(ON_BACKPRESSED, isTrue);
        editor.commit();
    }






    /**
     * getBoolean returns a primitive, which is boxed here, so the Boolean result is never null.
     */
    public Boolean getIsFirstTimeTerms(){
        return userPreference.getBoolean(IS_FIRST_TIME_TERMS, false);
    }

    /**
     * This reads the same key as getIsFirstTimeTerms, so its result always equals that method's.
     * Only setIsFirstTimeTerms changes it.
     */
    public Boolean getIsTasksPending(){
        return userPreference.getBoolean(IS_FIRST_TIME_TERMS, false);
    }

    public void setIsPremiumUser(Boolean isTrue){
        editor.putBoolean(IS_PREMIUM_USER, isTrue);
        editor.commit();
    }

    /**
     * false is returned when the key is absent, which includes every read after logoutUser.
     */
    public Boolean getIsPremiumUser(){
        return userPreference.getBoolean(IS_PREMIUM_USER, false);
    }

    public void setGender(String gender){
        editor.putString(Gender, gender);
        editor.commit();
    }

    public String getGender(){
        return userPreference.getString(Gender,"");
    }

    /**
     * The user id is kept as a string. getUserId returns "" when none is stored, so callers can
     * test for an empty string.
     */
    public void setUserId(String userId){
        editor.putString(UserId, userId);
        editor.commit();
    }

    public String getUserId(){
        return userPreference.getString(UserId, "");
    }

    public void setDeviceToken(String deviceToken){
        editor.putString(DeviceToken, deviceToken);
        editor.commit();
    }
    public void setCountry(String country){
        editor.putString(Country, country);
        editor.commit();
    }
    public void setUserTargetcampaign(String userTargetcampaign){
        editor.putString(UserTargetcampaign, userTargetcampaign);
        editor.commit();
    }
    /**
     * The badge count is stored as text, so the caller must format it before storing and parse it
     * after reading.
     */
    public void setBadgecount(String badgecount){
        editor.putString(Badgecount, badgecount);
        editor.commit();
    }
    public void setNotificationid(String notificationid){
        editor.putString(Notificationid, notificationid);
        editor.commit();
    }

    public String getNotificationid(){
        // This returns "2" rather than "" when no id has been stored.
        return userPreference.getString(Notificationid, "2");
    }

    public void setUserSettingLanguage(String userlanguage) {
        editor.putString(UserSettingLanguage, userlanguage);
        editor.commit();
    }


    public String getUserSettingLanguage() {
        // The default here is a single space, not an empty string. A caller that tests isEmpty()
        // will treat an unset value as set.
        return userPreference.getString(UserSettingLanguage, " ");
    }

    public void setUserapplanguage(String userapplanguage) {
        editor.putString(Userapplanguage, userapplanguage);
        editor.commit();
    }


    public String getUserapplanguage() {
        // Until setUserapplanguage is called, and after logoutUser, this returns "eng".
        return userPreference.getString(Userapplanguage, "eng");
    }

    public void setUserCountry(String userCountry) {
        editor.putString(UserCountry, userCountry);
        editor.commit();
    }


    public String getUserCountry() {
        // Like getUserSettingLanguage, an unset country reads as " ".
        return userPreference.getString(UserCountry, " ");
    }



    public void setRequestCode(String requestCode){
        editor.putString(RequestCode, requestCode);
        editor.commit();
    }
     public String getRequestCode(){
        return userPreference.getString(RequestCode, "");
    }

    /**
     * Dates are stored exactly as the caller passes them. No format is checked here, so writers
     * and readers must agree on one format.
     */
    public void setLastIrrigation(String lastIrrigation){
        editor.putString(LastIrrigation, lastIrrigation);
        editor.commit();
    }
    public void setLastFertilizer(String lastFertilizer){
        editor.putString(LastFertilizer, lastFertilizer);
        editor.commit();
    }
    public void setLastFumigation(String lastFumigation){
        editor.putString(LastFumigation, lastFumigation);
        editor.commit();
    }
    public void setIrrigationInterval(String irrigationInterval){
        editor.putString(IrrigationInterval, irrigationInterval);
        editor.commit();
    }
    public void setFertilizerInterval(String fertilizerInterval){
        editor.putString(FertilizerInterval, fertilizerInterval);
        editor.commit();
    }
    public void setFumigationInterval(String fumigationInterval){
        editor.putString(FumigationInterval, fumigationInterval);
        editor.commit();
    }

    public String getDeviceToken(){
        return userPreference.getString(DeviceToken, "");
    }

    public String getCountry(){
        return userPreference.getString(Country, "");
    }

    public String getDeviceType(){
        // This returns "2" when nothing is stored under the Device_Type key.
        return userPreference.getString(DeviceType, "2");
    }

    public String getPayment(){
        // This returns "1" when nothing is stored under the Payment key.
        return userPreference.getString(Payment, "1");
    }

    public String getLastIrrigation(){
        return userPreference.getString(LastIrrigation, "");
    }

    public String getLastFertilizer(){
        return userPreference.getString(LastFertilizer, "");
    }
    public String getLastFumigation(){
        return userPreference.getString(LastFumigation, "");
    }
    public String getIrrigationInterval(){
        return userPreference.getString(IrrigationInterval, "");
    }
    public String getFertilizerInterval(){
        return userPreference.getString(FertilizerInterval, "");
    }
    public String getFumigationInterval(){
        return userPreference.getString(FumigationInterval, "");
    }


    /**
     * The alert-check value is kept as free text under the Alert_Check key.
     */
    public void setAlertCheck(String alertCheck){
        editor.putString(AlertCheck, alertCheck);
        editor.commit();
    }
    public void setUserEmail(String email) {
        editor.putString(UserEmail, email);
        editor.commit();
    }
    public String getUserEmail() {
        return userPreference.getString(UserEmail, "");
    }

    /**
     * The signup type is stored as a string, and getSignup_type returns "" until one is written.
     */
    public void setSignup_type(String signup_type){
        editor.putString(Signup_type, signup_type);
        editor.commit();
    }

    public void setNotificationcount(String notificationcount){
        editor.putString(Notificationcount, notificationcount);
        editor.commit();
    }

    public String getSignup_type(){
        return userPreference.getString(Signup_type, "");
    }
    public String getConfiguration_lnaguage(){
        // This reads the configuration_language key and returns "" if it is absent.
        return userPreference.getString(Configuration_language, "");
    }


    public void setNotification_hour(int notification_hour) {
        editor.putInt("notification_hour", notification_hour);
        // apply updates the in-memory map at once and writes to disk in the background. A getter
        // called right afterwards already sees the new value, but a process kill before the disk
        // write can lose it.
        editor.apply();
    }
    public int getNotification_hour() {
        // With nothing stored, hour 10 and minute 0 combine into a default time of 10:00.
        return userPreference.getInt("notification_hour",10);
    }

    public void setNotification_minute(int notification_minute) {
        editor.putInt("notification_minute", notification_minute);
        editor.apply();
    }
    public int getNotification_minute() {
        return userPreference.getInt("notification_minute",0);
    }



    public void setNotificationday(int notificationday){
        editor.putInt(Notificationday, notificationday);
        // This int is written with commit, unlike the hour and minute, so the call blocks until
        // the write finishes.
        editor.commit();
    }

    public int getNotificationday(){
        // With nothing stored, day, month and year read as 2, 2 and 2017.
        return userPreference.getInt(Notificationday, 2);
    }

    public void setNotificationmonth(int notificationmonth){
        editor.putInt(Notificationmonth, notificationmonth);
        editor.commit();
    }

    public int getNotificationmonth(){
        return userPreference.getInt(Notificationmonth, 2);
    }

    public void setNotificationyear(int notificationyear){
        editor.putInt(Notificationyear, notificationyear);
        editor.commit();
    }

    public int getNotificationyear() {
        // The year falls back to 2017 when the key is absent.
        return userPreference.getInt(Notificationyear, 2017);
    }
    public void setUserDob(String dob) {
        editor.putString(UserDob, dob);
        editor.commit();
    }
    public String getUserDob() {
        // The date of birth is stored as an unparsed string and reads as "" when unset.
        return userPreference.getString(UserDob, "");
    }

    public void setUserGender(String userGender) {
        editor.putString(UserGender, userGender);
        editor.commit();
    }
    public String getUserGender() {
        return userPreference.getString(UserGender, "");
    }

    public void setUserNickname(String userNickname) {
        editor.putString(UserNickname, userNickname);
        editor.commit();
    }
    public String getUserNickname() {
        return userPreference.getString(UserNickname, "");
    }


    public void setLastFragment(String lastFragment) {
        // The last fragment is kept as a string, and getLastFragment returns "" before the first
        // call.
        editor.putString(LastFragment, lastFragment);
        editor.commit();
    }
    public String getLastFragment() {
        return userPreference.getString(LastFragment, "");
    }

    public void setUserName(String userName) {
        // The user name is stored under the key "userName". The constant is called UserNameKey,
        // but the key string itself is "userName".
        editor.putString(UserNameKey, userName);
        editor.commit();
    }
    public String getUserName() {
        return userPreference.getString(UserNameKey, "");
    }

    public void setGcmId(String gcmId) {
        // The GCM id is written under Gcm_Id with commit, as with the other string setters.
        editor.putString(GcmId, gcmId);
        editor.commit();
    }



}
