/*
 * Declares the server calls used here: level detail by level and user, a book's word list, and a
 * form-encoded update of user info.
 */
package com.norrilor.lp4ex.net;

import com.norrilor.lp4ex.data.bean.BookWordsBean;
import com.norrilor.lp4ex.data.bean.LevelDetailBean;
import com.norrilor.lp4ex.data.bean.UserBean;
import com.norrilor.lp4ex.http.IpConfig;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface APIInterface {
    @GET("level/detail")
    Call<LevelDetailBean> getLevelDetailById(@Query("level_id") String levelId, @Query("user_id") String userId);

    @GET("book/words")
    Call<BookWordsBean> getBookWords(@Query("book_id") String bookId);

    /** The user server is another host than the base URL, so the full address is passed. */
    @FormUrlEncoded
    @POST
    Call<UserBean> updateUserInfo(@Url String url, @FieldMap Map<String, String> fields);

    /**
     * Appends user_id=<userId> to IpConfig.UPDATE_USER_INFO; for user 42 this adds user_id=42.
     * That constant therefore has to end where a query parameter can follow.
     */
    default Call<UserBean> updateUserInfo(int userId, Map<String, String> fields) {
        return updateUserInfo(IpConfig.UPDATE_USER_INFO + "user_id=" + userId, fields);
    }
}
