/*
 * Adds nothing to HomeVideoBean; news items reuse its fields unchanged.
 */
package com.dordanor.zgjky.entity;

public class HomeNewsBean extends HomeVideoBean {
}
