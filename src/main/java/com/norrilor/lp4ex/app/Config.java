/*
 * Static helpers that persist app settings in SharedPreferences through MyApp.getInstance(), so
 * they work only after the application's onCreate has set that instance. Four preference files are
 * used: "AppCookie" holds the cookie; "config" holds user info, the validation code and the global
 * learning state; "level_star" holds per-level star counts; and "level_lesson" holds the latest
 * lesson per level. Objects are written as JSON text with fastjson and parsed back on read. Every
 * write uses apply, so it reaches memory at once and reaches disk asynchronously.
 */
package com.norrilor.lp4ex.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.alibaba.fastjson.JSON;
import com.norrilor.lp4ex.data.bean.GlobalLearningState;
import com.norrilor.lp4ex.data.bean.UserBean;

public class Config {
    
    public static void setAppCookie(String cookie) {
        SharedPreferences settings = MyApp.getInstance().getSharedPreferences("AppCookie", Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString("cookie", cookie);
        editor.apply();
    }
    
    public static String getAppCookie() {
        SharedPreferences settings = MyApp.getInstance().getSharedPreferences("AppCookie", Context.MODE_PRIVATE);
        // Returns an empty string when no cookie has been saved.
        return settings.getString("cookie", "");
    }

    public static void saveUserInfo(UserBean.Data user) {
        SharedPreferences sharedPreferences = MyApp.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("user_info", JSON.toJSONString(user)).apply();
    }

    public static UserBean.Data getUserInfo() {
        SharedPreferences sharedPreferences = MyApp.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
        String userStr = sharedPreferences.getString("user_info", "");
        // An empty string means nothing was saved yet, so null is returned instead of parsing.
        if (userStr.length() > 0) {
            return JSON.parseObject(userStr, UserBean.Data.class);
        } else {
            return null;
        }
    }

    /**
     * Checks only whether the key exists, so it is true once any code has been saved, even an
     * empty one. The result is a boxed Boolean.
     */
    public static Boolean checkHasCode() {
        SharedPreferences sharedPreferences = MyApp.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
        return sharedPreferences.contains("code");
    }
    
    public static void saveValidationInfo(String validationCode){
        SharedPreferences sharedPreferences = MyApp.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString("code", validationCode);
        editor.apply();
    }

    public static String checkoutValidationInfo(){
        SharedPreferences sharedPreferences = MyApp.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
        // Returns an empty string when no code has been stored.
        return sharedPreferences.getString("code", "");
    }

    public static void saveGlobalLearningState(GlobalLearningState globalLearningState){
        SharedPreferences sharedPreferences = MyApp.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString("global_learning_state", JSON.toJSONString(globalLearningState));
        editor.apply();
    }

    public static GlobalLearningState getGlobalLearningState(){
        SharedPreferences sharedPreferences = MyApp.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
        // With nothing stored, the empty default string is handed to the parser. MyApp.onCreate
        // checks for a null result here and then saves a fresh default state.
        return JSON.parseObject(sharedPreferences.getString("global_learning_state",""), GlobalLearningState.class);
    }

    public static void saveLevelTempStarNum(String levelId, int starNum){
        SharedPreferences sharedPreferences = MyApp.getInstance().getSharedPreferences("level_star", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        // The key is the prefix plus the level id, so level "3" is stored under "temp_star_3". The
        // dub and quiz counts use their own prefixes in the same file, so the three counts stay
        // separate.
        editor.putInt("temp_star_" + levelId, starNum);
        editor.apply();
    }

    public static int getLevelTempStarNum(String levelId){
        SharedPreferences sharedPreferences = MyApp.getInstance().getSharedPreferences("level_star", Context.MODE_PRIVATE);
        // Returns 0 stars for a level that has never been saved.
        return sharedPreferences.getInt("temp_star_" + levelId, 0);
    }

    public static void saveStarDub(String levelId, int starNum){
        SharedPreferences sharedPreferences = MyApp.getInstance().getSharedPreferences("level_star", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        // With levelId "3" the key is "temp_star_dub_3".
        editor.putInt("temp_star_dub_" + levelId, starNum);
        editor.apply();
    }

    public static int getStarDub(String levelId){
        SharedPreferences sharedPreferences = MyApp.getInstance().getSharedPreferences("level_star", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("temp_star_dub_" + levelId, 0);
    }

    public static void saveStarQuiz(String levelId, int starNum){
        SharedPreferences sharedPreferences = MyApp.getInstance().getSharedPreferences("level_star", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        // With levelId "3" the key is "temp_star_quiz_3".
        editor.putInt("temp_star_quiz_" + levelId, starNum);
        editor.apply();
    }

    public static int getStarQuiz(String levelId){
        SharedPreferences sharedPreferences = MyApp.getInstance().getSharedPreferences("level_star", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("temp_star_quiz_" + levelId, 0);
    }

    public static int getLatestLessonByLevel(String levelId){
        SharedPreferences sharedPreferences = MyApp.getInstance().getSharedPreferences("level_lesson", Context.MODE_PRIVATE);
        // The raw level id is the key in its own file, and lesson 1 is returned when nothing has
        // been saved for that level.
        return sharedPreferences.getInt(levelId, 1);
    }

    public static void saveLatestLessonByLevel(String levelId, int lesson){
        SharedPreferences sharedPreferences = MyApp.getInstance().getSharedPreferences("level_lesson", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putInt(levelId, lesson);
        editor.apply();
    }
}
