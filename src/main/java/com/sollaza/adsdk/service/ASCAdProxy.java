/*
 * Sends requests to three endpoints whose URLs come from ASCAdManager (ad flag, elect data and
 * user-data upload) and returns what the server sends back. Each public call builds a JSON body,
 * encrypts it with Des3Util under a new 24-character key, and posts it as a single "signature"
 * field. A matching private parser then reads the reply. Every failure path returns null: an
 * exception, a null reply or a status other than 200.
 */
package com.sollaza.adsdk.service;

import com.sollaza.adsdk.ASCAdManager;
import com.sollaza.sdk.log.Log;
import com.sollaza.sdk.utils.ASCHttpUtils;
import com.sollaza.sdk.utils.Des3Util;
import com.sollaza.sdk.utils.PassWordCreate;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取广告信息接口
 */
public class ASCAdProxy{

	public static String getAdFlagToApp() {
		try {
			Map<String,String> params = new HashMap<>();
			JSONObject jsonObj = new JSONObject();
			// Outside single-game mode the body stays an empty JSON object, which is still
			// encrypted and sent.
			if(ASCAdManager.getInstance().isSingleGame()){
				jsonObj.put("gameId", ASCAdManager.getInstance().getAppId());
				jsonObj.put("channelId", ASCAdManager.getInstance().getCurrChannel());
			}
			PassWordCreate password = new PassWordCreate();
			// The key is put unencoded in front of the ciphertext, so the first 24 characters of
			// the signature are that request's key.
			String key = password.createPassWord(24) ;
			params.put("signature", key+Des3Util.encrypt(jsonObj.toString(), key));
			Log.d("ASCSDK_AD", "The param json data = "+jsonObj.toString());

			String adflag = ASCHttpUtils.httpPost(ASCAdManager.getInstance().getAdInfoURL(), params);
			if(adflag == null){
				Log.d("ASCSDK_AD", "The ad result is error");
				return null;
			}
			Log.d("ASCSDK_AD", "The ad result is "+adflag);
			return parseAdFlagResult(adflag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String getElectData() {
		try {
			Map<String,String> params = new HashMap<>();
			JSONObject jsonObj = new JSONObject();
			if(ASCAdManager.getInstance().isSingleGame()){
				jsonObj.put("gameId", ASCAdManager.getInstance().getAppId());
				jsonObj.put("channelId", ASCAdManager.getInstance().getCurrChannel());
			}
			PassWordCreate password = new PassWordCreate();
			String key = password.createPassWord(24) ;
			params.put("signature", key+Des3Util.encrypt(jsonObj.toString(), key));
			Log.d("ASCSDK_AD", "The param json data = "+jsonObj.toString());

			String electData = ASCHttpUtils.httpPost(ASCAdManager.getInstance().getElectInfoURL(), params);
			if(electData == null){
				Log.d("ASCSDK_AD", "The elect result is error");
				return null;
			}
			Log.d("ASCSDK_AD", "The elect result is "+electData);
			return parseElectResult(electData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private static String parseAdFlagResult(String adflag){
		try{
			JSONObject object = new JSONObject(adflag);
			// optInt gives 0 when "status" is missing or not numeric, so such a reply is rejected
			// like any other status that is not 200.
			int state = object.optInt("status");
			if(state != 200){
				Log.d("ASCSDK_AD", "get ad info failed. the state is "+state);
				return null;
			}
			// getJSONObject throws when "data" is absent or is not an object, and the catch below
			// turns that into null.
			JSONObject json = object.getJSONObject("data");
			return json.toString();
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	private static String parseElectResult(String electData){
		try{
			JSONObject object = new JSONObject(electData);
			int state = object.optInt("status");
			if(state != 200){
				Log.d("ASCSDK_AD", "get ad info failed. the state is "+state);
				return null;
			}
			JSONObject json = object.getJSONObject("data");
			return json.toString();
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	private static String parseUserDataResult(String result){
		try{
			JSONObject object = new JSONObject(result);
			// This parser uses getInt and getString, which throw when "status" or "msg" is
			// missing, and the catch then returns null.
			int state = object.getInt("status");
			if(state != 200){
				Log.d("ASCSDK_AD", "get gift failed. the msg is "+object.getString("msg"));
				return null;
			}
			Log.d("ASCSDK_AD", "The user result is "+object.getString("msg"));
			// On success callers get the fixed string "SUCCESS", not the reply's data.
			return "SUCCESS";
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	public static String uploadUserData(String data) {
		try {
			Map<String,String> params = new HashMap<>();
			// data must already be a JSON object string. In single-game mode the user, game,
			// master, channel and game-version ids replace any keys of the same name that it
			// carries.
			JSONObject jsonObj = new JSONObject(data);
			if(ASCAdManager.getInstance().isSingleGame()){
				jsonObj.put("userId", ASCAdManager.getInstance().getUserId());
				jsonObj.put("gameId", ASCAdManager.getInstance().getAppId());
				jsonObj.put("masterId", ASCAdManager.getInstance().getMasterId());
				jsonObj.put("channelId", ASCAdManager.getInstance().getCurrChannel());
				jsonObj.put("gameVerId", ASCAdManager.getInstance().getGameVerId());
			}
			PassWordCreate password = new PassWordCreate();
			String key = password.createPassWord(24) ;
			params.put("signature", key+Des3Util.encrypt(jsonObj.toString(), key));
			Log.d("ASCSDK_AD", "The param json data = "+jsonObj.toString());

			// The reply goes to the parser without a null check here. The parser's catch returns
			// null whenever it cannot build a JSONObject from the reply.
			String result = ASCHttpUtils.httpPost(ASCAdManager.getInstance().uploadDataURL(), params);
			Log.d("ASCSDK_AD", "The user result is "+result);

			return parseUserDataResult(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
