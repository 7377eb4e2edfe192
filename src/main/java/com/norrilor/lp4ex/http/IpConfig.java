/*
 * Defines endpoint URLs as constants by appending fixed paths to base addresses. The bases are
 * read from system properties, with built-in defaults, when the class is initialized. Account
 * endpoints hang off USER_IP; book, quiz, dubbing and record endpoints hang off BASE_IP. Constants
 * ending in "?" take a query string appended directly, and those without one, such as UPLOAD_DUB,
 * are used as they are.
 */
package com.norrilor.lp4ex.http;

public class IpConfig {
    // Server addresses: system properties lp4ex.server, lp4ex.user.server and lp4ex.file.server.
    private static final String SERVER = System.getProperty("lp4ex.server", "http://203.0.113.10");
    private static final String USER_SERVER = System.getProperty("lp4ex.user.server", "https://api.example");
    public static final String FILE_SERVER = System.getProperty("lp4ex.file.server", "https://audio.example");

    /**
     * All these values are computed once, when the class is initialized, so setting a server
     * property after IpConfig is first used has no effect.
     */
    public static final String BASE_IP = SERVER + "/tt_reading10/index.php/Home";
    private static final String USER_IP = USER_SERVER + "/le_maincourse10/index.php/Home/userv3";

    public static final String LOGIN_SMS = USER_IP + "/login_sms?";
    public static final String LOGIN_PWD = USER_IP + "/login_password?";
    public static final String SEND_SMS = USER_IP + "/sendsms?";
    public static final String VALIDATE_CODE = USER_IP + "/login_coupon?";
    public static final String SET_PWD = USER_IP + "/set_password?";
    public static final String UPDATE_USER_INFO = USER_IP + "/update_info?";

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
    public static final String UPLOAD_DUB = BASE_IP + "/dub/upload_dub";

    //user grade
    public static final String USER_BADGE_EARNED = BASE_IP + "/user/records?";
    /**
     * Same path as USER_BADGE_EARNED except for the trailing "?", so this one is meant for a
     * request body rather than a query string.
     */
    public static final String POST_USER_GRADE = BASE_IP + "/user/records";
}
