/*
 * Builds the HTTP request body for a request type from a parameter map. encode picks the format
 * from the type's name and hands off to encodeForm for a URL-encoded form, or to encodeJson for a
 * signed, encrypted JSON string. Either encoder accepts only a HashMap as parameters. The JSON
 * path also reads the session token and signs the parameters with the current time in seconds.
 */
package cn.lanmeto.god.http;

import android.text.TextUtils;

import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.utils.CacheKeyUtils;
import cn.lanmeto.god.utils.Logger;
import cn.lanmeto.god.utils.Validator;

import com.melnodex.utils.DesUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 封装请求参数
 */
public class RequestEntities {
	
	
     public static Object encode(ApiUrls.FormType apiType,  Object params) throws UnsupportedEncodingException{
    	 String type=apiType.name();
    	 // Checked in this order, so a name containing both JSON and FORM gets the JSON body; e.g.
    	 // API_CAR_PAY_FORM contains neither XML nor JSON and goes to encodeForm, while a name
    	 // matching none of the three gets null.
    	 if(type.contains("XML")){
    		 return null;
    	 }else if(type.contains("JSON")){
    		 return encodeJson(params);
    	 }else if(type.contains("FORM")){
    		 return encodeForm(apiType,params);
    	 } 
		return null;
     }

	private static StringEntity encodeForm(ApiUrls.FormType apiType, Object params) throws UnsupportedEncodingException{
		if(params==null){
			return null;
		}else if(params instanceof HashMap){
			HashMap<String, Object> maps=(HashMap<String, Object>) params;
            List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
            //转换参数类型
            Iterator<Entry<String, Object>> iterator = maps.entrySet().iterator(); 
            while (iterator.hasNext()) {   
                Entry<String, Object> entry = iterator.next();   
                String key=entry.getKey();
                // Null values are dropped, so {id=5, note=null} is sent as just id=5; other values
                // become text through String.valueOf.
                String value=entry.getValue()==null?null:String.valueOf(entry.getValue());
                if(value==null) continue;
                list.add(new BasicNameValuePair(key, value));
            } 
            Logger.error("request url:"+apiType.name()+":request params:"+list);
            return  new UrlEncodedFormEntity(list, "UTF-8");
		}
		return null;
	}

	private static StringEntity encodeJson(Object params) throws UnsupportedEncodingException{
		if(params==null){
			return new  StringEntity("");
		}else if(params instanceof HashMap){
			HashMap<String, Object> maps=(HashMap<String, Object>) params;
			Iterator<String> iterator=maps.keySet().iterator();
			//转换为json字符串
        	JSONObject paramsJson=new JSONObject();
        	JSONObject json=new JSONObject();
            try {
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object  value= maps.get(key);
					// Unlike the form path, a null value is kept here, as an empty string.
					if(value==null) value="";
					paramsJson.put(key, value);
                }
                String signature = "";
                // Whole seconds, e.g. 1234567 ms gives 1234; this one value is both signed and
                // sent as time.
                long curTime = System.currentTimeMillis()/1000;
                String token = "";
                try{
                	token = MyApplication.getSession().getToken();
					// The signature input is built from the original map, where null values are
					// still null, not from paramsJson.
					String needMap= CacheKeyUtils.toKeyString(maps);
					if (maps.size() > 0) {
                        signature = Validator.sign(maps, needMap, "" + curTime);
                    }
                }catch(Exception e){
                	Logger.debug("AppService->post():", e);
                }
                // With no parameters, only time and any token are sent, without params or
                // signValue.
                if(paramsJson.length()>0){
	        		json.accumulate("params", paramsJson);
	        		json.accumulate("signValue",signature);
                }
        		json.accumulate("time", curTime+"");
        		// logged before the token is added so the token never reaches the log
    			Logger.error(json.toString());
        		if(!TextUtils.isEmpty(token)){
        			json.accumulate("token", token);
        		}
    			// The entire JSON, token included, is encrypted before it becomes the body.
    			return new  StringEntity(DesUtils.encrypt(json.toString()), "UTF-8");
            } catch (Exception e) {
				e.printStackTrace();
				try {
					return new  StringEntity("");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
					return null;
				}
			}
		}
		return new  StringEntity("");
	}
}
