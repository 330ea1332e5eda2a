/*
 * Fragment base that adds a static TOKEN shared by every instance.
 */
package com.lordenor.qwapp.base;

/**
 * 需要登陆权限的fragment 基类
 *
 */
public class BaseLoginFragment extends BaseFragment {

    public static String TOKEN;

}
