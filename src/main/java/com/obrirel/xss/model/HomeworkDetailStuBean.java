/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.obrirel.xss.model;

public class HomeworkDetailStuBean {
}
