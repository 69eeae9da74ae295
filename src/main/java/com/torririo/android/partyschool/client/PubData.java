/*
 * Holds the status codes compared with the server's "status" field, the endpoint URLs, and the
 * key, secret and version packed into each request envelope. ERR is also the default status in
 * ResponseData, and JsonClient sets NO_NETWORK itself when a reply is empty and the device is
 * offline.
 */
package com.torririo.android.partyschool.client;

/**
 * 公共数据
 * @ClassName: PubData
 */
public class PubData
{
	/**
	 * 正常
	 */
	public static final int OK = 200;

	/*
	 * 数据交互返回状态
	 */
	/**
	 * 普通错误(网络连接出现了问题)
	 */
	public static final int ERR = 100;
	
	/**
	 * 需要重置密码
	 */
	public static final int RESET_PWD = 99;
	
	/**
	 * 已经是最新版本
	 */
	public static final int NOT_UPDATE = 98;
	
	/**
	 * 业务逻辑错误(不用通用的错误提示)
	 */
	public static final int BUS_ERR = 500;
	/**
	 * 验证码与手机号不一致
	 */
	public static final int VALIDATION_ERR = 402;
	/**
	 * 验证失败，前台与后台短信验证码不一致
	 */
	public static final int VALIDATION_FAIL = 401;
	/**
	 * 参数错误
	 */
	public static final int PARAMETER_ERROR = 400;
	/**
	 * 账号或密码错误
	 */
	public static final int ADM_OR_PWD_ERR = 501;
	/**
	 * 账号不存在
	 */
	public static final int USER_NOT_EXIST = 502;
	/**
	 * 原密码错误
	 */
	public static final int OLD_PWD_ERR = 503;
	
	/**
	 * 收藏失败
	 */
	public static final int ADD_FAIL = 602;
	
	/**
	 * 没有网络
	 */
	public static final int NO_NETWORK = 651;
	/**
	 * 重复收藏
	 */
	public static final int DATA_DUPLICATION = 601;
	
	/**
	 * JsonClient's list methods turn this status into an empty list instead of null.
	 */
	public static final int NO_DATA = 603;

	/**
	 * 政史学习接口
	 */
	public static final String ZSDX_BASE_URL = "http://school.example/";
	/**
	 * 政史课程接口地址
	 */
	public static final String ZSDX_COURSE_URL = ZSDX_BASE_URL + "course";
	/**
	 * 政史学员接口地址
	 */
	public static final String ZSDX_STUDENT_URL = ZSDX_BASE_URL + "student";
	/**
	 * 政史学习记录接口地址
	 */
	public static final String ZSDX_LEARN_URL = ZSDX_BASE_URL + "learn";
	/**
	 * 政史更新接口地址
	 */
	public static final String ZSDX_SOFT_URL = ZSDX_BASE_URL + "soft";
	/**
	 * 政史考试硬接口地址
	 */
	public static final String ZSDX_EXAM_URL = ZSDX_BASE_URL + "exam";

	/**
	 * Sent as the envelope's "version" field on every signed request.
	 */
	public static final int VERSION = 1;
	/**
	 * 接口应用标识
	 */
	public static final String APP_KEY = "YOUR_APP_KEY";
	/**
	 * 接口签名密钥
	 */
	public static final String APP_SECRET = "YOUR_APP_SECRET";

	/**
	 * 网上党支部验证码接口地址
	 */
	public static final String WSDZB_ACTIVE_CODE_URL = "http://branch.example/get/verificationcode?format=json";

	/**
	 * 网上党支部Token
	 */
	public static final String WSDZB_TOKEN = "YOUR_API_TOKEN";
	
	/**
     * 修改用户密码api
     */
    public static final String USER_PWS_API = "http://branch.example/put/user/password?format=json";
}
