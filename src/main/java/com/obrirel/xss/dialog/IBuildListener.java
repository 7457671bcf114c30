/*
 * Lets each dialog's Builder declare the exact dialog type that its build() returns.
 */
package com.obrirel.xss.dialog;

/**
 * 通用化Dialog构建者定义
 */
public interface IBuildListener<T> {
    T build();
}
