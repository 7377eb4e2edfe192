/*
 * Fixed lookup tables that map level ids "1" to "8" to names, badge counts and intro text, and map
 * learning stage names to activities and Chinese labels. Each map is filled once by double-brace
 * initialization.
 */
package com.norrilor.lp4ex.data.bean;

import com.norrilor.lp4ex.grammar.GrammarActivity;
import com.norrilor.lp4ex.quiz.QuizActivity;
import com.norrilor.lp4ex.reading.ReadingActivity;
import com.norrilor.lp4ex.speaking.SpeakingActivity;
import com.norrilor.lp4ex.words.WordsActivity;

import java.util.HashMap;
import java.util.Map;

/**存储部分本地数据
 *
 */

public class LocalDataBean {
    /**
     * Keys are strings, so an int id must be converted first: get("3") returns "forest", but
     * get(3) returns null. final fixes only the reference; the HashMap itself stays mutable.
     */
    public final static HashMap<String, String> levelsEn = new HashMap<String, String>() {{
        put("1", "kingdom");
        put("2", "ocean");
        put("3", "forest");
        put("4", "ground");
        put("5", "sky");
        put("6", "snow");
        put("7", "desert");
        put("8", "dark");
    }};

    /**
     * Levels 1 to 4 have 5 badges and levels 5 to 8 have 7.
     */
    public final static Map<String, Integer> levelBadgeNum = new HashMap<String, Integer>() {{
        put("1", 5);
        put("2", 5);
        put("3", 5);
        put("4", 5);
        put("5", 7);
        put("6", 7);
        put("7", 7);
        put("8", 7);
    }};
    public final static HashMap<String, String> levels = new HashMap<String, String>() {{
        put("1", "精灵世界");
        put("2", "海洋王国");
        put("3", "森林王国");
        put("4", "大地王国");
        put("5", "天空王国");
        put("6", "冰雪王国");
        put("7", "沙漠王国");
        put("8", "黑暗王国");
    }};

    /**
     * Literal text that is not computed from any book or word count, so it must be edited by hand
     * to match.
     */
    public final static HashMap<String, String> levelIntro = new HashMap<String, String>() {{
        put("1", "这个章节包含24本书，96个单词");
        put("2", "这个章节包含24本书，96个单词");
        put("3", "这个章节包含24本书，144个单词");
        put("4", "这个章节包含24本书，144个单词");
        put("5", "这个章节包含36本书，288个单词");
        put("6", "这个章节包含36本书，288个单词");
        put("7", "这个章节包含36本书，288个单词");
        put("8", "这个章节包含36本书，288个单词");
    }};

    /**
     * Resolves a stored stage name to its screen, for example "reading" to ReadingActivity. An
     * unknown name returns null. It uses the raw Class type.
     */
    public final static HashMap<String, Class> learnNav = new HashMap<String, Class>() {{
        put("words", WordsActivity.class);
        put("reading", ReadingActivity.class);
        put("speaking", SpeakingActivity.class);
        put("grammar", GrammarActivity.class);
        put("quiz", QuizActivity.class);
    }};

    /**
     * Chinese labels keyed by the same five stage names as learnNav.
     */
    public final static HashMap<String, String> gameCn = new HashMap<String, String>() {{
        put("words", "词汇学习");
        put("reading", "图书阅读");
        put("speaking", "跟读配音");
        put("grammar", "语法练习");
        put("quiz", "测试");
    }};
}
