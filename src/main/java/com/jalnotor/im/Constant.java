/*
 * Collects the HTTP API endpoint addresses as string constants. Each one joins BASE_URL with a
 * query string whose mod parameter names a server module and whose act parameter names an action
 * in it. BASE_URL ends with a question mark, so every result is a complete address with its query
 * already started. Because they are all static final strings built from constants, they are
 * compile-time constants. The Java compiler inlines them into the classes that use them.
 */
package com.jalnotor.im;

/**
 * Holds only static constants, so it needs no instance. Every endpoint is derived from BASE_URL,
 * so changing that one value moves every endpoint together. Because the values are inlined,
 * classes that use them must be recompiled after a change. BOOK_COURSE_URL and AFFIRM_ORDER_URL
 * hold the same string but are separate constants, so editing one leaves the other unchanged. A
 * new endpoint follows the same pattern: BASE_URL plus "mod=...&act=...".
 */
public class Constant {
    /***************************************网络接口地址 开始 ********************************/
    //测试地址
    public static final String BASE_URL = "http://api.test.service.example/?";
    //获取教材列表
    public static final String BOOKCLASS_LIST_URL = Constant.BASE_URL + "mod=Bookclass&act=getBookclass";
    //获取教材系列列表
    public static final String SET_TO_COURSE_URL = Constant.BASE_URL + "mod=Course&act=getBookseriesByBookclassId";
    //当前时间戳
    public static final String CURRENT_TIME_URL = Constant.BASE_URL + "mod=System&act=getSystemTime";
    //获取教材列表
    public static final String BOOK_FROM_SET_URL = Constant.BASE_URL + "mod=Course&act=getBookvolumeByBookseriesId";
    //获取教材单元列表
    public static final String ELEMENT_FROM_BOOK_URL = Constant.BASE_URL + "mod=Course&act=getBookunitByBookvolumeId";
    //根据教材单元获取课程
    public static final String COURSE_FROM_ELEMENT_URL = Constant.BASE_URL + "mod=Course&act=getCourseByBookunitId";
    //ClasId 获取课程列表
    public static final String COURSE_FROM_COURSELIST_URL = Constant.BASE_URL + "mod=Course&act=getCourseByBookclassId";
    //通过CourseId 获取教师列表
    public static final String TEACHTER_LSIT_FROM_COURSEID = Constant.BASE_URL + "mod=Teacher&act=getTeachersByCourseIdPage";
    //通过teacherId获取课程列表
    public static final String COURSE_FROM_TEACHER_ID_URL = Constant.BASE_URL + "mod=Course&act=getTeachcourseInfo";
    //通过teacherId获取课程表
    public static final String TEACHER_CLASS_TIME_URL = Constant.BASE_URL + "mod=Course&act=getCoursetimeByTeacherLanguage";
    //通过CourseId获取课程详情
    public static final String COURSE_INFO = Constant.BASE_URL + "mod=Course&act=getCourseById";
    //预约课程
    public static final String BOOK_COURSE_URL = Constant.BASE_URL + "mod=Course&act=bookcourse";
    //获取订单列表
    public static final String ORDER_LIST_URL = Constant.BASE_URL + "mod=course&act=mybookcourse";
    //获取教师列表
    public static final String TEACHER_LIST_URL = Constant.BASE_URL + "mod=Teacher&act=getTeachersByLanguagePage";
    //获取教师信息
    public static final String TEACHER_INFO_URL = Constant.BASE_URL + "mod=Teacher&act=getTeacherInfo";
    //登录
    public static final String LOGIN_URL = Constant.BASE_URL + "mod=member&act=login";
    //注册
    public static final String REGSITER_URL = Constant.BASE_URL + "mod=member&act=register";
    //确认订单
    public static final String AFFIRM_ORDER_URL = Constant.BASE_URL + "mod=Course&act=bookcourse";
    //发送翻译信息
    public static final String SEND_TRANSLATE_INFO_URL = Constant.BASE_URL + "mod=Translate&act=callcenter";
    //字典
    public static final String DICTIONARY_URL = Constant.BASE_URL + "mod=dictionary&act=getSelfAssessment";
    //             getAllExperienceInfo =》获取全部体验课
    public static final String EXPERIENCECLASS_URL = Constant.BASE_URL + "mod=Course&act=getAllExperienceInfo";
    //             searchExperienceTeachers =》获取全部体验导师
    public static final String EXPERIENCETEACHERS_URL = Constant.BASE_URL + "mod=Teacher&act=searchExperienceTeachers";
    //  获取所有翻译价格
    public static final String GETALLPRICE_URL = Constant.BASE_URL + "mod=Translate&act=getAllPrice";
    //获取所有的意向场景
    public static final String GETALLSCENE_URL = Constant.BASE_URL + "mod=Translate&act=getAllScene";
    //        getCorseReady =》获取课程即将开始
    public static final String GETCORSEREADY_URL = Constant.BASE_URL + "mod=Course&act=getCorseReady";
    //获取翻译订单列表
    public static final String GET_TRANORDER_LIST_URL = Constant.BASE_URL + "mod=Order&act=getTranorderList";
    //      saveStudentevaluate =》保存学生评价
    public static final String SAVESTUDENTEVALUATE_URL = Constant.BASE_URL + "mod=Comment&act=saveStudentevaluate";
    //采集 学生 兴趣 ，语言  自我评测
    public static final String SELFASSESSMENT_URL = Constant.BASE_URL + "mod=Student&act=selfAssessment";
    //searchMember =》搜索好友
    public static final String SEARCH_MEMBER = Constant.BASE_URL + "mod=member&act=searchMember";
    //注册时手机验证    modile=>mobile
    public static final String MODILEIDENTIFY = Constant.BASE_URL + "mod=member&act=mobileIdentify";
     //根据老师全名  获取老师  searchTeachers
     public static final String SEARCH_TEACHER_INFO_URL = Constant.BASE_URL + "mod=Teacher&act=searchTeachers";
    /***************************************网络接口地址 结束********************************/


}
