/*
 * Declares FinishCurrentInfo with no fields or methods of its own.
 */
package com.talsatix.dfssclub.model;

public class FinishCurrentInfo {
}
