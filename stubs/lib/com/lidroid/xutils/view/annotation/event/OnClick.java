// Stand-in for xUtils 2's @OnClick, written for this project from its callers: marks a
// public void m(View) method that ViewUtils.inject calls when the view with id value is clicked.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
    int value();
}
