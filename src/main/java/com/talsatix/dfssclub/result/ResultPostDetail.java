package com.talsatix.dfssclub.result;

/**
 * A post's detail: like an article's, its content.
 */
public class ResultPostDetail extends ResultArticleDetail {
}
