/*
 * Method annotation storing an int request code, kept at runtime so the tagged method can be
 * located reflectively.
 */
package main.activity.test.com.mylibrary.convenientbanner.kr.co.namee.permissiongen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface PermissionSuccess {
    int requestCode();
}
