/*
 * Collects the string constants used as map keys for SDK call parameters, such as account, role,
 * zone, order, payment, logging and debug fields. The STRING_, INT_, LONG_ and BOOL_ prefixes
 * suggest the expected value type, but nothing here enforces it. Some constants share the same
 * text, so they address the same entry. ROLE_NAME and STRING_ROLE_NAME are both "roleName",
 * ROLE_ID and STRING_ROLE_ID are both "roleId", and LOG_LEVEL and STRING_LOG_LEVEL are both
 * "logLevel".
 */
package cn.uc.gamesdk.param;

/**
 * SDK调用参数的key
 * 
 */
public class SDKParamKey {

	/**
	 * 调用参数的key
	 */
	public static final String PARAMS_KEY = "sdkParams";

	/**
	 * 与游戏相关的调用参数的主键
	 */
	public static final String GAME_PARAMS = "gameParams";
	
	/**
	 * 账号ID
	 */
	public static final String ACCOUNT_ID = "accountId";

	/**
	 * 是否带界面退出
	 */
	public static final String BOOL_EXIT_UI = "exitWithUI";

	/**
	 * 角色名称
	 */
	public static final String STRING_ROLE_NAME = "roleName";

	/**
	 * 设置调试模式
	 */
	public static final String BOOL_DEBUG = "debug";

	/**
	 * 服务器id字段
	 */
	public static final String STRING_ZONE_ID = "zoneId";

	/**
	 * 等级
	 */
	public static final String GRADE = "grade";

	/**
	 * 订单CP侧标识id
	 */
	public static final String CP_ORDER_ID = "cpOrderId";

	/**
	 * 单价
	 */
	public static final String INT_PRODUCT_UNIT_PRICE = "productUnitPrice";

	/**
	 * These unprefixed keys carry no type hint. ROLE_ID and ROLE_NAME repeat the text of
	 * STRING_ROLE_ID and STRING_ROLE_NAME.
	 */
	public static final String ROLE_ID = "roleId";
	public static final String ROLE_NAME = "roleName";
	public static final String SIGN_TYPE = "signType";
	public static final String SIGN = "sign";
	public static final String LOG_LEVEL = "logLevel";
	public static final String DEBUG_MODE = "debugMode";
	/**
	 * Uses an underscore, unlike the camel-case keys around it, so lookups must match
	 * "callback_id" exactly.
	 */
	public static final String CALLBACK_ID = "callback_id";
	public static final String BUSINESS = "business";
	public static final String ACTION = "action";
	public static final String SCENE = "scene";
	public static final String CALLBACK_INFO = "callbackInfo";
	public static final String ORIENTATION = "orientation";
	public static final String SERVER_ID = "serverId";
	public static final String ACTIVITY_MAIN = "activityMain";
	public static final String NOTIFY_URL = "notifyUrl";
	public static final String AMOUNT = "amount";
	
	/**
	 * 渠道id
	 */
	public static final String STRING_CHANNEL_ID = "channelId";

	/**
	 * 用户ID
	 */
	public static final String STRING_USER_ID = "userID";

	/**
	 * 角色ID
	 */
	public static final String STRING_ROLE_ID = "roleId";

	/**
	 * 游戏服务器名称
	 */
	public static final String STRING_ZONE_NAME = "zoneName";

	/**
	 * 角色等级
	 */
	public static final String LONG_ROLE_LEVEL = "roleLevel";

	/**
	 * 角色创建时间
	 */
	public static final String LONG_ROLE_CTIME = "roleCTime";

	public static final String STRING_TOKEN = "token";

	public static final String STRING_PAY_CALLBACK_URL = "payCallbackURL";

	public static final String STRING_PAY_CALLBACK_PARAMS = "payCallbackParams";
	
	/**
	 * 商品数量
	 */
	public static final String INT_PRODUCT_COUNT = "productCount";

	/**
	 * 日志级别
	 */
	public static final String STRING_LOG_LEVEL = "logLevel";

	/**
	 * 道具描述
	 */
	public static final String STRING_DESC = "desc";

	/**
	 * 支付界面可传入道具名称
	 */
	public static final String STRING_PAY_PRODUCT_NAME = "payProductName";

}
