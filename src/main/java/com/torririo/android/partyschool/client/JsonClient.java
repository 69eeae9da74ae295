/*
 * Sends each client request to the course, student, learning, exam and update HTTP endpoints, and
 * turns the JSON reply into a status code, a model object or a list. Most methods put their
 * parameters in a JSONObject, wrap it with packBasicJson into an envelope carrying the method name
 * and a sign, POST it through HttpClientUtils.doPost, and read the integer "status" field; on
 * success, data sits under resultdataJson.data. The verification-code and password calls post a
 * form map with a token instead. Failures surface in different ways: ResponseData results keep
 * their default ERR, int methods return ERR or 0, and list methods return null. Methods reading
 * UserSession.getUserId need a logged-in session first.
 */
package com.torririo.android.partyschool.client;

import com.torririo.android.partyschool.MyApplication;
import com.torririo.android.partyschool.UserSession;
import com.torririo.android.partyschool.model.Course;
import com.torririo.android.partyschool.model.CourseUnit;
import com.torririo.android.partyschool.model.LearningRecordCache;
import com.torririo.android.partyschool.model.User;
import com.torririo.android.utils.APKUtils;
import com.torririo.android.utils.HttpClientUtils;
import com.torririo.android.utils.Md5Utils;
import com.torririo.android.utils.NetworkUtils;
import com.torririo.android.utils.StrUtils;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON格式通讯
 *
 */
public class JsonClient
{

	/**
	 * 获取激活码
	 * @param mobile
	 * @return
	 */
	public static String getCode(String mobile)
	{
		// Sends the same request as getActiveCode but hands back the raw response body unparsed,
		// so the caller must read it.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("Token", PubData.WSDZB_TOKEN);
		paramsMap.put("Mobile", mobile);
		return HttpClientUtils.doPost(PubData.WSDZB_ACTIVE_CODE_URL, paramsMap);
	}

	/**
	 * 登录
	 * @param phone 登录手机号码
	 * @param loginPwd 登录密码
	 * @return
	 */
	public static ResponseData<User> login(String phone, String loginPwd)
	{
		// The new ResponseData already holds ERR, so an exception, or an empty reply while the
		// network is up, returns ERR with a null obj.
		ResponseData<User> responseData = new ResponseData<User>();
		try
		{
			// 参数数据
			JSONObject paramJson = new JSONObject();
			paramJson.put("userPhone", phone);
			paramJson.put("userPasswd", loginPwd);
			// 提交的数据
			String postData = packBasicJson("userLogin", paramJson.toString());
			String responseResult = HttpClientUtils.doPost(PubData.ZSDX_STUDENT_URL, postData);
			if (!StrUtils.isNullTrim(responseResult))
			{
				JSONObject jsonObject = new JSONObject(responseResult);
				int status = jsonObject.getInt("status");
				if (status == PubData.OK)
				{
					JSONObject returnData = jsonObject.getJSONObject("resultdataJson");
					JSONArray jsonArray = returnData.getJSONArray("data");
					// Only the first entry of the data array is taken; getString(0) yields its
					// JSON text, which Jackson then maps onto User.
					String userJson = jsonArray.getString(0);
					// 读取成用户对象
					ObjectMapper mapper = new ObjectMapper();
					responseData.setObj(mapper.readValue(userJson, User.class));
				}
				// Set only once the user is read, so a record that fails to map is no success.
				responseData.setStatus(status);
			}
			else if (!NetworkUtils.isNetConnected(MyApplication.getContext()))
			{
				// An empty reply is split in two: with no connection the status becomes
				// NO_NETWORK, otherwise it stays ERR.
				responseData.setStatus(PubData.NO_NETWORK);
			}
		} catch (JsonParseException e)
		{
			// Every parse or mapping failure is only printed, so the caller learns of it only
			// through the ERR status.
			e.printStackTrace();
		} catch (JsonMappingException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return responseData;
	}

	/**
	 * 修改密码
	 * @param oldPwd 原密码
	 * @param newPwd 新密码
	 * @return 
	 */
	public static int changePasswd(String userid, String oldPwd, String newPwd)
	{
		// Returns the server's status unchanged; an empty reply or malformed JSON gives ERR, with
		// no separate no-network check.
		try
		{
			// 参数数据
			JSONObject paramJson = new JSONObject();
			paramJson.put("userId", userid);
			paramJson.put("oldPasswd", oldPwd);
			paramJson.put("newPasswd", newPwd);
			// 提交的数据
			String postData = packBasicJson("changePasswd", paramJson.toString());
			String responseResult = HttpClientUtils.doPost(PubData.ZSDX_STUDENT_URL, postData);
			if (!StrUtils.isNullTrim(responseResult))
			{
				JSONObject jsonObject = new JSONObject(responseResult);
				return jsonObject.getInt("status");
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		// 到这里证明没有连上网络
		return PubData.ERR;
	}

	/**
	 * 注销
	 * @param userid 用户编号
	 * @return
	 */
	public static int userLogout(String userid)
	{
		// Follows the same pattern as changePasswd: the server's status, or ERR for an empty or
		// malformed reply.
		try
		{
			// 参数数据
			JSONObject paramJson = new JSONObject();
			paramJson.put("userId", userid);

			// 提交的数据
			String postData = packBasicJson("userLogout", paramJson.toString());
			String responseResult = HttpClientUtils.doPost(PubData.ZSDX_STUDENT_URL, postData);
			if (!StrUtils.isNullTrim(responseResult))
			{
				JSONObject jsonObject = new JSONObject(responseResult);
				return jsonObject.getInt("status");
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		// 到这里证明没有连上网络
		return PubData.ERR;
	}

	/**
	 * 版本更新
	 * @return
	 */
	public static ResponseData<String> updateAPK()
	{
		// Status stays ERR when the server answers with anything but OK, because only the OK
		// branch sets it.
		ResponseData<String> responseData = new ResponseData<String>();
		try
		{
			// 参数数据
			JSONObject paramJson = new JSONObject();
			paramJson.put("type", 1);
			// 提交的数据
			String postData = packBasicJson("update", paramJson.toString());
			String responseResult = HttpClientUtils.doPost(PubData.ZSDX_SOFT_URL, postData);
			if (!StrUtils.isNullTrim(responseResult))
			{
				JSONObject jsonObject = new JSONObject(responseResult);
				if (jsonObject.getInt("status") == PubData.OK)
				{
					JSONObject returnData = jsonObject.getJSONObject("resultdataJson");
					JSONArray jsonArray = returnData.getJSONArray("data");
					// 要返回的数据
					JSONObject obj = jsonArray.getJSONObject(0);
					int versionCode = 0;
					// versionCode may come back as JSON null, whose text is "null", so that case
					// is kept as 0 and can never trigger an update.
					Object buildCode = obj.get("versionCode");
					if(buildCode != null && !"null".equalsIgnoreCase(buildCode.toString())){
						versionCode = Integer.parseInt(buildCode.toString());
					}
					// Example: if the server reports 12 and the installed build is 10, the status
					// is OK and obj is downloadSrc; if both are 10, the status is NOT_UPDATE and
					// obj stays null.
					if(versionCode > APKUtils.getVersionCode()){
						responseData.setStatus(PubData.OK);
						responseData.setObj(obj.getString("downloadSrc"));
					}
					else
					{
						responseData.setStatus(PubData.NOT_UPDATE);
					}
				}
			}
			else if(!NetworkUtils.isNetConnected(MyApplication.getContext())){
				responseData.setStatus(PubData.NO_NETWORK);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return responseData;
	}

	/**
	 * 修改个人信息
	 * @param user 用户信息
	 * @return
	 */
	public static int updateUser(User user)
	{
		// Sends the user's id, name, sex, email and phone, and returns the server's status, or ERR
		// for an empty or malformed reply.
		try
		{
			// 参数数据
			JSONObject paramJson = new JSONObject();
			paramJson.put("userId", user.getUserId());
			paramJson.put("userTrueName", user.getUserTrueName());
			paramJson.put("userSex", user.getUserSex());
			paramJson.put("userEmail", user.getUserEmail());
			paramJson.put("userPhone", user.getUserPhone());
			// 提交的数据
			String postData = packBasicJson("updateMyinfo", paramJson.toString());
			String responseResult = HttpClientUtils.doPost(PubData.ZSDX_STUDENT_URL, postData);
			if (!StrUtils.isNullTrim(responseResult))
			{
				JSONObject jsonObject = new JSONObject(responseResult);
				return jsonObject.getInt("status");
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		// 到这里证明没有连上网络
		return PubData.ERR;
	}

	/**
	 * 获取课程列表
	 * @param courseType
	 * @param pageTime
	 * @param pageType
	 * @param keywords 关键字查询,模糊查询课程名称和课程描述
	 * @return
	 */
	public static List<Course> getCourse(int courseType, long pageTime, int pageType, String keywords)
	{
		try
		{
			// 参数数据
			JSONObject paramJson = new JSONObject();
			paramJson.put("userId", UserSession.getUserId());
			paramJson.put("courseType", courseType);
			// The page size is fixed at 10; pageTime and pageStatus carry the caller's paging
			// position and direction.
			paramJson.put("pageCount", 10l);
			paramJson.put("pageTime", pageTime);
			paramJson.put("pageStatus", pageType);
			paramJson.put("keywords", keywords);
			// 提交的数据
			String postData = packBasicJson("getCourse", paramJson.toString());
			String responseResult = HttpClientUtils.doPost(PubData.ZSDX_COURSE_URL, postData);
			if (responseResult != null && responseResult.trim().length() > 0)
			{
				JSONObject object = new JSONObject(responseResult);
				int status = object.getInt("status");
				// OK yields the mapped list and NO_DATA an empty list; any other status or failure
				// yields null, so callers can tell "nothing found" from "request failed".
				if (status == PubData.OK)
				{
					JSONObject returnData = object.getJSONObject("resultdataJson");
					JSONArray jsonArray = returnData.getJSONArray("data");
					// 读取到对象队列
					ObjectMapper objectMapper = new ObjectMapper();
					// The anonymous TypeReference subclass keeps the generic element type, so
					// Jackson builds Course objects rather than maps.
					List<Course> courses = objectMapper.readValue(jsonArray.toString(), new TypeReference<List<Course>>()
					{
					});
					return courses;
				}
				// 没有数据的情况
				else if (status == PubData.NO_DATA)
				{
					return new ArrayList<Course>();
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取已删除的课程编号列表
	 * @return
	 */
	public static List<String> getDeleteCourse()
	{
		try
		{
			// Takes no parameters, so the envelope's paramJson is an empty string; results follow
			// getCourse: a list, an empty list for NO_DATA, or null.
			String responseResult = HttpClientUtils.doPost(PubData.ZSDX_COURSE_URL, packBasicJson("getDeleteCourse", ""));
			if (responseResult != null && responseResult.trim().length() > 0)
			{
				JSONObject object = new JSONObject(responseResult);
				int status = object.getInt("status");
				if (status == PubData.OK)
				{
					JSONObject returnData = object.getJSONObject("resultdataJson");
					JSONArray jsonArray = returnData.getJSONArray("data");
					// 读取到对象队列
					ObjectMapper objectMapper = new ObjectMapper();
					List<String> courseIds = objectMapper.readValue(jsonArray.toString(), new TypeReference<List<String>>()
					{
					});
					return courseIds;
				}
				// 没有数据的情况
				else if (status == PubData.NO_DATA)
				{
					return new ArrayList<String>();
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 判断课程是否需要更新
	 * @param courseid 课程编号
	 * @param modifyTime 课程最后修改时间
	 * @return
	 */
	public static int isUpdateCourse(String courseid, long modifyTime)
	{
		// Returns the server's status for the given course and modification time as-is; the caller
		// decides what each code means, and ERR marks an empty or malformed reply.
		try
		{
			// 参数数据
			JSONObject paramJson = new JSONObject();
			paramJson.put("courseId", courseid);
			paramJson.put("modifyTime", modifyTime);
			// 提交的数据
			String postData = packBasicJson("judgeLeanModifyTime", paramJson.toString());
			String responseResult = HttpClientUtils.doPost(PubData.ZSDX_LEARN_URL, postData);
			if (!StrUtils.isNullTrim(responseResult))
			{
				JSONObject jsonObject = new JSONObject(responseResult);
				return jsonObject.getInt("status");
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		// 到这里证明没有连上网络
		return PubData.ERR;
	}

	/**
	 * 选修课程
	 * @param courseId
	 * @return
	 * @throws JSONException
	 */
	public static int chooseCourse(String courseId) throws JSONException
	{
		// 参数数据
		JSONObject paramJson = new JSONObject();
		// A JSONException propagates to the caller here instead of being caught.
		paramJson.put("userId", UserSession.getUserId());
		paramJson.put("courseId", courseId);
		// 提交的数据
		String postData = packBasicJson("chooseCourse", paramJson.toString());
		String responseResult = HttpClientUtils.doPost(PubData.ZSDX_COURSE_URL, postData);
		if (responseResult != null && responseResult.trim().length() > 0)
		{
			JSONObject object = new JSONObject(responseResult);
			return object.getInt("status");
		}
		// An empty reply gives 0, which matches none of the PubData status constants.
		return 0;
	}
	/**
	 * 选修批量课程
	 * @param courseIds
	 * @return
	 * @throws JSONException
	 */
	public static int chooseCoursesByIds(String courseIds) throws JSONException
	{
		// 参数数据
		JSONObject paramJson = new JSONObject();
		paramJson.put("userId", UserSession.getUserId());
		// The caller's combined id string goes under the same "courseId" key used for a single
		// course; only the method name differs.
		paramJson.put("courseId", courseIds);
		// 提交的数据
		String postData = packBasicJson("someCourse", paramJson.toString());
		String responseResult = HttpClientUtils.doPost(PubData.ZSDX_COURSE_URL, postData);
		if (responseResult != null && responseResult.trim().length() > 0)
		{
			JSONObject object = new JSONObject(responseResult);
			return object.getInt("status");
		}
		return 0;
	}

	/**
	 * 删除我的课程
	 * @param courseId
	 * @return
	 * @throws JSONException
	 */
	public static int deleteMyCourse(String courseId) throws JSONException
	{
		// 参数数据
		JSONObject paramJson = new JSONObject();
		// Follows chooseCourse: it throws JSONException and returns 0 for an empty reply.
		paramJson.put("userId", UserSession.getUserId());
		paramJson.put("courseId", courseId);
		// 提交的数据
		String postData = packBasicJson("deleteMyCourse", paramJson.toString());
		String responseResult = HttpClientUtils.doPost(PubData.ZSDX_COURSE_URL, postData);
		if (responseResult != null && responseResult.trim().length() > 0)
		{
			JSONObject object = new JSONObject(responseResult);
			return object.getInt("status");
		}
		return 0;
	}

	/**
	 * 获取课程的最后一级目录
	 * @param jsonData
	 * @return
	 */
	public static List<CourseUnit> getCourseUnit(String jsonData)
	{
		// Parses a JSON string the caller already holds; no request is made.
		try
		{
			// Building a JSONArray first rejects input that is not an array with a JSONException;
			// the array is then re-serialized for Jackson.
			JSONArray rootArray = new JSONArray(jsonData);
			// 读取到对象队列
			ObjectMapper objectMapper = new ObjectMapper();
			List<CourseUnit> chapters = objectMapper.readValue(rootArray.toString(), new TypeReference<List<CourseUnit>>()
			{
			});
			return chapters;
		} catch (JSONException e)
		{
			e.printStackTrace();
		} catch (JsonParseException e)
		{
			e.printStackTrace();
		} catch (JsonMappingException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		// Reached after any parse or mapping failure, so null means the data could not be read.
		return null;
	}

	/**
	 * 提交考试选项
	 * @param jsonData
	 * @return
	 */
	public static int submitOption(String jsonData)
	{
		try
		{
			// 提交的数据
			String postData = packBasicJson("sendExam", jsonData);
			String responseResult = HttpClientUtils.doPost(PubData.ZSDX_EXAM_URL, postData);
			if (!StrUtils.isNullTrim(responseResult))
			{
				JSONObject jsonObject = new JSONObject(responseResult);
				return jsonObject.getInt("status");
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return PubData.ERR;
	}

	/**
	 * 发送学习记录
	 * @param learnRecord
	 * @return
	 */
	public static int submitRecord(LearningRecordCache learnRecord)
	{
		try
		{
			// 参数数据
			JSONObject paramJson = new JSONObject();
			// The record's unit id and name are sent under the chapter keys; key names must match
			// what the server reads, so renaming any breaks the request.
			paramJson.put("userId", learnRecord.getUserId());
			paramJson.put("courseId", learnRecord.getCourseId());
			paramJson.put("courseName", learnRecord.getCourseName());
			paramJson.put("chapterId", learnRecord.getUnitId());
			paramJson.put("chapterName", learnRecord.getUnitName());
			paramJson.put("startTime", learnRecord.getStartTime());
			paramJson.put("endTime", learnRecord.getEndTime());
			paramJson.put("correntNum", learnRecord.getCorrentNum());
			paramJson.put("errorNum", learnRecord.getErrorNum());
			// 提交的数据
			String postData = packBasicJson("learnRecord", paramJson.toString());
			String responseResult = HttpClientUtils.doPost(PubData.ZSDX_LEARN_URL, postData);
			if (!StrUtils.isNullTrim(responseResult))
			{
				JSONObject jsonObject = new JSONObject(responseResult);
				return jsonObject.getInt("status");
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		// 到这里证明没有连上网络
		return PubData.ERR;
	}

	/**
	 * 发送交互题目的答案
	 * @param boxId
	 * @param chapterId
	 * @param questionId
	 * @param isCorrectResult 判断是否答对标记 1：代表正确 0：代表错误
	 * @param boxTitle
	 * @return
	 * @throws JSONException
	 */
	public static int sendBoxChoose(String boxId, String chapterId, String questionId, String isCorrectResult, String boxTitle) throws JSONException
	{
		// 参数数据
		JSONObject paramJson = new JSONObject();
		// isCorrectResult is sent as the string "1" or "0", not as a number.
		paramJson.put("userId", UserSession.getUserId());
		paramJson.put("boxId", boxId);
		paramJson.put("chapterId", chapterId);
		paramJson.put("isCorrectResult", isCorrectResult);
		paramJson.put("boxTitle", boxTitle);
		paramJson.put("questionId", questionId);
		// 提交的数据
		String postData = packBasicJson("sendBoxChoose", paramJson.toString());
		String responseResult = HttpClientUtils.doPost(PubData.ZSDX_LEARN_URL, postData);
		// Throws JSONException like chooseCourse, and returns 0 for an empty reply.
		if (!StrUtils.isNullTrim(responseResult))
		{
			JSONObject jsonObject = new JSONObject(responseResult);
			return jsonObject.getInt("status");
		}
		return 0;
	}

	/**
	 * 包装基本信息数据
	 * @param method 数据交互方法
	 * @param paramJson 参数数据
	 * @return
	 * @throws JSONException
	 */
	private static String packBasicJson(String method, String paramJson) throws JSONException
	{
		// Builds the envelope shared by every server call except the token-based form posts.
		JSONObject jsonObject = new JSONObject();
		// The sign is computed only from the secret and the method name, so every request to one
		// method carries the same uppercase hex MD5 sign.
		String md5Sign = PubData.APP_SECRET + method + PubData.APP_SECRET;
		md5Sign = Md5Utils.Md5(md5Sign).toUpperCase(Locale.ENGLISH);

		jsonObject.put("method", method);
		jsonObject.put("version", PubData.VERSION);
		jsonObject.put("appkey", PubData.APP_KEY);
		jsonObject.put("sign", md5Sign);
		// The timestamp is the client clock in milliseconds at packing time.
		jsonObject.put("timestamp", System.currentTimeMillis());
		jsonObject.put("format", "");
		// paramJson goes in as a string value, so the server receives escaped JSON text rather
		// than a nested object.
		jsonObject.put("paramJson", paramJson);
		return jsonObject.toString();
	}

	/**
	 * 获取验证码
	 * @param mobile 手机号
	 * @return
	 */
	public static ResponseData<String> getActiveCode(String mobile)
	{
		ResponseData<String> responseData = new ResponseData<String>();
		try
		{
			// Posts a form map rather than the signed envelope; the reply uses StateCode and
			// StateInfo instead of status.
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("Token", PubData.WSDZB_TOKEN);
			paramsMap.put("Mobile", mobile);
			String responseResult = HttpClientUtils.doPost(PubData.WSDZB_ACTIVE_CODE_URL, paramsMap);
			if (!StrUtils.isNullTrim(responseResult))
			{
				JSONObject object = new JSONObject(responseResult);
				int status = object.getInt("StateCode");
				String code = object.getString("StateInfo");
				// The status is the service's own StateCode, so callers must read it against that
				// scheme, not only against the PubData codes.
				responseData.setStatus(status);
				responseData.setObj(code);
			}
			else if(!NetworkUtils.isNetConnected(MyApplication.getContext())){
				responseData.setStatus(PubData.NO_NETWORK);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return responseData;
	}

	/**
	 * 激活码激活
	 * @param mobile 手机号
	 * @param code 激活码
	 * @return
	 */
	public static ResponseData<String> accountActive(String mobile, String code)
	{
		ResponseData<String> responseData = new ResponseData<String>();
		try
		{
			JSONObject paramJson = new JSONObject();
			paramJson.put("userMobile", mobile);
			paramJson.put("mobileCode", code);
			// Activates through the student endpoint with the signed envelope, pairing the mobile
			// number with the received code.
			String responseResult = HttpClientUtils.doPost(PubData.ZSDX_STUDENT_URL, packBasicJson("ActivationService", paramJson.toString()));
			if (!StrUtils.isNullTrim(responseResult))
			{
				JSONObject object = new JSONObject(responseResult);
				int status = object.getInt("status");
				responseData.setStatus(status);
				// Any status other than OK gets the same failure message; the real code stays
				// available via getStatus.
				if (status == PubData.OK)
				{
					responseData.setObj("激活成功,使用网上党支部密码登陆");
				}
				else
				{
					responseData.setObj("激活失败，请重试");
				}
			}
			else if(!NetworkUtils.isNetConnected(MyApplication.getContext())){
				responseData.setStatus(PubData.NO_NETWORK);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return responseData;
	}

	/**
	 * Returns the first download URL listed for the course, or an empty string on any failure or
	 * blank URL, never null.
	 */
	public static String getCourseDownloadUrl(String courseId)
	{
		try
		{
			JSONObject paramJson = new JSONObject();
			paramJson.put("courseId", courseId);
			paramJson.put("userId", UserSession.getUserId());
			String responseResult = HttpClientUtils.doPost(PubData.ZSDX_COURSE_URL, packBasicJson("getAllCoursePoint", paramJson.toString()));
			if (!StrUtils.isNullTrim(responseResult))
			{
				JSONObject rootObject = new JSONObject(responseResult);
				if (rootObject.getInt("status") == PubData.OK)
				{
					JSONObject dataJson = rootObject.getJSONObject("resultdataJson");
					JSONArray dataArray = dataJson.getJSONArray("data");
					// The length check keeps an empty data array from throwing on get(0).
					if (dataArray != null && dataArray.length() > 0)
					{
						JSONObject currJson = (JSONObject) dataArray.get(0);
						String downloadUrl = currJson.getString("downloadUrl");
						if (!StrUtils.isNullTrim(downloadUrl))
						{
							return downloadUrl;
						}
					}
				}
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 修改密码
	 * @param phone 手机号
	 * @param passWord 密码
	 * @param vreCode 验证码
	 */
	public static String userPwsManagement(String phone, String passWord, String vreCode)
	{
		// Posts a token-based form map and returns the raw response body, which the caller must
		// parse.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("Token", PubData.WSDZB_TOKEN);
		paramsMap.put("Mobile", phone);
		paramsMap.put("VreCode", vreCode);
		paramsMap.put("PassWord", passWord);
		return HttpClientUtils.doPost(PubData.USER_PWS_API, paramsMap);
	}

}
