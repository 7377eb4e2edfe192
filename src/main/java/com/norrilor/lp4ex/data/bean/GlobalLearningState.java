/*
 * Plain learning counters whose total starts at 1632 unless assigned.
 */
package com.norrilor.lp4ex.data.bean;

public class GlobalLearningState {

    public int words; // 已学词汇数量
    public int books; // 已学绘本数量
    public int grammar; // 已学语法数量
    public int total = 1632; // 学习总量
    public int starNum;
}
