/*
 * Contract for request helpers: a setter records a form field name with a string map or an object
 * map, and the matching getter turns them into a RequestBody.
 */
package com.norrilor.lp4ex.http;

import java.util.Map;

import okhttp3.RequestBody;

public interface IHttpHelp
{
    public void setPostParams(String paramName, Map<String, String> mParams);
    //用于带有数组参数的对象参数
    public void setPostObjParams(String paramName, Map<String, Object> mJsonParams);

    public RequestBody getPostParams();

    public RequestBody getPostObjParams();
}
