/*
 * Supplies the page list of the current book as LiveData, loaded once per model instance. The book
 * id comes from the app-wide state, and a file named after its Base64 form serves as cache. When
 * that file is absent, the pages are fetched over HTTP with a SHA-1 token, and the raw response is
 * stored Base64-encoded. Observers get data only from a cache read or from a response whose HTTP
 * and meta codes are both 200.
 */
package com.norrilor.lp4ex.erbooks;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.base.Charsets;
import com.google.common.hash.Hashing;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.bean.BookMorePageBean;
import com.norrilor.lp4ex.http.HttpHelpImp;
import com.norrilor.lp4ex.http.HttpManager;
import com.norrilor.lp4ex.http.IpConfig;
import com.norrilor.lp4ex.http.OkHttpListener;
import com.norrilor.lp4ex.util.FileIOUtils;
import com.norrilor.lp4ex.util.FileUtils;
import com.norrilor.lp4ex.util.LogUtils;
import com.norrilor.lp4ex.util.encrypt.Base64;

import java.io.File;
import java.nio.charset.Charset;
import java.util.List;

public class ERBookPageModel extends ViewModel {

    public MutableLiveData<List<BookMorePageBean.DataBean>> mPages;
    private static final String FILE_HOME = MyApp.getInstance().getFilesDir().getAbsolutePath() + File.separator + "documents" + File.separator + ERBookPageModel.APP_VER + File.separator;
    private static final String storeFilePrefix = "er_book_pages_";
    private static final String APP_VER = "4.1.0";

    public ERBookPageModel() {
    }

    /**
     * The first call creates the LiveData and starts loading; later calls return the same object
     * without reloading, so this instance does not pick up a changed book id.
     */
    public LiveData<List<BookMorePageBean.DataBean>> getPages(){
        if(mPages == null){
            mPages = new MutableLiveData<>();
            getPageInfo();
        }
        return mPages;
    }

    private void getPageInfo() {
        // check cache
        String storeFile = storeFilePrefix + Base64.encode(""+MyApp.getInstance().mState.getErBookId());
        // The prefix is 14 characters long, so this keeps just the encoded id, which the condition
        // below compares.
        String encodeBookId = storeFile.substring(14);
        if(FileUtils.isFileExists(FILE_HOME + storeFile) && encodeBookId.equals(Base64.encode((MyApp.getInstance().mState.getErBookId()+"")))){
            //get cache data
            byte[] bytes = FileIOUtils.readFile2BytesByStream(FILE_HOME + storeFile);
            // The file holds the Base64 of the whole JSON response, so it is decoded before being
            // parsed into the same bean as the network path.
            String cacheJson = Base64.decode(new String(bytes, Charset.forName("utf-8")));
            BookMorePageBean jsonObj = JSONObject.parseObject(cacheJson, BookMorePageBean.class);
            mPages.setValue(jsonObj.getData());
        }else{
            int book_id = MyApp.getInstance().mState.getErBookId();
            // For book id 12 the key is 3513, and the token is the lowercase hex SHA-1 of the text
            // "3513".
            int key = 3501 + book_id;
            String str_key = "" + key;
            String token = Hashing.sha1().hashString(str_key, Charsets.UTF_8).toString();
            LogUtils.e( "hash string"+token);
            String url =  IpConfig.GET_ER_BOOK_PAGES + "book_id="+MyApp.getInstance().mState.getErBookId()+"&token="+token;
            HttpManager.httpGet(new HttpHelpImp(MyApp.getInstance(), url), new OkHttpListener() {
                @Override
                public void onSuccess(int code, String responseBody) {
                    if (code == 200){
                        BookMorePageBean map = JSON.parseObject(responseBody, BookMorePageBean.class);
                        if(map != null && map.meta.code == 200){
                            // 缓存页面信息到文件
                            String base64Info = Base64.encode(responseBody);
                            FileIOUtils.writeFileFromString(FILE_HOME + storeFile, base64Info);
                            mPages.setValue(map.getData());
                        }
                    }
                }
            });
        }
    }

}
