/*
 * Shared ViewModel that holds the graded-reading level list and the books of the selected level.
 * Each is read from an encoded cache file under a version folder, or else fetched from the server
 * and then cached. getLevels and getBooks create their LiveData lazily and start the first load.
 * updateLevelInfo reloads books when the app-state level differs from the one recorded in
 * mCachedLevelId. Cache files hold the Base64 of the raw JSON response, and a failed request
 * publishes an empty map so observers still receive a value.
 */
package com.norrilor.lp4ex.erbooks;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.data.bean.BookMoreBookBean;
import com.norrilor.lp4ex.data.bean.BookMoreLevelBean;
import com.norrilor.lp4ex.http.HttpHelpImp;
import com.norrilor.lp4ex.http.HttpManager;
import com.norrilor.lp4ex.http.IpConfig;
import com.norrilor.lp4ex.http.OkHttpListener;
import com.norrilor.lp4ex.util.FileIOUtils;
import com.norrilor.lp4ex.util.FileUtils;
import com.norrilor.lp4ex.util.LogUtils;
import com.norrilor.lp4ex.util.Utils;
import com.norrilor.lp4ex.util.encrypt.Base64;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ERLevelBookModel extends ViewModel {
    private static final String levelsFilePrefix = "er_levels";
    private static final String storeFilePrefix = "er_level_books_";
    private static final String DATA_VER = "4.1.0";//数据的应用版本
    /**
     * Resolves to the app files directory plus documents and then DATA_VER, so changing DATA_VER
     * starts a new cache folder.
     */
    private static final String FILE_HOME = MyApp.getInstance().getFilesDir().getAbsolutePath() + File.separator + "documents" + File.separator + DATA_VER + File.separator;
    private static ERLevelBookModel sERLevelBookModel;
    /**
     * Private, so the only instance comes from getInstance.
     */
    private ERLevelBookModel(){
    }
    /**
     * 单例模式
     */
    public static synchronized ERLevelBookModel getInstance(){
        if (sERLevelBookModel == null) {
            sERLevelBookModel = new ERLevelBookModel();
            // Runs only when the singleton is first created: removes the folders of other DATA_VERs.
            File[] files = FileUtils.listFilesInDir(new File(FILE_HOME).getParent());
            for(File file:files){
                if(file.isDirectory() && !DATA_VER.equals(file.getName())){
                    FileUtils.delete(file);
                }
            }
        }

        return sERLevelBookModel;
    }

    private MutableLiveData<Map<Integer, BookMoreBookBean.DataBean>> mBooks;
    /**
     * Level id whose books were last loaded or requested.
     */
    private MutableLiveData<Integer> mCachedLevelId;
    public LiveData<Integer> getCachedLevelId(){
        if(mCachedLevelId == null){
            mCachedLevelId = new MutableLiveData<>();
        }
        return mCachedLevelId;
    }

    public LiveData<Map<Integer, BookMoreBookBean.DataBean>> getBooks() {
        if (mBooks == null) {
            mBooks = new MutableLiveData<>();
            // Only the first call triggers a load; later calls return the same LiveData.
            getLevelInfo();
        }
        return mBooks;
    }

    public void updateLevelInfo(){
        // Needs mCachedLevelId to exist already, that is, getBooks or getCachedLevelId must have
        // been called first.
        if(mCachedLevelId.getValue() != MyApp.getInstance().mState.getErLevelId()){
            LogUtils.e("更改到新的level " + MyApp.getInstance().mState.getErLevelId());
            getLevelInfo();
        }
    }

    private void getLevelInfo(){
        if(mCachedLevelId == null){
            mCachedLevelId = new MutableLiveData<>();
        }
        // Recorded before loading starts, so a second updateLevelInfo for the same level during a
        // pending request does not fetch again.
        mCachedLevelId.setValue(MyApp.getInstance().mState.getErLevelId());
        // One cache file per level, named with the prefix plus the Base64 of the level id's
        // decimal text; for level 3 that is the Base64 of "3".
        final String storeFileName = storeFilePrefix + Base64.encode(MyApp.getInstance().mState.getErLevelId() + "");
        //check cache file
        String level = storeFileName.substring(storeFilePrefix.length());
        if(FileUtils.isFileExists(FILE_HOME + storeFileName) && level.equals(Base64.encode(MyApp.getInstance().mState.getErLevelId() + ""))){
            // The file content is Base64 of the server JSON, so it is decoded and then parsed into
            // the same bean type as a live response.
            byte[] bytes = FileIOUtils.readFile2BytesByStream(FILE_HOME + storeFileName);
            BookMoreBookBean result = JSONObject.parseObject(Base64.decode(new String(bytes, Charset.forName("utf-8"))), BookMoreBookBean.class);
            putBookListIntoMap(result.getData());
        }else{
            //request the level's books from the server
            String url = IpConfig.GET_ER_LEVEL_BOOKS + "level="
                    + MyApp.getInstance().mState.getErLevelId();
            HttpHelpImp httpHelp = new HttpHelpImp(MyApp.getInstance(), url);
            HttpManager.httpGet(httpHelp, new OkHttpListener() {
                @Override
                public void onSuccess(int httpStatus, String response) {
                    // Only HTTP 200 with meta.code 200 is cached and published; any other result
                    // publishes nothing, and observers keep their previous value.
                    if (httpStatus == 200) {
                        BookMoreBookBean jsonObject = JSON.parseObject(response, BookMoreBookBean.class);
                        if (jsonObject != null) {
                            if (jsonObject.meta.code == 200) {
                                // The raw response, not the parsed bean, is stored, so the cache
                                // read path parses the same JSON.
                                String cache = Base64.encode(response);
                                FileIOUtils.writeFileFromString(FILE_HOME + storeFileName, cache);
                                putBookListIntoMap(jsonObject.getData());
                            }
                        }
                    }
                }

                @Override
                public void onFail(int httpStatus, String response) {
                    super.onFail(httpStatus, response);
                    Utils.showToast("网络请求失败，获取当前Level书籍信息失败");
                    // An empty list becomes an empty map, which tells observers the load ended
                    // without books.
                    putBookListIntoMap(new ArrayList<BookMoreBookBean.DataBean>());
                }
            });
        }
    }

    private void putBookListIntoMap(List<BookMoreBookBean.DataBean> data){
        // The LinkedHashMap keeps the server order; a duplicate book id replaces the earlier value
        // but keeps the earlier position.
        Map<Integer, BookMoreBookBean.DataBean> books = new LinkedHashMap<>();
        for(BookMoreBookBean.DataBean d:data){
            books.put(d.getBook_id(), d);
        }
        // postValue may be called from any thread, and LiveData delivers the map to observers on
        // the main thread.
        mBooks.postValue(books);
    }

    private MutableLiveData<Map<Integer, BookMoreLevelBean.DataBean>> mLevels;
    public LiveData<Map<Integer, BookMoreLevelBean.DataBean>> getLevels() {
        if (mLevels == null) {
            mLevels = new MutableLiveData<>();
            getLevelList();
        }
        return mLevels;
    }

    private void getLevelList(){
        // A single fixed file holds the whole level list and is not keyed by level.
        final String levelsFile = FILE_HOME + levelsFilePrefix + Base64.encode("levels");
        if (FileUtils.isFileExists(levelsFile)) {
            byte[] bytes = FileIOUtils.readFile2BytesByStream(levelsFile);
            BookMoreLevelBean bean = JSONObject.parseObject(Base64.decode(new String(bytes, Charset.forName("utf-8"))), BookMoreLevelBean.class);
            Map<Integer, BookMoreLevelBean.DataBean> levels = new LinkedHashMap<>();
            for (BookMoreLevelBean.DataBean data : bean.getData()) {
                // Keyed by level number; the picker screen iterates these values in insertion
                // order.
                levels.put(data.getLevel(), data);
            }
            // On a cache hit the value is set synchronously during getLevels, so an observer
            // attached right afterwards receives it at once.
            mLevels.setValue(levels);
        } else {
            String url = IpConfig.GET_ER_LEVEL_LIST;
            HttpHelpImp httpHelp = new HttpHelpImp(MyApp.getInstance(), url);
            HttpManager.httpGet(httpHelp, new OkHttpListener() {
                @Override
                public void onSuccess(int httpStatus, String response) {
                    if (httpStatus == 200) {
                        BookMoreLevelBean jsonObject = JSON.parseObject(response, BookMoreLevelBean.class);
                        if (jsonObject != null) {
                            if (jsonObject.meta.code == 200) {
                                String cache = Base64.encode(response);
                                FileIOUtils.writeFileFromString(levelsFile, cache);
                                Map<Integer, BookMoreLevelBean.DataBean> levels = new LinkedHashMap<>();
                                for (BookMoreLevelBean.DataBean data : jsonObject.getData()) {
                                    levels.put(data.getLevel(), data);
                                }
                                mLevels.setValue(levels);
                            }
                        }
                    }
                }

                @Override
                public void onFail(int httpStatus, String response) {
                    super.onFail(httpStatus, response);
                    // On failure an empty map is published, so the picker adds no bars.
                    mLevels.setValue(new LinkedHashMap<Integer, BookMoreLevelBean.DataBean>());
                }
            });
        }
    }
}
