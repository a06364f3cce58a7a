/*
 * Holds the app's server addresses as static strings. The static block picks the production or
 * test API and H5 hosts, and the netapi.base system property can override both. Every endpoint
 * constant below is then built by appending a fixed path to BASEURL. Static initializers run in
 * textual order, so the block must stay above the endpoint fields. Each endpoint is computed once,
 * when the class initializes, so later changes to BASEURL or isSolneTroDebug never reach them.
 */
package com.solnetro.doctor.api;

import com.solnetro.doctor.BuildConfig;

/**
 * Only static members; callers read the constants directly, and the first such read triggers the
 * class initialization that fixes every address.
 */
public class NetApi {

    /** 是否是外部发布的apk false为内部 true为外部  主要是控制  测试环境和正式环境  */
    public static final boolean EXTERNAL_RELEASE = BuildConfig.ENVIRONMENT;
    /**
     * Read only inside the static block during class initialization; with its initial true value
     * an internal build (EXTERNAL_RELEASE false) selects the test hosts, and assigning it
     * afterwards changes nothing already built.
     */
    public static boolean isSolneTroDebug = true;

    /**
     * Stays null until the static block runs; an endpoint field declared above that block would
     * concatenate the text null in front of its path.
     */
    public static String BASEURL;



    //协议地址
    public static final String LOGIN_AGRRENMENT = "https://wechat.clinic-test.example/officialaccount/xieyinew.html";

    /**
     * A fixed full address that, like LOGIN_AGRRENMENT, does not follow BASEURL_H5, so neither the
     * environment switch nor the netapi.base override changes either of them.
     */
    public static final String SHARED_URL = "https://wechat.clinic.example/officialaccount/#/specialAgreement/{fe0d418846ee11e9ae5200163e04630f}?merchantId=MERCHANT_ID";

  /**
   * Assigned only in the static block; no endpoint in this class is built from it.
   */
  public static String BASEURL_H5 ;

    static {
        // Equivalent to EXTERNAL_RELEASE || !isSolneTroDebug. Production hosts are chosen unless
        // this is an internal build with the debug flag on.
        if((EXTERNAL_RELEASE)||((!EXTERNAL_RELEASE)&&(!isSolneTroDebug))) {

            //外部接口地址    正式环境域名
            BASEURL = "https://gateway.clinic.example/app";
            // Worked case: EXTERNAL_RELEASE false and isSolneTroDebug true gives false || (true &&
            // false) = false, so control goes to the else branch, while EXTERNAL_RELEASE true
            // reaches this branch whatever the debug flag holds.
            BASEURL_H5 = "https://h5.portal.example";
        }else {
            //内部接口地址    测试环境域名
            BASEURL = "https://gateway.clinic-test.example/app";
            // API and H5 hosts are switched as a pair in both branches, so they belong to the same
            // environment unless the override below replaces them.
            BASEURL_H5 = "https://h5.test.portal.example";



        }
        // A local stand-in server (stubs/standin) replaces both hosts when netapi.base is set.
        String standIn = System.getProperty("netapi.base");
        // Applied after the branch, so it wins in every build; it puts the same value into both
        // fields and is read only once, at class initialization, so the property has to be set
        // before NetApi is first touched.
        if (standIn != null) { BASEURL = standIn; BASEURL_H5 = standIn; }
    }



    /*-------------------------------------登陆相关接口------------------------------------*/

    /**
     * 短信发送接口
     */

    public static final String SEND_SMS = BASEURL + "/service/portal/send/checkmsgcode";


    /**
     * 存------登录接口
     */
    public static final String LOGIN = BASEURL + "/service/portal/login";

    /**
     * 存-----注册接口
     */
    public static final String REGISTER = BASEURL + "/service/portal/register";

    /**
     * 存-----忘记密码
     */
    public static final String FORGET_PWD = BASEURL + "/service/portal/forgetpassword";


    /**
     * --------------------------------------------主页接口-------------------------------------------------------------
     */
    /**
     * 存-----h5服务端主页
     */
    public static final String SERVICE = BASEURL + "/service/doctorHomePage/home";

    /**
     * --------------------------------------------医生入职接口-------------------------------------------------------------
     */
    /**
     * 存-----医师入职联想医院
     */
    public static final String SUGGEST_HOSPITAL = BASEURL + "/service/doctorbase/doctorHospital";

    /**
     * 存-----医师入职文化程度
     */
    public static final String DOCTOR_EDUCATION = BASEURL + "/service/doctorbase/doctorEducation";

    /**
     * 存-----医师入职科室
     */
    public static final String DOCTOR_DEPARTMENT = BASEURL + "/service/doctorbase/doctorDepartment";

    /**
     * 查------医师入职专业
     */
    public static final String DOCTOR_ZY = BASEURL + "/service/doctorbase/doctorMajor";

    /**
     * 查------医师入职职称
     */
    public static final String DOCTOR_ZC = BASEURL + "/service/doctorbase/doctorTitle ";


    /**
     * 查------医师入职学校
     */
    public static final String SUGGEST_SCHOOL = BASEURL + "/service/doctorbase/doctorSchool";


    /**
     * 存------七个状态 选择科室接口
     */
    public static final String SELECT_KS = BASEURL + "/service/doctorbase/doctorDepartment";


    /**
     * 查-------七个状态接口
     */
    public static final String SELECT_DOCTOR_STATE = BASEURL + "/service/doctorHomePage/searchService";


    /**
     * 查-------七个状态 医生职称
     */
    public static final String SELECT_ZC = BASEURL + "/service/doctorbase/doctorTitle";


    /**
     * 获取省市区
     */
    public static final String GET_PROVINCE = BASEURL + "/service/doctorbase/getAreaInfo";

    /*-------------------------------------个人信息相关接口------------------------------------*/
    /**
     * 存------个人信息入职七个状态接口
     */
    public static final String SERVICE_STATE = BASEURL + "/service/doctorStatus/medicalCondition";


    /**
     * 查-----判断医生是否可以接诊或可以预约（针对医生初次入职认证！！如果以开始接诊（问诊），已经开始预约、顶级写字楼（不能开始认证））
     */
    public static final String IS_AUTH = BASEURL + "/service/doctorHomePage/doctorAuthentication";


    /**
     * 查-------更新医生信息---只用与编辑信息比对
     */
    public static final String SET_DOCTOR_INFO = BASEURL + "/service/doctorHomePage/updateDoctorInfo";

    /*------------------------------------上传相关接口-----------------------------------------*/

    /**
     * 存-------上传图片
     */

    public static final String DOCTOR_UPLOAD_FILE = BASEURL + "/service/doctorcertificationinfo/uploadFile";

    /*-------------------------------------预约相关接口------------------------------------*/
    /**
     * 新增可预约时间段接口
     */
    public static final String ADD_APPOINT_TIME = BASEURL + "/service/doctorStatus/updateDoctorAppointmentTime";

    /**
     * 查询字典时间段
     */
    public static final String SELECT_APPOINT_TIME = BASEURL + "/service/doctorStatus/searchTimePhases";

    /*-------------------------------------个人相关接口------------------------------------*/
    /**
     * 道可贴相关
     */
    public static final String DOCTOR_CODE = BASEURL + "/service/doctorHomePage/doctorCode";

    /**
     * 钱包相关
     */
    public static final String DOCTOR_WALLET = BASEURL + "/service/doctorwallet/wallet";


    /**
     * 医生主页信息
     */
    public static final String DOCTOR_INFO = BASEURL + "/service/doctorHomePage/doctorOneSelfInformation";


    /*-------------------------------------订单相关接口------------------------------------*/
    /**
     * 接诊，17详情接口
     */

    public static final String ORDER_DETAIL = BASEURL + "/service/order/find/orderDetails";


    /**
     * 确认收货接口（接诊订单）
     */
    public static final String CONFIRM_RECEIPT = BASEURL + "/service/order/receipt/orders";


    /**
     * 联系家长接诊信息--(发送语音接口)
     */
    public static final String CONTACT_PATIENT = BASEURL + "/service/order/touchParents";


    /**
     * 新增发送建议反方接口
     */
    public static final String SEND_ADVICE = BASEURL + "/service/order/save/advice";


    /**
     * 查询标签列表
     */
    public static final String TAG_LIST = BASEURL + "/service/tagDictionary/getPageList";


    /**
     * 添加标签
     */
    public static final String ADD_TAG = BASEURL + "/service/tagDictionary/saveTag";

    /**
     * 删除标签
     */
    public static final String DEL_TAG = BASEURL + "/service/tagDictionary/delTag";

    /**
     * 阿里云sts信息
     */

    public static final String STS_TOKEN = BASEURL + "/api/open/Aliyun/getSTS.htm";

    /*-------------------------------------个人主页相关接口------------------------------------*/
    /**
     * 医生个人主页信息
     */
    public static final String USER_INFO = BASEURL + "/service/doctorHomePage/Own";

    /**
     * 修改医生头像
     */
    public static final String USER_HEADIMG = BASEURL + "/service/doctorHomePage/doctorHeadPicture";

    /**
     * 修改医生个人信息
     */
    public static final String ALTER_PROFILE = BASEURL + "/service/doctorHomePage/updateDoctorInfo";

    /**
     * 医生收益流水
     */

    public static final String INCOME_STATEMENT = BASEURL + "/service/doctorwallet/getDoctorWalletNotSuccess";

    /**
     * 医生收益流水
     */

    public static final String INCOME_STATEMENT_NOT = BASEURL + "/service/doctorwallet/getDoctorWalletDetails";


    /**
     * 收款卡列表
     */
    public static final String CARD_LIST = BASEURL + "/api/open/personal/get-bank-list.htm";


    /**
     * 医生认证接口
     */
    public static final String DOCTOR_AUTH = BASEURL + "/service/doctorcertificationinfo/authentication";

    /**
     * 反馈接口
     */
    public static final String ADVICE_BACK = BASEURL + "/service/order/saveSuggestion";


    /**
     * 登出接口
     */
    public static final String LOGOUT = BASEURL + "/service/portal/exit";

    /**
     * 提现接口
     */
    public static final String WITH_DRAW = BASEURL + "/service/doctorwallet/withdrawDeposit";

    /**
     * 微信绑定
     */
    public static final String WX_BIND = BASEURL + "/service/doctorbase/bindWechat";


    /**
     * Like every endpoint here, this is BASEURL plus a path, joined once at class initialization;
     * some paths repeat, e.g. SELECT_KS equals DOCTOR_DEPARTMENT, GET_AREAINFO equals GET_PROVINCE
     * and SET_DOCTOR_INFO equals ALTER_PROFILE.
     */
    public static final String WX_UNBIND = BASEURL + "/service/doctorbase/unbindWechat ";


    /**
     * 消息列表
     */
    public static final String MESSAGE_LIST = BASEURL + "/service/doctorHomePage/getNotice";


    /*-------------------------------------患者信息相关接口------------------------------------*/

    public static final String PATIENT_LIST = BASEURL + "/service/patient/management/list";

    /**
     * Example: for an external build with no netapi.base property, this resolves to the production
     * gateway host with its /app prefix followed by /service/order/find/replys.
     */
    public static final String DOCTOR_WORK_WAIT_CALL_PHONE = BASEURL + "/service/order/find/replys";

    public static final String DOCTOR_WORK_WAIT_REPEAT = BASEURL + "/service/order/find/orders";

    public static final String DOCTOR_WORK_WAIT_WRITE = BASEURL + "/service/order/find/waitAdvices";

    public static final String DOCTOR_WORK_QUESTION = BASEURL + "/service/order/get/answerList";

    public static final String DOCTOR_WORK_FINISH = BASEURL + "/service/order/find/completes";

    /**
     * This one, DOCTOR_WORK_RECEIPT_TW_ORDER and STOP share the /service/order/graphic prefix.
     */
    public static final String DOCTOR_WORK_WAIT_TW_ORDER = BASEURL + "/service/order/graphic/graphicOrders";

    public static final String DOCTOR_WORK_RECEIPT_TW_ORDER = BASEURL + "/service/order/graphic/grabSingle";

    /**
     * PATIENT_RECORD sits under /service/patient/management while DOCTOR_RECORD, the next field,
     * sits under /service/order.
     */
    public static final String PATIENT_RECORD = BASEURL + "/service/patient/management/getPatientRecords";

    public static final String DOCTOR_RECORD = BASEURL + "/service/order/patientRecords";

    public static final String CHAT_LIST = BASEURL + "/service/order/get/talk";

    public static final String RECOVER_PATIENT = BASEURL + "/service/order/doctor/answer";

    public static final String STOP = BASEURL + "/service/order/graphic/doctorStopOrders ";


    /**
     * 获取地址信息
     */
    public static final String GET_AREAINFO = BASEURL + "/service/doctorbase/getAreaInfo";

    /**
     * 推送至服务端
     */
    public static final String PUSH_STATE = BASEURL + "/service/doctorStatus/";


    // 版本号检查
    public static final String CHECK_VERSION = BASEURL + "/service/version/versionUpdateInfo";

}
