/*
 * Has no state of its own, so every instance is the same.
 */
package com.talsatix.dfssclub.model;

public class VideoTeachingEvent {
}
