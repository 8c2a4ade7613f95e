/*
 * Builds JSON for requests. One method packs four login fields into an org.json object and returns
 * its text. The other two serialise maps with Gson, and toJson also wraps the result in an OkHttp
 * body typed application/json with UTF-8.
 */
package com.fenledor.mobile.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsonUtil {


    /**
     * 登录信息拼接 封装uid access_token user_name
     * @param uid
     * @param user_name
     * @param access_token
     * @param sdk_token
     * @return
     */
    public static String getThirdLoginParam(String uid,String user_name,String access_token ,String sdk_token){
        JSONObject jsonObject=new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so any null argument is left
            // out of the result.
            jsonObject.put("uid",uid);
            jsonObject.put("user_name", user_name);
            jsonObject.put("access_token", access_token);
            jsonObject.put("sdk_token", sdk_token);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static  RequestBody toJson(HashMap maps){

        // Complex map keys are written as arrays of key/value pairs instead of their toString
        // form.
        Gson gson = new GsonBuilder()
                .enableComplexMapKeySerialization()
                .create();


        return RequestBody.create(JSON, gson.toJson(maps));
    }

    public static  <T> String mapToJson(Map<String, T> map) {
        // This uses a plain Gson instance, so unlike toJson, non-primitive map keys are serialised
        // through toString.
        return new Gson().toJson(map);
    }

}
