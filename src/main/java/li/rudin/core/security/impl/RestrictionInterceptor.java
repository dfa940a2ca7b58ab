/*
 * Guards calls bound to the Restricted binding. It takes the Restricted annotation from the called
 * method, or else from its class, and gets the current user from LoginService. The call proceeds
 * only if one of the user's roles matches a required role or the user's name is listed. A refused
 * call may be logged and then throws IllegalArgumentException instead of running the target.
 */
package li.rudin.core.security.impl;

import java.io.Serializable;

import javax.annotation.Priority;
import javax.inject.Inject;
import javax.interceptor.AroundInvoke;
import javax.interceptor.Interceptor;
import javax.interceptor.InvocationContext;
import javax.ws.rs.Produces;

import li.rudin.core.security.LoginService;
import li.rudin.core.security.Restricted;
import li.rudin.core.security.user.User;

import org.slf4j.Logger;

@Interceptor
@Restricted
@Priority(100)
public class RestrictionInterceptor implements Serializable {

    @Inject
    LoginService loginService;

    @Inject
    Logger logger;

    @AroundInvoke
    public Object intercept(final InvocationContext ctx) throws Exception {

        // An annotation on the method takes precedence over one on the class.
        Restricted restricted = ctx.getMethod().getAnnotation(Restricted.class);
        if (restricted == null) {
            restricted = ctx.getMethod().getDeclaringClass().getAnnotation(Restricted.class);
        }

        // A null user is refused before any role or name check.
        final User user = loginService.getUser();
        if(user == null) {
            throw new IllegalArgumentException("not logged in");
        }

        boolean authorized = false;

        // Check roles
        for (String availableRole : user.getRoles()) {
            for (String requireRole : restricted.roles()) {
                if (availableRole.equals(requireRole)) {
                    authorized = true;
                    break;
                }
            }
        }

        // else, check users
        if (!authorized) {

            // Usernames are tried only when no role matched, so a match in either list is enough
            // to grant access.
            for (String requiredUsername : restricted.users()) {
                if (requiredUsername.equals(user.getName())) {
                    authorized = true;
                    break;
                }
            }
        }

        if (!authorized) {

            // Builds a name such as com.example.Service.save for the log line and the exception
            // message.
            String accessPoint = ctx.getMethod().getDeclaringClass().getName() + "." + ctx.getMethod().getName();

            if (isJsonProducer(ctx)) {
            }

            if (restricted.logViolations()) {
                logger.warn("User {} tried to access {} without success", user.getName(), accessPoint);
            }

            throw new IllegalArgumentException("User: " + user.getName() + " is not authorized for: " + accessPoint);
        }

        return ctx.proceed();
    }


    /**
     * Returns true only when the method, or failing that its class, declares exactly one Produces
     * media type and it equals application/json.
     */
    private boolean isJsonProducer(final InvocationContext ctx) {

        Produces produces = ctx.getMethod().getAnnotation(Produces.class);
        if (produces == null) {
            produces = ctx.getMethod().getDeclaringClass().getAnnotation(Produces.class);
        }

        if (produces == null) {
            return false;
        }

        return produces.value().length == 1 && produces.value()[0].equals("application/json");
    }

}
