package com.umeng.update;

/**
 * Stand-in for Umeng update's answer (a service, not served): never filled, as there is never an update.
 */
public class UpdateResponse {
}
