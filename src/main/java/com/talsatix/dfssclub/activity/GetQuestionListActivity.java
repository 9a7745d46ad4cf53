package com.talsatix.dfssclub.activity;

/**
 * Question and notice list (e.g. 交管局信息, article type 46): the same article list as
 * GetNewsListActivity for the "articleType" and "title" extras it is given.
 */
public class GetQuestionListActivity extends GetNewsListActivity {
}
