/*
 * Holds the current user: read it, set it, clear it, and test whether someone is logged in.
 */
package li.rudin.core.security;

import li.rudin.core.security.user.User;

public interface LoginService {

    User getUser();

    void login(User user);

    void logout();

    boolean isLoggedIn();
}
