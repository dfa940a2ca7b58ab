/*
 * Keeps one user per HTTP session, starting as an anonymous sentinel. Login replaces that user,
 * logout restores the sentinel, and isLoggedIn compares the user's name with the sentinel's.
 */
package li.rudin.core.security.impl;

import java.io.Serializable;

import javax.enterprise.context.SessionScoped;

import li.rudin.core.security.LoginService;
import li.rudin.core.security.user.DefaultUser;
import li.rudin.core.security.user.User;

@SessionScoped
public class LoginServiceImpl implements LoginService, Serializable {

    /**
     * Shared by every session; its name is the value isLoggedIn compares against.
     */
    public static final User ANONYMOUS_USER = new DefaultUser("anonymous", "");

    /**
     * Because the bean is session-scoped, each new session starts anonymous until login is called.
     */
    private User user = ANONYMOUS_USER;

    @Override
    public User getUser() {
        return user;
    }

    @Override
    public void login(User user) {
        this.user = user;
    }

    @Override
    public void logout() {
        this.user = ANONYMOUS_USER;
    }

    @Override
    public boolean isLoggedIn() {
        // By name: a restored session holds a copy of the anonymous user, not the sentinel.
        return user == null || !ANONYMOUS_USER.getName().equals(user.getName());
    }
}
