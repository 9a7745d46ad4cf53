/*
 * Integer codes for question banks by subject and vehicle kind; the values skip 2 and 3 and jump
 * from 12 to 41, so they cannot serve as array indexes.
 */
package com.talsatix.dfssclub.constants;

public class QuestionType {

    //科一
    public static final int SUBJECT_ONE = 1;

    //科三
    public static final int SUBJECT_THREE = 4;

    //货车
    public static final int HUO_CHE = 5;

    //客车
    public static final int KE_CHE = 6;

    //摩托车-科一
    public static final int MOTO_ONE = 7;

    //摩托车科三
    public static final int MOTO_THREE = 8;

    //英语科一
    public static final int ENGLISH_ONE = 9;

    //英语科三
    public static final int ENGLISH_THREE = 10;

    //客车-驾驶证考试科目一
    public static final int KE_CHE_ONE = 11;

    //货车-驾驶证考试科目一
    public static final int HUO_CHE_ONE = 12;

    //客车驾驶证考试科目三
    public static final int KE_CHE_THREE = 41;

    //货车驾驶证考试科目三
    public static final int HUO_CHE_THREE = 42;
}
