// Stands in for Matisse's Filter (com.zhihu.matisse): the base of the app's size filters; the system picker applies none.
package com.zhihu.matisse.filter;

public abstract class Filter {
    /**
     * 1 KB，按字节计的大小常量。
     */
    public static final int K = 1024;
}
