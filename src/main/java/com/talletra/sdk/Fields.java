/*
 * Constant keys for request parameters and JSON fields used with the game API. It also holds a
 * production and a test base URL, plus labels for network type and mobile network generation.
 */
package com.talletra.sdk;

/**
 * 字段标志
 */
public interface Fields {

	String GAMEAPIURL = "https://game-api.example/game";
	/**
	 * The test base URL uses plain HTTP and a different path from the production one.
	 */
	String GAMEAPIURLTest = "http://alpha.game-api.example/game/mchv2/";


	String TICKET = "ticket";
	String APP_KEY = "app_key";
	String APP_TRADE_NO = "app_trade_no";
	String SIGN_TYPE = "sign_type";
	String SIGN = "sign";
	String CHANNELID = "channelid";
	String ACCESS_TOKEN = "access_token";
	String UCID = "uid";
	/**
	 * The key stored under UCID is "uid".
	 */
	String PAY_TYPE = "pay_type";
	String PRODUCT_ID = "productid";
	String GAME_ID = "gameid";
	String APPKEY = "appkey";
	String APPNAME = "app_name";
	String TOKEN = "token";

	String APPID = "appid";
	String CANNNEL_DATA = "channel_data";
    
    String NOTICE_UTL = "notify_uri";
    
	String LINK = "link";
    String TRADE_NO = "trade_no";
    String TOTAL_FEE = "total_fee";
    String PRODUCT_CODE = "product_code";
    String PAY_PRIVATE_KEY = "pay_private_key";
    String CREATE_TIME = "create_time";
    /**
     * 软件版本获取字符串
     */
    String UPDATE = "update";
    String VERSION = "version";
    String MUST = "must";
    String PICS = "pics";
    String CONTENT = "content";
    String NAME = "name";
    String DATA = "data";
    /**
     * Error code and message use the short keys "ec" and "em", distinct from the "code" and "msg"
     * keys.
     */
    String ERRORCODE = "ec";
    String ERRORMSG = "em";
    String CODE = "code";
    String MSG = "msg";
    
    String OS = "os";
	String UA = "ua";
	String SUBMIT_TIME	= "submit_time";
    
	//网络状态
	String NETWORK_TYPE_MOBILE = "mobile";
	String NETWORK_TYPE_WIFI = "wifi";
	String TIME = "time";
	String VToken = "vtoken";
	String LGCHANNEL = "ljchannel";
	   //网络状态
	String NETWORK_CLASS_UNKNOWN = "unknown";
	String NETWORK_CLASS_2G = "2g";
	String NETWORK_CLASS_3G = "3g";
	String NETWORK_CLASS_4G = "4g";
	
	String WAREID = "waresid";
}
