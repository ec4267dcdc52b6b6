package com.evsaria.patient.librarybundle.api;

/**
 * 配置后台请求地址
 **/
public class HttpApi {

    /**
     * 测试地址; the system property patient.api.url points it elsewhere (tests and the start: this machine)
     */
    public static String API_URLTest = System.getProperty("patient.api.url", "http://203.0.113.10:8081/");

    /**
     * 上线地址
     */
    public static String API_URLRelease = "https://service-host.example/api/";

    /*发送登录验证码*/
    public static String getCode = "auth/code";

    /*登录获取token*/
    public static String getToken = "auth/token";

    /*刷新token*/
    public static String getProlongToken = "auth/token/prolong";

    /*获取字典配置*/
    public static String getDictQuery = "dict/query";

    /*获取用户信息*/
    public static String getUserInfo = "auth/userInfo";

    /*获取版本号*/
    public static String getVersion = "medication/getVersion/2/2";

    /*获取主页信息*/
    public static String getPatientIndexInfo = "medication/getPatientIndexInfo";

    /*获取用户消息列表*/
    public static String queryMessageList = "msg/queryMessageList";

    /*查询用户是否有未读消息*/
    public static String messageUnread = "msg/messageUnread";

    /*打开消息*/
    public static String getOpenMessage = "msg/openMessage/{id}";

    /*获取消息内容*/
    public static String getMessageContent = "msg/messageContent/{id}";


    /*查询当前医生信息*/
    public static String queryDoctorInfo = "query/current/doctor/info";

}
