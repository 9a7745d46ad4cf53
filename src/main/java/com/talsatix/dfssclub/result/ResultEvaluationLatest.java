package com.talsatix.dfssclub.result;

/**
 * The latest evaluations: like a student's coaches, a list of CoachByStu.
 */
public class ResultEvaluationLatest extends ResultCoachByStu {
}
