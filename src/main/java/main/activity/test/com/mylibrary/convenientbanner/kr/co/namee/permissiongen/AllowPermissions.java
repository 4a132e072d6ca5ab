/*
 * Type annotation carrying permission names as strings, retained at runtime so reflection can read
 * them from a class.
 */
package main.activity.test.com.mylibrary.convenientbanner.kr.co.namee.permissiongen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface AllowPermissions {
    String[] value();
}
