/*
 * Holds the URL and POST parameters of one request and turns the parameters into a form body.
 * Callers set either a string map (setPostParams) or an object map (setPostObjParams), each under
 * one form field name. getPostParams serializes the string map with org.json, and getPostObjParams
 * serializes the object map with fastjson. Both build a body with a single field whose value is
 * the JSON text. HttpManager reads the URL and, in its POST mode, calls getPostParams.
 */
package com.norrilor.lp4ex.http;

import com.alibaba.fastjson.JSON;
import com.norrilor.lp4ex.app.MyApp;
import com.norrilor.lp4ex.util.StringUtils;

import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelpImp implements IHttpHelp {

    private String httpUrl;
    private String paramName;
    private Map<String, Object> mJsonParams;
    private Map<String, String> mParams;
    /**
     * Defaults to true; only the getter and setter here touch it.
     */
    private boolean isShowDialog = true;
    private MyApp app;

    private static final String TAG = "HttpHelpImp";

    public boolean isShowDialog() {
        return isShowDialog;
    }

    public void setIsShowDialog(boolean isShowDialog) {
        this.isShowDialog = isShowDialog;
    }

    public HttpHelpImp(MyApp app, String httpUrl) {
        this(app);
        this.httpUrl = httpUrl;
    }

    public HttpHelpImp(MyApp app) {
        this.app = app;
    }

    public MyApp getApp() {
        return app;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    @Override
    public void setPostParams(String paramName, Map<String, String> mParams) {
        // The field name is shared by both setters, so the later call decides the name used by
        // either getter.
        this.paramName = paramName;
        this.mParams = mParams;
    }

    @Override
    public void setPostObjParams(String paramName, Map<String, Object> mJsonParams) {
        this.paramName = paramName;
        this.mJsonParams = mJsonParams;
    }

    @Override
    public RequestBody getPostParams() {
        JSONObject mJsonObject = new JSONObject();
        RequestBody mRequestBody;
        // With a null map, no keys are added and the JSON object stays empty.
        if (mParams != null) {
            Set<String> keys = mParams.keySet();
            for (String key : keys) {
                try {
                    mJsonObject.put(key, mParams.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns null when the field name is blank, and HttpManager then sends the request
        // without a body.
        if (StringUtils.isBlank(paramName) || StringUtils.isBlank(mJsonObject.toString())) {
            return null;
        }
        // Example: paramName "data" with map {a=1} gives one form field data={"a":"1"},
        // URL-encoded by FormBody.
        mRequestBody = new FormBody.Builder()
                .add(paramName, mJsonObject.toString())
                .build();
        return mRequestBody;

    }


    @Override
    public RequestBody getPostObjParams() {
        RequestBody mRequestBody;
        // fastjson serializes nested lists and objects inside the map, which the org.json path
        // above does not handle for the string map.
        String mJsonStr = JSON.toJSONString(mJsonParams);
        if (StringUtils.isBlank(paramName) || StringUtils.isBlank(mJsonStr)) {
            return null;
        }
        mRequestBody = new FormBody.Builder()
                .add(paramName, mJsonStr)
                .build();
        return mRequestBody;

    }

}
