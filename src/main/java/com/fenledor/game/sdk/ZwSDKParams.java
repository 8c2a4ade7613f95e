/*
 * Stores the SDK configuration as string pairs and parses a value into a typed result only when it
 * is read. An absent key gives null, and a malformed number throws a parse exception. ZwSDK reads
 * keys such as ZW_Channel, ZW_AUTH_URL and ZW_ANALYTICS from it after attach.
 */
package com.fenledor.game.sdk;

import java.util.HashMap;
import java.util.Map;

public class ZwSDKParams {

	 // 存储配置参数键值对
    private Map<String,String> configs = new HashMap<String, String>();
    
    public ZwSDKParams(){}

    /**
     * Copies every entry into this object's own map; a null argument leaves it empty.
     */
    public ZwSDKParams(Map<String,String> params){
        this();
        if(params != null){
            for(String key : params.keySet()){
            	this.put(key, params.get(key));
            }
        }
    }
   
    /**
     * 判断是否包含key 
     */
    public boolean contains(String key){
        // Also true for a key stored with a null value.
        return configs.containsKey(key);
    }

    /**
     * 返回boolean?
     */
    public Boolean getBoolean(String key){
        String value = this.getString(key);
        return value == null ? null : Boolean.parseBoolean(value);
    }

    /**
     * 返回byte?
     */
    public Byte getByte(String key){
        String value = this.getString(key);
        return value == null ? null : Byte.parseByte(value);
    }

    /**
     * 返回double?
     */
    public Double getDouble(String key){
        String value = this.getString(key);
        return value == null ? null : Double.parseDouble(value);
    }

    /**
     * 返回float?
     */
    public Float getFloat(String key){
        String value = this.getString(key);
        return value == null ? null : Float.parseFloat(value);
    }

    /**
     * 返回int?
     */
    public Integer getInt(String key){
        String value = this.getString(key);
        // "7" gives 7; "7.0" or an empty string throws NumberFormatException, which
        // ZwSDK.getCurrChannel does not catch.
        return value == null ? null : Integer.parseInt(value);
    }

    /**
     * 返回long?
     */
    public Long getLong(String key){
        String value = this.getString(key);
        return value == null ? null : Long.parseLong(value);
    }

    /**
     * 返回short?
     */
    public Short getShort(String key){
        String value = this.getString(key);
        // Accepts only -32768 to 32767; "40000" throws.
        return value == null ? null : Short.parseShort(value);
    }

    /**
     * 返回string
     */
    public String getString(String key){
        // Returns null both for an absent key and for one stored as null.
        if(this.configs.containsKey(key)){
            return this.configs.get(key);
        }
        
        return null;
    }

    public void put(String key, String value){
        this.configs.put(key,value);
    }

    @Override
    public String toString() {
        // Output order is the unspecified HashMap order, one "key=value" per line.
        StringBuilder info = new StringBuilder();
        for (String key : configs.keySet()) {
            info.append(key).append("=").append(configs.get(key)).append("\n");
        }
        return info.toString();
    }
}
