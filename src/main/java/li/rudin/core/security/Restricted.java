package li.rudin.core.security;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.enterprise.util.Nonbinding;
import javax.interceptor.InterceptorBinding;

/**
 * Binds RestrictionInterceptor. The members are Nonbinding, so its bare annotation matches every use.
 */
@InterceptorBinding
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Restricted {

    @Nonbinding
    String[] roles() default {};

    @Nonbinding
    String[] users() default {};

    @Nonbinding
    boolean logViolations() default true;
}
