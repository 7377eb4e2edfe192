package com.norrilor.lp4ex.http;

public class IpConfig {
    public static final String BASE_IP = "http://203.0.113.10/tt_reading10/index.php/Home";

    public static final String LOGIN_SMS = "https://api.example/le_maincourse10/index.php/Home/userv3/login_sms?";
    public static final String LOGIN_PWD = "https://api.example/le_maincourse10/index.php/Home/userv3/login_password?";
    public static final String SEND_SMS = "https://api.example/le_maincourse10/index.php/Home/userv3/sendsms?";
    public static final String VALIDATE_CODE = "https://api.example/le_maincourse10/index.php/Home/userv3/login_coupon?";
    public static final String SET_PWD = "https://api.example/le_maincourse10/index.php/Home/userv3/set_password?";

    public static final String PAGE_SENTENCES = BASE_IP + "/book/pages_sentences?";
    public static final String GET_LATEST_APP_VER = BASE_IP + "/misc/version?";

    //book more
    public static final String GET_ER_LEVEL_LIST = BASE_IP + "/bookmore/levels";
    public static final String GET_ER_LEVEL_BOOKS = BASE_IP + "/bookmore/books?";
    public static final String GET_ER_BOOK_TEST_UNDERSTANDING_QUES = BASE_IP + "/bookmore/quiz?";
    public static final String GET_ER_BOOK_LEVEL_TEST_QUES = BASE_IP + "/leveltest/question_all?";
    public static final String GET_ER_BOOK_PAGES = BASE_IP + "/bookmore/pages?";

    //grammas and questions
    public static final String BOOK_GRAMMAR_QUIZ = BASE_IP + "/book/grammas?";
    public static final String BOOK_COMPREHENSION_QUIZ = BASE_IP + "/book/questions?";

    // user speaking
    public static final String USER_SPEAKING_LIST = BASE_IP + "/dub/user?";
    public static final String ONE_USER_SPEAKING = BASE_IP + "/dub/detail?";

    //user grade
    public static final String USER_BADGE_EARNED = BASE_IP + "/user/records?";
    public static final String POST_USER_GRADE = BASE_IP + "/user/records";
}
