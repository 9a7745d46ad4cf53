/*
 * Adds nothing to Result, so it carries only the inherited reply fields.
 */
package com.talsatix.dfssclub.model;

import com.talsatix.dfssclub.result.Result;

public class ResultAddTopic extends Result {
}
